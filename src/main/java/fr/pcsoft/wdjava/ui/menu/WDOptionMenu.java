package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/** A menu option: choosing it runs selectionOptionMenu on the event thread. */
public class WDOptionMenu extends WDChamp
{
	/**
	 * False until activerEcouteurSelectionMenu is called; nothing shown sets it back to false.
	 */
	private boolean m_bEcouteSelection;

	public WDOptionMenu(boolean bAjoutAuto, boolean bOption)
	{
	}

	public void activerEcouteurSelectionMenu()
	{
		// Must be called before selection can dispatch anything.
		m_bEcouteSelection = true;
	}

	public void selectionOptionMenu()
	{
	}

	/** The option was chosen. */
	public void selection()
	{
		// Without the flag, choosing the option does nothing at all.
		if (m_bEcouteSelection)
		{
			// Passed to WDActivite.executer instead of being called inline.
			WDActivite.executer(this::selectionOptionMenu);
		}
	}

	public void setVisible(boolean visible)
	{
		m_bVisible = visible;
	}

	public boolean isVisible()
	{
		return m_bVisible;
	}

	// Looks the runtime does not use.
	public void setConteneurMenu(WDMenuPrincipal menu)
	{
	}

	public void setEtat(int etat)
	{
	}

	public void setImage(String image)
	{
	}

	public void setCochee(boolean cochee)
	{
	}

	public void setNumero(int numero)
	{
	}

	public void setAffichageDansActionBar(boolean actionBar)
	{
	}

	public void setIconePredefinie(int icone)
	{
	}
}
