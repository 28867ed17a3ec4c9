/*
 * Copies the fields of an IPosParam object into a Bundle by reflection, so POS parameters can be
 * passed as key-value pairs.
 */
package com.selriria.shopforce.hardware.pos;

import android.os.Bundle;
import android.util.Log;

import com.selriria.shopforce.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.Set;

public abstract class AbsParamGenerator {

	/**
	 * The key is the field's ParamKey value or, without one, the field name. Null values are
	 * skipped. A Bundle value is nested and a Boolean is stored as a boolean; anything else
	 * becomes its toString, so an Integer 100 is stored as "100". An exception stops the loop, but
	 * keys already written stay in the bundle.
	 */
	protected static void generateParams(IPosParam param, Bundle bundle) {
		Class<? extends IPosParam> clazz = param.getClass();
		Set<Field> fields = ReflectionUtil.getAllFields(clazz);

		if (fields == null || fields.isEmpty()){
			return;
		}

		try {
			for (Field f : fields) {
				f.setAccessible(true);

				String key;
				ParamKey paramKey = f.getAnnotation(ParamKey.class);

				if (paramKey != null) {
					key = paramKey.paramKey();
				} else {
					key = f.getName();
				}

				Object value = f.get(param);

				if (value == null) {
					continue;
				}

				if (value instanceof Bundle) {
					bundle.putBundle(key, (Bundle) value);
				} else if (value instanceof Boolean) {
					bundle.putBoolean(key, (Boolean) value);
				} else {
					bundle.putString(key, value.toString());
				}
			}
		} catch (Exception e) {
			Log.i("ParamsGenerator", "Can not generate table " + clazz.getSimpleName() + " schema.");
		}
	}
}
