/*
 * Reports whether the device has a connected network, from the ConnectivityManager's active
 * network.
 */
package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/** Network functions. */
public class WDAPINet
{
	/** True when the device has a connected network. */
	public static WDObjet internetConnecte()
	{
		ConnectivityManager cm = (ConnectivityManager) WDAppManager.getContexte().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as not connected, as does one that is not yet connected.
		NetworkInfo reseau = cm.getActiveNetworkInfo();
		return new WDBooleen(reseau != null && reseau.isConnected());
	}
}
