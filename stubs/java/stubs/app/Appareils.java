// Stands in for the device's GPS, barcode scanner app, camera app and mail app under Robolectric.
package stubs.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/** Called on the main (test) thread; the caller idles the main looper afterwards. */
public final class Appareils
{
	private Appareils()
	{
	}

	/** The GPS gives this position: the last known one, and the next update. */
	public static void position(double latitude, double longitude)
	{
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		ShadowLocationManager slm = shadowOf((LocationManager) WDAppManager.getContexte().getSystemService(Context.LOCATION_SERVICE));
		slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		slm.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		slm.simulateLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** The scanner app reads this code. */
	public static void scan(String code)
	{
		// Only SCAN_RESULT is set, while the ZXing app also returns SCAN_RESULT_FORMAT.
		repondre("com.google.zxing.client.android.SCAN", Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
	}

	public static void annulerScan()
	{
		repondre("com.google.zxing.client.android.SCAN", Activity.RESULT_CANCELED, null);
	}

	/** The camera app writes a small JPEG to the file it was given; returns its bytes. */
	public static byte[] photo() throws IOException
	{
		Intent demande = enAttente(MediaStore.ACTION_IMAGE_CAPTURE).intent;
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A blank 4 by 4 JPEG, where a real camera writes a full photo.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri sortie = demande.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(sortie.getPath()))
		{
			jpeg.writeTo(f);
		}
		repondre(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
		return jpeg.toByteArray();
	}

	public static void annulerPhoto()
	{
		repondre(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null);
	}

	/** The message the mail app was just opened with ("" when none): to, subject, body. */
	public static String courriel()
	{
		ShadowActivity sa = shadowOf(WDAppManager.getActiviteEnCours());
		Intent i = sa.peekNextStartedActivity();
		if (i == null || !Intent.ACTION_SENDTO.equals(i.getAction()))
		{
			return "";
		}
		sa.getNextStartedActivity();
		if (sa.peekNextStartedActivityForResult() != null && sa.peekNextStartedActivityForResult().intent == i)
		{
			sa.getNextStartedActivityForResult();
		}
		String[] a = i.getStringArrayExtra(Intent.EXTRA_EMAIL);
		return "To: " + (a == null ? "" : String.join(", ", a)) + "\nSubject: " + i.getStringExtra(Intent.EXTRA_SUBJECT)
				+ "\nBody: " + i.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The device's Android id. */
	public static void identifiant(String id)
	{
		// On a device apps cannot write ANDROID_ID, but Robolectric allows it here.
		Settings.Secure.putString(WDAppManager.getContexte().getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	private static ShadowActivity.IntentForResult enAttente(String action)
	{
		ShadowActivity.IntentForResult r = shadowOf(WDAppManager.getActiviteEnCours()).peekNextStartedActivityForResult();
		if (r == null || !action.equals(r.intent.getAction()))
		{
			throw new IllegalStateException("Nothing waits for " + action);
		}
		return r;
	}

	private static void repondre(String action, int resultat, Intent donnees)
	{
		ShadowActivity sa = shadowOf(WDAppManager.getActiviteEnCours());
		Intent demande = enAttente(action).intent;
		sa.getNextStartedActivityForResult();
		if (sa.peekNextStartedActivity() == demande)
		{
			sa.getNextStartedActivity();
		}
		sa.receiveResult(demande, resultat, donnees);
	}
}
