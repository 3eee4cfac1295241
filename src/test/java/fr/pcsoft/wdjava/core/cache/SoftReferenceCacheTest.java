/*
 * Checks the Cache contract on SoftReferenceCache: put returns the previous value or null, and a
 * null value is accepted. remove returns the value once, then null, and clear drops every entry.
 */
package fr.pcsoft.wdjava.core.cache;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftReferenceCacheTest {

	@Test
	public void ajoutLectureRetrait() {
		Cache<String, String> cache = new SoftReferenceCache<String, String>();
		assertNull(cache.put("a", "A"));
		assertEquals("A", cache.put("a", "A2"));
		assertEquals("A2", cache.get("a"));
		assertNull(cache.put("b", null));
		assertEquals("A2", cache.remove("a"));
		assertNull(cache.remove("a"));
		cache.put("c", "C");
		cache.clear();
		assertNull(cache.get("c"));
	}
}
