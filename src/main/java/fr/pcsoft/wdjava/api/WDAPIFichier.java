/*
 * File-system helpers over java.io.File; each answers with a WDBooleen and, on failure, records
 * its message through WDAPIVM.setErreur.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import java.io.File;

/** File functions. */
public class WDAPIFichier
{
	/** Makes the folder and its missing parents; true when it exists afterwards. */
	public static WDObjet fRepCree(String chemin)
	{
		File rep = new File(chemin);
		// An existing folder counts as success, since mkdirs alone returns false for it.
		boolean ok = rep.isDirectory() || rep.mkdirs();
		if (!ok)
		{
			WDAPIVM.setErreur("Impossible de créer le répertoire " + chemin);
		}
		return new WDBooleen(ok);
	}

	public static WDObjet fFichierExiste(String chemin)
	{
		return new WDBooleen(new File(chemin).isFile());
	}

	public static WDObjet fSupprime(String chemin)
	{
		// delete also returns false for a missing file or a non-empty folder.
		boolean ok = new File(chemin).delete();
		if (!ok)
		{
			WDAPIVM.setErreur("Impossible de supprimer " + chemin);
		}
		return new WDBooleen(ok);
	}
}
