/*
 * Resolves app resources by name into raw resource ids, streams, URIs, drawables and typefaces,
 * and copies raw resources out to files. A static registry maps normalized names to raw ids;
 * register fills it, and findResourceId looks names up in it, first exactly and then, for names
 * without separators, by file part. extractTo, extractMatching, getUri and openResource all
 * resolve through findResourceId. Output paths containing '#' may start with one of four prefixes,
 * which are replaced by the project, local, cache or storage directory. Fonts are registered as
 * asset paths and loaded lazily into a shared cache on first use.
 */
package fr.pcsoft.wdjava.core.ressources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.collection.IoUtils;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.collection.DeviceInfo;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.exceptions.ContextualException;
import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.settings.storage.SettingsStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

@SuppressWarnings("unused")
public class RawResources
{
	public static final String schemePrefix = decodeChars(toXorChars(""));

	public static final String assetPrefix = decodeChars(toXorChars(""));
	public static final String drawablePrefix = decodeChars(toXorChars(""));
	public static final String rawPrefix = decodeChars(toXorChars(""));
	
	private static final String projectPrefix = decodeChars(toXorChars(""));
	private static final String localPrefix = decodeChars(toXorChars(""));
	private static final String cachePrefix = decodeChars(toXorChars(""));
	public static final String fontPrefix = decodeChars(toXorChars(""));
	public static final String mediaPrefix = decodeChars(toXorChars(""));

	public static final String packageMarker = decodeChars(toXorChars(""));
	public static final String outputPrefix = decodeChars(toXorChars(""));
	public static final String nativePrefix = decodeChars(toXorChars(""));
	public static final String layoutPrefix = decodeChars(toXorChars(""));
	public static final String rootPrefix = decodeChars(toXorChars(""));

	private static final String userPrefix = decodeChars(toXorChars(""));

	/**
	 * Indexed table of decoded strings used by the methods below as message keys, format patterns,
	 * resource type names and separators; code refers to entries by position, so their order must
	 * be kept.
	 */
	private static final String[] decodedStrings = new String[] { decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
					decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
					decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
					decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
					decodeChars(toXorChars("")), decodeChars(toXorChars("")) };

	/**
	 * Maps normalized names to raw ids; entries come only from register, and a repeated name
	 * replaces the earlier id.
	 */
	private static final HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
	/**
	 * Created by the first setFontPath call; each value starts as an asset path string and is
	 * replaced by its loaded Typeface on the first getTypeface call, so it holds either type.
	 */
	private static HashMap<String, Object> fontPaths = null;

	private static int getResourceId(String name, String type)
	{
		Resources res = WDAppManager.getResources();
		String pkg = WDAppManager.getContext().getPackageName();
		int id = res.getIdentifier(name, type, pkg);
		// getIdentifier returns 0 when nothing matches, so a second lookup uses a fully qualified
		// name built from the format in decodedStrings[1] with package, type and name.
		if (id == 0)
		{
			id = res.getIdentifier(StringUtils.format(decodedStrings[1], new String[] { pkg, type, name }), null, null);
		}
		return id;
	}

	public static final long computeCrc(int resId)
	{
		InputStream in = null;
		// Stays 0 when the stream is null or a read fails, so callers cannot tell an error from a
		// real CRC of 0.
		long crc = 0;
		Resources resources = WDAppManager.getResources();
		try
		{
			in = resources.openRawResource(resId);
			if (in != null)
			{
				CRC32 crc32 = new CRC32();
				byte[] buffer = new byte[4096];
				while (true)
				{
					// Reads 4 KB chunks until read returns -1, feeding each chunk into the running
					// CRC32.
					int nb = in.read(buffer);
					if (nb < 0)
						break;
					crc32.update(buffer, 0, nb);
				}
				crc = crc32.getValue();
			}
		}
		catch (IOException e1)
		{
			// ignore errors
		}
		finally
		{
			IoUtils.closeQuietly((Closeable) in);
		}
		return crc;
	}

