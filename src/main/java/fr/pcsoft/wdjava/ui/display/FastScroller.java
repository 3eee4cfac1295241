/*
 * Draws a section index sidebar along the right edge of a ListView. A press or drag on it jumps
 * the list to the section under the finger and shows that section's label large in the middle of
 * the list. A byte state drives everything: HIDDEN when no SectionIndexer was given, then IDLE,
 * FADING_IN, DRAGGING and FADING_OUT, and drawing and hit tests act only above IDLE. setState
 * cancels any queued fade message on the handler and posts a new one for the fading states, while
 * alpha scales the sidebar's opacity. setBounds must size the track before touches can hit it, and
 * release drops every reference.
 */
package fr.pcsoft.wdjava.ui.display;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

import fr.pcsoft.wdjava.core.debug.DebugLog;

class FastScroller 
{
	private ListView listView;
	private SectionIndexer sectionIndexer;
	/**
	 * A HIDDEN scroller never changes state, since show only moves from IDLE or FADING_OUT and
	 * touches need a visible track, so sectionIndexer is never read while null.
	 */
	private byte state = STATE_IDLE;
	/**
	 * Opacity factor from 0 to 1 applied to the track and labels, not to the centered overlay.
	 */
	private float alpha = 1f;
	private Paint paint;
	private RectF trackRect;
	private RectF overlayRect;
	/**
	 * Index of the section under the finger, or -1 when no press is active.
	 */
	private int selectedSection = -1;
	private Handler handler;
	private static final int FADE_DELAY_MS = 2000;
	private static final byte STATE_IDLE = 0;
	private static final byte STATE_DRAGGING = 2;
	private static final byte STATE_FADING_IN = 1;
	private static final byte STATE_FADING_OUT = 3;
	private static final byte STATE_HIDDEN = -1;
	private static final int MSG_FADE = 1;
	private static final int SIDEBAR_WIDTH;
	private static final int MARGIN;
	private static final int OVERLAY_PADDING;
	private static final String errorMessage;
	
	static {
		SIDEBAR_WIDTH = DisplayUtils.TWENTY_DP;
		MARGIN = DisplayUtils.TEN_DP;
		OVERLAY_PADDING = DisplayUtils.FIVE_DP;
		errorMessage = decode(toChars(""));
	}
	
	public FastScroller(ListView listView, SectionIndexer sectionIndexer)
	{
		this.sectionIndexer = null;

		this.listView = listView;
		this.paint = new Paint();
		this.trackRect = new RectF();
		this.overlayRect = new RectF();
		this.handler = new FastScrollerHandler(this);

		if (sectionIndexer != null) {
			this.sectionIndexer = sectionIndexer;
		}
		else {
			this.state = STATE_HIDDEN;
		}
		
	}

	private int sectionAt(float pos_x, float pos_y)
	{
		// pos_x is unused. Touches in the top margin give 0 and touches in the bottom margin give
		// the last index. In between, the track minus both margins is split evenly: with a 400 px
		// track, 10 px margins and 4 sections, each slice is 95 px, so 200 px below the top margin
		// picks section 2.
		Object[] sections = sectionIndexer.getSections();
		int section_pos;
		if (sections == null || sections.length == 0) {
			section_pos = 0;
		} else if (pos_y < (trackRect.top + MARGIN)) {
			section_pos = 0;
		} else if (pos_y >= (trackRect.top + trackRect.height() - MARGIN)) {
			section_pos = sections.length - 1;
		} else {
			section_pos = (int) ((pos_y - trackRect.top - MARGIN) / ((trackRect.height() - 2 * MARGIN) / sections.length));
		}
		return section_pos;
	}

	private void setState(byte state)
	{
		// Only codes from HIDDEN to FADING_OUT are accepted; others assert and leave the state
		// unchanged.
		if (state < STATE_HIDDEN || state > STATE_FADING_OUT) {
			DebugLog.assertFailed(errorMessage);
			return;
		}
		this.state = state;
		// Clearing first keeps at most one fade message queued. FADING_IN starts transparent and
		// posts at once, while FADING_OUT starts opaque and posts after FADE_DELAY_MS. Other
		// states post nothing, so a drag shows no fade until the finger lifts.
		handler.removeMessages(MSG_FADE);
		switch (this.state) {
			case STATE_IDLE :
				break;
			case STATE_FADING_IN :
				alpha = 0f;
				handler.sendEmptyMessage(MSG_FADE);
				break;
			case STATE_FADING_OUT :
				alpha = 1f;
				handler.sendEmptyMessageAtTime(MSG_FADE, SystemClock.uptimeMillis() + FADE_DELAY_MS);
		}
	}

	final byte getState()
	{
		return state;
	}
	
	public void setBounds(int width, int height, int paddingRight, int paddingBottom)
	{
		// The padding arguments are unused. The track is SIDEBAR_WIDTH wide and inset by MARGIN
		// from the right, top and bottom, so width 480 at density 1 gives left 450 and right 470.
		this.trackRect = new RectF(width - MARGIN - SIDEBAR_WIDTH,
				MARGIN,
				width - MARGIN,
				height - MARGIN);
	}

