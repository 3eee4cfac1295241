package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;

/** String functions. */
public class WDAPIChaine
{
	/** Replaces every occurrence of the searched text, or of each text of a series, by the new one. */
	public static WDObjet remplace(WDObjet source, WDObjet recherche, WDObjet remplacement)
	{
		String resultat = source.getString();
		WDObjet[] tabRecherche = recherche instanceof WDSerie ? ((WDSerie) recherche).getElements() : new WDObjet[] { recherche };
		for (WDObjet element : tabRecherche)
		{
			// An empty search text is skipped, since String.replace with "" would insert the
			// replacement between every character.
			if (!element.getString().isEmpty())
			{
				// Texts of a series are replaced one after the other, so a later one also applies
				// to text an earlier one put in.
				resultat = resultat.replace(element.getString(), remplacement.getString());
			}
		}
		return new WDChaineA(resultat);
	}

	public static WDObjet majuscule(WDObjet source)
	{
		return new WDChaineA(source.getString().toUpperCase());
	}

	/** Builds a string from a format where %1..%n stand for the parameters. */
	public static WDObjet chaineConstruit(WDObjet format, String[] parametres)
	{
		String resultat = format.getString();
		// From the last one down, so that %1 does not take the start of %10.
		for (int i = parametres.length; i >= 1; i--)
		{
			resultat = resultat.replace("%" + i, parametres[i - 1]);
		}
		return new WDChaineA(resultat);
	}
}
