// Stand-in for J2V8's V8Object (com.eclipsesource.v8), whose engine is native code a desktop JVM
// can't load: a JavaScript object of the runtime, kept and run by Rhino (org.mozilla:rhino).
package com.eclipsesource.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class V8Object extends V8Value {
    final Scriptable object;

    public V8Object(V8 v8) {
        super(v8);
        Context cx = v8.enter();
        try {
            object = cx.newObject(v8.scope);
        } finally {
            Context.exit();
        }
    }

    V8Object(V8 v8, Scriptable object) {
        super(v8);
        this.object = object;
    }

    private V8Object put(String key, Object value) {
        Context cx = v8.enter();
        try {
            ScriptableObject.putProperty(object, key, value);
        } finally {
            Context.exit();
        }
        return this;
    }

    public V8Object add(String key, int value) {
        return put(key, value);
    }

    public V8Object add(String key, double value) {
        return put(key, value);
    }

    public V8Object add(String key, boolean value) {
        return put(key, value);
    }

    public V8Object add(String key, String value) {
        return put(key, value);
    }

    public V8Object add(String key, V8Value value) {
        return put(key, V8.toScript(value));
    }

    /** The object under the key, or null when the key holds no object. */
    public V8Object getObject(String key) {
        Context cx = v8.enter();
        try {
            Object value = ScriptableObject.getProperty(object, key);
            return value instanceof Scriptable ? (V8Object) v8.toJava(value) : null;
        } finally {
            Context.exit();
        }
    }

    /** Puts a function under the name that hands each call on to the callback. */
    public V8Object registerJavaMethod(final JavaVoidCallback callback, String name) {
        return put(name, new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                V8Array parameters = new V8Array(v8, cx.newArray(v8.scope, args.clone()));
                callback.invoke(new V8Object(v8, thisObj), parameters);
                return Undefined.instance;
            }
        });
    }

    private Object call(String name, V8Array parameters) {
        Context cx = v8.enter();
        try {
            Object function = ScriptableObject.getProperty(object, name);
            if (!(function instanceof Function)) {
                throw new IllegalStateException(name + " is not a function");
            }
            Object[] args = parameters == null ? new Object[0] : ((NativeArray) parameters.object).toArray();
            return ((Function) function).call(cx, v8.scope, object, args);
        } finally {
            Context.exit();
        }
    }

    public V8Object executeObjectFunction(String name, V8Array parameters) {
        Object result = v8.toJava(call(name, parameters));
        if (result != null && !(result instanceof V8Object)) {
            throw new IllegalStateException(name + " did not return an object");
        }
        return (V8Object) result;
    }

    public String executeStringFunction(String name, V8Array parameters) {
        Object result = call(name, parameters);
        if (!(result instanceof CharSequence)) {
            throw new IllegalStateException(name + " did not return a string");
        }
        return result.toString();
    }

    @Override
    public String toString() {
        Context cx = v8.enter();
        try {
            return Context.toString(object);
        } finally {
            Context.exit();
        }
    }
}
