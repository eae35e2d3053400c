/*
 * Wraps View and ViewGroup methods that exist only on some platform versions, plus private flag
 * fields. The static initializer probes once, through ReflectionUtils, for each method and field
 * and records the results as booleans, a Method and Fields. Each wrapper calls through when its
 * probe succeeded and otherwise does nothing or returns false or 0. The flag readers read
 * mPrivateFlags and mGroupFlags reflectively and swallow any failure.
 */
package com.vallelia.news.splashlibrary.commUtils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class ViewMissed {

	/**
	 * Each flag is true when a method with exactly that signature was found. Lint's NewApi check
	 * is suppressed for the class because these flags, not SDK_INT tests, guard the direct calls.
	 */
	static final boolean has_setMotionEventSplittingEnabled;
	static final boolean has_isHardwareAccelerated;
	static final boolean has_setLayerType;
	static final boolean has_buildLayer;
	static final boolean has_setCameraDistance;
	static final boolean has_getLayerType;
	static final boolean has_setLayerPaint;

	/**
	 * Null when ViewGroup.invalidateChildFast(View, Rect) is not found.
	 */
	static final Method method_invalidateChildFast;

	static final int FLAG_DRAWING_CACHE_VALID;

	static final Field fieldPrivateFlags;
	
	static final Field fieldGroupFlags;

	static {
		Class<?> viewClass = ReflectionUtils.loadClassNoThrow(ClassLoader.getSystemClassLoader(), "android.view.View");
		Class<?> viewGroupClass = ReflectionUtils.loadClassNoThrow(ClassLoader.getSystemClassLoader(), "android.view.ViewGroup");
		has_setMotionEventSplittingEnabled =
				ReflectionUtils.findMethodNoThrow(viewGroupClass, "setMotionEventSplittingEnabled", boolean.class) != null;
		has_isHardwareAccelerated =
				ReflectionUtils.findMethodNoThrow(viewClass, "isHardwareAccelerated") != null;
		has_setLayerType =
				ReflectionUtils.findMethodNoThrow(viewClass, "setLayerType", int.class, Paint.class) != null;
		has_buildLayer =
				ReflectionUtils.findMethodNoThrow(viewClass, "buildLayer") != null;
		has_setCameraDistance =
				ReflectionUtils.findMethodNoThrow(viewClass, "setCameraDistance", float.class) != null;
		has_getLayerType =
				ReflectionUtils.findMethodNoThrow(viewClass, "getLayerType") != null;
		has_setLayerPaint =
				ReflectionUtils.findMethodNoThrow(viewClass, "setLayerPaint", Paint.class) != null;

		method_invalidateChildFast =
				ReflectionUtils.findMethodNoThrow(viewGroupClass, "invalidateChildFast", View.class, Rect.class);

		// Tries PFLAG_DRAWING_CACHE_VALID first, then DRAWING_CACHE_VALID. If neither is found,
		// field is null, the access below throws and is caught, and the default 0x00008000 is
		// kept.
		Field field = ReflectionUtils.findFieldNoThrow(viewClass, "PFLAG_DRAWING_CACHE_VALID");
		if (field == null) {
			field = ReflectionUtils.findFieldNoThrow(viewClass, "DRAWING_CACHE_VALID");
		}
		int flag = 0x00008000;
		try {
			field.setAccessible(true);
			flag = field.getInt(null);
		} catch (Exception e) {
			//better not reach here
		}
		FLAG_DRAWING_CACHE_VALID = flag;

		// Either field may be null when absent, and each flag reader checks for that.
		fieldPrivateFlags =
				ReflectionUtils.findFieldNoThrow(viewClass, "mPrivateFlags");

		fieldGroupFlags =
				ReflectionUtils.findFieldNoThrow(viewGroupClass, "mGroupFlags");
	}

	public static void setMotionEventSplittingEnabled(ViewGroup view, boolean split) {
		if (has_setMotionEventSplittingEnabled) {
			view.setMotionEventSplittingEnabled(split);
		}
	}

	/**
	 * Returns false where the method is absent.
	 */
	public static boolean isHardwareAccelerated(View view) {
		if (has_isHardwareAccelerated) {
			return view.isHardwareAccelerated();
		}
		return false;
	}

	public static void setLayerType(View view, int layerType, Paint paint) {
		if (has_setLayerType) {
			view.setLayerType(layerType, paint);
		}
	}

	public static void buildLayer(View view) {
		if (has_buildLayer) {
			view.buildLayer();
		}
	}

	public static void setCameraDistance(View view, float distance) {
		if (has_setCameraDistance) {
			view.setCameraDistance(distance);
		}
	}

	/**
	 * Invokes the method reflectively. An invocation failure prints a stack trace and is otherwise
	 * ignored.
	 */
	public static void invalidateChildFast(ViewGroup vp, View child, Rect dirty) {
		if (method_invalidateChildFast != null) {
			try {
				method_invalidateChildFast.invoke(vp, child, dirty);
			} catch (Exception e) {
				//better not reach here
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0, the value of View.LAYER_TYPE_NONE, where getLayerType is absent.
	 */
	public static int getLayerType(View view) {
		if (has_getLayerType) {
			return view.getLayerType();
		}
		return 0;
	}

	public static void setLayerPaint(View view, Paint paint) {
		if (has_setLayerPaint) {
			view.setLayerPaint(paint);
		}
	}

	/**
	 * True only if every bit of FLAG_DRAWING_CACHE_VALID is set in mPrivateFlags. A null view, a
	 * missing field or a read failure gives false.
	 */
	public static boolean isDrawingCacheValid(View view) {
		if (view != null && fieldPrivateFlags != null) {
			try {
				return (fieldPrivateFlags.getInt(view) & FLAG_DRAWING_CACHE_VALID) == FLAG_DRAWING_CACHE_VALID;
			} catch (Exception e) {}

		}
		return false;
	}
	
	/**
	 * Returns 0 for a null view, a missing field or a read failure, so a caller cannot tell these
	 * cases from a real zero; getGroupFlags behaves the same way.
	 */
	public static int getPrivateFlags(View view) {
		if (view != null && fieldPrivateFlags != null) {
			try {
				return fieldPrivateFlags.getInt(view);
			} catch (Exception e) {}

		}
		return 0;
	}

	public static int getGroupFlags(ViewGroup view) {
		if (view != null && fieldGroupFlags != null) {
			try {
				return fieldGroupFlags.getInt(view);
			} catch (Exception e) {}

		}
		return 0;
	}
}
