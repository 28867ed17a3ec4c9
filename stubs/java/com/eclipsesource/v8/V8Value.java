// Stand-in for J2V8's V8Value (com.eclipsesource.v8), whose engine is native code a desktop JVM
// can't load: a handle on a value of a V8 runtime, here a Rhino value (org.mozilla:rhino).
package com.eclipsesource.v8;

public abstract class V8Value {
    protected V8 v8;

    V8Value(V8 v8) {
        this.v8 = v8;
    }

    /** Gives the handle back; the value itself lives on while the runtime refers to it (Rhino frees it). */
    public void release() {
    }
}
