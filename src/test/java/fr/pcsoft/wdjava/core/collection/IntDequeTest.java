/*
 * Checks IntDeque in one test with the values 1 to 10: both ends, min and max, indexing, toArray,
 * a copy kept apart from its source, and the indexes -1 and size throwing.
 */
package fr.pcsoft.wdjava.core.collection;

import static org.junit.Assert.*;

import org.junit.Test;

public class IntDequeTest {

	@Test
	public void ajoutsRetraitsEtBornes() {
		// Ten values go into a deque built with 8, and size must report 10, so all of them are
		// kept.
		IntDeque d = new IntDeque(8);
		for (int i = 1; i <= 10; i++) {
			d.addLast(i);
		}
		assertEquals(10, d.size());
		assertEquals(1, d.min());
		assertEquals(10, d.max());
		assertEquals(1, d.removeFirst());
		assertEquals(10, d.removeLast());
		assertEquals(2, d.peekFirst());
		assertEquals(9, d.peekLast());
		assertEquals(3, d.get(1));
		d.set(42, 0);
		assertArrayEquals(new int[] { 42, 3, 4, 5, 6, 7, 8, 9 }, d.toArray());
		IntDeque c = d.copy();
		c.set(0, 0);
		assertEquals(42, d.get(0));
		for (int index : new int[] { -1, 8 }) {
			try {
				d.get(index);
				fail("index " + index);
			} catch (ArrayIndexOutOfBoundsException attendu) {
			}
		}
	}
}
