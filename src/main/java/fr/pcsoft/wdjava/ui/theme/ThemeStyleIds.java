/*
 * Holds platform Holo theme resource IDs; ThemeResolver uses the dialog ones for popups when
 * Material themes are off.
 */
package fr.pcsoft.wdjava.ui.theme;

public class ThemeStyleIds {
	public static final int HOLO_LIGHT_DIALOG = android.R.style.Theme_Holo_Light_Dialog;
	public static final int HOLO_DIALOG = android.R.style.Theme_Holo_Dialog;
	public static final int HOLO = android.R.style.Theme_Holo;
	public static final int HOLO_LIGHT = android.R.style.Theme_Holo_Light;

}
