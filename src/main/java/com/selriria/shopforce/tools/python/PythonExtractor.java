/*
 * Unpacks the bundled Python runtime from the python.zip asset into Python.PYTHON_PATH on a
 * background thread. It then copies the native modules that match the CPU (arm or x86) into
 * lib-dynload and deletes both architecture folders. If any step fails, it removes the partly
 * built directory, so the next startExtractor call starts the extraction over.
 */
package com.selriria.shopforce.tools.python;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.tools.CpuArchHelper;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.ZipUtil;

import java.io.File;
import java.io.InputStream;

public class PythonExtractor implements Runnable {
    /**
     * The only test is whether the directory exists, so a completed extraction is never refreshed
     * by this class.
     */
    private static boolean needUpdatePythonLib() {
        return !new File(Python.PYTHON_PATH).exists();
    }

    /**
     * Returns at once and offers no completion callback. Callers cannot tell from here when the
     * runtime is ready.
     */
    public static void startExtractor() {
        if (needUpdatePythonLib()) {
            new Thread(new PythonExtractor()).start();
        }
    }

    @Override
    public void run() {
        try {
            File dir = new File(Python.PYTHON_PATH);
            // A regular file at the target path makes this throw; the catch below only logs the
            // error.
            if (dir.isFile()) {
                throw new IllegalArgumentException("Do not supply the unzip cache directory");
            } else {
                if (dir.exists()) {
                    // Clears any leftover directory so the unzip starts from an empty folder.
                    FileUtil.deleteDir(dir);
                }
                dir.mkdir();
            }

            InputStream is = MyApplication.getInstance().getAssets().open("python.zip");
            ZipUtil.unzip(is, dir);

            File pyDir = new File(Python.PYTHON_PATH, "lib-dynload");
            pyDir.mkdir();

            String fromPath = null;
            String toPath = null;
            // Any CPU that CpuArchHelper does not report as ARM takes the x86 modules.
            if (CpuArchHelper.isArmCpu()) {
                fromPath = Python.PYTHON_PATH + File.separator + "arm";
                toPath = pyDir.getAbsolutePath();
            } else {
                fromPath = Python.PYTHON_PATH + File.separator + "x86";
                toPath = pyDir.getAbsolutePath();
            }
            FileUtil.copyFolder(fromPath, toPath);

            // Both architecture folders are deleted after the copy; only lib-dynload keeps the
            // chosen modules.
            FileUtil.deleteDir(new File(Python.PYTHON_PATH, "x86"));
            FileUtil.deleteDir(new File(Python.PYTHON_PATH, "arm"));
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("PackageDownloadCallback", "Failed to unzip product package:" + e.getMessage());
            // Deleting the partial directory makes needUpdatePythonLib true again, so the next
            // start retries the extraction.
            File partial = new File(Python.PYTHON_PATH);
            if (partial.isDirectory()) {
                FileUtil.deleteDir(partial);
            }
        }
    }
}