	public static final InputStream openRawStream(String name, boolean flat)
	{
		if (StringUtils.isEmpty(name))
			return null;
		// The name is encoded so it matches the encoded resource names; non-flat names also get
		// the suffix in decodedStrings[14] before lookup.
		name = Base64Codec.encodeName(name);
		InputStream in = null;
		if (!flat)
		{
			name = name + decodedStrings[14];
		}
		Context ctx = WDAppManager.getContext();
		Resources res = ctx.getResources();
		int id = res.getIdentifier(name, decodedStrings[15], ctx.getPackageName());
		// A zero id means no match, leaving the result null.
		if (id > 0)
		{
			in = res.openRawResource(id);
		}
		return in;
	}

	public static final String listFlatNames()
	{
		StringBuilder sb = new StringBuilder();
		// Only registered names without path separators are joined, separated by
		// decodedStrings[8], in HashMap iteration order.
		Iterator<String> iter = resourceIds.keySet().iterator();
		while (iter.hasNext())
		{
			String id = iter.next();
			if (isFlatName(id))
			{
				if (sb.length() > 0)
				{
					sb.append(decodedStrings[8]);
				}
				sb.append(id);
			}
		}
		return sb.toString();
	}

	public static final void register(String id, int resId, String output)
	{
		String uid = StringUtils.normalize(id);
		resourceIds.put(uid, resId);
		if (StringUtils.isEmpty(output))
			return;
		try
		{
			// Reached only with a non-empty output, so the overwrite flag passed here is false and
			// an existing plain file is left as it is.
			extractTo(id, output, StringUtils.isEmpty(output));
		}
		catch (FileException e)
		{
			DebugLog.logError(decodedStrings[5] + id, e);
		}
	}

	public static final void extractTo(String id, String output, boolean overwrite) throws FileException
	{
		int resId = findResourceId(id);
		// -1 is the not-found value of findResourceId.
		if (-1 == resId)
			throw new FileException(MessageBundle.formatMessage(decodedStrings[4], id), MessageBundle.getMessage(decodedStrings[2]));
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		// An empty output writes to a path equal to the id itself.
		if (output.equals(""))
		{
			output = id;
		}
		else
			if (output.indexOf('#') >= 0)
			{
				// Tries the four prefixes in order; only the first one that starts the output is
				// replaced, then the loop stops.
				for (int i = 0; i < 4; i++)
				{
					String newPrefix = "";
					switch (i)
					{
						default :
						case 0 :
							newPrefix = projectPrefix;
							break;
						case 1 :
							newPrefix = localPrefix;
							break;
						case 2 :
							newPrefix = cachePrefix;
							break;
						case 3 :
							newPrefix = userPrefix;
							break;
					}
					if (output.startsWith(newPrefix))
					{
						File parent = null;
						switch (i)
						{
							default :
							case 0 :
								parent = WDAppManager.getProjectDir();
								break;
							case 1 :
								parent = WDAppManager.getLocalDir();
								break;
							case 2 :
								parent = DeviceInfo.getCacheDir();
								break;
							case 3 :
								String sdcard = null;
								try
								{
									sdcard = SettingsStore.getInstance().getStoragePath();
								}
								catch (ContextualException e)
								{
								} // on compare avec ""
								// When the settings give no storage path or reading it fails, a
								// subfolder named by decodedStrings[3] under the storage root is
								// used.
								if (StringUtils.isEmpty(sdcard))
								{
									parent = new File(WDAppManager.getStorageRoot(), decodedStrings[3]);
								}
								else
								{
									parent = new File(sdcard);
								}
								break;
						}
						String basePath = "";
						// A null directory turns the prefix into an empty string.
						if (null != parent)
						{
							basePath = FileUtils.normalizePath(parent.getPath());
						}
						output = StringUtils.replace(output, newPrefix, basePath);
						break;
					}
				}
			}
		try
		{
			File outputFile = FileUtils.toFile(output);
			// An existing directory receives a file named after the id's file part and is written
			// without checking overwrite; only an existing plain file honours the flag.
			if (outputFile.exists() && (outputFile.isDirectory()))
			{
				outputFile = new File(outputFile, FileUtils.extractPart(id, 12));
			}
			else
			{
				// an existing file is only replaced when overwriting is allowed
				if (!overwrite && outputFile.exists())
				{
					return;
				}
			}
			File outputPath = outputFile.getParentFile();
			if (outputPath != null && !outputPath.exists())
			{
				outputPath.mkdirs();
			}
			outputFile.createNewFile();
			in = new BufferedInputStream(WDAppManager.getResources().openRawResource(resId));
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			final byte[] buf = new byte[4096];
			int len;
			// Copies until read returns 0 or -1.
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
			out.flush();
		}
		catch (IOException e)
		{
			// I/O failures and a missing resource both become FileException with the same
			// formatted message, differing only in the detail text.
			throw new FileException(MessageBundle.formatMessage(decodedStrings[4], id), e.getMessage());
		}
		catch (Resources.NotFoundException e)
		{
			throw new FileException(MessageBundle.formatMessage(decodedStrings[4], id), MessageBundle.getMessage(decodedStrings[2]));
		}
		finally
		{
			// Each stream is closed in its own try so a failure closing the output still lets the
			// input close; errors on close are dropped.
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
				}
			}
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	private static final boolean isFlatName(String id)
	{
		// A flat name holds neither '/' nor '\\'.
		return id.indexOf('/') < 0 && id.indexOf('\\') < 0;
	}

