/*
 * Checks FloatDeque in one test with ten halves from 0.5 to 5: both ends, min and max, indexing, a
 * copy kept apart from its source, and the indexes -1 and size throwing.
 */
package fr.pcsoft.wdjava.core.collection;

import static org.junit.Assert.*;

import org.junit.Test;

public class FloatDequeTest {

	@Test
	public void ajoutsRetraitsEtBornes() {
		FloatDeque d = new FloatDeque(8);
		for (int i = 1; i <= 10; i++) {
			d.add(i / 2f);
		}
		assertEquals(0.5, d.min(), 0);
		assertEquals(5, d.max(), 0);
		assertEquals(0.5, d.pollFirst(), 0);
		assertEquals(5, d.pollLast(), 0);
		assertEquals(1, d.first(), 0);
		assertEquals(4.5, d.last(), 0);
		assertEquals(1.5, d.get(1), 0);
		// The value comes first and the index second, so this writes -3 at index 0.
		d.set(-3, 0);
		assertEquals(8, d.toArray().length);
		FloatDeque c = d.copy();
		c.set(7, 0);
		assertEquals(-3, d.get(0), 0);
		for (int index : new int[] { -1, 8 }) {
			try {
				d.get(index);
				fail("index " + index);
			} catch (ArrayIndexOutOfBoundsException attendu) {
			}
		}
	}
}
