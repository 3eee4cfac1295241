package fr.pcsoft.wdjava.ui.cadre;

/** Frames, in their plainest form: a frame is its background colour (negative: none). */
public class WDCadreFactory
{
	/**
	 * Every argument but couleurFond is dropped.
	 */
	public static int creerCadre_GEN(int type, int couleurBord, int couleurOmbre, int couleurFond, int rayonX, int rayonY, int epaisseur, int style)
	{
		return couleurFond;
	}

	/** A frame drawn from images: no colour. */
	public static int creerCadre_GEN(String image, int[] tabModes, int[] tabBords, int couleurFond, int x, int y)
	{
		return couleurFond;
	}
}
