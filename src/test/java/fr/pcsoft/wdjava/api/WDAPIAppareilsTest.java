/*
 * Exercises device-facing API calls under Robolectric with native graphics: GPS position, barcode
 * capture, camera, mail composer and in-memory JPEG save. Before each test, an Activite is built
 * and made the current activity, so calls that start other activities have a host; its
 * onActivityResult passes results to WDAppManager, which is how answers given through Appareils
 * reach the waiting call. Blocking calls go through appel. appel runs the call on a worker thread,
 * pumps the main looper until the call is waiting, lets Appareils answer, then pumps until the
 * call returns. dans wraps each returned value in a typed instance so its properties can be read.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Looper;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.app.Appareils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDAPIAppareilsTest
{
	/**
	 * Host activity whose only behaviour is to hand each activity result code and intent to
	 * WDAppManager.onResultatActivite; the request code is not passed on.
	 */
	public static class Activite extends Activity
	{
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			WDAppManager.onResultatActivite(resultCode, data);
		}
	}

	/**
	 * Like Runnable, but it may throw a checked exception, so the answer step given to appel can
	 * do I/O.
	 */
	interface Reponse
	{
		void run() throws Exception;
	}

	/**
	 * Runs before every test. setup() takes the activity through create, start and resume, and the
	 * result becomes the activity that the API calls start others from and get results back on.
	 */
	@Before
	public void activite()
	{
		WDAppManager.setActiviteEnCours(Robolectric.buildActivity(Activite.class).setup().get());
	}

	/** Runs the call on a worker as the app does; once it waits (pret), the device answers. */
	private static WDObjet appel(Callable<WDObjet> appel, BooleanSupplier pret, Reponse reponse) throws Exception
	{
		// FutureTask keeps the call's return value or exception until tache.get reads it.
		FutureTask<WDObjet> tache = new FutureTask<>(appel);
		new Thread(tache).start();
		// Robolectric runs main-thread work, such as registering a listener or starting an
		// activity, only when the main looper is idled. The loop stops once the call has finished
		// or pret reports that it is waiting.
		while (!tache.isDone() && !pret.getAsBoolean())
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// The answer runs even if the call has already returned, so a call that gave up early
		// still gets its answer.
		reponse.run();
		// Pumps again so that the answer's callbacks reach the blocked call.
		while (!tache.isDone())
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// If the call threw, get rethrows that exception wrapped in an ExecutionException.
		return tache.get();
	}

	/** The app has started an activity for a result. */
	private static final BooleanSupplier LANCE = () -> shadowOf(WDAppManager.getActiviteEnCours()).peekNextStartedActivityForResult() != null;

	/**
	 * Wraps a bare WDObjet result in a WDInstance of the expected type by assigning it through
	 * setValeur, so getProp can read properties such as latitude or content.
	 */
	private static WDObjet dans(WDObjet objet, WDObjet resultat)
	{
		WDObjet variable = new WDInstance(objet);
		variable.setValeur(resultat);
		return variable;
	}

	/**
	 * No location has been fed yet, so the first call gives latitude 0 and leaves a non-empty
	 * error message.
	 */
	@Test
	public void gps() throws Exception
	{
		WDObjet p = dans(new WDGeoPosition(), WDAPIGPS.gpsRecuperePosition(20, "Getting GPS Location"));
		assertEquals(0, p.getProp(EWDPropriete.PROP_LATITUDE).getDouble(), 0);
		assertNotEquals("", WDAPIVM.erreurInfo().getString());

		// The second call is answered only after a location listener appears on the shadow
		// LocationManager; Appareils.position then delivers 45.5, -73.6.
		LocationManager lm = (LocationManager) WDAppManager.getContexte().getSystemService(Context.LOCATION_SERVICE);
		p = dans(new WDGeoPosition(), appel(() -> WDAPIGPS.gpsRecuperePosition(1000, ""),
				() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty(), () -> Appareils.position(45.5, -73.6)));
		assertEquals(45.5, p.getProp(EWDPropriete.PROP_LATITUDE).getDouble(), 1e-9);
		assertEquals(-73.6, p.getProp(EWDPropriete.PROP_LONGITUDE).getDouble(), 1e-9);
		// A call with 1 as its first argument still returns longitude -73.6, the position
		// delivered just before.
		assertEquals(-73.6, WDAPIGPS.gpsRecuperePosition(1, "").getProp(EWDPropriete.PROP_LONGITUDE).getDouble(), 1e-9);
	}

	/**
	 * A scan answered with text gives that text as content, and a cancelled scan gives empty
	 * content. The photo path holds exactly the bytes Appareils.photo produced, and a cancelled
	 * photo returns an empty path.
	 */
	@Test
	public void scanEtPhoto() throws Exception
	{
		assertEquals("A-1234", dans(new WDCodeBarres(), appel(WDAPICodeBarres::cbCapture, LANCE, () -> Appareils.scan("A-1234")))
				.getProp(EWDPropriete.PROP_CONTENU).getString());
		assertEquals("", dans(new WDCodeBarres(), appel(WDAPICodeBarres::cbCapture, LANCE, Appareils::annulerScan))
				.getProp(EWDPropriete.PROP_CONTENU).getString());

		// A one-slot array lets the lambda store the bytes it produces, because a local captured
		// by a lambda must be effectively final.
		byte[][] jpeg = new byte[1][];
		String chemin = appel(WDAPICamera::photoLanceAppli, LANCE, () -> jpeg[0] = Appareils.photo()).getString();
		assertArrayEquals(jpeg[0], Files.readAllBytes(new File(chemin).toPath()));
		assertEquals("", appel(WDAPICamera::photoLanceAppli, LANCE, Appareils::annulerPhoto).getString());
	}

	/**
	 * pret is always false and the answer does nothing, so appel only idles the looper until the
	 * call returns. Appareils.courriel then reports the composed message as To, Subject and Body
	 * lines.
	 */
	@Test
	public void courriel() throws Exception
	{
		appel(() -> WDAPIEmail.emailOuvreMessagerie("support@vendor.example", "New Device ID", "Here is a new Device ID: 42"),
				() -> false, () -> {});
		assertEquals("To: support@vendor.example\nSubject: New Device ID\nBody: Here is a new Device ID: 42", Appareils.courriel());
	}

	/**
	 * A 6 by 4 PNG written to the cache directory is loaded into a WDImage by its path. It is then
	 * saved with the *EN MEMOIRE* target, which returns the encoded bytes instead of a file;
	 * decoding them gives back the 6 by 4 size.
	 */
	@Test
	public void jpegEnMemoire() throws Exception
	{
		File fichier = new File(WDAppManager.getContexte().getCacheDir(), "temp.jpg");
		try (FileOutputStream f = new FileOutputStream(fichier))
		{
			Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		WDObjet image = new WDInstance(new WDImage());
		image.setValeur(fichier.getPath());
		byte[] jpeg = WDAPIDessin.dSauveImageJPEG(image, "*EN MEMOIRE*", 70).getDonneesBinaires();
		Bitmap lu = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(6, lu.getWidth());
		assertEquals(4, lu.getHeight());
		assertEquals((byte) 0xFF, jpeg[0]);
	}
}
