package fr.pcsoft.wdjava.core.collection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.ProgramException;
import fr.pcsoft.wdjava.core.ressources.RawResources;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDIntegerType;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.activite.CurrentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntentLauncher {

	private static final String fileScheme;
	private static final String[] strings;

	static {
		final String[] ss = new String[26];
		fileScheme = decrypt(decodeInput(""));
		ss[0] = decrypt(decodeInput(""));
		ss[1] = decrypt(decodeInput(""));
		ss[2] = decrypt(decodeInput(""));
		ss[3] = decrypt(decodeInput(""));
		ss[4] = decrypt(decodeInput(""));
		ss[5] = decrypt(decodeInput(""));
		ss[6] = decrypt(decodeInput(""));
		ss[7] = decrypt(decodeInput(""));
		ss[8] = decrypt(decodeInput(""));
		ss[9] = decrypt(decodeInput(""));
		ss[10] = decrypt(decodeInput(""));
		ss[11] = decrypt(decodeInput(""));
		ss[12] = decrypt(decodeInput(""));
		ss[13] = decrypt(decodeInput(""));
		ss[14] = decrypt(decodeInput(""));
		ss[15] = decrypt(decodeInput(""));
		ss[16] = decrypt(decodeInput(""));
		ss[17] = decrypt(decodeInput(""));
		ss[18] = decrypt(decodeInput(""));
		ss[19] = decrypt(decodeInput(""));
		ss[20] = decrypt(decodeInput(""));
		ss[21] = decrypt(decodeInput(""));
		ss[22] = decrypt(decodeInput(""));
		ss[23] = decrypt(decodeInput(""));
		ss[24] = decrypt(decodeInput(""));
		ss[25] = decrypt(decodeInput(""));
		strings = ss;
	}

	private static final int TYPE_NONE = 0;
	private static final int TYPE_FILES = 1;
	private static final int TYPE_TEXT = 2;
	private static final int TYPE_CHOOSER = 3;

	/**
	 * Permet d'ouvrir une URI
	 * 
	 * @throws ProgramException
	 *             Lors de l'ouverture de l'URI
	 */
	public static final void openUri(String uri) throws ProgramException {
		Intent intent = new Intent();
		intent.setAction(strings[8]);

		String prefixe;
		int sep = uri.indexOf(':');
		int prefixeLength;
		if (sep >= 0) {
			prefixeLength = sep + 1;
			prefixe = uri.substring(0, prefixeLength);
		} else {
			prefixe = fileScheme;
		}

		// Cas des fichiers locaux
		if (prefixe.equalsIgnoreCase(fileScheme)) {
			// On nettoie le format de l'URI
			if (uri.startsWith(fileScheme) && uri.length() > fileScheme.length() + 1) {
				uri = uri.substring(fileScheme.length() + 1);
			}

			// On calcule le chemin d'accès et le type mime du fichier s'il est
			// connu
			final File file = FileUtils.getFile(uri);
			if (!file.exists()) {
				throw new ProgramException(
						MessageBundle.getMessage(strings[1]));
			}
			String mimeType = FileUtils.getMimeType(file);

			if (mimeType.equals("")) {
				// On n'a pas du tout réussi à trouver de type MIME
				// On demande à l'internaute ce qu'il veut faire
				AlertDialog.Builder adb = new AlertDialog.Builder(
						CurrentActivity.getCurrent());
				adb.setCancelable(true);
				adb.setTitle(MessageBundle.getLabel(strings[12]));
				final int[] messageId = new int[]{MessageUtils.nextId()};
				adb.setItems(new String[]{
								MessageBundle.getLabel(strings[3]),
								MessageBundle.getLabel(strings[10]),
								MessageBundle.getLabel(strings[2]),
								MessageBundle.getLabel(strings[6])},
						new OpenFileListener(intent, file));
				final AlertDialog dialog = adb.create();
				dialog.setOnDismissListener(new DismissListener(messageId));
				dialog.show();
				MessageUtils.waitFor(0L, messageId[0], 3, null);
			} else {
				intent.setDataAndType(Uri.fromFile(file), mimeType);
			}
		} else {
			// On traite les autres types d'URI
			Uri parsedUri = Uri.parse(uri);
			String scheme = parsedUri.getScheme();
			if (scheme.equals(strings[11])) {
				intent.setAction(strings[0]);
			} else {
				if (scheme.equals(strings[7])
						|| scheme.equals(strings[4])) {
					intent.setAction(strings[5]);
				}
			}
			intent.setData(parsedUri);
		}

		try {
			CurrentActivity.getCurrent().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new ProgramException(
					MessageBundle.getMessage(strings[9]));
		}
	}

	/**
	 * Ouvre l'activité associée au package indiqué (par défaut celui de
	 * l'application)
	 * 
	 * @param packageTarget
	 *            Package cible
	 */
	public static final void openPackage(String packageTarget) {
		Intent intent = new Intent(strings[8]);
		if (StringUtils.isEmpty(packageTarget)) {
			packageTarget = WDAppManager.getAppInfo().packageName;
		}
		intent.setData(Uri.parse(strings[14] + packageTarget));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			WDAppManager.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DebugLog.logError(strings[13], e);
		}
	}

	/**
	 * Permet d'obtenir une intéraction avec une autre application.
	 * <p>
	 * Deux modes sont disponibles :
	 * <ul>
	 * <li>Mode <i>Intent</i>, permet d'indiquer une liste de fichiers à
	 * envoyer.
	 * <li>Mode <i>Message</i>, permet d'indiquer un ou plusieurs éléments de
	 * type chaine qui seront envoyés à la cible.
	 * </ul>
	 * En mode <i>Intent</i> (mode par défaut), le premier élément peut être un
	 * type entier indiquant le mode d'envoi à sélectionner :
	 * <ul>
	 * <li>gc:File pour envoyer un fichier
	 * <li>gc:Message pour envoyer un message
	 * </ul>
	 * Si aucun type entier n'est indiqué, c'est le mode <i>Intent</i> qui sera
	 * utilisé (valeur par défaut)
	 * 
	 * @param chemins
	 *            le (ou les) fichiers à envoyer pour le mode <i>Intent</i> ou
	 *            les éléments à envoyer pour le mode <i>Message</i>
	 * @throws FileException
	 *             si l'élément à envoyer n'existe pas
	 */
	public static final void share(WDObjet... chemins) throws FileException {
		int nb = chemins.length;
		int mode = TYPE_FILES;
		int first = 0;

		if (nb > 1) {
			if (chemins[0].checkType(WDIntegerType.class) != null) {
				mode = chemins[0].getInt();
				first = 1;
				nb--;
			}
		}

		Intent intent = new Intent();
	
		if (mode == TYPE_TEXT) {
			// Partage d'un message
			intent.setAction(strings[19]);
			intent.setType(strings[22]);

			String message = "";
			if (nb > 1) {
				StringBuilder temporaire = new StringBuilder();
				for (int i = first, cpt = chemins.length; i < cpt; i++) {
					if (i > first) {
						temporaire.append(strings[15]);
					}
					temporaire.append(chemins[i].getString());
				}
				message = temporaire.toString();
			} else if (nb > 0) {
				message = chemins[first].getString();
			}
			intent.putExtra(strings[18], message);
		} else if (mode == TYPE_FILES) {
			if (nb == 1) {
				// Partage d'un seul fichier
				intent.setAction(strings[19]);

				File fichier = FileUtils.getFile(chemins[first].getString());
				if (!fichier.exists()) {
					throw new FileException(MessageBundle.formatMessage(
							strings[16],
							fichier.getPath()));
				}
				if (WDAppManager.isPrivateFile(fichier)) {
					throw new FileException(MessageBundle.formatMessage(
							strings[17],
							fichier.getPath()));
				}
				intent.setType(FileUtils.getMimeType(fichier));
				intent.putExtra(strings[24], Uri.fromFile(fichier));
			} else {
				intent.setAction(strings[21]);

				String typeMime = ""; // Type mime globale
				String typeMimeRecherchee = null;
				// Liste des fichiers (au format Parcelable) à envoyer
				ArrayList<Parcelable> parcelableFiles = new ArrayList<Parcelable>();
				File fichier;
				String[] typesMimes = new String[nb];
				for (int i = first, cpt = chemins.length; i < cpt; i++) {
					fichier = FileUtils.getFile(chemins[i].getString());
					if (!fichier.exists()) {
						throw new FileException(MessageBundle.formatMessage(
								strings[16],
								fichier.getPath()));
					}
					if (WDAppManager.isPrivateFile(fichier)) {
						throw new FileException(MessageBundle.formatMessage(
								strings[17],
								fichier.getPath()));
					}
					parcelableFiles.add(RawResources.getUri(fichier.getPath()));
					typesMimes[parcelableFiles.size() - 1] = FileUtils
							.getMimeType(fichier);
				}
				typeMime = typesMimes[0];
				int separateur = typeMime.indexOf('/');
				if (separateur > 0) {
					typeMimeRecherchee = typeMime.substring(0, separateur + 1);
				}

				for (int i = 1; i < nb; i++) {
					if (!typeMime.equals(typesMimes[i])) {
						if (typeMimeRecherchee == null
								|| !typesMimes[i].startsWith(typeMimeRecherchee)) {
							typeMime = strings[25];
							break;
						} else {
							typeMime = typeMimeRecherchee + "";
						}
					}
				}
				intent.setType(typeMime);
				intent.putParcelableArrayListExtra(strings[24],
						parcelableFiles);
			}
		} else {
			// Type d'action inconnu
			WDErreurManager
					.raiseError(new String[]{MessageBundle
							.getMessage(strings[23])});
		}
	
		Activity activiteEnCours = CurrentActivity.getCurrent();
		PackageManager pm = activiteEnCours.getPackageManager();
		List<ResolveInfo> liste = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (liste != null && !liste.isEmpty()) {
			String titre = WDProjet.getInstance().getTitreSuivant();
			final Intent chooser = Intent.createChooser(intent, (titre != null)
					? titre
					: "");
			activiteEnCours.startActivity(chooser);
		} else {
			throw new FileException(MessageBundle.getMessage(strings[20]));
		}
	}

	private static String decrypt(final char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; ++i) {
			final char c = chars[i];
			final int n;
			switch (i % 5) {
				case 0: {
					n = 103;
					break;
				}
				case 1: {
					n = 28;
					break;
				}
				case 2: {
					n = 2;
					break;
				}
				case 3: {
					n = 84;
					break;
				}
				default: {
					n = 63;
					break;
				}
			}
			chars[i] = (char) (c ^ n);
		}
		return new String(chars).intern();
	}

	private static char[] decodeInput(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length < 2) {
			final int n = 0;
			charArray[n] ^= '?';
		}
		return charArray;
	}
}
