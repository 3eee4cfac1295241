package fr.pcsoft.wdjava.ui.champs;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** A font as the code describes it: its size in points and whether it is bold (style 1). */
public class WDPolice
{
	private final float m_fTaille;
	private final boolean m_bGras;

	public WDPolice(double taille, int style)
	{
		// A negative size is taken as its absolute value, in points.
		m_fTaille = (float) Math.abs(taille);
		// Only bit 0 is read, so style 3 is bold too.
		m_bGras = (style & 1) != 0;
	}

	public void appliquer(TextView vue)
	{
		vue.setTextSize(TypedValue.COMPLEX_UNIT_PT, m_fTaille);
		if (m_bGras)
		{
			vue.setTypeface(vue.getTypeface(), Typeface.BOLD);
		}
	}
}
