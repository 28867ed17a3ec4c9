// Stand-in for the native library "pybridge" that tools/python/Python loads: the embedded Python
// runtime that runs the promotion engine script (promotion/engine.pyo). A JVM can't load an Android
// .so, and the runtime is not rebuilt: under Robolectric, the program's host, this shadow (registered
// in robolectric.properties) lets the code run. It keeps what it was sent (calls) and answers each run
// as a bridge that has no interpreter: with an error reply, which the app shows as a promotion error.
package com.selriria.shopforce.tools.python;

import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Implements(className = ShadowPython.PYTHON)
public class ShadowPython {
    static final String PYTHON = "com.selriria.shopforce.tools.python.Python";

    /** What the app sent the bridge, one line a call: "start DIR", "stop", or "METHOD PARAM". */
    public static final List<String> calls = new ArrayList<>();
    private static boolean started;

    /** The class's own static set-up, less loading the library. */
    @Implementation
    protected static void __staticInitializer__() throws Exception {
        File files = ReflectionHelpers.callStaticMethod(Class.forName("com.selriria.shopforce.util.FileUtil"), "getInternalFileDir");
        ReflectionHelpers.setStaticField(Class.forName(PYTHON), "PYTHON_PATH", new File(files, "python").getAbsolutePath());
    }

    @Implementation
    protected static void start(String path, String templatePath) {
        started = true;
        calls.add("start " + templatePath);
    }

    @Implementation
    protected static void stop() {
        started = false;
        calls.add("stop");
    }

    @Implementation
    protected static String run(String packagePath, String methodName, String param) {
        calls.add(methodName + " " + param);
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", started ? 2 : 1);
        reply.addProperty("msg", started ? "no Python interpreter to run " + packagePath : "Python is not started");
        return reply.toString();
    }
}
