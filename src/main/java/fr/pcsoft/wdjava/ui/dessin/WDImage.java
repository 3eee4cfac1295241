package fr.pcsoft.wdjava.ui.dessin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** An image variable: assigning a file path loads that file; an empty value clears it. */
public class WDImage extends WDObjet
{
	/**
	 * Null both before any load and after a failed one, so callers of getBitmap must handle null.
	 */
	private Bitmap m_bitmap;

	@Override
	public void setValeur(WDObjet valeur)
	{
		String chemin = valeur.getString();
		// Cleared first so that a failed or empty assignment never leaves the previous image in
		// place.
		m_bitmap = null;
		if (!chemin.isEmpty())
		{
			try
			{
				byte[] donnees = Files.readAllBytes(Paths.get(chemin));
				// decodeByteArray returns null for bytes it cannot decode, and the check below
				// then reports it like a read failure.
				m_bitmap = BitmapFactory.decodeByteArray(donnees, 0, donnees.length);
			}
			catch (IOException e)
			{
				// reported below
			}
			// One message covers both an unreadable file and undecodable data; an empty path sets
			// no error.
			if (m_bitmap == null)
			{
				WDAPIVM.setErreur("Unable to load the image " + chemin);
			}
		}
	}

	/** The loaded image, null when none. */
	public Bitmap getBitmap()
	{
		return m_bitmap;
	}
}
