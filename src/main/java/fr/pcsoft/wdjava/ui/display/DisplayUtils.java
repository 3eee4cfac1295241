/*
 * Converts sizes between pixels, dip, points and sp, and publishes common dp sizes already
 * converted to pixels. The conversions use the system DisplayMetrics captured once at class load.
 * The to* helpers and convertUnit pass that shared metrics object to the *FromUnit methods, which
 * hold the formulas, and convertUnitWith picks one of them by target unit. The other methods read
 * or request activity orientation, report display rotation in degrees, estimate screen and bar
 * sizes, and turn a field-relative point into window, screen or image coordinates.
 */
package fr.pcsoft.wdjava.ui.display;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.collection.DeviceInfo;
import fr.pcsoft.wdjava.core.collection.DeviceType;
import fr.pcsoft.wdjava.core.annotations.ErrorContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.platform.settings.SettingsStore;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils
{
	/**
	 * Index 0 is reported for an unknown unit code. Indexes 1 and 2 name the class and field read
	 * by getStatusBarHeight, and 5 names the Display method invoked by getDisplayRotation. Indexes
	 * 3, 4 and 6 are failure messages.
	 */
	private static final String[] strings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	/**
	 * Static fields initialize in textual order, so this must stay above the dp constants and
	 * TOUCH_SLOP, which read it during class initialization; declared below them it would still be
	 * null there.
	 */
	private static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

	public static final int UNIT_DIP    = 2;

	public static final int DEFAULT_DENSITY_DPI = DisplayMetrics.DENSITY_DEFAULT;

	public static final int UNIT_PIXEL  = 1;

	public static final int UNIT_POINT  = 3;

	public static final int UNIT_SP     = 4;

	/**
	 * Each dp constant is floored to whole pixels, so at density 1.5 ONE_DP is 1 and THREE_DP is 4
	 * (4.5 floored).
	 */
	public static final int ONE_DP      = pixelsFromUnit(1f, UNIT_DIP, displayMetrics);

	public static final int TWO_DP      = pixelsFromUnit(2f, UNIT_DIP, displayMetrics);

	public static final int THREE_DP    = pixelsFromUnit(3f, UNIT_DIP, displayMetrics);

	public static final int FOUR_DP     = pixelsFromUnit(4f, UNIT_DIP, displayMetrics);

	public static final int FIVE_DP     = pixelsFromUnit(5f, UNIT_DIP, displayMetrics);

	public static final int SIX_DP      = pixelsFromUnit(6f, UNIT_DIP, displayMetrics);

	public static final int SEVEN_DP    = pixelsFromUnit(7f, UNIT_DIP, displayMetrics);

	public static final int EIGHT_DP    = pixelsFromUnit(8f, UNIT_DIP, displayMetrics);

	public static final int NINE_DP     = pixelsFromUnit(9f, UNIT_DIP, displayMetrics);

	public static final int TEN_DP      = pixelsFromUnit(10f, UNIT_DIP, displayMetrics);

	public static final int TWENTY_DP   = pixelsFromUnit(20f, UNIT_DIP, displayMetrics);

	public static final int THIRTY_DP   = pixelsFromUnit(30f, UNIT_DIP, displayMetrics);

	public static final int FORTY_DP    = pixelsFromUnit(40f, UNIT_DIP, displayMetrics);

	public static final int FIFTY_DP    = pixelsFromUnit(50f, UNIT_DIP, displayMetrics);

	/**
	 * The framework touch slop is treated as a dip value and scaled by density, so 8 becomes 16 px
	 * at density 2.
	 */
	public static final int TOUCH_SLOP = pixelsFromUnit(ViewConfiguration.getTouchSlop(),
			UNIT_DIP,
			displayMetrics);

	// XOR-decodes an obfuscated string with a 5-byte rotating key
	private static String decode(char[] data)
	{
		int L = data.length;
		for (int i = 0; L > i; i++) {
			switch (i % 5) {
				case 0 :
					data[i] ^= 21;
					break;
				case 1 :
					data[i] ^= ';';
					break;
				case 2 :
					data[i] ^= 'r';
					break;
				case 3 :
					data[i] ^= 'z';
					break;
				default :
					data[i] ^= 14;
			}
		}
		return new String(data).intern();
	}

	private static char[] toChars(String v)
	{
		char[] ca = v.toCharArray();
		if (ca.length < 2)
			ca[0] ^= 14;
		return ca;
	}

	public static final double getScreenDiagonalInches()
	{
		// Pixel width and height are divided by the horizontal and vertical dpi to get inches,
		// then combined by Pythagoras: 1080 x 1920 at 480 dpi gives 2.25 and 4 inches, about 4.59
		// diagonal.
		Point pt = SettingsStore.getInstance().getScreenSize(true);
		float xInches = pt.x / displayMetrics.xdpi;
		float yInches = pt.y / displayMetrics.ydpi;
		double x = Math.pow(xInches, 2);
		double y = Math.pow(yInches, 2);
		return Math.sqrt(x + y);
	}

	// Status bar height read by reflection from the system dimension resources, 25 if unavailable
	public static final int getStatusBarHeight()
	{
		try {
			// Any failure in class or field lookup, access or the resource read is caught and ends
			// at the fallback of 25 raw pixels, not scaled by density.
			Field field = Class.forName(strings[1]).getField(strings[2]);
			if (field != null) {
				field.setAccessible(true);
				return Resources.getSystem().getDimensionPixelSize(field.getInt(null));
			}
		} catch (Exception e) {
			DebugLog.assertFailed(strings[3]);
		}
		return 25;
	}

	public static final float toDip(float size, int unit)
	{
		return dipFromUnit(size, unit, displayMetrics);
	}

	public static final float toPoints(float size, int unit)
	{
		return pointsFromUnit(size, unit, displayMetrics);
	}

	public static final float toSp(float size, int unit)
	{
		return spFromUnit(size, unit, displayMetrics);
	}

	public static final int toPixels(float size, int type)
	{
		return pixelsFromUnit(size, type, displayMetrics);
	}

	public static final float convertUnit(float value, int from, int to)
	{
		return convertUnitWith(value, from, to, displayMetrics);
	}

	public static final int getActionBarHeight()
	{
		// From the SDK level numbered by ErrorContext.HONEYCOMB the height is 48 dp in pixels (96
		// at density 2). Below that level, only devices matching KINDLE_FIRE get a fixed 60
		// pixels, and all others get 0.
		if (DeviceInfo.getSdkInt() >= ErrorContext.HONEYCOMB.getNumero()) {
			return toPixels(48, UNIT_DIP);
		} else if (DeviceInfo.matchesDevice(DeviceType.KINDLE_FIRE)) {
			return 60;
		}
		return 0;
	}

	public static final float dipFromUnit(float value, int from, DisplayMetrics dm)
	{
		// Pixels divide by density, so 30 px at density 2 is 15 dp. Points become pixels at
		// xdpi/72 per point and are then divided by density, and sp scale by
		// scaledDensity/density. An unknown unit asserts and returns the value unchanged.
		switch (from) {
			case UNIT_DIP :
				break;
			case UNIT_PIXEL :
				value /= dm.density;
				break;
			case UNIT_POINT :
				value = dm.xdpi * value * 0.013888889F / dm.density;
				break;
			case UNIT_SP :
				value *= dm.scaledDensity / dm.density;
				break;
			default :
				DebugLog.assertFailed(strings[0]);
		}
		return value;
	}

	// Conversions always use the system display metrics, whatever dm is passed
	public static final float convertUnitWith(float value, int from, int to, DisplayMetrics dm)
	{
		// DIP, SP and PIXEL results are rounded while POINT keeps its fraction. For example, 30 px
		// with scaledDensity 2.4 is 12.5 sp, which becomes 13.
		switch (to) {
			case UNIT_DIP :
				value = Math.round(dipFromUnit(value, from, displayMetrics));
				break;
			case UNIT_POINT :
				value = pointsFromUnit(value, from, displayMetrics);
				break;
			case UNIT_SP :
				value = Math.round(spFromUnit(value, from, displayMetrics));
				break;
			case UNIT_PIXEL :
				value = Math.round(pixelsFromUnit(value, from, displayMetrics));
				break;
			default :
				DebugLog.assertFailed(strings[0]);
		}
		return value;
	}

	public static final int pixelsFromUnit(float value, int from, DisplayMetrics dm)
	{
		int pixels;
		// Every branch floors, so fractions are dropped rather than rounded: 12 pt at 160 xdpi is
		// 160*12/72 = 26.67, giving 26. An unknown unit is treated as pixels.
		switch (from) {
			case UNIT_PIXEL :
				pixels = (int) Math.floor(value);
				break;
			case UNIT_DIP :
				pixels = (int) Math.floor(value * dm.density);
				break;
			case UNIT_POINT :
				pixels = (int) Math.floor(dm.xdpi * value * 0.013888889F);
				break;
			case UNIT_SP :
				pixels = (int) Math.floor(value * dm.scaledDensity);
				break;
			default :
				DebugLog.assertFailed(strings[0]);
				pixels = (int) Math.floor(value);
		}
		return pixels;
	}

	@SuppressWarnings("deprecation")
	public static final int getScreenOrientation(Activity a)
	{
		int orientation = a.getResources().getConfiguration().orientation;
		// When the configuration has no orientation, the display rotation is read instead. Only
		// rotation 0 is resolved to portrait or landscape by comparing width and height; other
		// rotation codes are returned as they are.
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			Display d = a.getWindowManager().getDefaultDisplay();
			orientation = d.getOrientation();
			if (orientation == Surface.ROTATION_0) {
				if (d.getWidth() < d.getHeight()) {
					orientation = Configuration.ORIENTATION_PORTRAIT;
				} else {
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}
		return orientation;
	}

	public static final int setScreenOrientation(Activity a, int orientation)
	{
		// Any value other than landscape, including undefined, requests portrait; the result is
		// read back through getScreenOrientation.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return getScreenOrientation(a);
	}

	public static final int setOrientationFromRotation(Activity a, int rotation)
	{
		// Only 90 and 270 degrees count as landscape; 0, 180 and any other number request
		// portrait, and the return value is in degrees.
		setScreenOrientation(a, rotation == 270 || rotation == 90
				? Configuration.ORIENTATION_LANDSCAPE
				: Configuration.ORIENTATION_PORTRAIT);
		return getDisplayRotation(a);
	}

	@SuppressWarnings("deprecation")
	public static final int getDisplayRotation(Activity a)
	{
		// At or above the SDK level numbered by ErrorContext.FROYO, the Display method named by
		// strings[5] is invoked by reflection. Its Surface rotation constant is then mapped to
		// degrees.
		if (DeviceInfo.getSdkInt() >= ErrorContext.FROYO.getNumero()) {
			Display display = a.getWindowManager().getDefaultDisplay();
			try {
				Method getRotation = Display.class.getMethod(strings[5]);
				int rotation = (Integer) getRotation.invoke(display);
				switch (rotation) {
					case (Surface.ROTATION_0) :
						return 0;
					case (Surface.ROTATION_90) :
						return 90;
					case (Surface.ROTATION_180) :
						return 180;
					case (Surface.ROTATION_270) :
						return 270;
					default :
						break;
				}
			} catch (Exception e) {
				DebugLog.logException(strings[4], e);
			}
		}
		// Older SDKs, a failed call or an unknown rotation code fall back to 270 for landscape and
		// 0 otherwise.
		return getScreenOrientation(a) == Configuration.ORIENTATION_LANDSCAPE
				? 270
				: 0;
	}

	public static final void toggleOrientation(Activity a)
	{
		// Only an exact landscape request flips to portrait; every other requested orientation
		// becomes landscape.
		a.setRequestedOrientation(a.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static final float pointsFromUnit(float size, int from, DisplayMetrics dm)
	{
		switch (from) {
			case UNIT_POINT :
				break;
			case UNIT_PIXEL :
				// A point is 1/72 inch, so xdpi * 0.013888889 is pixels per point: at 160 xdpi, 32
				// px is 32 / 2.22 = 14.4 pt.
				size /= dm.xdpi * 0.013888889F;
				break;
			case UNIT_DIP :
				size = size * dm.density / (dm.xdpi * 0.013888889F);
				break;
			case UNIT_SP :
				size = size * dm.scaledDensity / (dm.xdpi * 0.013888889F);
				break;
			default :
				DebugLog.assertFailed(strings[0]);
		}
		return size;
	}

	public static final float spFromUnit(float size, int from, DisplayMetrics dm)
	{
		switch (from) {
			case UNIT_SP :
				break;
			case UNIT_PIXEL :
				// With density 2 and scaledDensity 2.4, 10 dp is 20 px and therefore about 8.33
				// sp.
				size /= dm.scaledDensity;
				break;
			case UNIT_DIP :
				size *= dm.density / dm.scaledDensity;
				break;
			case UNIT_POINT :
				size = dm.xdpi * size * 0.013888889F / dm.scaledDensity;
				break;
			default :
				DebugLog.assertFailed(strings[0]);
		}
		return size;
	}

	public static final int getDensityDpi()
	{
		return displayMetrics.densityDpi;
	}

	public static final int[] getComponentLocation(int x, int y, Champ champ, int unite)
	{
		int[] result = { x, y };

		// The field's UI component must be a View, or this cast throws ClassCastException.
		View nativeComponent = (View) champ.getUIComp();

		ChampImage image;
		switch (unite) {
			// Modes 0 and 1 overwrite result with the view's origin in the window or on screen,
			// then add the offset. For example, a view at (100, 200) with x 5 and y 7 gives (105,
			// 207).
			case 0 :
				nativeComponent.getLocationInWindow(result);
				result[0] += x;
				result[1] += y;
				break;
			case 1 :
				nativeComponent.getLocationOnScreen(result);
				result[0] += x;
				result[1] += y;
				break;
			case 3 :
				// Mode 3 hands the original x, y to the image field; a field that is not a
				// ChampImage yields (-1, -1).
				image = ((WDObjet) champ).checkType(ChampImage.class);
				if (image != null) {
					image.convertirPositionDansImage(result);
				} else {
					result[0] = -1;
					result[1] = -1;
				}
				break;
			default :
				// Mode 2 returns x and y untouched; any other value fails the assertion and is
				// returned the same way.
				DebugLog.assertTrue(unite == 2, strings[6]);
		}
		return result;
	}
}
