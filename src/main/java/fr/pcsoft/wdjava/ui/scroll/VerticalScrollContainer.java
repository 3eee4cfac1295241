/*
 * Vertical counterpart of HorizontalScrollContainer with the same logic on the Y axis. It reports
 * dy deltas, flags scrolls driven by setVerticalScroll, and skips interception at the top when the
 * content cannot scroll down. Horizontal queries return 0 or false, and setHorizontalScroll does
 * nothing.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.ui.gesture.GestureInterceptor;

public class VerticalScrollContainer extends ScrollView implements ScrollContainer
{
	private ScrollListener scrollListener = null;
	private boolean scrolling = false;
	private GestureInterceptor gestureListener = null;
	/**
	 * Y offset at the previous onScrollChanged, used to compute dy.
	 */
	int lastScrollPosition = 0;

	public VerticalScrollContainer(Context context)
	{
		super(context);
	}

	@Override
	public ScrollListener getScrollListener()
	{
		return scrollListener;
	}

	@Override
	public void setHorizontalScroll(int position)
	{
		// pas de décalage horizontal dans le conteneur vertical
	}

	@Override
	public void setScrollListener(ScrollListener l)
	{
		scrollListener = l;
	}

	@Override
	public void setGestureListener(GestureInterceptor l)
	{
		gestureListener = l;
	}

	@Override
	public int getHorizontalScroll()
	{
		return 0;
	}

	@Override
	public void setVerticalScroll(int position)
	{
		// Holds the flag during scrollTo so onScrollChanged reports a programmatic scroll, then
		// restores the previous value.
		boolean old = scrolling;
		scrolling = true;
		try
		{
			scrollTo(0, position);
		}
		finally
		{
			scrolling = old;
		}
	}

	@Override
	public void release()
	{
		// Drops the listener and releases and forgets the gesture interceptor; the view can still
		// scroll afterwards, but without reporting.
		scrollListener = null;
		if (gestureListener != null)
		{
			gestureListener.release();
			gestureListener = null;
		}
	}

	@Override
	public boolean canScrollHorizontally(int direction)
	{	
		return false;
	}

	@Override
	public boolean canScrollVertically(int direction)
	{
		if (getChildCount() == 0)
			return false;
		int offset = getScrollY();
		// Range is the child height minus the view height; a child no taller than the view gives a
		// range of zero or less, so it cannot scroll down.
		int range = getChildAt(0).getHeight() - getHeight();
		return direction > 0 ? (offset < range) : direction < 0 && offset > 0;
	}

	@Override
	public int getVerticalScroll()
	{
		return Math.max(0, getScrollY());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return (gestureListener != null && gestureListener.interceptTouchEvent(this, ev)) || super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// At the top with nothing below to reach, touches pass through to children uncaptured.
		return getScrollY() == 0 && !canScrollVertically(1) ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		int pos = getScrollY();
		// For example, moving from 300 to 250 reports dy = -50 with the current scrolling flag.
		int dy = pos - lastScrollPosition;
		if (dy != 0 && scrollListener != null)
		{
			scrollListener.onScrollChanged(this, 0, dy, scrolling);
		}
		lastScrollPosition = pos;
	}
}