	public static final int getRawId(String id)
	{
		// Looks up by resource type decodedStrings[9] through the platform, not through the
		// registry.
		return getResourceId(id, decodedStrings[9]);
	}

	public static final void setFontPath(String id, String path)
	{
		if (fontPaths == null)
		{
			fontPaths = new HashMap<String, Object>();
		}
		// A later call for the same normalized id replaces the stored path or a cached Typeface.
		fontPaths.put(StringUtils.normalize(id), path);
	}

	public static final int extractMatching(String id, String output) throws FileException
	{
		Pattern pattern = null;
		boolean isMask = false;
		boolean isAll = false;
		// A name without '*' or '?' is extracted directly as one resource and the method returns
		// 1.
		if (id.indexOf('*') < 0 && id.indexOf('?') < 0)
			isMask = false;
		else
		{
			isAll = id.equals("");
			isMask = true;
			if (!isAll)
			{
				// The mask becomes a case-insensitive regex tested with matches(), so it must
				// cover the whole name.
				pattern = Pattern.compile(StringUtils.wildcardToRegex(id, true), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			}
		}

		int total = 0;
		if (isMask)
		{
			File outputDir = FileUtils.toFile(output);
			// The output must be a directory: an existing file, or a directory that cannot be
			// created, raises FileException.
			if (outputDir.exists() && (!outputDir.isDirectory()))
			{
				throw new FileException(MessageBundle.formatMessage(decodedStrings[13], output));
			}
			if (outputDir.exists() || (outputDir.mkdirs()))
			{
				Iterator<String> iter = resourceIds.keySet().iterator();
				while (iter.hasNext())
				{
					String resId = iter.next();
					// Only flat names are candidates and each match is extracted with overwrite
					// on; the first failure propagates, so files written before it remain and the
					// count is lost.
					if (isFlatName(resId))
					{
						if (!isAll)
						{
							if (pattern != null && pattern.matcher(resId).matches())
							{
								extractTo(resId, output, true);
								total++;
							}
						}
						else
						{
							extractTo(resId, output, true);
							total++;
						}
					}
				}
			}
			else
			{
				throw new FileException(MessageBundle.formatMessage(decodedStrings[13], output));
			}
		}
		else
		{
			extractTo(id, output, true);
			total = 1;
		}
		return total;
	}

	public static final Uri getUri(String id)
	{
		int resId = findResourceId(id);
		// Unregistered ids fall back: network URLs or ids containing decodedStrings[7] past the
		// first character are parsed as they are, otherwise an existing file gives a file URI and
		// anything else gives null.
		if (resId <= 0)
		{
			if (URLUtil.isNetworkUrl(id) || id.indexOf(decodedStrings[7]) > 0)
			{
				return Uri.parse(id);
			}
			File f = FileUtils.toFile(id);
			return f.exists() ? Uri.fromFile(f) : null;
		}
		// Registered ids build a URI from decodedStrings[6], the project's root package and the
		// numeric id.
		return Uri.parse(decodedStrings[6] + WDProjet.getInstance().getPackageRacine() + "" + resId);
	}

	public static final Typeface getTypeface(String fileName)
	{
		if (fontPaths != null)
		{
			String id = StringUtils.normalize(fileName);
			Object o = fontPaths.get(id);
			if (o != null)
			{
				if (o instanceof Typeface)
				{
					return (Typeface) o;
				}
				else
				{
					try
					{
						// Loads the font from assets once and caches the Typeface under the same
						// key for later calls.
						Typeface tf = Typeface.createFromAsset(WDAppManager.getAssets(), o.toString());
						fontPaths.put(id, tf);
						return tf;
					}
					catch (Exception e)
					{
						DebugLog.logError(decodedStrings[16], e);
						// On failure the entry is removed, so later calls return null without
						// trying again.
						fontPaths.remove(id);
					}
				}
			}
		}
		return null;
	}

	public static final int findResourceId(String name)
	{
		if (resourceIds == null)
			return -1;
		// Strips the leading prefix in decodedStrings[12] and normalizes, so names match the keys
		// written by register.
		if (name.startsWith(decodedStrings[12]))
		{
			name = name.substring(decodedStrings[12].length());
		}
		name = StringUtils.normalize(name);
		// strip the part from the package marker up to the next dot
		int idxStart = name.indexOf(packageMarker);
		// The marker must not start the name; the deleted range ends just before the next dot, so
		// the extension is kept.
		if (idxStart > 0)
		{
			int idxEnd = name.indexOf('.', idxStart);
			if (idxEnd > 0)
			{
				StringBuilder sb = new StringBuilder(name);
				sb.delete(idxStart, idxEnd);
				name = sb.toString();
			}
		}
		Integer resId = resourceIds.get(name);
		if (resId != null)
			return resId.intValue();
		// Names with a separator must match exactly; only bare names go on to compare each key's
		// file part ignoring case, returning the first match in HashMap order.
		if (name.indexOf('/') != -1)
			return -1;
		if (name.indexOf('\\') != -1)
			return -1;
		Iterator<String> iter = resourceIds.keySet().iterator();
		while (iter.hasNext())
		{
			String id = iter.next();
			if (FileUtils.extractPart(id, 12).equalsIgnoreCase(name))
			{
				resId = resourceIds.get(id);
				if (resId != null)
					return resId.intValue();
			}
		}
		return -1;
	}

	public static final InputStream openResource(String id)
	{
		int resId = findResourceId(id);
		// Any id from 0 upward is tried; a failed open is logged and gives null.
		if (resId >= 0)
		{
			try
			{
				return WDAppManager.getResources().openRawResource(resId);
			}
			catch (Exception e)
			{
				DebugLog.logError(decodedStrings[11] + id, e);
			}
		}
		return null;
	}

	public static final Drawable getDrawable(String id)
	{
		Drawable draw = null;
		int resId = getDrawableId(id);
		if (resId > 0)
		{
			draw = WDAppManager.getResources().getDrawable(resId);
		}
		else
		{
			// A missing drawable is logged and the method returns null.
			DebugLog.log(decodedStrings[0] + id);
		}
		return draw;
	}

	public static final int getDrawableId(String id)
	{
		// Looks up by resource type decodedStrings[10] through the platform, not through the
		// registry.
		return getResourceId(id, decodedStrings[10]);
	}

	// XOR decoding of the embedded strings
	private static String decodeChars(char[] toto)
	{
		int len = toto.length;
		for (int nIter = 0; len > nIter; nIter++)
		{
			char chr = toto[nIter];

			int mask;
			// Masks repeat every five characters: for example, index 7 gives 7 % 5 = 2, so that
			// character is XORed with 73.
			switch (nIter % 5)
			{
				case 0 :
					mask = 95;
					break;
				case 1 :
					mask = 48;
					break;
				case 2 :
					mask = 73;
					break;
				case 3 :
					mask = 114;
					break;
				default :
					mask = 123;
					break;
			}

			toto[nIter] = (char) (chr ^ mask);
		}

		String s = new String(toto);
		// Interned, so equal decoded values share one instance.
		return s.intern();
	}

	private static char[] toXorChars(String str)
	{
		char[] chars = str.toCharArray();
		// An array shorter than two chars has its first char XORed with 123 here, and then again
		// with 95 in decodeChars.
		if (chars.length < 2)
		{
			chars[0] ^= 123;
		}
		return chars;
	}
}
