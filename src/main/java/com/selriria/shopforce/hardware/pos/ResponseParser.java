/*
 * Fills the fields of an IPosResponse from a Bundle by reflection, matching each Bundle key to a
 * field with exactly that name.
 */
package com.selriria.shopforce.hardware.pos;

import android.os.Bundle;
import android.util.Log;

import com.selriria.shopforce.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.Set;

public class ResponseParser {

    private ResponseParser() {

    }

    /**
     * A null argument, or a response class with no fields, leaves the response unchanged. ParamKey
     * is not read here, and a key with no matching field is ignored. If a value's type does not
     * fit its field, the exception is logged and the keys not yet processed are left unset.
     */
    public static void parseResponse(IPosResponse response, Bundle bundle) {
        if (response == null || bundle == null) {
            return;
        }

        Set<Field> fields = ReflectionUtil.getAllFields(response.getClass());
        if (fields == null || fields.isEmpty()) {
            return;
        }

        try {
            Set<String> keys = bundle.keySet();
            for (String k : keys) {
                for (Field f : fields) {
                    f.setAccessible(true);

                    if (f.getName().equals(k)) {
                        f.set(response, bundle.get(k));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("UmsPayManagerWrapper", "parse response error.", e);
        }
    }

}
