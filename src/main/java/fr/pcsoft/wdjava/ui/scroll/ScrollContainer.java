/*
 * Common interface of the horizontal and vertical scroll containers. Each implements only its own
 * axis and returns zero or false for the other axis. release detaches listeners.
 */
package fr.pcsoft.wdjava.ui.scroll;

import fr.pcsoft.wdjava.ui.gesture.GestureInterceptor;

public interface ScrollContainer
{
	public void setScrollListener(ScrollListener l);
	public void setGestureListener(GestureInterceptor l);
	public ScrollListener getScrollListener();
	public void setHorizontalScroll(int position);
	public int getHorizontalScroll();
	public void setVerticalScroll(int position);
	public int getVerticalScroll();
	public void release();
	public boolean canScrollHorizontally(int direction);
	public boolean canScrollVertically(int direction);
}
