package fr.pcsoft.wdjava.ui.champs.fenetre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import fr.pcsoft.wdjava.action.WDActionPredefinie;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.database.hf.WDFichierHF;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepeteeFichierEnMemoire;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.app.Pilote;

/** Windows, their controls and dialogs, driven as a user would, through two small windows of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class WDFenetreTest
{
	static Projet ms_projet;

	public static class Projet extends WDProjet
	{
		final FenA m_fenA = new FenA();
		final FenB m_fenB = new FenB();

		Projet()
		{
			ajouterFenetre("FEN_A", m_fenA);
			ajouterFenetre("FEN_B", m_fenB);
		}

		@Override
		protected void declarerRessources()
		{
			Resources res = RuntimeEnvironment.getApplication().getResources();
			ajouterFichierAssocie("HF_EventData.fic", res.getIdentifier("hf_eventdata_24", "raw", "sla.mobile.OnTheGo"), "##BDD##/hf_eventdata.fic");
		}

		@Override
		public WDObjet afficherDialogue(int n, String... p)
		{
			return WDAPIDialogue.dialogue("Sûr ?", new String[] { "&Oui", "Non" }, new int[] { 1, 2 }, 0, 1, 1, "", 1, p);
		}

		@Override
		public WDObjet afficherSaisie(int n, WDObjet saisie, String... p)
		{
			return WDAPIDialogue.saisie("Code ?", new String[] { "OK", "Annuler" }, new int[] { 1, 2 }, 0, 1, 1, "", 1, saisie, p);
		}

		public static class WDLanceur extends WDAbstractLanceur
		{
			public void init()
			{
				ms_projet = new Projet();
				ms_projet.initialiserProjet("Test", "Test", null);
			}

			public void run()
			{
				ms_projet.lancerProjet();
			}
		}
	}

	static WDBouton bouton(String nom, int lettre, Runnable action)
	{
		WDBouton bouton = new WDBouton()
		{
			@Override
			public void clicSurBoutonGauche()
			{
				action.run();
			}
		};
		bouton.setNom(nom);
		bouton.setLibelle(nom);
		bouton.setLettreAppel(lettre);
		bouton.setVisibleInitial(lettre != 27);
		bouton.activerEcouteurClic();
		return bouton;
	}

	public static class FenA extends WDFenetre
	{
		WDLibelle m_lbl;
		WDBouton[] m_boutons;
		WDMenuPrincipal m_menu;
		int m_nFermetures;

		@Override
		protected void creerChamps()
		{
			m_lbl = new WDLibelle()
			{
				@Override
				public void init()
				{
					setValeur(new WDChaineA("init"));
				}
			};
			m_boutons = new WDBouton[] { bouton("BTN_Dialogue", 0, () -> m_lbl.setValeur(WDAPIDialogue.dialogue(1))), bouton("BTN_Saisie", 0, () -> {
				WDObjet code = new WDChaineA("x");
				m_lbl.setValeur(WDAPIDialogue.saisie(1, code).opPlus(code));
			}), bouton("BTN_B", 0, () -> WDActionPredefinie.executeActionPredefinie(3, new WDObjet[] { new WDChaineU("fen_b") })), bouton("BTN_Retour", 27, () -> m_lbl.setValeur("retour")) };
			m_boutons[2].setTypeActionPredefinie(3);
			m_menu = new WDMenuPrincipal();
			m_menu.ajouterMenu(new WDOptionMenu(true, true)
			{
				{
					setNom("OPT_Info");
					activerEcouteurSelectionMenu();
				}

				@Override
				public void selectionOptionMenu()
				{
					WDAPIDialogue.info("Info");
					m_lbl.setValeur("menu");
				}
			});
		}

		@Override
		public void initialiserObjet()
		{
			setNom("FEN_A");
			setTitre("Fenêtre A");
			m_lbl.setNom("LBL");
			ajouter("LBL", m_lbl);
			for (WDBouton bouton : m_boutons)
			{
				ajouter(bouton.getNom(), bouton);
			}
			ajouterMenuPrincipal(m_menu);
		}

		@Override
		public void fermetureFenetreFille()
		{
			m_lbl.setValeur("fermée " + ++m_nFermetures);
		}

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ms_projet.m_fenA;
			}
		}
	}

	public static class FenB extends WDFenetre
	{
		int m_nOuvertures;
		final WDLibelle m_lblSel = new WDLibelle();
		final WDZoneRepeteeFichierEnMemoire m_zr = new WDZoneRepeteeFichierEnMemoire()
		{
			@Override
			public void selectionLigne()
			{
				m_lblSel.setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("guid"));
			}
		};

		@Override
		public void initialiserObjet()
		{
			setNom("FEN_B");
			ajouter("BTN_Fermer", bouton("BTN_Fermer", 0, WDAPIFenetre::ferme));
			ajouter("LBL_Sel", m_lblSel);
			m_zr.setSourceRemplissage("hf_eventdata", "pk", "guid", true, "", false);
			for (String rubrique : new String[] { "pk", "asset_name" })
			{
				WDLibelle champ = new WDLibelle();
				champ.setLiaisonFichier("hf_eventdata", rubrique);
				m_zr.ajouterChamp(rubrique, champ);
			}
			m_zr.activerEcouteurSelection();
			ajouter("LOOP", m_zr);
		}

		@Override
		public void declarerGlobale(WDObjet[] tabParametres)
		{
			m_nOuvertures++;
		}

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ms_projet.m_fenB;
			}
		}
	}

	Pilote m_pilote;

	@Before
	public void demarrer()
	{
		// This test's project starts in place of the app's.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("sla.mobile.OnTheGo").applicationInfo.metaData.putString("wdjava.lanceur", Projet.WDLanceur.class.getName());
		m_pilote = new Pilote(FenA.WDActiviteFenetre.class);
	}

	@Test
	public void boutonsDialoguesEtMenu()
	{
		assertTrue(m_pilote.ecran(), m_pilote.ecran().startsWith("== FEN_A \"Fenêtre A\"\nLBL: init\nBTN_Dialogue [BTN_Dialogue]\n"));
		m_pilote.toucher("BTN_Dialogue");
		assertEquals("Sûr ?", m_pilote.dialogue());
		m_pilote.repondre("Non");
		assertNull(m_pilote.dialogue());
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("LBL: 2\n"));
		m_pilote.toucher("BTN_Saisie");
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("** Code ? <x> [OK] [Annuler]"));
		m_pilote.repondre("ABC", "OK");
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("LBL: 1ABC\n"));
		// The back key presses the hidden button whose shortcut is Escape.
		m_pilote.retour();
		assertEquals("retour", ms_projet.m_fenA.m_lbl.getString());
		m_pilote.menu("OPT_Info");
		m_pilote.repondre("OK");
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("LBL: menu\n"));
	}

	@Test
	public void ouvertureParNomEtFermeture()
	{
		m_pilote.toucher("BTN_B");
		assertEquals("FEN_B", m_pilote.fenetre());
		assertEquals(1, ms_projet.m_fenB.m_nOuvertures);
		ms_projet.m_fenA.verifierOuverte();
		m_pilote.toucher("BTN_Fermer");
		assertEquals("FEN_A", m_pilote.fenetre());
		assertFalse(ms_projet.m_fenB.isOuverte());
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("LBL: fermée 1\n"));
		// Without an Escape button, the back key closes the window.
		m_pilote.toucher("BTN_B");
		m_pilote.retour();
		assertEquals("FEN_A", m_pilote.fenetre());
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("LBL: fermée 2\n"));
	}

	@Test
	public void zoneRepeteeSurFichier()
	{
		WDFichierHF fichier = WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata");
		for (String nom : new String[] { "C", "A", "B" })
		{
			WDAPIHF.hRaz(fichier);
			fichier.getRubriqueSansCasseNiAccent("guid").setValeur("G" + nom);
			fichier.getRubriqueSansCasseNiAccent("asset_name").setValeur(nom);
			WDAPIHF.hAjoute(fichier);
		}
		m_pilote.toucher("BTN_B");
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("LOOP\n  1: 1 | C\n  2: 2 | A\n  3: 3 | B\n"));
		m_pilote.ligne(2);
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("LBL_Sel: GA\n"));
	}
}
