package fr.pcsoft.wdjava.ui.champs.zr;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * An attribute of a file loop: an item bound to a property of a row's control. The rows show the
 * items their labels are bound to, so the attribute only restates that binding.
 */
public class WDAttributZR extends WDChamp
{
	/**
	 * Nothing is kept: rows read items through their labels' own bindings.
	 */
	public void setChampAssocie(WDLibelle champ)
	{
	}

	public void setProprieteAssocie(EWDPropriete propriete)
	{
	}
}
