/*
 * Plain JUnit tests with no Android runner; each builds values directly and asserts the resulting
 * string, number or comparison.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import java.time.LocalDateTime;
import org.junit.Test;

/** The value rules and string, date and GUID functions the procedures build their SQL and keys with. */
public class WDValeursTest
{
	/**
	 * opPlus on text turns the real and the integer into text, and 45.25 prints without trailing
	 * zeros; an unset real prints 0.
	 */
	@Test
	public void concatenationEtComparaisonEntreTypes()
	{
		WDReel lat = new WDReel();
		lat.setValeur(new WDReel(45.25));
		assertEquals("lat=45.25 n=3", new WDChaineA("lat=").opPlus(lat).opPlus(new WDChaineA(" n=")).opPlus(new WDEntier(3)).getString());
		assertEquals("0", new WDReel().getString());
		// A connection number compared with 0, a port read from text, a dialog answer.
		assertTrue(new WDEntier(0).opEgal(0));
		assertTrue(new WDEntier(2).opDiff(0));
		assertEquals(10160, new WDChaineA("10160").getInt());
		// opEgal converts across types, so integer 1 equals the text "1".
		assertTrue(new WDEntier(1).opEgal(new WDChaineA("1")));
		// Text compared with true: empty and "0" are false.
		assertTrue(new WDChaineA("").opEgal(false));
		assertTrue(new WDChaineA("0").opEgal(false));
		// Non-empty text other than "0", here "42000", compares as true. Text comparison is
		// case-sensitive, and NULL equals the empty string.
		assertTrue(new WDChaineA("42000").opEgal(true));
		assertTrue(new WDBooleen(true).opEgal(true));
		assertFalse(new WDChaineA("a").opEgal(new WDChaineA("A")));
		assertTrue(WDObjet.NULL.opEgal(""));
	}

	/**
	 * remplace with a series of patterns removes each one, here both braces, and doubling the
	 * single quote is how text gets escaped for SQL literals. chaineConstruit replaces %10 as a
	 * whole instead of matching %1 inside it: "a %1 b %10 c %2" becomes "a p1 b p10 c p2".
	 */
	@Test
	public void remplaceEtConstruit()
	{
		WDObjet guid = WDAPIChaine.remplace(new WDChaineA("{AB-CD}"), new WDSerie(new WDObjet[] { new WDChaineA("{"), new WDChaineA("}") }), new WDChaineA(""));
		assertEquals("AB-CD", guid.getString());
		assertEquals("it''s", WDAPIChaine.remplace(new WDChaineA("it's"), new WDChaineA("'"), new WDChaineA("''")).getString());
		String[] params = new String[10];
		for (int i = 0; i < 10; i++)
		{
			params[i] = "p" + (i + 1);
		}
		assertEquals("a p1 b p10 c p2", WDAPIChaine.chaineConstruit(new WDChaineA("a %1 b %10 c %2"), params).getString());
	}

	/**
	 * The mask zero-pads single-digit month, day and hour, and lowercase mm gives minutes.
	 * donneGUID returns a braced value with hex groups of 8-4-4-4-12, and two calls give different
	 * values.
	 */
	@Test
	public void masqueDeDateEtGuid()
	{
		WDDateHeure dh = new WDDateHeure(LocalDateTime.of(2026, 3, 7, 9, 5, 30));
		assertEquals("2026-03-07 09:05", WDAPIDate.dateVersChaine(dh, "YYYY-MM-DD HH:mm").getString());
		String guid = WDAPIChaine.majuscule(WDAPIDiversSTD.donneGUID()).getString();
		assertTrue(guid, guid.matches("\\{[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}\\}"));
		assertFalse(guid.equals(WDAPIDiversSTD.donneGUID().getString().toUpperCase()));
	}

	/**
	 * variableRAZ resets the variable it is given: text becomes empty and a real becomes 0.
	 */
	@Test
	public void variableRAZ()
	{
		WDObjet s = new WDChaineA("notes");
		WDObjet r = new WDReel(3.5);
		WDAPIVM.variableRAZ(s);
		WDAPIVM.variableRAZ(r);
		assertEquals("", s.getString());
		assertEquals(0, r.getDouble(), 0);
	}
}
