/*
 * Reads and writes single SharedPreferences values, choosing the typed call from the runtime type
 * of the default or the value, with "share_data" as the file when none is given. Writes go through
 * EditorCompat, which uses asynchronous apply when it can and synchronous commit otherwise.
 */
package com.chinaums.mpos;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtil {

	public static Object getPreference(Context context, String key,
			Object defaultVal) {
		return getPreference(context, key, defaultVal, "share_data");
	}

	public static Object getPreference(Context context, String key,
			Object defaultVal, String preferenceName) {
		SharedPreferences sp = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE); // "share_data"

		// The default's type picks the getter, so a default of 0 reads with getInt. A null
		// default, or one of any other type, returns null. A stored value of a different type
		// makes the getter throw ClassCastException.
		if (defaultVal instanceof String) {
			return sp.getString(key, (String) defaultVal);
		} else if (defaultVal instanceof Integer) {
			return sp.getInt(key, (Integer) defaultVal);
		} else if (defaultVal instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultVal);
		} else if (defaultVal instanceof Float) {
			return sp.getFloat(key, (Float) defaultVal);
		} else if (defaultVal instanceof Long) {
			return sp.getLong(key, (Long) defaultVal);
		}

		return null;
	}

	public static void putPreference(Context context, String key, Object val) {
		putPreference(context, key, val, "share_data");
	}

	public static void putPreference(Context context, String key, Object val,
			String preferenceName) {
		String text;

		SharedPreferences.Editor editor = context.getSharedPreferences(
				preferenceName, Context.MODE_PRIVATE).edit();// "share_data"
		if (val instanceof String) {
			text = (String) val;
			editor.putString(key, text);
		} else if (val instanceof Integer) {
			editor.putInt(key, (Integer) val);
		} else if (val instanceof Boolean) {
			editor.putBoolean(key, (Boolean) val);
		} else if (val instanceof Float) {
			editor.putFloat(key, (Float) val);
		} else if (val instanceof Long) {
			editor.putLong(key, (Long) val);
		} else {
			text = val.toString();
			editor.putString(key, text);
		}

		EditorCompat.apply(editor);
	}

	static class EditorCompat {
		/**
		 * Looked up once when the class loads; stays null if Editor has no apply method.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				Class<?> clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException ex) {
			}
			return null;
		}

		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			// Reached when apply is unavailable or its reflective call fails, so the edits are
			// still written, synchronously.
			editor.commit();
		}
	}
}
