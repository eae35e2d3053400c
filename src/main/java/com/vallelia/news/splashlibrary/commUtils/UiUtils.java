/*
 * Converts between dp, sp and pixels, reports screen density, size and status bar height, decodes
 * and rescales bitmaps, and tears down views. Display metrics are read lazily through the window
 * manager of the context held by Utilities and cached in static fields, where zero means not yet
 * read. onConfigurationChanged resets those fields to zero so the next getter reads them again.
 * The hardware-acceleration and drawing-cache decisions are computed once from SDK level, device
 * memory and heap class, then cached as -1/0/1. Utilities.initEnvironment must run before any
 * method here that reads the application context.
 */
package com.vallelia.news.splashlibrary.commUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 衡量度量单位和分辨率的工具类
 * 
 */
public class UiUtils {
	/**
	 * Decodes the resource at its stored pixel size, because inScaled is false and no density
	 * scaling happens. It then tags the bitmap with the screen's densityDpi, so drawing treats it
	 * as native to this screen.
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap decodeBitmapWithoutScale(int resId) {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inScaled = false;
		Resources resources = Utilities.getApplicationContext().getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, ops);
			bitmap.setDensity(resources.getDisplayMetrics().densityDpi);
		return bitmap;
	}
	
	/**
	 * Unlike decodeBitmapWithoutScale, this lets BitmapFactory scale the resource from its folder
	 * density to the density of res, without dithering. The result is then tagged with the
	 * densityDpi of the application context's screen.
	 */
	public static Bitmap decodeBitmap(Resources res, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inDither = false;
		opt.inScaled = true;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opt);
		bitmap.setDensity(
				Utilities.getApplicationContext().getResources().getDisplayMetrics().densityDpi);
		return bitmap;
	}

	/**
	 * Clears the InputMethodManager instance's view references via reflection.
	 */
	public static void destroyIMM() {
		try {
			// Reads the static mInstance of InputMethodManager, then nulls its root, served and
			// next-served view fields so they no longer hold views. Any of the caught reflective
			// exceptions, such as a missing field, ends the method silently.
			Class<?> c = ClassLoader.getSystemClassLoader().loadClass("android.view.inputmethod.InputMethodManager");
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			Object instance = f.get(null);
			f = c.getDeclaredField("mCurRootView");
			f.setAccessible(true);
			f.set(instance, null);

			f = c.getDeclaredField("mServedView");
			f.setAccessible(true);
			f.set(instance, null);

			f = c.getDeclaredField("mNextServedView");
			f.setAccessible(true);
			f.set(instance, null);
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Detaches the view from its context and parent, clears its listeners and
	 * recursively destroys its children.
	 */
	public static void destroyView(View view) {
		if (view == null) {
			return;
		}

		// First nulls the private mContext and mParent fields of View by reflection. Failures here
		// are swallowed, so the listener clean-up below still runs.
		try {
			Class<?> c = ClassLoader.getSystemClassLoader().loadClass("android.view.View");
			Field f = c.getDeclaredField("mContext");
			f.setAccessible(true);
			f.set(view, null);

			f = c.getDeclaredField("mParent");
			f.setAccessible(true);
			f.set(view, null);
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		} catch (NullPointerException e) {
		}

		// Every step in this block shares one catch. An exception at any step skips the remaining
		// steps for this view and is not passed to the caller.
		try {
			view.setVisibility(View.GONE);
			view.destroyDrawingCache();
			// LAYER_TYPE_NONE is 0. Routing the call through ViewMissed makes it a no-op where
			// setLayerType does not exist.
			ViewMissed.setLayerType(view, 0, null);

			if (view.getBackground() != null) {
				view.setBackgroundDrawable(null);
			}
			view.setAnimation(null);
			view.setOnFocusChangeListener(null);
			view.setOnKeyListener(null);
			view.setOnLongClickListener(null);
			view.setOnTouchListener(null);
			// AdapterView throws from setOnClickListener, so it is skipped here; its item
			// listeners are cleared in the AdapterView branch below.
			if (!(view instanceof AdapterView)) {
				view.setOnClickListener(null);
			}

			// Plain ViewGroups are destroyed child by child before removeAllViews. AdapterView
			// does not support removeAllViews, so instead its adapter and item listeners are
			// cleared.
			if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
				ViewGroup vp = (ViewGroup) view;
				int count = vp.getChildCount();
				for (int i = 0; i < count; i++) {
					View child = vp.getChildAt(i);
					if (child != null) {
						destroyView(child);
					}
				}
				vp.removeAllViews();
			} else if (view instanceof AdapterView) {
				AdapterView<?> avp = (AdapterView<?>) view;
				avp.setAdapter(null);
				avp.setAnimation(null);
				avp.setOnItemClickListener(null);
				avp.setOnItemSelectedListener(null);
				avp.setOnItemLongClickListener(null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Rounds half up by adding 0.5 before truncating: 7 dip at density 1.5 gives 10.5 + 0.5 = 11.
	 * Negative values round toward zero.
	 */
	public static int dipToPx(int dipValue) {
		return (int) (dipValue * getDensity() + 0.5f);
	}

	/**
	 * Keeps the fraction but still adds the 0.5 offset, so 10 dip at density 1.5 returns 15.5.
	 */
	public static float dipToPxFloat(int dipValue) {
		return dipValue * getDensity() + 0.5f;
	}

	@SuppressLint("InlinedApi")
	public static void disableHardwareAcceleration() {
		// Returns at once on API 10 and below. Above that, it calls the static
		// HardwareRenderer.disable(true) by reflection, and a missing class or method or a failed
		// invocation is swallowed.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			return;
		}

		try {
			Class<?> c = ClassLoader.getSystemClassLoader().loadClass("android.view.HardwareRenderer");
			if (c != null) {
				Method m = c.getDeclaredMethod("disable", boolean.class);
				m.setAccessible(true);
				m.invoke(null, true);
			}
		} catch (SecurityException e) {
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}


	
	/**
	 * @return 密度
	 */
	public static float getDensity() {
		// Zero means not yet read. The first call queries the default display and caches
		// metrics.density, for example 2.0 on a 320 dpi screen.
		if (sDensity == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager manager = (WindowManager) Utilities.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			manager.getDefaultDisplay().getMetrics(metrics);
			sDensity = metrics.density;
		}
		return sDensity;
	}

	/**
	 * @return 像素／英寸
	 */
	public static int getDensityDpi() {
		// Cached the same way as getDensity, but holds densityDpi (such as 320) instead of the
		// scale factor.
		if (sDensityDpi == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager manager = (WindowManager) Utilities.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			manager.getDefaultDisplay().getMetrics(metrics);
			sDensityDpi = metrics.densityDpi;
		}
		return sDensityDpi;
	}

	/**
	 * Fills both cached dimensions in one synchronized pass. When the display is wider than it is
	 * tall, the values are swapped, so width never exceeds height: a 1920x1080 landscape reading
	 * stores width 1080 and height 1920.
	 */
	private synchronized static void initScreenHeightWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) Utilities.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(metrics);
		sScreenWidth = metrics.widthPixels;
		sScreenHeight = metrics.heightPixels;

		if (sScreenWidth > sScreenHeight) {
			sScreenWidth = sScreenHeight;
			sScreenHeight = metrics.widthPixels;
		}
	}

	/**
	 * @return 取屏宽的像素个数
	 */
	public static int getScreenWidthPixels() {
		// Either dimension at zero triggers the shared fill, which sets both values, so reading
		// width first also caches height.
		if (sScreenWidth == 0) {
			initScreenHeightWidth();
		}

		return sScreenWidth;
	}

	/**
	 * @return 取屏高的像素个数
	 */
	public static int getScreenHeightPixels() {
		if (sScreenHeight == 0) {
			initScreenHeightWidth();
		}

		return sScreenHeight;
	}

	/**
	 * Cached display values, where zero means unread. onConfigurationChanged resets all four to
	 * zero.
	 */
	private static int sScreenWidth;
	private static int sScreenHeight;
	private static int sDensityDpi;
	private static float sDensity;
	static final int MIN_SDK_LEVEL = Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Physical-memory thresholds are compared with DevicesUtils.getPhysicalMemoryKBs(). The
	 * memory-class thresholds are in MB, as ActivityManager.getMemoryClass returns them. The
	 * free-memory threshold 32 * 1024 * 1024 is in bytes, like MemoryInfo.availMem.
	 */
	static final int MIN_SYSTEM_PHYSICAL_MEM_TO_ENABLE_HARDWRE_ACCELERATION = 320 * 1024;
	static final int MIN_MEMORY_CLASS = 48;
	static final int MIN_SYSTEM_FREE_MEM_TO_ENABLE_HARDWRE_ACCELERATION = 32 * 1024 * 1024;
	static final int MIN_PHYSCIAL_MEM_TO_ENABLE_DRAWING_CACHE_ICS = 320 * 1024;
	static final int MIN_HEAP_TO_ENABLE_DRAWING_CACHE_ICS = 32;
	static final int MIN_PHYSCIAL_MEM_TO_ENABLE_DRAWING_CACHE = 256 * 1024;
	static final int MIN_HEAP_TO_ENABLE_DRAWING_CACHE = 24;

	/**
	 * Inverse of dipToPx with the same half-up rounding: 15 px at density 2.0 gives 7.5 + 0.5 = 8.
	 */
	public static int pxToDip(int pxValue) {
		return (int) (pxValue / getDensity() + 0.5f);
	}

	/**
	 * Returns null for a null or recycled input. It returns the same instance when the bitmap
	 * already has the requested size, when either size is not positive, or when configHit is null.
	 * Otherwise it stretches the whole source into a new width x height bitmap with anti-aliasing
	 * and dither, copying the source density.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, Bitmap.Config configHit) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}

		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}

		if (bitmap == null || width <= 0 || height <= 0 || configHit == null) {
			return bitmap;
		}

		Bitmap bmpScale = Bitmap.createBitmap(width, height, configHit);
		bmpScale.setDensity(bitmap.getDensity());
		Canvas canvas = new Canvas(bmpScale);
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		Rect dst = new Rect(0, 0, width, height);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawBitmap(bitmap, src, dst, paint);
		// The input is recycled only on this path, after a new bitmap has been drawn, so callers
		// must use only the returned bitmap from then on.
		bitmap.recycle();

		return bmpScale;
	}

	/**
	 * One flag toggles drawing and caching together: true lets the view draw and enables its
	 * drawing cache, while false marks it will-not-draw and disables caching. A ViewGroup also
	 * gets setAlwaysDrawnWithCacheEnabled with the same flag, and a null view is ignored.
	 */
	public static void setDrawingParameters(View view, boolean drawable) {
		if (view != null) {
			view.setWillNotDraw(!drawable);
			view.setDrawingCacheEnabled(drawable);
			view.setWillNotCacheDrawing(!drawable);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				group.setAlwaysDrawnWithCacheEnabled(drawable);
			}
		}
	}
	/**
	 * Tri-state cache: -1 means not computed, 0 means false, 1 means true.
	 */
	static int sShouldEnableDrawingCache = -1;

	public static boolean shouldEnableDrawingCache() {
		// The drawing cache stays off whenever hardware acceleration is chosen. Otherwise it needs
		// physical memory above a threshold and a memory class at or above one. From Honeycomb on
		// the limits are 320 * 1024 and 32 instead of 256 * 1024 and 24.
		if (sShouldEnableDrawingCache < 0) {
			if (shouldEnableHardwareAcceleration()) {
				sShouldEnableDrawingCache = 0;
			} else {
				ActivityManager am = (ActivityManager) Utilities.getApplicationContext().getSystemService(Activity.ACTIVITY_SERVICE);
				int memory = am.getMemoryClass();
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					sShouldEnableDrawingCache = (DevicesUtils.getPhysicalMemoryKBs() > UiUtils.MIN_PHYSCIAL_MEM_TO_ENABLE_DRAWING_CACHE && memory >= UiUtils.MIN_HEAP_TO_ENABLE_DRAWING_CACHE) ? 1 : 0;
				} else {
					sShouldEnableDrawingCache = (DevicesUtils.getPhysicalMemoryKBs() > UiUtils.MIN_PHYSCIAL_MEM_TO_ENABLE_DRAWING_CACHE_ICS && memory >= UiUtils.MIN_HEAP_TO_ENABLE_DRAWING_CACHE_ICS) ? 1 : 0;
				}
			}
		}

		return (sShouldEnableDrawingCache > 0);
	}
	/**
	 * Uses the same -1/0/1 cache. The value is set to 0 before the tests, so any failed test
	 * leaves a cached false instead of recomputing on the next call.
	 */
	static int sShouldEnableHardwareAcceleration = -1;

	public static boolean shouldEnableHardwareAcceleration() {
		if (sShouldEnableHardwareAcceleration < 0) {
			ActivityManager am = (ActivityManager) Utilities.getApplicationContext().getSystemService(Activity.ACTIVITY_SERVICE);
			sShouldEnableHardwareAcceleration = 0;

			// Every condition must hold: API 11 or higher, physical memory above 320 * 1024, a
			// memory class of at least 48, and available memory above 32 MB. A memory class of 32,
			// for example, leaves acceleration off without reading MemoryInfo.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
					&& DevicesUtils.getPhysicalMemoryKBs() > UiUtils.MIN_SYSTEM_PHYSICAL_MEM_TO_ENABLE_HARDWRE_ACCELERATION) {
				ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
				if (am.getMemoryClass() >= UiUtils.MIN_MEMORY_CLASS) {
					am.getMemoryInfo(info);
					if (info.availMem > UiUtils.MIN_SYSTEM_FREE_MEM_TO_ENABLE_HARDWRE_ACCELERATION) {
						sShouldEnableHardwareAcceleration = 1;
					}
				}
			}
		}

		return (sShouldEnableHardwareAcceleration > 0);
	}
	/**
	 * Uses scaledDensity, which includes the user's font scale, with the same half-up rounding: 14
	 * sp at scaledDensity 3.0 gives 42.5, truncated to 42.
	 */
	public static int spToPx(float spValue) {
		return (int) (spValue * Utilities.getApplicationContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
	/**
	 * A shared scratch Rect that every getStatusBarHeight call reuses.
	 */
	private static Rect sRectStatusBar = new Rect();
	/**
	 * Get the status bar height
	 * @return The status bar height
	 */
	public static int getStatusBarHeight(Activity activity) {
		int height = 0;
		if (activity != null) {
			Rect frame = sRectStatusBar;
			// Takes the top of the window's visible display frame as the status bar height. A null
			// activity or a non-positive top yields 0.
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			height = frame.top > 0 ? frame.top : 0;
		}
		return height;
	}

	
	/**
	 * Clears the display caches so the next getters read fresh metrics. mScreenInches keeps its
	 * value.
	 */
	public static void onConfigurationChanged(Configuration newConfig) {
		sDensity = 0.0f;
		sDensityDpi = 0;

		sScreenWidth = 0;
		sScreenHeight = 0;
	}
	
	private static double mScreenInches = 0;
	/**
	 * Computes the diagonal in inches as the pixel diagonal divided by 160 * density, and caches
	 * it after the first nonzero result. For 1080x1920 at density 3.0: sqrt(1080² + 1920²) ≈
	 * 2202.9 px, and 2202.9 / 480 ≈ 4.59.
	 */
	public static double getScreenSizeOfDevice() {
		if (mScreenInches == 0) {
			int width = getScreenWidthPixels();
			int height = getScreenHeightPixels();
			float density = getDensity();

			mScreenInches = (Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)))
					/ (160 * density);
		}
		return mScreenInches;
	}
}
