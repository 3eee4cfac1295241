package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.base.ParcoursBase;
import fr.pcsoft.wdjava.database.hf.WDFichierHF;

/**
 * A walk over every record of a data file in key (pk) order: each step reads the next record into
 * the file's buffer. The keys are taken when the walk starts.
 */
public class WDParcoursFichier extends ParcoursBase
{
	// Set by preparerParcours, which the base constructor calls: no initialiser here.
	private long[] m_tabPk;

	/**
	 * Only made through pourTout.
	 */
	private WDParcoursFichier(WDFichierHF fichier, boolean parcoursEndroit)
	{
		super(null, null, null, fichier, parcoursEndroit, false);
	}

	/** The walk over the file; the item is null (the key, pk); forward when parcoursEndroit. */
	public static IWDParcours pourTout(WDFichierHF fichier, WDObjet rubrique, boolean parcoursEndroit)
	{
		// The item is not read: the walk always follows the key.
		return new WDParcoursFichier(fichier, parcoursEndroit);
	}

	@Override
	protected void initialiser()
	{
	}

	@Override
	protected void preparerParcours()
	{
		// The keys are a snapshot: records added during the walk are not visited, and a key
		// deleted meanwhile makes lit return false, leaving the previous record in the buffer.
		m_tabPk = ((WDFichierHF) ElementCourant).getCles();
	}

	@Override
	protected boolean parcoursEnEndroitSurLeBord1()
	{
		// An empty file gives no step.
		return m_tabPk.length > 0;
	}

	@Override
	protected boolean parcoursEnEndroitSurLeBord2()
	{
		// Compteur counts the steps taken; suivant reads m_tabPk[Compteur - 1], so step 1 reads
		// the first key and 3 keys give 3 steps.
		return Compteur < m_tabPk.length;
	}

	@Override
	protected boolean parcoursEnEnversSurLeBord1()
	{
		// Walking a file backwards always throws.
		throw new UnsupportedOperationException("Parcours en arrière d'un fichier");
	}

	@Override
	protected boolean parcoursEnEnversSurLeBord2()
	{
		throw new UnsupportedOperationException("Parcours en arrière d'un fichier");
	}

	/** Reads the record of the step that testParcours has just counted. */
	@Override
	protected void suivant()
	{
		((WDFichierHF) ElementCourant).lit(m_tabPk[(int) Compteur - 1]);
	}

	@Override
	public void finParcours()
	{
		// Ending the walk releases it.
		release();
	}
}
