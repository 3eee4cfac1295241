/*
 * Walks the elements of an XsdElementList and, as each one is loaded, checks that it is an XSD
 * entity tied to the list's element type. The parent traversal loads currentElement first; this
 * class then raises an error for a non-XSD element, or rebinds an element of another type to the
 * owner's context and the list's element type.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.Base64Codec;

/**
 * Classe de gestion du parcours des éléments de la collection {@link fr.pcsoft.wdjava.ws.XsdElementList}.
 */

class ElementParcours extends CollectionParcours {

	private static final String messageTemplate = decodeChars(stringToChars(""));
	/**
	 * Supplies the owner context and element type applied to each loaded element.
	 */
	final XsdElementList list;

	ElementParcours( XsdElementList listIn, IWDCollection collection, WDObjet offset, WDObjet endByURL, WDObjet bIncludingSelf, boolean bIsEnd, boolean isParcoursOptimise ) {
		super( collection, offset, endByURL, bIncludingSelf, bIsEnd, isParcoursOptimise );
		list = listIn;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void loadCurrentElement() {
		super.loadCurrentElement();

		// On réinitialise le type XML à partir de la clé et on supprime sa racine
		WDWSEntiteXSD xml = currentElement.checkType( WDWSEntiteXSD.class );
		if( xml==null )
		{
			WDErreurManager.raiseError( MessageBundle.formatMessage( messageTemplate, currentElement.getNomType(), Base64Codec.getText(2005) ) );
		}
		else if( xml.getElementType()!=list.elementType)
		{
			xml.context = list.owner.context;
			xml.elementType = list.elementType;
			// The old node is nullified before the reference is dropped, and initRoot then builds
			// a new root for the list's element type.
			xml.node.nullify();
			xml.node = null;
			xml.initRoot();
		}
	}

	/**
	 * XORs each char in place with one of five keys, chosen by index mod 5, and returns the
	 * interned string.
	 */
	private static String decodeChars(char[] chars ) {
		int length = chars.length;
		for ( int i = 0; length > i; i++ ) {
			final int modulo = i % 5;
			int xor;
			switch ( modulo ) {
			case 0:
				xor = 114;
					break;
			case 1:
				xor = 11;
					break;
			case 2:
				xor = 26;
					break;
			case 3:
				xor = 104;
					break;
			default:
				xor = 19;
				break;
			}
			final char cCrypt = chars[i];
			chars[i] = (char)(cCrypt ^ xor);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String in) {
		char[] cryptedChars = in.toCharArray();
		if (cryptedChars.length < 2) {
			cryptedChars[0] ^= 19;
		}
		return cryptedChars;
	}
}
