package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import java.util.UUID;

/** Miscellaneous standard functions. */
public class WDAPIDiversSTD
{
	/** A new GUID, in braces: {xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx}. */
	public static WDObjet donneGUID()
	{
		// UUID.toString gives the lower-case 8-4-4-4-12 form; only the braces are added.
		return new WDChaineA("{" + UUID.randomUUID() + "}");
	}

	/** The bytes of a buffer as upper-case hexadecimal. */
	public static WDObjet bufferVersHexa(WDObjet buffer)
	{
		StringBuilder hexa = new StringBuilder();
		for (byte octet : buffer.getDonneesBinaires())
		{
			// & 0xFF turns a negative byte into 0-255, so -1 gives FF.
			hexa.append(String.format("%02X", octet & 0xFF));
		}
		return new WDChaineA(hexa.toString());
	}
}
