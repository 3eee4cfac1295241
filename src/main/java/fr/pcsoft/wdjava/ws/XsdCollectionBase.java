package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.model.WsContext;
import fr.pcsoft.wdjava.ws.model.value.Value;

/**
 * Collection d'éléments manipulés par des XSD.
 */

abstract class XsdCollectionBase extends WDWSEntiteXSD implements IWDCollection {

	XsdCollectionBase( WsContext _context, Value _type ) {
		super( _context, _type );

	}

	/**
	 * Remplace les éléments de la collection par ceux de la collection indiquée.
	 * @param collection collection source
	 */
	public abstract void setItems( IWDCollection collection );
}
