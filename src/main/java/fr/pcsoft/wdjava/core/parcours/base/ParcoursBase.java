/*
 * Base for forward or reverse traversals bounded by a start, an end and an end filter, leaving
 * element-level steps to subclasses. The constructor stores the bounds and starting element, then
 * calls initialiser and preparerParcours. The first testParcours call uses the edge-1 test for the
 * chosen direction and later calls use the edge-2 test; a true result increments Compteur and
 * calls suivant to advance. reset clears the counter and the first-call flag so the next test
 * starts again from edge 1.
 */
package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 *	Parcours de base pour les collections d'éléments.
 *	<p>
 *	Cette classe de base s 'ocupe de la gestion des différents critères de parcours.
 *  La gestion des erreur ne se fait pas à ce niveau la!!!!<br>
 */
public abstract class ParcoursBase implements IWDParcours {

	// *******************************************************************************************************************
	// * PROPRIETES
	// *******************************************************************************************************************
	protected WDObjet		DebutParcours	= null;

	protected WDObjet		FinParcours		= null;

	protected WDObjet		ElementCourant	= null;

	protected WDObjet		FiltreFin		= null;

	/**
	 * Number of successful tests since construction or the last reset.
	 */
	protected long			Compteur		= 0;

	protected boolean		ParcoursEndroit	= true;

	private boolean			TraceFaite		= false;

	protected boolean		AffectationRecursive	= false;

	// *******************************************************************************************************************
	// * GESTION DES ENTITEES / SORTIES
	// *******************************************************************************************************************

	protected abstract boolean parcoursEnEnversSurLeBord1();

	protected abstract boolean parcoursEnEndroitSurLeBord2();

	// *******************************************************************************************************************
	// * GESTION INITIALISATION
	// *******************************************************************************************************************

	protected ParcoursBase(WDObjet debutParcours, WDObjet finParcours, WDObjet filtreFin,
			WDObjet elementDeDepart, boolean parcoursEnEndroit,
			boolean affectationDDE) {
		DebutParcours = debutParcours;
		FinParcours = finParcours;
		FiltreFin = filtreFin;
		ParcoursEndroit = parcoursEnEndroit;
		AffectationRecursive = affectationDDE;
		ElementCourant = elementDeDepart;

		// These overrides run before the subclass constructor body, so fields the subclass assigns
		// in its own constructor are not yet set.
		initialiser();
		preparerParcours();
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public int getIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void reset() {
		Compteur=0;
		TraceFaite=false;
		// initialiser is not rerun on reset; only preparerParcours is called again.
		preparerParcours();		
	}

	protected abstract void initialiser();

	/**
	 * @inheritDoc
	 */
	@Override
	public void release() {
		DebutParcours = null;
		FinParcours = null;
		FiltreFin = null;
	}

	// *******************************************************************************************************************
	// * GESTION DU PARCOURS
	// *******************************************************************************************************************

	protected abstract void preparerParcours();

	protected abstract boolean parcoursEnEndroitSurLeBord1();

	protected abstract void suivant();

	/**
	 * @inheritDoc
	 */
	@Override
	public boolean testParcours() {
		boolean bValeur = false;

		try {
			if (!TraceFaite) {
				TraceFaite = true;
				if (ParcoursEndroit) {
					bValeur = parcoursEnEndroitSurLeBord1();
				} else {
					bValeur = parcoursEnEnversSurLeBord1();
				}
			} else {
				if (ParcoursEndroit) {
					bValeur = parcoursEnEndroitSurLeBord2();
				} else {
					bValeur = parcoursEnEnversSurLeBord2();
				}
			}
			// If the tests return true three times and then false, Compteur ends at 3 and suivant
			// has been called three times.
			if (bValeur) {
				this.Compteur++;
				suivant();
			}

		} // fin try
		catch (UnsupportedOperationException e) {
			throw e;
		}

		return bValeur;
	}

	protected abstract boolean parcoursEnEnversSurLeBord2();

}
