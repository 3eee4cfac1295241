/*
 * Horizontal scroll view that reports each change of its X offset to a ScrollListener as a delta.
 * It flags whether the change came from setHorizontalScroll or from the user. Touches go to an
 * optional GestureInterceptor first. The view stops intercepting touches when it has nowhere to
 * scroll, so children receive them. Vertical queries and setters are fixed at zero or no-op.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import fr.pcsoft.wdjava.ui.gesture.GestureInterceptor;

public class HorizontalScrollContainer extends HorizontalScrollView implements ScrollContainer
{
	private ScrollListener scrollListener = null;
	private boolean scrolling = false;
	private GestureInterceptor gestureListener = null;
	/**
	 * X offset at the previous onScrollChanged, used to compute the delta reported to the
	 * listener.
	 */
	int lastScrollPosition = 0;

	public HorizontalScrollContainer(Context context)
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
		// The flag stays true while scrollTo triggers onScrollChanged, so the listener sees
		// programmatically=true. Restoring the old value rather than false keeps an enclosing
		// programmatic scroll marked.
		boolean old = scrolling;
		scrolling = true;
		try
		{
			scrollTo(position, 0);
		}
		finally
		{
			scrolling = old;
		}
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
		// Negative offsets are reported as 0.
		return Math.max(0, getScrollX());
	}

	@Override
	public void setVerticalScroll(int position)
	{
		// pas de décalage vertical dans le conteneur horizontal
	}

	@Override
	public void release()
	{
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
		if (getChildCount() == 0)
			return false;
		int offset = getScrollX();
		// For example, a 800-pixel child in a 300-pixel view gives a range of 500: at offset 500
		// it cannot scroll right, and at offset 0 it cannot scroll left.
		int range = getChildAt(0).getWidth() - getWidth();
		return direction > 0 ? (offset < range) : direction < 0 && offset > 0;
	}

	@Override
	public boolean canScrollVertically(int direction)
	{
		return false;
	}

	@Override
	public int getVerticalScroll()
	{
		return 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// When the interceptor consumes the event, the view's own dispatch is skipped entirely.
		return (gestureListener != null && gestureListener.interceptTouchEvent(this, ev)) || super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// At offset 0 with no room to scroll right, touches are never intercepted, so children
		// handle them.
		return getScrollX() == 0 && !canScrollHorizontally(1) ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		int pos = getScrollX();
		// The delta comes from lastScrollPosition rather than oldl: going from 100 to 140 reports
		// dx = 40, and a zero delta is not reported.
		int dx = pos - lastScrollPosition;
		if (dx != 0 && scrollListener != null)
		{
			scrollListener.onScrollChanged(this, dx, 0, scrolling);
		}
		lastScrollPosition = pos;
	}
}
