/*
 * Rotates an image file in place. call decodes the file at imagePath, rotates it by angle through
 * BitmapUtils, writes the result back over the same path and recycles the bitmaps. Save failures
 * are logged rather than thrown, and the result is always null.
 */
package fr.pcsoft.wdjava.ui.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.core.collection.MemoryRetryTask;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.dessin.bitmap.BitmapWrapper;

final class RotateImageTask extends MemoryRetryTask<Void>
{
	final String imagePath;
	final int    angle;

	RotateImageTask(String path, int angle)
	{
		this.imagePath = path;
		this.angle = angle;
	}

	private static final String[] strings = {
			decode(toChars("")),
			decode(toChars("")) };

	// XOR-decodes an obfuscated string with a 5-byte rotating key
	private static String decode(char[] data)
	{
		int L = data.length;
		for (int i = 0; L > i; i++) {
			switch (i % 5) {
				case 0 :
					data[i] ^= 94;
					break;
				case 1 :
					data[i] ^= 78;
					break;
				case 2 :
					data[i] ^= 45;
					break;
				case 3 :
					data[i] ^= 31;
					break;
				default :
					data[i] ^= 33;
			}
		}
		return new String(data).intern();
	}

	private static char[] toChars(String v)
	{
		char[] ca = v.toCharArray();
		if (ca.length < 2)
			ca[0] ^= 33;
		return ca;
	}

	@Override
	public Void call() throws Exception
	{
		// A file that cannot be decoded yields null, and the task ends without touching it.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap != null) {
			Bitmap newImg = BitmapUtils.rotateBitmap(bitmap, angle, Integer.MIN_VALUE, Integer.MIN_VALUE, 1);

			// When rotation returns the same bitmap, nothing is saved and the bitmap is only
			// recycled.
			if (newImg != bitmap) {
				try {
					new BitmapWrapper(newImg).save(imagePath, 100,
							0, strings[1]);
				} catch (UIException e) {
					DebugLog.logException(strings[0], e);
				} finally {
					if (bitmap != null) {
						bitmap.recycle();
					}
					if (newImg != null) {
						newImg.recycle();
					}
				}
			} else {
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (newImg != null) {
					newImg.recycle();
				}
			}
		}
		return null;
	}
}
