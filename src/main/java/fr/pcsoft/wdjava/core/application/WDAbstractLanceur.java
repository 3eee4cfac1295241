package fr.pcsoft.wdjava.core.application;

/**
 * The project's start: the first window's activity creates it from the manifest's
 * "wdjava.lanceur" entry and runs init, then run.
 */
public abstract class WDAbstractLanceur
{
	public abstract void init();

	public abstract void run();
}