	public void draw(Canvas canvas)
	{
		if (state > STATE_IDLE) {
			paint.reset();
			paint.setAntiAlias(true);
			float radius = DisplayUtils.FIVE_DP;

			paint.setColor(Color.GRAY);
			paint.setAlpha((int) (alpha * 255));
			paint.setStyle(Paint.Style.STROKE);
			// A gray outline at the current alpha comes first, then a black fill of at most 64 of
			// 255 over the same rounded rectangle.
			canvas.drawRoundRect(trackRect, radius, radius, paint);

			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.BLACK);
			paint.setAlpha((int) (64f * alpha));
			canvas.drawRoundRect(trackRect, radius, radius, paint);

			Object[] sections = sectionIndexer.getSections();
			if (sections != null && sections.length > 0) {
				// Overlay with the selected section's label in the middle of the list
				if (selectedSection >= 0) {
					paint.reset();
					paint.setAntiAlias(true);
					paint.setTextSize(DisplayUtils.toPixels(50, DisplayUtils.UNIT_DIP));
					float extent = paint.measureText(sections[selectedSection].toString());
					// The overlay is a square whose side is the text height plus padding on both
					// sides, centered in the list. The label is centered horizontally by its
					// measured width.
					float diameter = 2 * OVERLAY_PADDING + paint.descent() - paint.ascent();
					int width = listView.getWidth();
					int height = listView.getHeight();
					overlayRect = new RectF((width - diameter) / 2f, (height - diameter) / 2f, (width - diameter) / 2f + diameter, (height - diameter) / 2f
							+ diameter);
					paint.setColor(Color.GRAY);
					paint.setAlpha(96);
					paint.setShadowLayer(3f, 0f, 0f, Color.argb(64, 0, 0, 0));
					canvas.drawRoundRect(overlayRect, radius, radius, paint);
					paint.setColor(Color.WHITE);
					paint.setAlpha(255);
					paint.clearShadowLayer();
					canvas.drawText(sections[selectedSection].toString(), overlayRect.left + (diameter - extent) / 2f - 1f, overlayRect.top + OVERLAY_PADDING
							- paint.ascent() + 1f, paint);
				}
				paint.reset();
				paint.setColor(Color.WHITE);
				paint.setAlpha((int) (alpha * 255));
				paint.setAntiAlias(true);
				paint.setTextSize(DisplayUtils.toPixels(12, DisplayUtils.UNIT_DIP));
				// Each section gets an equal slice of the track between the margins. Half the
				// slice's spare height goes above the text, and subtracting the negative ascent
				// puts the baseline below the text's top.
				float sectionHeight = (trackRect.height() - 2 * MARGIN)
						/ sections.length;
				float paddingTop = (sectionHeight - (paint.descent() - paint.ascent())) / 2f;
				int i = 0;
				for (int size = sections.length; i < size; i++) {
					String label = sections[i].toString();
					float extent = paint
							.measureText(label);
					// Labels are centered on the sidebar width, so one wider than SIDEBAR_WIDTH
					// gets a negative offset and starts left of the track.
					float offset = (SIDEBAR_WIDTH - extent) / 2f;
					canvas.drawText(
							label,
							trackRect.left + offset,
							trackRect.top + MARGIN + (i * sectionHeight) + paddingTop - paint.ascent(), paint);
				}
			}
		}
	}

	public final void release()
	{
		listView = null;
		sectionIndexer = null;
		paint = null;
		trackRect = null;
		overlayRect = null;
		// Queued fade messages are removed before the handler reference is dropped; afterwards
		// other methods would hit null fields.
		if (handler != null) {
	        handler.removeMessages(MSG_FADE);
	        handler = null;
		}
	}

	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN :
				// A press inside a visible track starts a drag, jumps the list to the first
				// position of the section under it, and consumes the event.
				if (isInsideTrack(ev)) {
					setState(STATE_DRAGGING);
					selectedSection = sectionAt(ev.getX(), ev.getY());
					listView.setSelection(sectionIndexer.getPositionForSection(selectedSection));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP :
				// Lifting the finger clears the selection, which hides the overlay, and a drag
				// then fades out after the delay.
				if (selectedSection >= 0)
					selectedSection = -1;

				if (state == STATE_DRAGGING) {
					setState(STATE_FADING_OUT);
				}
				break;
			case MotionEvent.ACTION_MOVE :
				// Moves are tracked only while a press is active; moves outside the track return
				// false but keep the selection until ACTION_UP.
				if (selectedSection >= 0) {
					if (isInsideTrack(ev)) {
						selectedSection = sectionAt(ev.getX(), ev.getY());
						listView.setSelection(sectionIndexer.getPositionForSection(selectedSection));
						return true;
					}
				}
				break;
			default :
				break;
		}
		return false;
	}

	private final boolean isInsideTrack(MotionEvent ev)
	{
		// There is no right-edge test, so any x at or right of the track's left edge counts.
		return (state > STATE_IDLE && ev.getX() >= trackRect.left && ev.getY() >= trackRect.top
				&& ev.getY() <= trackRect.top + trackRect.height());
	}

	public void show()
	{
		// During FADING_OUT this reposts the delayed fade and resets alpha to 1, postponing the
		// fade. DRAGGING, FADING_IN and HIDDEN are left alone.
		if (state == STATE_IDLE) {
			setState(STATE_FADING_IN);
		} else if (state == STATE_FADING_OUT) {
			setState(STATE_FADING_OUT);
		}
	}

	// XOR-decodes an obfuscated string with a 5-byte rotating key
	private static String decode(char[] data)
	{
		int L = data.length;
		for (int i = 0; L > i; i++) {
			switch (i % 5) {
				case 0 :
					data[i] ^= 19;
					break;
				case 1 :
					data[i] ^= 21;
					break;
				case 2 :
					data[i] ^= 26;
					break;
				case 3 :
					data[i] ^= 52;
					break;
				default :
					data[i] ^= 100;
			}
		}
		return new String(data).intern();
	}

	private static char[] toChars(String v)
	{
		char[] ca = v.toCharArray();
		if (ca.length < 2)
			ca[0] ^= 100;
		return ca;
	}
}
