package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.exceptions.DetailedException;

public class WsException extends DetailedException
{
	public WsException( String _shortMessage )
	{
		super( _shortMessage );
	}

	/**
	 * @param _shortMessage  La nature de l'exception.
	 * @param _detailMessage Le message d'explication.
	 */
	public WsException( String _shortMessage, String _detailMessage )
	{
		super( _shortMessage, _detailMessage );
	}
}
