/*
 * Receives scroll deltas; programmatically is true while a setter drives the scroll.
 */
package fr.pcsoft.wdjava.ui.scroll;

public interface ScrollListener
{
	public void onScrollChanged(ScrollContainer caller, int dx, int dy, boolean programmatically);
}
