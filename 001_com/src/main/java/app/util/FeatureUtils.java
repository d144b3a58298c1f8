/*
 * Reports screen sizes and system bar state for three displays: the main display, a display with
 * id 4096 and, on foldable products, a cover display. The application context comes from
 * SdkApplication. initScreenMetrics measures side lengths and densities once into static fields,
 * where zero means not yet measured, and each size getter triggers it on a zero value.
 * getScreenWidth and getScreenHeight resolve the focused display id and pick main or id-4096
 * sizes. When the device is folded, they replace those with cover sizes chosen by rotation, or
 * trim 30dp for an immersive status bar. The other methods read bar heights and navigation
 * settings from Settings, internal dimension resources or reflection, and fall back to zero, false
 * or a default on failure.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.FtFeature;
import android.view.Display;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.favorite.sdk.SdkApplication;

import java.lang.reflect.Field;
import java.util.Arrays;

public class FeatureUtils {
	/**
	 * Main display sides in pixels, ordered so shortSide is never larger than longSide; a zero
	 * value makes the matching getter rerun initScreenMetrics.
	 */
	private static int shortSide = 0;
	private static int longSide = 0;
	private static int densityDpi = 0;
	private static int statusBarHeight = 0;
	private static int navBarHeight = 0;
    private static int densityFallback = 0;

	/**
	 * Sizes of display 4096; when that display is absent, initScreenMetrics copies the main
	 * display values here.
	 */
	private static int subScreenShortSide = 0;
	private static int subScreenLongSide = 0;
	private static int subScreenDpi = 0;

	/**
	 * Filled only on foldable products that list more than one display; otherwise they stay zero,
	 * so getCoverLongSide and getCoverShortSide rerun initScreenMetrics on every call.
	 */
	private static int coverShortSide = 0;
    private static int coverLongSide = 0;
    private static int coverDpi = 0;

	public static boolean isUnfolded() {
	    // True only on a foldable product whose isFolded check returns false; other devices always
	    // get false.
	    return PlatformUtils.isFoldableProduct() && !isFolded();
	}

    /**
     * Set window show homeIndicator
     * @param window Window
     * @param windowMode window mode
     */
    public static void applyWindowMode(Window window, int windowMode) {
        HomeIndicatorHelper.setHomeIndicatorState(window, windowMode);
    }

	public static int getDensityDpi() {
		if (densityDpi == 0) {
			initScreenMetrics();
		}
		return densityDpi;
	}

	public static Display getDisplayById(int displayId) {
		DisplayManager dm = (DisplayManager) SdkApplication.getInstance().getApplication()
		        .getSystemService(Context.DISPLAY_SERVICE);
		if (dm == null) {
		    return null;
		}
		Display display = null;
	    // Only id 4096 is looked up as given; any other id, including an unknown one, maps to
	    // display 0.
	    if (displayId == 4096) {
			display = dm.getDisplay(displayId);
		} else {
			display = dm.getDisplay(0);
		}
	    return display;
	}

    public static int getFocusedDisplayId(Context context) {
    	int focusedDisplayId = 0;
    	try {
			// A null result fails when unboxed to int, and the catch turns that into display 0
			// like any other failure.
			focusedDisplayId = (Integer) ReflectUtils.invokeMethod(context.getSystemService("multidisplay"),
						"getFocusedDisplayId", null);
		} catch (Exception e) {
			LogUtils.debug("ScreenUtils",
					"getFocusedDisplayId Exception : " + e.getMessage());
		}
    	LogUtils.debug("ScreenUtils", "Current displayId = " + focusedDisplayId);
		return focusedDisplayId;
    }

    public static int getDensityFallback() {
        // Zero counts as not cached, so a gesture bar height of zero is queried again on each
        // call.
        if (densityFallback == 0) {
            densityFallback = DeviceInfoHelper.getGestureBarHeight();
        }
        return densityFallback;
    }

	public static boolean isTaskBarShown() {
        boolean isShow = false;
        try {
            // A missing setting is caught and reported as not shown.
            isShow = Settings.System.getInt(SdkApplication.getInstance().getApplication().getContentResolver(),
                                        "pref_task_bar_show_for_others") == 1;
        } catch (Settings.SettingNotFoundException e) {
        	LogUtils.error("ScreenUtils", "getLauncherTaskBarShow: ", e);
        }
        return isShow;
	}

	public static int getTaskBarHeight() {
		try {
			return Settings.System.getInt(SdkApplication.getInstance().getApplication().getContentResolver(), "pref_task_bar_height");
		} catch (Exception e) {
			// Any failure, including an absent setting, falls back to 48dp converted to pixels.
			return DisplayUtils.dpToPx(48.0F);
		}
	}

	public static int getNavBarHeight() {
		// Only a positive height is cached; with a permanent menu key the value stays zero and the
		// check repeats on every call.
		if (navBarHeight > 0) {
			return navBarHeight;
		}
		try {
			boolean hasMenuKey = ViewConfiguration.get(SdkApplication.getInstance().getApplication()).hasPermanentMenuKey();
			if (!hasMenuKey) {
				int resourceId = AndroidDimenUtils.getInternalDimen("navigation_bar_height");
				navBarHeight = SdkApplication.getInstance().getApplication().getResources().getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			LogUtils.error("ScreenUtils", "getNavBarHeight, Exception =" + e);
		}
		return navBarHeight;
	}

    /**
     * 获取虚拟导航按键底栏高度
     */
    public static int getVirtualKeyNavHeight() {
        boolean isVirtualKey = false;
        boolean isGesture = true;
        int navHeight = 0;
        try {
            // The feature mask is read by reflection; if the class or field is missing,
            // isVirtualKey stays false and the method returns 0.
            Class clazz = Class.forName("android.util.FtFeature");
            Field featureField = clazz.getDeclaredField("FEATURE_VIRTUAL_KEY_MASK");
            int feature = (Integer) featureField.get(featureField);
            isVirtualKey = FtFeature.isFeatureSupport(feature);
        } catch (Exception e) {
            LogUtils.debug("ScreenUtils", "[initNavigationBar] e = " + e.toString());
        }

        // isGesture is true when navigation_gesture_on is 0 or unset, because 0 is the default
        // passed here.
        isGesture = !(Settings.Secure.getInt(SdkApplication.getInstance().getApplication().getContentResolver(),
                "navigation_gesture_on",  0) != 0);
        if (isVirtualKey && isGesture) {
            navHeight = getNavBarHeight();
        }

        return navHeight;
    }

	public static int getCoverLongSide() {
        if (coverLongSide == 0) {
			initScreenMetrics();
		}
		return coverLongSide;
	}

	public static int getCoverShortSide() {
        if (coverShortSide == 0) {
			initScreenMetrics();
		}
		return coverShortSide;
	}

	public static int getLongSide() {
		if (longSide == 0) {
			initScreenMetrics();
		}
		return longSide;
	}

	public static int getScreenHeight(Context context) {
        int mCurrentDisplayId = getFocusedDisplayId(context);
		return getScreenHeightByDisplayId(mCurrentDisplayId);
	}

	public static int getScreenHeightByDisplayId(int mCurrentDisplayId) {
		return getScreenHeightAdjusted(mCurrentDisplayId, false);
	}

	public static int getScreenHeightAdjusted(int mCurrentDisplayId, boolean isImmerseStatusBar) {
		int screenHeight = getLongSide();
		// Display 4096 uses the secondary long side; every other id uses the main long side.
		if (mCurrentDisplayId == 4096) {
			screenHeight = getSubScreenLongSide();
		} else {
			screenHeight = getLongSide();
		}
		// When folded, an immersive status bar trims 30dp from the value chosen above; otherwise
		// the cover size replaces it, so a 1080 by 2400 cover gives 2400 in rotation 0 or 180 and
		// 1080 when rotated.
		if(PlatformUtils.isFoldableProduct() && isFolded()) {
			if(isImmerseStatusBar){
				screenHeight = screenHeight - DisplayUtils.dpToPx(30.0F);
			} else {
			    if (getRotation3() == Surface.ROTATION_0
						|| getRotation3() == Surface.ROTATION_180) {
					screenHeight = getCoverLongSide();
				} else {
					screenHeight = getCoverShortSide();
				}
			}
		}
		LogUtils.debug("ScreenUtils", "getScreenHeightByDisplayID, displayId: "+ mCurrentDisplayId + "screenHeight:"+ screenHeight);
		return screenHeight;
	}

	public static int getRotation3() {
		Context application = SdkApplication.getInstance().getApplication();
		WindowManager wm  = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			// The focused id goes through getDisplayById, so any id other than 4096 reads display
			// 0; a null display falls back to the default display's rotation.
			int displayId = getFocusedDisplayId(application);
			Display display = getDisplayById(displayId);
			if (display == null) {
				return wm.getDefaultDisplay().getRotation();
			}
			return display.getRotation();
		}
		// Without a WindowManager the result is 0, the same value as Surface.ROTATION_0.
		return 0;
	}

	public static int getShortSide() {
		if (shortSide == 0) {
			initScreenMetrics();
		}
		return shortSide;
	}

	public static int getScreenWidth(Context context) {
        int mCurrentDisplayId = getFocusedDisplayId(context);
		return getScreenWidthByDisplayId(mCurrentDisplayId);
	}

	public static int getScreenWidthByDisplayId(int mCurrentDisplayId) {
		return getScreenWidthAdjusted(mCurrentDisplayId, false);
	}

	public static int getScreenWidthAdjusted(int mCurrentDisplayId, boolean isImmerseStatusBar) {
		int screenWidth = 0;
		// Called only so the cached metrics get filled; its result is discarded.
		getShortSide();
		if (mCurrentDisplayId == 4096) {
			screenWidth =  getSubScreenShortSide();
		} else {
			screenWidth =  getShortSide();
		}
		// Mirrors the height rule: rotation 0 or 180 gives the cover short side, and other
		// rotations give the cover long side.
		if (PlatformUtils.isFoldableProduct() && isFolded()) {
			if (isImmerseStatusBar) {
				screenWidth = screenWidth - DisplayUtils.dpToPx(30.0F);
			} else {
				if (getRotation3() == Surface.ROTATION_0
						|| getRotation3() == Surface.ROTATION_180) {
					screenWidth = getCoverShortSide();
				} else {
					screenWidth = getCoverLongSide();
				}
			}
		}
		LogUtils.debug("ScreenUtils", "getScreenHeightByDisplayID, displayId: "
				+ mCurrentDisplayId + "screenWidth:" + screenWidth);
		return screenWidth;
	}

	public static int getSubScreenLongSide() {
		if (subScreenLongSide == 0) {
			initScreenMetrics();
		}
		return subScreenLongSide;
	}

	public static int getSubScreenShortSide() {
		if (subScreenShortSide == 0) {
			initScreenMetrics();
		}
		return subScreenShortSide;
	}

	public static int getStatusBarHeight() {
		try {
			int resourceId = AndroidDimenUtils.getInternalDimen("status_bar_height");
			// Read again on every call; on failure the last value read successfully, or 0, is
			// returned.
			statusBarHeight = SdkApplication.getInstance().getApplication().getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			LogUtils.error("ScreenUtils", "getStatusBarHeight, Exception =" + e);
		}
		return statusBarHeight;
	}

	private static void initScreenMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) SdkApplication.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getRealMetrics(displayMetrics);

		// getRealMetrics reports sizes in the current orientation, so the pair is swapped when
		// needed: a landscape reading of 2400 by 1080 gives shortSide 1080 and longSide 2400.
		shortSide = displayMetrics.widthPixels;
		longSide = displayMetrics.heightPixels;
		if (shortSide > longSide) {
			shortSide = displayMetrics.heightPixels;
			longSide = displayMetrics.widthPixels;
		}
		densityDpi = displayMetrics.densityDpi;

		// set sub screen params init default value
		DisplayMetrics subMetrics = new DisplayMetrics();
		DisplayManager displayManager = (DisplayManager) SdkApplication.getInstance().getApplication().getSystemService(Context.DISPLAY_SERVICE);
		Display subDisp = displayManager.getDisplay(4096);
		if (subDisp != null) {
			subDisp.getRealMetrics(subMetrics);
			subScreenShortSide = subMetrics.widthPixels;
			subScreenLongSide = subMetrics.heightPixels;
			if (subScreenShortSide > subScreenLongSide) {
				subScreenShortSide = subScreenLongSide;
				subScreenLongSide = subMetrics.widthPixels;
			}
			subScreenDpi = subMetrics.densityDpi;
		} else {
			// Without display 4096 the secondary sizes equal the main ones, so callers passing
			// 4096 still get usable values.
			subScreenShortSide = shortSide;
			subScreenLongSide = longSide;
			subScreenDpi = densityDpi;
		}
        if (PlatformUtils.isFoldableProduct()) {
			Display[] displays = null;
			// On Android T and later, the category named here asks the display manager to include
			// disabled displays as well.
			if (CommonUtils.isAndroidTOrLater()) {
				displays = displayManager.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED");
			} else {
                displays = displayManager.getDisplays();
			}
            LogUtils.debug("ScreenUtils", "FoldableProduct displays = " + Arrays.toString(displays));
            if (displays != null && displays.length > 1) {
                // The second listed display is taken as the cover; its sides are ordered the same
                // way as the main ones.
                Display coverDisplay = displays[1];
                DisplayMetrics coverMetrics = new DisplayMetrics();
                coverDisplay.getRealMetrics(coverMetrics);
                coverShortSide = coverMetrics.widthPixels;
                coverLongSide = coverMetrics.heightPixels;
                coverDpi = coverMetrics.densityDpi;
                if (coverShortSide > coverLongSide) {
                    coverShortSide = coverLongSide;
                    coverLongSide = coverMetrics.widthPixels;
                }
                // When folded, main and cover values swap, so shortSide, longSide and densityDpi
                // hold what displays[1] measured, and the cover fields hold the default display's
                // values.
                if (isFolded()) {
                	int tmpShort = shortSide;
                	shortSide = coverShortSide;
                	coverShortSide = tmpShort;

                	int tmpLong = longSide;
                	longSide = coverLongSide;
                	coverLongSide = tmpLong;

                	int tmpDpi = densityDpi;
                	densityDpi = coverDpi;
                	coverDpi = tmpDpi;
                }
            } else{
                // With fewer than two displays, the cover fields keep their earlier values, which
                // are zero on the first run.
                LogUtils.error("ScreenUtils", "params error!");
            }
        }
	}

	public static boolean isFolded() {
		try {
			if (!PlatformUtils.isFoldableProduct()) {
				return false;
			}
			DisplayManager dm = (DisplayManager) SdkApplication.getInstance().getApplication()
					.getSystemService(Context.DISPLAY_SERVICE);
			// Fold state is derived only when display 4096 is absent: the default display's
			// uniqueId is read by reflection, and any value other than local:secondary counts as
			// folded. When display 4096 exists or reflection fails, the result is false.
			if (dm.getDisplay(4096) == null) {
				Display defaultDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
				Field displayInfoField = Display.class.getDeclaredField("mDisplayInfo");
				displayInfoField.setAccessible(true);
				Object displayInfo = displayInfoField.get(defaultDisplay);
				Field uniqueIdField = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
				uniqueIdField.setAccessible(true);
				String uniqueId = (String) uniqueIdField.get(displayInfo);
				return !"local:secondary".equals(uniqueId);
			}
		} catch (Exception e) {
			LogUtils.error("ScreenUtils", "[isFolderState] Exception:" + e.getMessage());
		}

		return false;
	}

    public static boolean isNavGestureEnabled() {
        if (NavigationBarHelper.hasNavigationBar()) {
            final int navMode = Settings.Secure.getInt(SdkApplication.getInstance().getApplication().getContentResolver(),
					"navigation_gesture_on", 0);
            // True for setting values 0 and 3, and only when a navigation bar is reported; an
            // unset setting reads as 0.
            return navMode == 0 || navMode == 3;
        }
        return false;
    }

    public static boolean isPortrait() {
		boolean isPortrait = false;

		Context context = SdkApplication.getInstance().getApplication();
		if (context != null && context.getResources() != null) {
			Configuration config = context.getResources().getConfiguration();
			// A null context, null resources or null configuration each give false, as does any
			// orientation other than portrait.
			if (config == null) {
                return false;
			}
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
            }
		}
		return isPortrait;
	}
}
