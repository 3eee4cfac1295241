package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.DisplayContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class FontCache {
	public static final HashMap<Integer, WeakReference<ResolvedFont>> CACHE = new HashMap<Integer, WeakReference<ResolvedFont>>(10);

	public static final float pointsToPixels(final int nPoints, final DisplayContext dc) {
		float value = Math.round(nPoints * 1.3333334F);
		if (dc!=null&&dc.getDisplayUnitWL()==1 || dc==null && !WDProjet.getInstance().isUniteAffichageLogique()) {
			value *= 2;
		}
		return value;
	}

	public final static int pixelsToPoints(final float nPixels, final DisplayContext dc) {
		float value = Math.round(0.75F * nPixels);
		if (dc!=null&&dc.getDisplayUnitWL()==1 || dc==null && !WDProjet.getInstance().isUniteAffichageLogique()) {
			value /= 2;
		}
		return (int)value;
	}

	/**
	 * Cree la description d'une fonte selon les elements renseignes
	 * @param nom nom de la fonte.
	 * @param taille taille de la fonte.
	 * @param style style de la fonte.
	 * @param changes masque des elements renseignes.
	 * @return la fonte, ou null si aucun element n'est renseigne.
	 */
	public final static FontSpec create(final String nom, final float taille, final int style, final int changes) {
		FontSpec result = null;
		if (changes==0) {
			// On a directement & uniquement la fonte par defaut du controle
			result = null;
		} else if (changes==63) {
			// Tous les elements de la fonte sont renseignes
			result = FontCache.getFont(nom, taille, style);
		} else {
			// La fonte contient des elements manquants...
			// On cree une version mutable de la fonte
			result = new MutableFontSpec(nom, taille
					, (style & 1)>0
					, (style & 2)>0
					, (style & 4)>0
					, (style & 8)>0
					, changes);
		}
		return result;
	}
	
	public final static ResolvedFont getFont(final String nom, final float taille, final int style) {
		return getCached(nom, Math.round(taille), style);
	}

	/** 
	 * Retourne un objet typeface dans le cache de typeface
	 * @param nom nom de la fonte.
	 * @param taille taille de la fonte.
	 * @param style style de la fonte.
	 * @return la fonte.
	 */
	private final static ResolvedFont getCached(final String nom, final int taille, final int style) {
		// On cree une clef pour mettre la typeface dans un cache
		int cle = nom.hashCode();
		cle ^= (taille<<8);
		cle ^= style;
		WeakReference<ResolvedFont> ref = FontCache.CACHE.get(Integer.valueOf(cle));
		ResolvedFont fs = null;
		if (ref != null) {
			fs = ref.get(); 
			if (fs != null) {
				return fs; 
			} 
		}
		// La typeface n'existe pas ou a ete detruite on va en creee une
		// et l'enregistrer dans le cache
		fs = new ResolvedFont(nom, style, taille);
		CACHE.put(Integer.valueOf(cle), new WeakReference<ResolvedFont>(fs));
		
		// Quand la taille du cache est un multiple de 5, on
		// enleve les references vers des objets detruits
		if (CACHE.size() % 5 == 0) {
			final Iterator<Integer> it = CACHE.keySet().iterator();
			while (it.hasNext()) {
				final Integer k = it.next(); 
				if (CACHE.get(k).get() == null) {
					it.remove();
				}
			}
		}
		return fs;
	}

}
