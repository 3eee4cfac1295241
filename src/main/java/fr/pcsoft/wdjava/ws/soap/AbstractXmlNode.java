/*
 * Base for property nodes: holds the node name shared by subclasses and provides copying through
 * clone.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class AbstractXmlNode implements PropertyValue {
	private static final String logTag = decodeChars(stringToChars(""));

	/**
	 * Nom de la propriété.
	 */
	protected String name = "";

	private static String decodeChars(char[] chars ) {
		int length = chars.length;
		for ( int i = 0; length > i; i++ ) {
			final int modulo = i % 5;
			int xor;
			switch ( modulo ) {
			case 0:
				xor = 71;
					break;
			case 1:
				xor = 78;
					break;
			case 2:
				xor = 71;
					break;
			case 3:
				xor = 99;
					break;
			default:
				xor = 23;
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
			cryptedChars[0] ^= 23;
		}
		return cryptedChars;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void nullify()
	{
		// Only the name is cleared here; XmlCompositeNode calls this first and then nullifies and
		// drops its children.
		name = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getName()
	{
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setName( String name )
	{
		this.name = name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PropertyValue copyValue()
	{
		PropertyValue property;
		try
		{
			// Object.clone is shallow unless a subclass overrides it, as XmlCompositeNode does to
			// copy each child; without Cloneable the exception is logged and null is returned.
			property = (PropertyValue)clone();
		} catch( CloneNotSupportedException e )
		{
			DebugLog.logException( logTag, e );
			property = null;
		}
		return property;
	}
}
