package fr.pcsoft.wdjava.api;

import android.graphics.Bitmap;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import java.io.ByteArrayOutputStream;

/** Drawing functions. */
public class WDAPIDessin
{
	/** The image as JPEG bytes at the quality (0-100); only "*EN MEMOIRE*" is used as destination. */
	public static WDObjet dSauveImageJPEG(WDObjet image, String destination, int qualite)
	{
		// The image may come wrapped in an instance; the wrapped object is the image.
		WDObjet objet = image instanceof WDInstance ? ((WDInstance) image).getObjet() : image;
		Bitmap bitmap = ((WDImage) objet).getBitmap();
		if (bitmap == null)
		{
			WDAPIVM.setErreur("No image to save");
			return new WDBuffer();
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The bytes are always returned in memory, whatever the destination; 100 is the best
		// quality.
		bitmap.compress(Bitmap.CompressFormat.JPEG, qualite, jpeg);
		return new WDBuffer(jpeg.toByteArray());
	}
}
