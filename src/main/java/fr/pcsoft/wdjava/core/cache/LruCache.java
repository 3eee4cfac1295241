/*
 * Bounded cache that evicts the least recently used entries once their summed weight passes the
 * constructor's maximum. put adds the new weight, subtracts any replaced value's weight, then
 * trims from the front of the access order. Map changes and the weight counter are guarded by the
 * instance monitor, while the entryRemoved hook runs after the lock is released.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<C, V> implements Cache<C, V> {
	private final LinkedHashMap<C, V>	cache;
	private int							weightEnCache	= 0;
	private int							weightMaxi		= 0;

	public LruCache(int poids_maxi) {
		super();
		DebugLog.check(poids_maxi > 0, messages[0]);
		weightMaxi = poids_maxi;
		// Access order (third argument true) moves a key to the end on get and put, so iteration
		// starts at the least recently used entry.
		cache = new LinkedHashMap<C, V>(0, 0.75f, true);
	}

	// Retire les entrées les plus anciennes tant que le poids maximal est dépassé
	private void trimToMaxWeight() {
		while (true) {
			Map.Entry<C, V> vieille = null;
			V old_object = null;
			synchronized (this) {
				// Consistency guard: a negative weight, or a nonzero weight with an empty map,
				// resets the cache to empty.
				if (weightEnCache >= 0 && (!cache.isEmpty() || weightEnCache == 0)) {
					if (weightEnCache > weightMaxi && !cache.isEmpty()) {
						Iterator<Map.Entry<C, V>> eldest = cache.entrySet()
								.iterator();
						vieille = eldest.next();
						C key = vieille.getKey();
						old_object = vieille.getValue();
						cache.remove(key);
						weightEnCache -= valueWeight(key, old_object);
					}
				} else {
					DebugLog.check(messages[1]);
					weightEnCache = 0;
					cache.clear();
				}
			}
			// One entry is removed per pass, and the loop ends on the first pass that removes
			// nothing; with maximum 2 and default weight 1, a third put gives weight 3, one pass
			// evicts the eldest to reach 2, and the next pass returns.
			if (vieille == null) {
				return;
			}
			entryRemoved(old_object);
		}
	}

	@Override
	public V remove(C key) {
		V result = null;
		if (key != null) {
			synchronized (this) {
				result = cache.remove(key);
				if (result != null) {
					weightEnCache -= valueWeight(key, result);
				}
			}
			if (result != null) {
				entryRemoved(result);
			}
		}
		return result;
	}

	@Override
	public V put(C key, V value) {
		V old_obj = null;
		if (key == null || value == null) {
			DebugLog.check(messages[2]);
		} else {
			synchronized (this) {
				// Replacing a key with a value of equal weight leaves the total unchanged, since
				// the old weight is subtracted just below.
				weightEnCache+=Math.abs(valueWeight(key, value));
				old_obj = cache.put(key, value);

				if (old_obj != null) {
					weightEnCache -= Math.abs(valueWeight(key, old_obj));
				}
			}
			if (old_obj != null) {
				entryRemoved(old_obj);
			}
			trimToMaxWeight();
		}
		return old_obj;
	}

	@Override
	public synchronized void clear() {
		if (cache != null) {
			cache.clear();
		}
		weightEnCache = 0;
	}

	/**
	 * Default weight 1 makes the maximum a count of entries.
	 */
	protected int valueWeight(C key, V value) {
		return 1;
	}

	@Override
	public V get(C key) {
		V result = null;
		if (key != null) {
			synchronized (this) {
				result = cache.get(key);
			}
		}
		return result;
	}
	protected void entryRemoved(V oldValue) {

	}
	private static String decode(char[] msgParam) {
		char l_cCrypt;
		int compteur = msgParam.length;
		for(int cpt=0;compteur> cpt;cpt++){
			l_cCrypt = msgParam[cpt];
			int car = 65;
			switch(cpt % 5){
				case 0:
					car = (int)7;
					break;
				case 1:
					car = (int)39;
					break;
				case 2:
					car = (int)38;
					break;
				case 3:
					car = (int)6;
					break;
				case 4:
					car = (int)65;
					break;
			}
			l_cCrypt ^= car;
			msgParam[cpt] = l_cCrypt;
		}
		return new String(msgParam).intern();
	}
	private static char[] toChars(String texte){
		char[] l_aDecode = texte.toCharArray();
		if(l_aDecode.length == (int)1){
			l_aDecode[(int)0]^=65;
		}
		return  l_aDecode;
	}

	private static final String[]	messages	= { decode(toChars("")),
														decode(toChars("")),
														decode(toChars("")) };

}
