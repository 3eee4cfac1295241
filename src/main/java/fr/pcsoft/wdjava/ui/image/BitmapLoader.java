/*
 * Turns image paths, URLs, packaged resources and byte arrays into Bitmaps and Drawables, and
 * shares one lazily created memory cache between them. loadDrawableWithOptions and
 * loadDrawableFromBytes look in the cache first. They then decode through decodeResource,
 * loadBitmap, decodeBytes or downloadBitmap, and fall back to DrawableDecoder when no bitmap comes
 * out. When the options ask for sampling, each decode path runs two passes: a bounds-only pass
 * fills in the size, computeSampleSize picks a factor, and a second pass decodes the pixels, after
 * which processBitmap is applied. A file path may first be swapped for a density-specific variant
 * found by resolveDensityFile, and every loader writes into the BitmapOptions it receives.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.annotations.ErrorContext;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.RawResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.display.DisplayUtils;
import fr.pcsoft.wdjava.ui.image.decoder.DrawableDecoder;
import fr.pcsoft.wdjava.ui.image.drawable.AnimationWrapper;
import fr.pcsoft.wdjava.ui.image.drawable.WDBitmapDrawable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

public class BitmapLoader {

	/**
	 * Decoded once when the class loads, by xs and then getXS. The entries are read by index for
	 * log prefixes, a comparison with a path part, the density path segments and the permission
	 * checked before downloading.
	 */
	private static final String encodedStrings[] = new String[]{ //
			getXS( xs( "" ) ), // 0
			getXS( xs( "" ) ), // 1
			getXS( xs( "" ) ), // 2
			getXS( xs( "" ) ), // 3
			getXS( xs( "" ) ), // 4
			getXS( xs( "" ) ), // 5
			getXS( xs( "" ) ), // 6
			getXS( xs( "" ) ), // 7
			getXS( xs( "" ) ), // 8
			getXS( xs( "" ) ), // 9
			getXS( xs( "" ) ), // 10
			getXS( xs( "" ) ), // 11
			getXS( xs( "" ) ), // 12
			getXS( xs( "" ) ), // 13
			getXS( xs( "" ) ), // 14
	};

	/**
	 * Stays null until getBitmapCache is first called, then keeps the same MemoryBitmapCache for
	 * the life of the class.
	 */
	private static BitmapCache<Bitmap> bitmapCache = null;

	public static final BitmapCache<Bitmap> getBitmapCache() {
		if( bitmapCache == null ) {
			bitmapCache = new MemoryBitmapCache();
		}
		return bitmapCache;
	}


	/**
	 * A string shorter than two characters gets its first char XORed with 28 here, before getXS
	 * applies its per-position keys.
	 */
	private static char[] xs( String s ) {
		char[] chars = s.toCharArray();
		if( chars.length < 2 ) {
			chars[0] ^= 28;
		}
		return chars;
	}

	/**
	 * XORs each char in place with a key chosen by its position modulo 5: keys 6, 68, 40, 40 and
	 * 28. For example, index 7 gives 7 % 5 = 2, so that char is XORed with 40. The result is
	 * interned, so equal entries share one String.
	 */
	private static String getXS( char[] tabChars ) {
		int len = tabChars.length;
		for( int i = 0; len > i; i++ ) {
			char c = tabChars[i];
			switch( i % 5 ) {
				case 0:
					c ^= 6;
					break;
				case 1:
					c ^= 68;
					break;
				case 2:
					c ^= 40;
					break;
				case 3:
					c ^= 40;
					break;
				case 4:
				default:
					c ^= 28;
					break;
			}
			tabChars[i] = c;
		}

		return new String( tabChars ).intern();
	}

	/**
	 * Never handed out directly. The loaders write sampling, density and orientation values into
	 * the options they get, so obtainOptions returns defaultOptions.copy() instead.
	 */
	private final static BitmapOptions defaultOptions = new BitmapOptions();

	public final static BitmapOptions obtainOptions() {
		return defaultOptions.copy();
	}

	/**
	 * Leaves the options modified: the purge flags stay set, and after sampling the computed
	 * sample size stays in them. It returns whatever processBitmap makes of the decode result,
	 * which is null if the resource cannot be decoded.
	 */
	public final static Bitmap decodeResource( Resources res, int resourceId, BitmapOptions options ) {
		options.inInputShareable = true;
		options.inPurgeable = true;
		Bitmap result = null;
		if( BitmapOptions.needsSampling( options ) ) {
			// On demande seulement la récupération des informations de largeur et de hauteur de l'image
			options.inJustDecodeBounds = true;

			// While inJustDecodeBounds is set, BitmapFactory returns no bitmap and only fills the
			// size fields of options, which computeSampleSize then reads.
			BitmapFactory.decodeResource( res, resourceId, options );

			options.computeSampleSize();
			// Must be cleared before the second decode, or that call would again return no pixels.
			options.inJustDecodeBounds = false;

			result = BitmapFactory.decodeResource( res, resourceId, options );
		}
		else {
			result = BitmapFactory.decodeResource( res, resourceId, options );
		}
		return options.processBitmap( result );
	}

	/**
	 * Tries sources in this order: a packaged raw resource (only when res is non-null), a network
	 * URL, a density variant, then the plain file. An empty path returns null without touching
	 * options, and a null options is replaced. The resource and URL branches return directly, so
	 * processBitmap runs inside decodeResource or downloadBitmap for them. Exceptions are logged,
	 * and processBitmap then still runs on a null result.
	 */
	public final static Bitmap loadBitmap( String pathImage, BitmapOptions options, Resources res ) {
		Bitmap result = null;
		if( !StringUtils.isEmpty( pathImage ) ) {
			if( options == null ) {
				options = new BitmapOptions();
			}
			try {
				// On vérifie si on a une ressource en paramètre
				if( res != null ) {
					int resourceId = RawResources.findResourceId( pathImage );
					if( resourceId > 0 ) {
						return decodeResource( res, resourceId, options );
					}
				}

				if( result == null ) {
					// Test if URL (http, https, any scheme)
					if( URLUtil.isNetworkUrl( pathImage ) ) {
						return downloadBitmap( pathImage, options );
					}
					// On vérifie s'il existe une variante du fichier adaptée à la densité de l'écran
					File imageFile = resolveDensityFile( pathImage, DisplayUtils.getDensityDpi() );
					// No density variant matched, so the path is used as given. A missing file
					// returns null before any decode.
					if( imageFile == null ) {
						imageFile = FileUtils.getFile( pathImage );

						if( !imageFile.exists() ) {
							return null;
						}

						// On reinitialise si on lit un fichier et que le dpi n'est pas definie
						if( options.inDensity == 0 ) {
							// Only plain files get tagged as DENSITY_DEFAULT when the caller set
							// no density. A resolved density variant keeps inDensity as the caller
							// left it.
							options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
						}
					}
					// From here on the decode uses the resolved path, which for a density variant
					// differs from the requested one.
					pathImage = imageFile.getPath();

					if( BitmapOptions.needsSampling( options ) ) {
						// On demande seulement la récupération des informations de largeur et de hauteur de l'image
						options.inJustDecodeBounds = true;

						BitmapFactory.decodeFile( pathImage, options );

						options.computeSampleSize();

						options.inJustDecodeBounds = false;
						result = BitmapFactory.decodeFile( pathImage, options );
					}
					else {
						result = BitmapFactory.decodeFile( pathImage, options );
					}
				}

			}
			catch( Exception e ) {
				DebugLog.logError( encodedStrings[0] + pathImage, e );
			}
			// Reached after a failure too, in which case processBitmap receives null.
			result = options.processBitmap( result );
		}

		return result;
	}

	/**
	 * Unlike decodeResource, this defaults inDensity to DENSITY_DEFAULT when it is zero. imageData
	 * must be non-null, because its length is read directly for both passes.
	 */
	public final static Bitmap decodeBytes( byte[] imageData, BitmapOptions options ) {
		options.inInputShareable = true;
		options.inPurgeable = true;

		if( options.inDensity == 0 ) {
			options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		}
		Bitmap result = null;
		if( BitmapOptions.needsSampling( options ) ) {
			// On demande seulement la récupération des informations de largeur et de hauteur de l'image
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeByteArray( imageData, 0, imageData.length, options );

			options.computeSampleSize();
			options.inJustDecodeBounds = false;

			result = BitmapFactory.decodeByteArray( imageData, 0, imageData.length, options );
		}
		else {
			result = BitmapFactory.decodeByteArray( imageData, 0, imageData.length, options );
		}
		return options.processBitmap( result );
	}

	/**
	 * Works on a copy of the default options, so the shared template is not changed.
	 */
	public static Drawable loadDrawable( String pathImage ) {
		return loadDrawableWithOptions( pathImage, BitmapLoader.obtainOptions() );
	}

	/**
	 * Only bitmaps are cached. Drawables obtained from DrawableDecoder or res.getDrawable are
	 * returned uncached, so they are rebuilt on every call. Any exception is logged and turns the
	 * result into null.
	 */
	public static Drawable loadDrawableWithOptions( String pathImage, BitmapOptions options ) {
		Drawable result = null;
		if( !StringUtils.isEmpty( pathImage ) ) {
			if( options == null ) {
				options = BitmapLoader.obtainOptions();
			}

			String keyCache = null;
			if( options.useCache ) {
				String suffixKey;
				if( BitmapOptions.isSamplingForced( options ) ) {
					// Under forced sampling the sample size is appended, so one path decoded at
					// several sample sizes gets separate entries. For example, "img.png" with
					// inSampleSize 4 becomes "img.png4". The requested width and height go to the
					// cache as separate arguments.
					suffixKey = "" + options.inSampleSize;
				}
				else {
					suffixKey = null;
				}
				keyCache = suffixKey != null ? pathImage + suffixKey : pathImage;

				BitmapCache<Bitmap> bitmapCache = getBitmapCache();
				Bitmap bitmapReturn = bitmapCache.get( keyCache, options.requestedWidth, options.requestedHeight );
				// Il est possible que le bitmap ne soit plus valide (purge par exemple)
				if( bitmapReturn != null ) {
					// A recycled bitmap can no longer be drawn, so it is evicted and loading goes
					// on as a cache miss.
					if( !bitmapReturn.isRecycled() ) {
						if( options.useCustomDrawable ) {
							return new WDBitmapDrawable( bitmapReturn );
						}
						return new BitmapDrawable( WDAppManager.getResources(), bitmapReturn );
					}
					// Si l'image est invalide, on supprime l'entrée du cache
					bitmapCache.remove( keyCache, options.requestedWidth, options.requestedHeight );
				}
			}

			if( options.readOrientation ) {
				// Stored in options before any decode below, so every decode step sees it.
				options.orientation = ExifReader.getOrientation( pathImage );
			}

			try {
				Bitmap bitmapDecode = null;

				Resources res = null;
				int resourceId = RawResources.findResourceId( pathImage );
				if( resourceId > 0 ) {
					// For a resource whose extracted path part matches encodedStrings[1],
					// DrawableDecoder is tried first. If it returns null, normal decoding
					// continues.
					if( FileUtils.extractPart( pathImage, 8 ).equalsIgnoreCase( encodedStrings[1] ) ) {
						result = DrawableDecoder.decode( resourceId );
						if( result != null ) {
							return result;
						}
					}
					res = WDAppManager.getResources();
					// Si le chemin contient un '?', on charge directement le Drawable de la ressource
					if( pathImage.indexOf( '?' ) >= 0 ) {
						result = res.getDrawable( resourceId );
						if( result != null ) {
							if( options.hasFlag( 1 ) && ( result instanceof AnimationDrawable ) ) {
								return AnimationWrapper.wrap( (AnimationDrawable) result, options.hasFlag( 2 ), options.animationRepeatCount, !options.hasFlag( 4 ), options.hasFlag( 8 ) );
							}
							return result;
						}
					}
					else {
						bitmapDecode = decodeResource( res, resourceId, options );
					}
					// On a une ressource, mais l'image n'a pas été décodée : on tente un autre décodage
					if( bitmapDecode == null ) {
						result = DrawableDecoder.decode( resourceId );
						// On a trouvé un Drawable, on l'affiche directement
						if( result != null ) {
							return result;
						}
					}
				}
				if( bitmapDecode == null ) { // Ce n'est pas une ressource ou alors on n'a pas trouvé la ressource spécifiée
					String extension = FileUtils.extractPart( pathImage, 8 );
					if( extension.equalsIgnoreCase( encodedStrings[1] ) ) {
						result = DrawableDecoder.decode( pathImage );
						// On a trouvé un Drawable, on l'affiche directement
						if( result != null ) {
							return result;
						}
					}
					// A null res makes loadBitmap skip its own resource lookup, which was already
					// done above, and go straight to the URL and file checks.
					bitmapDecode = loadBitmap( pathImage, options, null );
				}

				if( bitmapDecode != null ) {
					BitmapDrawable bitmapDrawable = null;
					if( options.useCustomDrawable ) {
						bitmapDrawable = new WDBitmapDrawable( bitmapDecode );
					}
					else {
						// Uses the resources fetched in the resource branch, or the application
						// resources when the path was not a resource.
						bitmapDrawable = new BitmapDrawable( res == null ? WDAppManager.getResources() : res, bitmapDecode );
					}
					if( options.useCache ) {
						// keyCache is non-null here, since it was built under the same useCache
						// test.
						getBitmapCache().put( keyCache, bitmapDrawable.getBitmap(), options.requestedWidth, options.requestedHeight );
					}
					result = bitmapDrawable;
				}
				else {
					// Dernière tentative de chargement
					result = DrawableDecoder.decode( pathImage );
				}
			}
			catch( Exception e ) {
				// A Drawable assigned before the exception is dropped as well.
				DebugLog.logError( encodedStrings[0] + pathImage, e );
				result = null;
			}
		}
		return result;
	}

	/**
	 * Tente d'identifier les donnees d'un tableau contenant les donnees d'une image
	 */
	public final static Drawable loadDrawableFromBytes( byte[] imageData, BitmapOptions options ) {
		// Reads the orientation, then looks in the cache, then decodes. Only a decoded bitmap is
		// cached, and DrawableDecoder is the fallback when decoding gives nothing. options must be
		// non-null, as it is read without a check.
		Drawable result = null;

		if( options.readOrientation ) {
			options.orientation = ExifReader.getOrientation( imageData );
		}

		// Lecture et chargement dans le cache
		String keyCache = null;
		Bitmap bitmap = null;
		if( options.useCache ) {
			CRC32 crc = new CRC32();
			crc.update( imageData );
			long checksum = crc.getValue();
			// The key is '|' followed by the CRC32 of the bytes, plus '|' and the sample size
			// under forced sampling. For example, checksum 12345 with sample size 2 gives
			// "|12345|2". Equal contents share an entry whatever array holds them, and the length
			// argument only sets the builder's capacity.
			StringBuilder sbTmp = new StringBuilder( imageData.length ).append( '|' ).append( checksum );
			if( BitmapOptions.isSamplingForced( options ) ) {
				sbTmp.append( '|' ).append( options.inSampleSize );
			}
			keyCache = sbTmp.toString();

			BitmapCache<Bitmap> bitmapCache = getBitmapCache();
			bitmap = bitmapCache.get( keyCache, options.requestedWidth, options.requestedHeight );
			// Il est possible que le bitmap ne soit plus valide (purge par exemple)
			if( bitmap != null ) {
				if( bitmap.isRecycled() ) {
					bitmapCache.remove( keyCache, options.requestedWidth, options.requestedHeight );
					bitmap = null;
				}
			}
		}

		if( bitmap == null ) {
			bitmap = decodeBytes( imageData, options );

			// Si l'image doit etre gardee dans le cache
			if( ( bitmap != null ) && options.useCache && ( keyCache != null ) ) {
				BitmapCache<Bitmap> bitmapCache = getBitmapCache();
				bitmapCache.put( keyCache, bitmap, options.requestedWidth, options.requestedHeight );
			}
		}

		if( bitmap != null ) {
			if( options.useCustomDrawable ) {
				result = new WDBitmapDrawable( bitmap );
			}
			else {
				result = new BitmapDrawable( WDAppManager.getResources(), bitmap );
			}
		}

		if( result == null ) {
			// Reached when no bitmap came from the cache or from decodeBytes.
			result = DrawableDecoder.decode( imageData );
		}
		return result;
	}


	/**
	 * Finds the marker encodedStrings[8] past index 0 and takes the lowercased segment from it to
	 * the next '.'. That segment is matched against two sets of five names, each tied to a density
	 * by the switch. The segment is removed, and candidates are inserted at the same spot, going
	 * down in density until a file exists. Medium is the last density tried. Paths that don't
	 * match return null.
	 */
	static private File resolveDensityFile( String pathImage, int density ) {
		int fileIndex = pathImage.indexOf( encodedStrings[8] );
		if( fileIndex > 0 ) {
			int posExtension = pathImage.indexOf( '.', fileIndex );
			if( posExtension > 0 ) {
				String segment = pathImage.substring( fileIndex, posExtension ).toLowerCase();
				boolean isPrimarySet = segment.equals( encodedStrings[13] ) || segment.equals( encodedStrings[5] ) || segment.equals( encodedStrings[11] ) || segment.equals( encodedStrings[6] )
						|| segment.equals( encodedStrings[14] );
				boolean isSecondarySet = segment.equals( encodedStrings[12] ) || segment.equals( encodedStrings[10] ) || segment.equals( encodedStrings[9] ) || segment.equals( encodedStrings[7] )
						|| segment.equals( encodedStrings[4] );
				if( isPrimarySet || isSecondarySet ) {
					StringBuilder sbDirFile = new StringBuilder( pathImage );
					sbDirFile.delete( fileIndex, posExtension );
					// On part de la densité demandée et on descend tant que le fichier n'existe pas
					while( true ) {
						String currentSegment;
						int lowerDensity;
						// Example for 320: the XHIGH segment is tried, then HIGH, then MEDIUM, and
						// if none exists the result is null. 213 and 280 are handled like HIGH and
						// XHIGH, and any value below 160 climbs to MEDIUM.
						switch( density ) {
							case DisplayMetrics.DENSITY_MEDIUM: {
								sbDirFile.insert( fileIndex, isPrimarySet ? encodedStrings[13] : encodedStrings[12] );
								File imageFile = FileUtils.getFile( sbDirFile.toString() );
								if( imageFile.exists() ) {
									return imageFile;
								}
								return null;
							}
							case 213:
							case DisplayMetrics.DENSITY_HIGH:
								currentSegment = isPrimarySet ? encodedStrings[5] : encodedStrings[10];
								lowerDensity = DisplayMetrics.DENSITY_MEDIUM;
								break;
							case 280:
							case DisplayMetrics.DENSITY_XHIGH:
								currentSegment = isPrimarySet ? encodedStrings[11] : encodedStrings[9];
								lowerDensity = DisplayMetrics.DENSITY_HIGH;
								break;
							case 400:
							case DisplayMetrics.DENSITY_XXHIGH:
								currentSegment = isPrimarySet ? encodedStrings[6] : encodedStrings[7];
								lowerDensity = DisplayMetrics.DENSITY_XHIGH;
								break;
							case 560:
							case DisplayMetrics.DENSITY_XXXHIGH:
								currentSegment = isPrimarySet ? encodedStrings[14] : encodedStrings[4];
								lowerDensity = DisplayMetrics.DENSITY_XXHIGH;
								break;
							default:
								// Densité non listée : on monte vers la densité listée suivante (640 au plus)
								density = Math.min( density + 1, 640 );
								continue;
						}
						sbDirFile.insert( fileIndex, currentSegment );
						File imageFile = FileUtils.getFile( sbDirFile.toString() );
						if( imageFile.exists() ) {
							// OK, on va afficher cette image
							return imageFile;
						}
						// Removes the segment just tried, so the next density's segment goes into
						// the same position.
						sbDirFile.delete( fileIndex, fileIndex + currentSegment.length() );
						// On descend d'une densité
						density = lowerDensity;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Connects only when the permission check on encodedStrings[2] succeeds, and otherwise returns
	 * null. Below the KIT_KAT compatibility level a MarkableInputStream wraps the response instead
	 * of a plain BufferedInputStream. Only IOException is caught here, and loadBitmap's handler
	 * catches the rest.
	 */
	public final static Bitmap downloadBitmap( String url, BitmapOptions options ) {
		Bitmap bitmapResult = null;
		Context context = WDAppManager.getContext();
		if( context.checkCallingOrSelfPermission( encodedStrings[2] ) == PackageManager.PERMISSION_GRANTED ) {
			options.inPurgeable = true;
			if( options.inDensity == 0 ) {
				options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			}
			BufferedInputStream bufStream = null;
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL( url ).openConnection();
				connection.setDoInput( true );
				connection.connect();

				Bitmap bitmap;
				if( BitmapOptions.needsSampling( options ) ) {
					BufferedInputStream markableStream;
					if( !WDProjet.getInstance().isVersionCompatible( ErrorContext.KIT_KAT.getNumero() ) ) {
						markableStream = new MarkableInputStream( connection.getInputStream() );
					}
					else {
						markableStream = new BufferedInputStream( connection.getInputStream() );
					}

					if( markableStream.markSupported() ) {
						// Reset stays valid only while the bounds pass reads at most 131072 bytes
						// (128 KiB) past the mark.
						markableStream.mark( 131072 );
					}

					// On demande seulement la récupération des informations de largeur et de hauteur de l'image
					options.inJustDecodeBounds = true;

					BitmapFactory.decodeStream( markableStream, null, options );

					options.computeSampleSize();
					options.inJustDecodeBounds = false;
					if( markableStream.markSupported() ) {
						// Rewinds to the start, so the second decode reads the whole image.
						markableStream.reset();
					}

					bitmap = BitmapFactory.decodeStream( markableStream, null, options );
				}
				else {

					bitmap = BitmapFactory.decodeStream( new BufferedInputStream( connection.getInputStream() ), null, options );
				}

				bitmapResult = options.processBitmap( bitmap );
			}
			catch( IOException ioException ) {
				DebugLog.logError( encodedStrings[3], ioException );
			}
			finally {
				try {
					if( bufStream != null ) {
						bufStream.close();
					}
				}
				catch( IOException exception ) {
				}

				if( connection != null ) {
					// Runs on success and on failure, releasing the connection.
					connection.disconnect();
				}
			}
		}
		return bitmapResult;
	}
}
