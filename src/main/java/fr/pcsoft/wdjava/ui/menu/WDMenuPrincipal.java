/*
 * Gathers a main menu's option objects in one list that callers read back.
 */
package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDPolice;
import java.util.ArrayList;
import java.util.List;

/** A window's main menu: its options, in the order they were added. */
public class WDMenuPrincipal extends WDChamp
{
	private final List<WDOptionMenu> m_options = new ArrayList<>();

	public void initialiserSousObjets()
	{
	}

	public void ajouterMenu(WDOptionMenu option)
	{
		// contains relies on equals, so adding an option already present, or one equal to it,
		// changes nothing and keeps its first position.
		if (!m_options.contains(option))
		{
			m_options.add(option);
		}
	}

	public List<WDOptionMenu> getOptions()
	{
		// Returns the field itself, not a copy, so changes made by the caller alter the menu.
		return m_options;
	}

	public void setStyleOptionRepos(int couleur, int couleurFond, WDPolice police)
	{
	}

	public void setStyleOptionSurvol(int couleur, int couleurFond, WDPolice police)
	{
	}
}
