// Stand-in for the native library "pybridge" that tools/python/Python loads: the embedded Python
// runtime that runs the promotion engine script (promotion/engine.pyo). A JVM can't load an Android
// .so: under Robolectric, the program's host, this shadow (registered in robolectric.properties)
// hands the bridge's calls on to Jython (org.python:jython-standalone), a Python 2.7 that runs on the
// JVM. start makes a fresh interpreter and stop closes it; run executes the script file (once, and
// again when the file changes), calls its function with the JSON text and returns the function's
// JSON reply, or an error reply {"errorCode", "msg"} when Python is not started or the script fails.
package com.selriria.shopforce.tools.python;

import com.google.gson.JsonObject;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyObject;
import org.python.core.PyString;
import org.python.core.PyType;
import org.python.core.PyUnicode;
import org.python.util.PythonInterpreter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

@Implements(className = ShadowPython.PYTHON)
public class ShadowPython {
    static final String PYTHON = "com.selriria.shopforce.tools.python.Python";

    private static PythonInterpreter interpreter;
    /** The script file that runs in the interpreter, as path, size and time: a changed file runs again. */
    private static String script;

    /** The class's own static set-up, less loading the library. */
    @Implementation
    protected static void __staticInitializer__() throws Exception {
        File files = ReflectionHelpers.callStaticMethod(Class.forName("com.selriria.shopforce.util.FileUtil"), "getInternalFileDir");
        ReflectionHelpers.setStaticField(Class.forName(PYTHON), "PYTHON_PATH", new File(files, "python").getAbsolutePath());
    }

    @Implementation
    protected static synchronized void start(String path, String templatePath) {
        stop();
        Properties properties = new Properties();
        // no scan of the class path's jars for Java packages, no site module: the interpreter starts in a second
        properties.setProperty("python.cachedir.skip", "true");
        properties.setProperty("python.import.site", "false");
        PythonInterpreter.initialize(System.getProperties(), properties, new String[0]);
        interpreter = new PythonInterpreter();
    }

    @Implementation
    protected static synchronized void stop() {
        if (interpreter != null) {
            interpreter.close();
        }
        interpreter = null;
        script = null;
    }

    @Implementation
    protected static synchronized String run(String packagePath, String methodName, String param) {
        if (interpreter == null) {
            return error(1, "Python is not started");
        }
        try {
            File file = new File(packagePath);
            String version = file.getAbsolutePath() + " " + file.length() + " " + file.lastModified();
            if (!version.equals(script)) {
                if (!file.isFile()) {
                    return error(2, "no script " + packagePath);
                }
                interpreter.execfile(packagePath);
                script = version;
            }
            PyObject function = interpreter.get(methodName);
            if (function == null || !function.isCallable()) {
                return error(2, "no function " + methodName + " in " + packagePath);
            }
            PyObject reply = function.__call__(param == null ? Py.None : new PyString(new String(param.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)));
            // a str is the bytes of UTF-8 text, as the native bridge reads the reply
            return reply instanceof PyUnicode ? reply.toString()
                    : new String(((PyString) reply).getString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        } catch (PyException e) {
            return error(2, e.type instanceof PyType ? ((PyType) e.type).getName() + ": " + e.value.__str__() : String.valueOf(e.value.__str__()));
        } catch (ClassCastException e) {
            return error(2, methodName + " returned no text");
        }
    }

    private static String error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("msg", msg);
        return reply.toString();
    }
}
