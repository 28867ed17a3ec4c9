/*
 * Bridges Java calls to an embedded Python runtime through the pybridge native library. start
 * gives the native side the runtime directory PYTHON_PATH and a caller-supplied template
 * directory, and stop is the native counterpart. Each execute overload turns its argument into a
 * JSON string or null and hands it, with a package path and method name, to the native run call.
 * The returned text is then parsed into a PythonResponse whose data field has the caller's type,
 * built through typeOf. start checks only the template directory; it does not check whether
 * PYTHON_PATH has been filled yet.
 */
package com.selriria.shopforce.tools.python;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.GsonTypeAdatper;
import com.selriria.shopforce.util.NTTimeUtils;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class Python {
    static {
        // Runs once, when the class is first initialised, so every native method below is bound
        // before any call can reach it.
        System.loadLibrary("pybridge");
    }

    private static native void start(String path, String templatePath);

    /**
     * Rejects a null or missing template directory with IllegalArgumentException before the native
     * call. The runtime path is always PYTHON_PATH and cannot be chosen by the caller.
     */
    public static void start(File templateDir) {
        if (templateDir == null || !templateDir.exists()) {
            throw new IllegalArgumentException("The template directory is not exist, you must provide a exit file system directory.");
        }
        start(PYTHON_PATH, templateDir.getAbsolutePath());
    }

    public static native void stop();

    /**
     * Takes a JSON request string, or null when there is no parameter, and returns the raw
     * response text that the execute overloads parse.
     */
    private static native String run(String packagePath, String methodName, String param);

    /**
     * Resolves to a "python" folder under the app's internal files directory. PythonExtractor
     * unpacks the runtime into this same path.
     */
    public static final String PYTHON_PATH = new File(FileUtil.getInternalFileDir(), "python").getAbsolutePath();

    /**
     * Gson fills this envelope from the native response. A reply without errorCode leaves the int
     * at 0, which isSuccess reads as success.
     */
    public static class PythonResponse<T> {
        private int errorCode;
        private String msg;
        private T data;

        public T getData() {
            return data;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * The casts to Object and Type make this call pick the general overload; without them it would
     * match this method again and recurse forever.
     */
    public static <T> PythonResponse<T> execute(String packageName, String methodName, Map<String, Object> params, Class<T> clsType) {
        return execute(packageName, methodName, (Object) params, (Type) clsType);
    }

    public static <T> PythonResponse<T> execute(String packageName, String methodName, Object param, Type clsType) {
        // serializeNulls keeps null map values as explicit JSON nulls. Maps are written with the
        // GsonTypeAdatper adapter, and dates use NTTimeUtils.DEFAULT_DATETIME_FORMATTER; the same
        // settings also apply when the response is read back.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                }.getType(), new GsonTypeAdatper())
                .setDateFormat(NTTimeUtils.DEFAULT_DATETIME_FORMATTER).create();
        String request = param == null ? null : gson.toJson(param);
        String response = run(packageName, methodName, request);
        return gson.fromJson(response, typeOf(PythonResponse.class, clsType));
    }

    /**
     * Sends an already-serialised JSON string as it is, and turns "" into null. The response is
     * parsed with a default Gson, so the custom date format and map adapter are not used here.
     */
    public static <T> PythonResponse<T> execute(String packageName, String methodName, String param, Type clsType) {
        String request = TextUtils.isEmpty(param) ? null : param;
        String response = run(packageName, methodName, request);
        return new Gson().fromJson(response, typeOf(PythonResponse.class, clsType));
    }

    /**
     * Builds a runtime parameterized type so Gson can fill data as T. For example,
     * typeOf(PythonResponse.class, Foo.class) stands for PythonResponse<Foo>. A plain Class would
     * lose T to erasure, and data would come back as generic maps.
     */
    static ParameterizedType typeOf(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }
        };
    }
}
