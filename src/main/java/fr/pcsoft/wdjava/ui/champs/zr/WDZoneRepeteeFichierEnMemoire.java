package fr.pcsoft.wdjava.ui.champs.zr;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.database.hf.WDFichierHF;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDPolice;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import java.util.ArrayList;
import java.util.List;

/**
 * A loop over a data file: one row per record, in key order, each row holding the loop's labels
 * with the items they are bound to. Tapping a row reads its record into the file's buffer and
 * runs selectionLigne on the event thread.
 */
public class WDZoneRepeteeFichierEnMemoire extends WDChamp
{
	private final List<WDLibelle> m_champs = new ArrayList<>();
	private String m_sFichier = "";
	private String m_sCle = "";
	private int m_nHauteurLigne;
	private boolean m_bEcouteSelection;
	private volatile LinearLayout m_lignes;

	public void initialiserSousObjets()
	{
	}

	public void ajouterChamp(String nom, WDLibelle champ)
	{
		// Each label is kept once; its index i is column i+1 of every row.
		if (!m_champs.contains(champ))
		{
			m_champs.add(champ);
		}
	}

	public void ajouterAttributZR(WDAttributZR attribut)
	{
	}

	public void creerAttributAuto()
	{
	}

	public void activerEcouteurSelection()
	{
		m_bEcouteSelection = true;
	}

	public void selectionLigne()
	{
	}

	/** Binds the loop to a data file, its rows in the order of the key item. */
	public void setSourceRemplissage(String fichier, String cle, String rubrique, boolean bMemoire, String filtre, boolean bInverse)
	{
		// Item, memory, filter and inverse are not kept.
		m_sFichier = fichier;
		m_sCle = cle;
	}

	public void setParamAffichage(int mode, int nbColonnes, int largeurLigne, int hauteurLigne)
	{
		// Only the row height is kept; rows fill the width.
		m_nHauteurLigne = hauteurLigne;
	}

	@Override
	public View creerVue(Context contexte)
	{
		m_lignes = new LinearLayout(contexte);
		m_lignes.setOrientation(LinearLayout.VERTICAL);
		ScrollView defilement = preparerVue(new ScrollView(contexte));
		defilement.addView(m_lignes);
		return m_vue = defilement;
	}

	@Override
	public void init()
	{
		// init runs on the event thread after the window is shown, so the view exists by then.
		remplir();
	}

	/** Reads the bound file's records and shows one row each (event thread). */
	public void remplir()
	{
		// The file is read on the calling thread; only building the views goes to the main thread.
		List<String[]> lignes = lireFichier();
		WDAppManager.executerSurThreadUI(() -> afficher(lignes));
	}

	/** Each record, in key order, as its key followed by the items of the labels. */
	private List<String[]> lireFichier()
	{
		List<String[]> lignes = new ArrayList<>();
		WDFichierHF fichier = WDAPIHF.getFichierSansCasseNiAccent(m_sFichier);
		// finParcours runs in finally, even when reading an item fails.
		IWDParcours parcours = WDParcoursFichier.pourTout(fichier, null, true);
		try
		{
			while (parcours.testParcours())
			{
				// Slot 0 holds the key, then one slot per label, so 2 labels give 3 slots.
				String[] ligne = new String[m_champs.size() + 1];
				ligne[0] = fichier.getRubriqueSansCasseNiAccent(m_sCle).getString();
				for (int i = 0; i < m_champs.size(); i++)
				{
					String rubrique = m_champs.get(i).getRubrique();
					// An unbound label shows its own text on every row.
					ligne[i + 1] = rubrique == null ? m_champs.get(i).getString() : fichier.getRubriqueSansCasseNiAccent(rubrique).getString();
				}
				lignes.add(ligne);
			}
		}
		finally
		{
			parcours.finParcours();
		}
		return lignes;
	}

	private void afficher(List<String[]> lignes)
	{
		LinearLayout conteneur = m_lignes;
		// Before the view is made there is nowhere to show rows, so they are dropped.
		if (conteneur == null)
		{
			return;
		}
		Context contexte = conteneur.getContext();
		// Refilling replaces the rows instead of adding to them.
		conteneur.removeAllViews();
		for (String[] ligne : lignes)
		{
			FrameLayout vueLigne = new FrameLayout(contexte);
			for (int i = 0; i < m_champs.size(); i++)
			{
				WDLibelle champ = m_champs.get(i);
				TextView texte = champ.preparerVue(new TextView(contexte));
				texte.setText(ligne[i + 1]);
				vueLigne.addView(texte, champ.getPosition(contexte));
			}
			// A row keeps only its key value, so rows sharing one select the same record.
			vueLigne.setOnClickListener(v -> selectionner(ligne[0]));
			conteneur.addView(vueLigne, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(contexte, m_nHauteurLigne)));
		}
	}

	/** A row was tapped: its record goes into the file's buffer, then selectionLigne runs. */
	private void selectionner(String cle)
	{
		// Taps before activerEcouteurSelection do nothing.
		if (m_bEcouteSelection)
		{
			WDActivite.executer(() -> {
				// Read before selectionLigne on the same thread, so the record is in the buffer
				// when it runs.
				WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent(m_sFichier), new WDChaineA(m_sCle), new WDChaineA(cle));
				selectionLigne();
			});
		}
	}

	// Looks and behaviour the runtime does not use.
	public void setValeurInitiale(String valeur)
	{
	}

	public void setModeAscenseur(int horizontal, int vertical)
	{
	}

	public void setModeSelection(int mode)
	{
	}

	public void setSaisieEnCascade(boolean cascade)
	{
	}

	public void setEnregistrementSortieLigne(boolean enregistrement)
	{
	}

	public void setBtnEnrouleDeroule(boolean bouton)
	{
	}

	public void setScrollRapide(boolean rapide, String image)
	{
	}

	public void setDeplacementParDnd(int mode)
	{
	}

	public void setSwipe(int mode, String gauche, boolean b1, boolean b2, String droite, boolean b3, boolean b4)
	{
	}

	public void setRecyclageChamp(boolean recyclage)
	{
	}

	public void setStyleSeparateurVerticaux(boolean visible, int couleur)
	{
	}

	public void setStyleSeparateurHorizontaux(int epaisseur, int couleur)
	{
	}

	public void setDessinerLigneVide(boolean dessiner)
	{
	}

	public void setCouleurCellule(int fond, int fondAlterne, int texte, int selection)
	{
	}

	public void setStyleLibelle(int couleur, WDPolice police, int cadrage)
	{
	}

	public void setCadreFondLigne(int cadre)
	{
	}

	public void setImagePlusMoins(String image)
	{
	}
}
