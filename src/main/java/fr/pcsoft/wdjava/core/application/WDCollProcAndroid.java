package fr.pcsoft.wdjava.core.application;

/** Base of a collection of global procedures. */
public abstract class WDCollProcAndroid
{
	/** Marks the start of a global procedure; nothing is kept. */
	protected static void initExecProcGlobale(String nomProcedure)
	{
	}

	/**
	 * Ends a global procedure; nothing is kept here either.
	 */
	protected static void finExecProcGlobale()
	{
	}
}
