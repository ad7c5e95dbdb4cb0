/*
 * Loads a native library by name, first through the system loader and, if that fails and a Context
 * is given, by copying the matching shared object for the device's primary ABI out of the
 * installed APK into an app-private directory and loading it by absolute path. An extracted copy
 * is reused while it exists, and every failed extraction removes that directory again.
 */
package ru.yandex.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibraryLoader {

    static final String TAG = "NativeLibraryLoader";

    /**
     * ok starts true and is replaced only by the fallback's result, which runs only when
     * System.loadLibrary throws UnsatisfiedLinkError and context is non-null.
     */
    public static boolean initLib(String lib, Context context) {
        boolean ok = true;

        try {
            System.loadLibrary(lib);
        } catch (UnsatisfiedLinkError e) {
            if (context != null) {
                ok = loadLibraryWorkaround(lib, context);
            }
        }

        return ok;
    }

    /**
     * An existing file skips extraction and is loaded as is; true only if System.load accepted the
     * file.
     */
    private static boolean loadLibraryWorkaround(String lib, Context context) {
        boolean result = false;

        File libFile = getWorkaroundLibFile(context, lib);

        // Extract the library from the APK if it is not there yet
        if (libFile.exists() || unzipLib(context, lib)) {
            try {
                System.load(libFile.getAbsolutePath());
                result = true;
            } catch (UnsatisfiedLinkError error) {
                // look at result
            }
        }

        return result;
    }

    public static File getWorkaroundLibDir(Context context) {
        return context.getDir("lib", Context.MODE_PRIVATE);
    }

    private static File getWorkaroundLibFile(Context context, String lib) {
        // mapLibraryName adds the platform prefix and suffix, so "foo" becomes "libfoo.so" on
        // Android.
        final String libName = System.mapLibraryName(lib);
        return new File(getWorkaroundLibDir(context), libName);
    }

    private static boolean unzipLib(Context context, String lib) {
        boolean result = false;
        InputStream in = null;
        FileOutputStream out = null;
        ZipFile zipFile = null;
        File libFile = null;

        File libDir = getWorkaroundLibDir(context);

        // Wipe out lib dir if it already exists (old libs)
        deleteDirectorySync(libDir);

        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            zipFile = new ZipFile(new File(appInfo.sourceDir), ZipFile.OPEN_READ);

            // Only the primary ABI folder is searched, so lib "foo" on an armeabi-v7a device means
            // the entry "lib/armeabi-v7a/libfoo.so".
            final String libEntryName = "lib" + "/" + Build.CPU_ABI + "/" + System.mapLibraryName(lib);
            ZipEntry entry = zipFile.getEntry(libEntryName);

            if (entry == null) {
                Log.e(TAG, appInfo.sourceDir + " doesn't have file " + libEntryName);
                zipFile.close();
                deleteDirectorySync(libDir);
                // This return skips the final wipe below, hence the explicit delete; the finally
                // block still runs but only closes the zip again.
                return false;
            }

            // The wipe above deleted the directory itself; getDir, reached through this call,
            // recreates it so createNewFile has a parent.
            libFile = getWorkaroundLibFile(context, lib);

            Log.i(TAG, "Extracting native libraries into " + libFile.getAbsolutePath());
            assert !libFile.exists();

            if (libFile.createNewFile()) {
                in = zipFile.getInputStream(entry);
                out = new FileOutputStream(libFile);
                final byte[] buffer = new byte[16 * 1024];

                int len;

                // read returns -1 at end of stream, so each chunk of up to 16 KiB is written until
                // then.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } else {
                throw new IOException();
            }
            result = true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to unpack native libraries", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }

                // On success the file becomes readable and executable by everyone and writable by
                // its owner only; on failure any partial file is deleted.
                if (result) {
                    libFile.setReadable(true, false);
                    libFile.setExecutable(true, false);
                    libFile.setWritable(true);
                } else if (libFile != null && libFile.exists()) {
                    if (!libFile.delete()) {
                        Log.e(TAG, "Failed to delete " + libFile.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to unpack native libraries", e);
                result = false;
            }
        }

        if (!result) {
            deleteDirectorySync(libDir);
        }

        return result;
    }

    /**
     * Deletes only the direct entries of dir and then dir itself, so a non-empty subdirectory
     * stays and its failure is just logged. Nothing is thrown to the caller.
     */
    private static void deleteDirectorySync(File dir) {
        try {
            File[] files = dir.listFiles();

            if (files != null) {
                for (File file : files) {
                    file.getName();
                    if (!file.delete()) {
                        Log.e(TAG, "Failed to remove " + file.getAbsolutePath());
                    }
                }
            }

            if (!dir.delete()) {
                Log.w(TAG, "Failed to remove " + dir.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to remove old libs, ", e);
        }
    }
}
