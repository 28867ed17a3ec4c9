// Stand-in for J2V8's V8Array (com.eclipsesource.v8): a JavaScript array of the runtime, kept by
// Rhino (org.mozilla:rhino).
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class V8Array extends V8Object {

    public V8Array(V8 v8) {
        super(v8, newArray(v8));
    }

    V8Array(V8 v8, Scriptable array) {
        super(v8, array);
    }

    private static Scriptable newArray(V8 v8) {
        Context cx = v8.enter();
        try {
            return cx.newArray(v8.scope, 0);
        } finally {
            Context.exit();
        }
    }

    private V8Array append(Object value) {
        Context cx = v8.enter();
        try {
            NativeArray array = (NativeArray) object;
            array.put((int) array.getLength(), array, value);
        } finally {
            Context.exit();
        }
        return this;
    }

    public V8Array push(int value) {
        return append(value);
    }

    public V8Array push(V8Value value) {
        return append(V8.toScript(value));
    }

    public int length() {
        return (int) ((NativeArray) object).getLength();
    }

    /** An element: Integer, Double, Boolean or String as it is, an object or array as a handle. */
    public Object get(int index) {
        Context cx = v8.enter();
        try {
            return v8.toJava(((NativeArray) object).get(index, object));
        } finally {
            Context.exit();
        }
    }
}
