package fr.pcsoft.wdjava.database.hf.requete.parsing;

/** A query description that does not make a valid query. */
public class WDInvalidSQLException extends Exception
{
	/**
	 * The message is all this exception carries; no cause is chained.
	 */
	public WDInvalidSQLException(String message)
	{
		super(message);
	}
}
