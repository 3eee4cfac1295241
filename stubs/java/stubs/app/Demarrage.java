package stubs.app;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import sla.mobile.OnTheGo.wdgen.GWDFWIN_Edit_Event;

/**
 * The start under Robolectric, in place of a device: shows the first window, then reads one command a
 * line on standard input, acts as the user or the device, and prints the screen after each. End of
 * input ends the run.
 * <pre>
 * tap NAME | menu OPTION | type FIELD TEXT | row N | press BUTTON | input TEXT | BUTTON | back
 * gps LAT LON | scan CODE | scan (cancelled) | photo | nophoto
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage
{
	@Test
	public void demarrer() throws Exception
	{
		// The Android id is fixed here, where each device has its own.
		Appareils.identifiant("a1b2c3d4e5f60718");
		Pilote pilote = new Pilote(GWDFWIN_Edit_Event.WDActiviteFenetre.class);
		System.out.println(pilote.ecran());
		BufferedReader entree = new BufferedReader(new InputStreamReader(System.in));
		for (String ligne; (ligne = entree.readLine()) != null;)
		{
			ligne = ligne.trim();
			if (ligne.isEmpty() || ligne.startsWith("#"))
			{
				continue;
			}
			System.out.println("> " + ligne);
			String[] mots = ligne.split("\\s+", 2);
			String arg = mots.length > 1 ? mots[1] : "";
			try
			{
				switch (mots[0])
				{
					case "tap": pilote.toucher(arg); break;
					case "menu": pilote.menu(arg); break;
					case "type": String[] champ = arg.split("\\s+", 2); pilote.saisir(champ[0], champ.length > 1 ? champ[1] : ""); break;
					case "row": pilote.ligne(Integer.parseInt(arg)); break;
					case "press": pilote.repondre(arg); break;
					case "input": String[] saisie = arg.split("\\|", 2); pilote.repondre(saisie[0].trim(), saisie[1].trim()); break;
					case "back": pilote.retour(); break;
					// No position exists until a gps line, unlike a device's GPS.
					case "gps": String[] pos = arg.split("\\s+"); Appareils.position(Double.parseDouble(pos[0]), Double.parseDouble(pos[1])); pilote.attendre(); break;
					case "scan": if (arg.isEmpty()) Appareils.annulerScan(); else Appareils.scan(arg); pilote.attendre(); break;
					case "photo": Appareils.photo(); pilote.attendre(); break;
					case "nophoto": Appareils.annulerPhoto(); pilote.attendre(); break;
					default: System.out.println("! unknown command: " + mots[0]); continue;
				}
			}
			catch (RuntimeException | AssertionError e)
			{
				System.out.println("! " + e.getMessage());
			}
			String courriel = Appareils.courriel();
			if (!courriel.isEmpty())
			{
				System.out.println("[mail app opened]\n" + courriel);
			}
			System.out.println(pilote.ecran());
			if (pilote.activiteExterne() != null)
			{
				System.out.println("[waiting for " + pilote.activiteExterne().getAction() + "]");
			}
		}
	}
}
