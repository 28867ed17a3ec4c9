/*
 * Creates and extracts ZIP archives. compress writes a file or directory tree to a new archive by
 * recursing through compressByType, compressDir and compressFile, and each entry name is the path
 * relative to the parent of the item being compressed. unzip extracts any InputStream into an
 * existing directory, and upZipFile extracts an archive file on disk, using getRealFileName to
 * create parent folders. Both extractors pass each entry name to checkEntryName before writing,
 * and unzip rethrows IO failures unchecked through sneakyThrow.
 */
package com.selriria.shopforce.util;

import com.selriria.shopforce.tools.log.KLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * ZIP文件操作公共类
 */
public class ZipUtil {


    /**
     * 压缩文件
     * 
     * @param compressFile
     * @param compressSuccessTargetPath
     * @return File
     * @throws RuntimeException
     */
    public static File compress(File compressFile, String compressSuccessTargetPath) {
        // A null or missing source throws here. Later failures, including the RuntimeException
        // that compressFile throws, are printed and turn into a null return.
        if (compressFile == null || !compressFile.exists()) {
            throw new RuntimeException("The compress file not exist!");
        }
        File file = new File(compressSuccessTargetPath);
        ZipOutputStream zop = null;
        try {
            FileOutputStream out = new FileOutputStream(file);
            CheckedOutputStream cos = new CheckedOutputStream(out, new CRC32());
            zop = new ZipOutputStream(cos);
            // The base path starts empty, so the root item's own name becomes the first segment of
            // every entry. Compressing a directory logs that holds a.txt produces the entry
            // logs/a.txt.
            compressByType(compressFile, zop, "");
            zop.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 处理压缩文件类型
     * 
     * @see ZipUtil#compressByType(File, ZipOutputStream, String)
     * @param compressFile
     * @param zop
     * @param basePath
     */
    private static void compressByType(File compressFile, ZipOutputStream zop,
                                       String basePath) {
        if (!compressFile.exists())
            return;

        // Anything that is neither a file nor a directory is skipped without an entry.
        if (compressFile.isFile()) {
            compressFile(compressFile, zop, basePath);
        } else if (compressFile.isDirectory()) {
            compressDir(compressFile, zop, basePath);
        }
    }

    /**
     * 压缩目录
     * 
     * @see ZipUtil#compressDir(File, ZipOutputStream, String)
     * @param dir
     * @param zop
     * @param basePath
     */
    private static void compressDir(File dir, ZipOutputStream zop,
                                    String basePath) {
        if (!dir.exists())
            return;

        File[] files = dir.listFiles();

        // Only an empty directory gets its own entry, whose name ends with a separator, so that it
        // is not lost. A non-empty directory appears only through the paths of its children.
        if (files.length == 0) {
            try {
                zop.putNextEntry(new ZipEntry(basePath + dir.getName()
                        + File.separator));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        for (File file : files) {
            // Each child receives this directory's path as its prefix: base path "" and directory
            // logs give logs/.
            compressByType(file, zop, basePath + dir.getName() + File.separator);
        }
    }


    /**
     * 压缩文件
     * 
     * @see ZipUtil#compressFile(File, ZipOutputStream, String)
     * @param file
     * @param zop
     * @param dir
     */
    private static void compressFile(File file, ZipOutputStream zop, String dir) {
        if (!file.exists())
            return;
        try {
            // The previous entry is not closed explicitly. ZipOutputStream closes it when the next
            // putNextEntry runs or when the stream is closed.
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(file));
            ZipEntry entry = new ZipEntry(dir + file.getName());
            zop.putNextEntry(entry);
            int count;
            byte data[] = new byte[1024];
            while ((count = bis.read(data, 0, 1024)) != -1) {
                zop.write(data, 0, count);
            }
            bis.close();
        } catch (Exception e) {
            // IO errors are wrapped unchecked and caught again in compress.
            throw new RuntimeException(e);
        }
    }


    /**
     * Splits the name on "/" and creates each intermediate directory under baseDir, then returns a
     * File for the last segment without creating it. For baseDir /out and a/b/c.txt it creates
     * /out/a and /out/a/b and returns /out/a/b/c.txt. A name with a single segment returns
     * baseDir/name and creates no directories.
     */
    public static File getRealFileName(String baseDir, String absFileName) {

        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;

        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                baseDir = baseDir + "/" + substr;
                ret = new File(baseDir);
                if (!ret.exists()) {
                    ret.mkdirs();
                    KLog.d("mjh----->", "create dir = " + baseDir);
                }
            }

            ret = new File(ret, dirs[dirs.length - 1]);
            return ret;
        } else {
            ret = new File(ret, absFileName);
            return ret;
        }
    }


    public static void unzip(InputStream zipStream, File destination) {
        try {
            // The destination must already be a directory, because it is not created here. These
            // IOExceptions are also rethrown unchecked by the catch below.
            if (destination == null || !destination.isDirectory()) {
                throw new IOException("Invalid Unzip destination " + destination);
            }

            if (zipStream == null) {
                throw new IOException("InputStream is null");
            }

            ZipInputStream zipIs = new ZipInputStream(zipStream);
            ZipEntry ze = null;

            while ((ze = zipIs.getNextEntry()) != null) {
                FileOutputStream fout;
                checkEntryName(ze.getName());
                String fname = destination.getAbsolutePath() + File.separator + ze.getName();

                // An entry whose name ends with the platform separator is treated as a directory:
                // the folder is created and no data is read.
                if (ze.getName().charAt(ze.getName().length() - 1) == File.separatorChar) {
                    File dir = new File(fname);
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("Unable to create folder " + dir);
                    }
                    continue;
                }

                // Parent folders are created for a file even when its directory entry comes later
                // or is missing.
                File parent = new File(fname).getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("Unable to create folder " + parent);
                }
                fout = new FileOutputStream(fname);

                byte[] buffer = new byte[1024];
                int len = 0;

                // Write the contents
                while ((len = zipIs.read(buffer)) != -1) {
                    fout.write(buffer, 0, len);
                }

                zipIs.closeEntry();
                fout.close();
            }
        } catch (IOException e) {
            // Throws the original IOException unchanged, even though this method declares no
            // checked exceptions.
            throw ZipUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * 解压文件
     */
    public static int upZipFile(String zipFileString, String outPathString)
            throws IOException {
        ZipFile zipFile;
        zipFile = new ZipFile(zipFileString);
        Enumeration<?> emu = zipFile.entries();
        byte[] buffer = new byte[1024];
        while (emu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) emu.nextElement();
            checkEntryName(entry.getName());
            // Directory names are re-read from ISO-8859-1 bytes as GB2312 and checked again,
            // because decoding them can produce a different name. File entries keep their raw
            // names.
            if (entry.isDirectory()) {
                String str = new String(entry.getName().getBytes("8859_1"),
                        "GB2312");
                checkEntryName(str);
                KLog.d("mjh----->", "str = " + str);
                File destDir = new File(outPathString, str);
                // mkdir creates only the last level, and the directory is then passed to
                // FileUtil.clearDir.
                destDir.mkdir();
                FileUtil.clearDir(destDir);
                continue;
            }
            // getRealFileName creates the entry's parent folders before the output file is opened.
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(getRealFileName(outPathString, entry.getName())));
            BufferedInputStream bis = new BufferedInputStream(
                    zipFile.getInputStream(entry));
            int readLen = 0;
            while ((readLen = bis.read(buffer, 0, 1024)) != -1) {
                bos.write(buffer, 0, readLen);
            }
            bis.close();
            bos.close();
        }
        zipFile.close();
        return 0;
    }

    // Rejects entry names with parent-directory segments
    private static void checkEntryName(String name) throws IOException {
        // Splits on both forward and back slashes and rejects only a segment that is exactly "..".
        // For example a/../b and a\..\b fail, while a..b passes.
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                throw new IOException("Invalid zip entry name " + name);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the exception keeps its real type and is
        // thrown without being wrapped. The declared RuntimeException return is never produced.
        throw (T) thrown;
    }

}
