/*
 * Keeps Bitmaps in an LRU cache keyed by string for its owner, a MemoryBitmapCache. Each entry is
 * weighed by sizeOf, so the size given to the constructor is counted in the same units.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.LruCache;

class BitmapSizeCache extends LruCache<String, Bitmap> {

	final private MemoryBitmapCache owner;

	BitmapSizeCache( MemoryBitmapCache owner, int size ) {
		super( size );
		this.owner = owner;
	}

	/**
	 * Pixel bytes of the entry. For example, a 100x50 image with 400 row bytes weighs 400 × 50 =
	 * 20000. A null bitmap weighs 0.
	 */
	@Override
	protected int sizeOf( String key, Bitmap bitmap ) {
		// Calcule la taille de l'image occupee en memoire
		return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
	}
}
