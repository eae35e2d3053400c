/*
 * Holds process-wide state set by initEnvironment: the application context, an application name
 * and a main process name. It also offers helpers built on that state: cached version code and
 * name from the package manager, a cached large-screen check, VM heap tuning by reflection, quiet
 * closing of streams, cursors and databases, and array formatting. getApplicationContext throws
 * IllegalStateException until initEnvironment has run and again after destoyApplicationContext.
 * UiUtils reads its context through it for every metrics lookup.
 */
package com.vallelia.news.splashlibrary.commUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class Utilities {
	/**
	 * Cached package values, where null means not fetched yet; an empty version name is also
	 * fetched again.
	 */
	static Integer sVersionCode;
	static String sVersionName;
	static String sAppliationName;
	static String sMainProcessName;
	/**
	 * Set only by initEnvironment and cleared by destoyApplicationContext.
	 */
	static Context sApplicationContext;
	
	public static void initEnvironment(Context appContext, String applicationName, String mainProcessName) {
		sApplicationContext = appContext;
		sAppliationName = applicationName;
		sMainProcessName = mainProcessName;
	}
	
	public static Context getApplicationContext() {
		if(sApplicationContext == null) {
			throw new IllegalStateException("Common library is used before initialize!");
		}
		return sApplicationContext;
	}
	
	public static void destoyApplicationContext() {
		if(sApplicationContext != null) {
			sApplicationContext = null;
		}
	}
	
	/**
	 * Reads sApplicationContext directly rather than through getApplicationContext, so
	 * initEnvironment must run first. If the package lookup fails, the field stays null, 0 is
	 * returned, and the next call tries again.
	 */
	public static int getVersionCode() {
		if (sVersionCode == null) {
			try {
				PackageInfo info = sApplicationContext.getPackageManager().getPackageInfo(sApplicationContext.getPackageName(), 0);
				sVersionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
		return sVersionCode != null ? sVersionCode : 0;
	}

	/**
	 * Fetched again while the cached name is null or empty. Returns null if every lookup so far
	 * has failed.
	 */
	public static String getVersionName() {
		if (TextUtils.isEmpty(sVersionName)) {
			try {
				PackageInfo info = sApplicationContext.getPackageManager().getPackageInfo(sApplicationContext.getPackageName(), 0);
				sVersionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return sVersionName;
	}
	
	public static String getApplicationName() {
		return sAppliationName;
	}
	/**
	 * Sets the VM's minimum heap size and target heap utilization via reflection.
	 */
	public static void setVmMemoryPolicy() {
		int MAX_MEMORY_FOR_VMHEAP = 0;
		try {
			Class<?> c = ClassLoader.getSystemClassLoader().loadClass("dalvik.system.VMRuntime");
			Method getRuntime = c.getMethod("getRuntime", new Class<?>[0]);
			Method setMinimumHeapSize = c.getMethod("setMinimumHeapSize", new Class<?>[] { long.class });
			Method setTargetHeapUtilization = c.getMethod("setTargetHeapUtilization", new Class<?>[] { float.class });
			// Requests an 8 MB minimum heap on API 10 and below and 12 MB above, plus a target
			// utilization of 0.85. All three VMRuntime methods are looked up before any is
			// invoked, so a missing one skips the whole policy, and each caught exception is
			// swallowed.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				MAX_MEMORY_FOR_VMHEAP = 8;
			} else {
				MAX_MEMORY_FOR_VMHEAP = 12;
			}
			Object runtime = getRuntime.invoke(null, new Object[0]);
			setMinimumHeapSize.invoke(runtime, MAX_MEMORY_FOR_VMHEAP * 1024 * 1024);
			setTargetHeapUtilization.invoke(runtime, 0.85f);
		} catch (SecurityException e) {
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}
	
	/**
	 * @return whether sdcard has been mounted on device, if not, should not write or read files.
	 */
	public static boolean isSDCardMounted() {
		// Only MEDIA_MOUNTED counts, so a read-only mount reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Each overload ignores null and discards any Throwable from close, including Errors.
	 */
	public static void silentlyClose(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable t) {
			}
		}
	}

	public static void silentlyClose(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Throwable t) {
			}
		}
	}

	public static void silentlyClose(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.close();
			} catch (Throwable t) {
			}
		}
	}

	public static String getCurrentLanguage() {
		return Locale.getDefault().getLanguage();
	}

	private static Boolean sIsLargeScreen;

	/**
	 * Computed once from the screenLayout size bits, where large and xlarge count and normal and
	 * small do not. The cached result is not cleared by configuration changes.
	 */
	public static boolean isLargeScreen() {
		if (sIsLargeScreen == null) {
			Configuration config = getApplicationContext().getResources().getConfiguration();
			int screenLayout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			sIsLargeScreen = screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE || screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		}
		return sIsLargeScreen;
	}

	/**
	 * Each overload builds text such as tag:[1,2,3], with commas only between elements. A null
	 * prefix becomes empty, and an empty array gives tag:[].
	 */
	public static void printArray(String prefixTag, int[] arr) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(prefixTag == null ? "" : prefixTag).append(":[");
		for (int i = 0; i < arr.length - 1; i++) {
			buffer.append(arr[i]).append(",");
		}
		if (arr.length > 0) buffer.append(arr[arr.length - 1]);
		buffer.append("]");
	}

	public static void printArray(String prefixTag, float[] arr) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(prefixTag == null ? "" : prefixTag).append(":[");
		for (int i = 0; i < arr.length - 1; i++) {
			buffer.append(arr[i]).append(",");
		}
		if (arr.length > 0) buffer.append(arr[arr.length - 1]);
		buffer.append("]");
	}

	public static void printArray(String prefixTag, Object[] arr) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(prefixTag == null ? "" : prefixTag).append(":[");
		for (int i = 0; i < arr.length - 1; i++) {
			buffer.append(arr[i]).append(",");
		}
		if (arr.length > 0) buffer.append(arr[arr.length - 1]);
		buffer.append("]");
	}
	
	/**
	 * True on API 8 (Froyo) and later.
	 */
	public static boolean supportVelocityWithParam() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
	}
}
