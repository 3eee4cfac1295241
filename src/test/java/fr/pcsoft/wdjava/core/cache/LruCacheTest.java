/*
 * Checks LruCache with capacity 2. Reading "a" makes it the most recent, so adding "c" evicts "b".
 * entryRemoved receives the evicted, replaced and removed values in order, giving [B, A, C]. put
 * returns the previous value, put with a null key returns null, and clear empties the cache.
 */
package fr.pcsoft.wdjava.core.cache;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LruCacheTest {

	@Test
	public void evinceLeMoinsRecemmentUtilise() {
		final List<String> retires = new ArrayList<String>();
		Cache<String, String> cache = new LruCache<String, String>(2) {
			@Override
			protected void entryRemoved(String oldValue) {
				retires.add(oldValue);
			}
		};
		cache.put("a", "A");
		cache.put("b", "B");
		assertEquals("A", cache.get("a"));
		cache.put("c", "C");
		assertNull(cache.get("b"));
		assertEquals("A", cache.get("a"));
		assertEquals("A", cache.put("a", "A2"));
		assertEquals("C", cache.remove("c"));
		assertEquals("[B, A, C]", retires.toString());
		assertNull(cache.put(null, "x"));
		cache.clear();
		assertNull(cache.get("a"));
	}
}
