package fr.pcsoft.wdjava.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/** E-mail functions: the mail app, through an intent. */
public class WDAPIEmail
{
	/** Opens the mail app with the message filled in; false when there is none. */
	public static WDObjet emailOuvreMessagerie(String destinataire, String sujet, String corps)
	{
		// ACTION_SENDTO with the bare mailto: URI limits the choice to mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { destinataire });
		intent.putExtra(Intent.EXTRA_SUBJECT, sujet);
		intent.putExtra(Intent.EXTRA_TEXT, corps);
		try
		{
			// startActivity runs on the main thread, from the window in front.
			WDAppManager.executerSurThreadUI(() -> WDAppManager.getActiviteEnCours().startActivity(intent));
			return new WDBooleen(true);
		}
		catch (ActivityNotFoundException e)
		{
			WDAPIVM.setErreur("No mail app: " + e.getMessage());
			return new WDBooleen(false);
		}
	}
}
