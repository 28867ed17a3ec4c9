// Stand-in for J2V8's V8 runtime (com.eclipsesource.v8): the real one embeds Google's V8 as native
// code that a desktop JVM can't load. This one hands the scripts on to Rhino (org.mozilla:rhino),
// a JavaScript engine in Java; the runtime is its global object.
package com.eclipsesource.v8;

import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8 extends V8Object {
    final ScriptableObject scope;

    private V8(ScriptableObject scope) {
        super(null, scope);
        this.scope = scope;
        this.v8 = this;
    }

    public static V8 createV8Runtime() {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            return new V8(cx.initStandardObjects());
        } finally {
            Context.exit();
        }
    }

    /** Enters a Rhino context on the calling thread; each caller exits it. */
    Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    public void executeVoidScript(String script) {
        Context cx = enter();
        try {
            cx.evaluateString(scope, script, "script", 1, null);
        } finally {
            Context.exit();
        }
    }

    static Object toScript(V8Value value) {
        return value == null ? null : ((V8Object) value).object;
    }

    Object toJava(Object value) {
        if (value instanceof NativeArray) {
            return new V8Array(this, (NativeArray) value);
        }
        if (value instanceof Scriptable) {
            return new V8Object(this, (Scriptable) value);
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == (int) d ? (Object) (int) d : (Object) d;
        }
        if (value instanceof ConsString) {
            return value.toString();
        }
        return value instanceof String || value instanceof Boolean ? value : null;
    }
}
