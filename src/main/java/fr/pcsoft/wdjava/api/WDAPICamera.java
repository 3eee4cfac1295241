package fr.pcsoft.wdjava.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import java.io.File;

/** Camera functions: the camera app started for a result. */
public class WDAPICamera
{
	/** Takes a photo into a file of the app and returns its path; "" when cancelled. */
	public static WDObjet photoLanceAppli()
	{
		Context contexte = WDAppManager.getContexte();
		// getExternalFilesDir returns null when shared storage is unavailable; the app's cache
		// folder then holds the photo.
		File rep = contexte.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (rep == null)
		{
			rep = contexte.getCacheDir();
		}
		rep.mkdirs();
		// The time in milliseconds keeps the names of successive photos apart.
		File photo = new File(rep, "photo_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		try
		{
			Intent resultat = WDAppManager.lancerActivitePourResultat(intent);
			// A null result means the camera app was cancelled; the path is returned only when the
			// file was written too.
			return new WDChaineA(resultat != null && photo.exists() ? photo.getPath() : "");
		}
		catch (ActivityNotFoundException e)
		{
			WDAPIVM.setErreur("No camera app: " + e.getMessage());
			return new WDChaineA("");
		}
	}
}
