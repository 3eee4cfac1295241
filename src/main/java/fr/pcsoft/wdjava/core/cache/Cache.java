package fr.pcsoft.wdjava.core.cache;

/**
 * Cache de valeurs V indexées par des clés C.
 */
public interface Cache<C, V> {

	V get(C key);

	V put(C key, V value);

	V remove(C key);

	void clear();
}
