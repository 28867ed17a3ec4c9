// Stand-in for J2V8's V8ObjectUtils (com.eclipsesource.v8.utils): a Java list made into an array
// of the runtime (here Rhino's, see com.eclipsesource.v8.V8). The app hands it lists of ids.
package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;

import java.util.List;

public class V8ObjectUtils {

    public static V8Array toV8Array(V8 v8, List<? extends Object> list) {
        V8Array array = new V8Array(v8);
        for (Object item : list) {
            if (item instanceof List) {
                array.push(toV8Array(v8, (List<?>) item));
            } else if (item instanceof Integer) {
                array.push((Integer) item);
            } else {
                throw new IllegalArgumentException("not an id: " + item);
            }
        }
        return array;
    }
}
