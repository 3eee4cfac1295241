/*
 * Unbounded cache that stores each value behind a SoftReference in a HashMap, so the garbage
 * collector may clear values while their keys stay mapped. Each map access holds the instance
 * monitor, and null keys or values are reported through DebugLog.check without being stored.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceCache<C, V> implements Cache<C, V> {
	private final HashMap<C, SoftReference<V>>	cache	= new HashMap<C, SoftReference<V>>();

	@Override
	public V remove(C key) {
		V result = null;
		if (key != null) {
			synchronized (this) {
				if (cache.containsKey(key)) {
					// Returns null when the referent was already cleared, even though the key was
					// present.
					result = cache.remove(key).get();
				}
			}
		}
		return result;
	}

	@Override
	public V put(C key, V value) {
		V old_obj = null;
		if (key == null || value == null) {
			DebugLog.check(errorMessage);
		} else {
			synchronized (this) {
				if (cache.containsKey(key)) {
					// The replaced value is read from its reference, so it is null if the
					// collector already cleared it.
					old_obj = cache.get(key).get();
				}
				cache.put(key, new SoftReference<V>(value));
			}
		}
		return old_obj;
	}

	@Override
	public synchronized void clear() {
		if (cache != null) {
			cache.clear();
		}
	}

	@Override
	public V get(C key) {
		V result = null;
		if (key != null) {
			synchronized (this) {
				if (cache.containsKey(key)) {
					// A cleared reference keeps its key in the map, so get returns null exactly as
					// for a missing key.
					result = cache.get(key).get();
				}
			}
		}
		return result;
	}

	private static String decode(char[] msgParam) {
		char l_cCrypt;
		int compteur = msgParam.length;
		for(int cpt=0;compteur> cpt;cpt++){
			l_cCrypt = msgParam[cpt];
			int car = 21;
			switch(cpt % 5){
				case 0:
					car = (int)55;
					break;
				case 1:
					car = (int)20;
					break;
				case 2:
					car = (int)114;
					break;
				case 3:
					car = (int)101;
					break;
				case 4:
					car = (int)21;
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
			l_aDecode[(int)0]^=21;
		}
		return  l_aDecode;
	}
	private static final String	errorMessage	= decode(toChars(""));


}
