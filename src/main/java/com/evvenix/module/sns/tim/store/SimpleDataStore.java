/*
 * Keeps one process-wide wrapper around the private SharedPreferences file im_simple_data, storing
 * and reading Integer, Boolean, String, Float and Long values by key. init must run once before
 * getInstance, which otherwise throws a RuntimeException.
 */
package com.evvenix.module.sns.tim.store;

import android.content.Context;
import android.content.SharedPreferences;

public class SimpleDataStore {

	private static final String PREF_NAME = "im_simple_data";

	private static SimpleDataStore instance = null;
	private static SharedPreferences preferences;

	private SimpleDataStore(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call builds the store; later calls, even with another Context, keep the first
	 * one.
	 */
	public synchronized static void init(Context context) {
		if (instance == null) {
			instance = new SimpleDataStore(context);
		}
	}

	public static SimpleDataStore getInstance() {
		if (instance == null) {
			throw new RuntimeException("class should init!");
		}

		return instance;
	}

	public void put(String key, Object value) {
		// The branch is picked by the value's runtime class: a null value throws here, and a type
		// outside the five writes nothing though commit still runs.
		String type = value.getClass().getSimpleName();
		SharedPreferences.Editor editor = preferences.edit();

		if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) value);
		} else if ("String".equals(type)) {
			editor.putString(key, (String) value);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) value);
		}

		editor.commit();
	}

	public Object get(String key, Object defValue) {
		// The type comes from defValue, which must not be null; for example get(key, 0) reads an
		// int and returns it boxed, and an unlisted type returns null.
		String type = defValue.getClass().getSimpleName();

		if ("Integer".equals(type)) {
			return preferences.getInt(key, (Integer) defValue);
		} else if ("Boolean".equals(type)) {
			return preferences.getBoolean(key, (Boolean) defValue);
		} else if ("String".equals(type)) {
			return preferences.getString(key, (String) defValue);
		} else if ("Float".equals(type)) {
			return preferences.getFloat(key, (Float) defValue);
		} else if ("Long".equals(type)) {
			return preferences.getLong(key, (Long) defValue);
		}
		
		return null;
	}
}
