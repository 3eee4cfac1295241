package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/** A fixed list of values, written [a, b] in code. */
public class WDSerie extends WDObjet
{
	private final WDObjet[] m_tabElements;

	public WDSerie(WDObjet[] elements)
	{
		// The array is kept as given, not copied.
		m_tabElements = elements;
	}

	public WDObjet[] getElements()
	{
		return m_tabElements;
	}
}
