package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.core.annotations.ErrorContext;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.collection.DeviceInfo;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.ThemeableWindow;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Utilitaires de gestion des themes d'activite
 */
public class ThemeResolver {
	/**
	 * Nom de gabarit compatible
	 */
	public static final String	COMPAT_TEMPLATE	= decodeString(toCharsPadded(""));
	/**
	 * Nom de gabarit compatible
	 */
	public static final String	LEGACY_TEMPLATE	= decodeString(toCharsPadded(""));
	/**
	 * Prefixe des noms de themes
	 */
	public static final String	THEME_PREFIX	= decodeString(toCharsPadded(""));
	/**
	 * Gabarit pour lequel aucun theme n'est applique
	 */
	public static final String	SKIP_TEMPLATE	= decodeString(toCharsPadded(""));

	private static final String[] RESOURCE_KEYS	= new String[]{
			decodeString(toCharsPadded("")),
			decodeString(toCharsPadded("")),
			decodeString(toCharsPadded(""))
	};

	/**
	 * Applique un theme sur une activite en fonction de la fenetre a afficher
	 * On applique uniquement un theme aux gabarits supportes
	 * @param activity a theme.
	 * @param fenetre la fenetre a afficher.
	 */
	public static final void applyTheme(Activity activity, final WDFenetre fenetre) {
		if (DeviceInfo.isVersionAtLeast(ErrorContext.HONEYCOMB)) { // Que si supporte par la plateforme
			final String gabarit = fenetre.getNomGabarit();
			// Verifier si ce n'est pas shunte
			if (!StringUtils.isEmpty(gabarit)&&!gabarit.equalsIgnoreCase(SKIP_TEMPLATE)) {
				// Inclure des themes Material Design si supportes et actives dans le projet
				final boolean bIncludeMaterialTheme = DeviceInfo.isVersionAtLeast(ErrorContext.LOLLIPOP) && WDProjet.getInstance().isActiveThemeMaterialDesign();
				int idTheme = 0;
				// Appliquer le theme
				if (!fenetre.isThemeDark()) { // Theme clair
					if (fenetre.isMaximisee()) { // Theme plein ecran
						// Theme sans barre d'action etendu
						if (!fenetre.isAvecActionBarExt()) {
							if (bIncludeMaterialTheme) {
								idTheme = android.R.style.Theme_Material_Light_NoActionBar;
							} else {
								idTheme = activity.getResources().getIdentifier(RESOURCE_KEYS[0], RESOURCE_KEYS[2],
										activity.getPackageName());
							}
						}

						if (idTheme == 0) {
							if (bIncludeMaterialTheme) {
								idTheme = MaterialThemeIds.LIGHT;
							} else {
								idTheme = android.R.style.Theme_Holo_Light;
							}
						}
					} else { // Popup
						if (bIncludeMaterialTheme) {
							idTheme = android.R.style.Theme_Material_Light_Dialog;
						} else {
							idTheme = ThemeStyleIds.HOLO_LIGHT_DIALOG;
						}
					}
				} else { // Theme sombre
					if (fenetre.isMaximisee()) { // Theme plein ecran
						// Theme sans barre d'action etendu
						if (!fenetre.isAvecActionBarExt()) {
							if (bIncludeMaterialTheme) {
								idTheme = android.R.style.Theme_Material_NoActionBar;
							} else {
								idTheme = activity.getResources().getIdentifier(RESOURCE_KEYS[1], RESOURCE_KEYS[2],
										activity.getPackageName());
							}
						}

						if (idTheme == 0) {
							if (bIncludeMaterialTheme) {
								idTheme = MaterialThemeIds.DARK;
							} else {
								idTheme = android.R.style.Theme_Holo;
							}
						}
					} else { // Popup
						if (bIncludeMaterialTheme) {
							idTheme = android.R.style.Theme_Material_Dialog;
						} else {
							idTheme = ThemeStyleIds.HOLO_DIALOG;
						}
					}
				}

				if (idTheme > 0) {
					activity.setTheme(idTheme);
					fenetre.setIdThemeActivity(idTheme);
				}
			}
		}
	}

	/**
	 * Indique si l'id du style est un theme Material
	 * @param idThemeActivite a tester.
	 * @return true si l'id est un theme Material.
	 */
	public static final boolean isMaterialThemeId(final int idThemeActivite) {
		return DeviceInfo.isVersionAtLeast(ErrorContext.LOLLIPOP)
				&& (idThemeActivite == MaterialThemeIds.LIGHT
						|| idThemeActivite == android.R.style.Theme_Material_Light_Dialog
						|| idThemeActivite == android.R.style.Theme_Material_Light_NoActionBar
						|| idThemeActivite == MaterialThemeIds.DARK
						|| idThemeActivite == android.R.style.Theme_Material_Dialog || idThemeActivite == android.R.style.Theme_Material_NoActionBar);
	}

	/**
	 * Indique si la fenetre est d'un gabarit compatible
	 * @param fenetre la fenetre a tester.
	 * @return true si la fenetre est d'un gabarit compatible.
	 */
	private static final boolean isCompatTemplate(final ThemeableWindow fenetre) {
		final String nomGabarit = fenetre.getNomGabarit();
		return nomGabarit.equalsIgnoreCase(ThemeResolver.LEGACY_TEMPLATE)
				|| nomGabarit.equalsIgnoreCase(ThemeResolver.COMPAT_TEMPLATE);
	}

	/**
	 * Indique si le theme soit etre utilise (compatible Android)
	 * @param nomTheme nom du theme.
	 * @param fenetre fenetre associee au theme.
	 * @return true si le theme est utilisable.
	 */
	public static final boolean isThemeSupported(String nomTheme, final ThemeableWindow fenetre) {
		boolean resultat = true;
		if (nomTheme.startsWith(ThemeResolver.THEME_PREFIX)) {
			// Si le gabarit est compatible
			if (ThemeResolver.isCompatTemplate(fenetre)) {
				// Alors le theme est supporte si l'appli est cree pour la version 3.0 ou ultérieure
				resultat = WDProjet.getInstance().isVersionCompatible(ErrorContext.HONEYCOMB.getNumero());
			} else { // Sinon c'est forcement supporte
				resultat = true;
			}
		} else {
			resultat = false;
		}
		return resultat;
	}

	/**
	 * Decode le texte.
	 * @param texte a decoder.
	 * @return chaine decodee.
	 */
	private static String decodeString(final char[] texte) {
		for (int i = 0, n = texte.length; n > i; i++) {
			final int cle;
			switch (i % 5) {
				case 0:
					cle = 43;
					break;
				case 1:
					cle = 25;
					break;
				case 2:
					cle = 79;
					break;
				case 3:
					cle = 104;
					break;
				default:
					cle = 89;
					break;
			}
			texte[i] ^= cle;
		}
		return new String(texte).intern(); // On force l'internement
	}

	/**
	 * Convertit le texte en tableau de caracteres.
	 * @param texte a decoder.
	 * @return tableau de caracteres.
	 */
	private static char[] toCharsPadded(final String texte) {
		final char[] result = texte.toCharArray();
		if (result.length < 2) {
			result[0] ^= 0x59;
		}
		return result;
	}

}
