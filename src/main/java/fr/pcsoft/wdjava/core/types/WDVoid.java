package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** What a procedure that returns nothing gives back; it names the procedure. */
public class WDVoid extends WDObjet
{
	private final String m_sNomProcedure;

	public WDVoid(String nomProcedure)
	{
		// The value itself reads as empty text; the name is only read back through
		// getNomProcedure.
		m_sNomProcedure = nomProcedure;
	}

	public String getNomProcedure()
	{
		return m_sNomProcedure;
	}
}
