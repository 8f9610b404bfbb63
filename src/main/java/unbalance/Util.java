/*
 * Static helpers that mostly reach the context through Main.getInstance(), so that instance must
 * exist before they are called. They cover debug tracing, memory checks and dumps, version and
 * locale queries, and cache and text-file writes under internal and external storage. They also
 * pass the subscription expiry to and from Main.
 */
package unbalance;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

class Util {
    /**
     * Formats with the default locale before logging under the tag "go". A format string with no
     * arguments, such as the blank line in tarceMemoryInfo, logs as is.
     */
    static void TRACE(String format, Object... args) {
        Log.d("go", String.format(format, args));
    }

    static boolean checkLowMemory() {
        ActivityManager m = (ActivityManager)Main.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        m.getMemoryInfo(memoryInfo);
        // Widens the system's own low-memory flag. With a 64 MB threshold, 100 MB available counts
        // as low because 100 is at most 128. Details are traced only when the result is low.
        if (memoryInfo.availMem <= memoryInfo.threshold * 2) {
            memoryInfo.lowMemory = true;
        }
        if (memoryInfo.lowMemory) {
            TRACE("checkLowMemory: availMem=%fKB", memoryInfo.availMem / 1024.f);
            TRACE("checkLowMemory: lowMemory=%d", memoryInfo.lowMemory ? 1 : 0);
            TRACE("checkLowMemory: threshold=%fKB", memoryInfo.threshold / 1024.f);
        }
        return memoryInfo.lowMemory;
    }

    static String getAppVerStr() {
        // Returned unchanged when the package lookup throws.
        String appVerStr = "0.0.0";
        try {
            PackageInfo info = Main.getInstance().getPackageManager().getPackageInfo(Main.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            appVerStr = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVerStr;
    }

    static String getAppleLanguage() {
        Locale locale = Locale.getDefault();
        String appleLanguage = locale.getLanguage();
        // Locale.equals needs an exact match, so only zh_CN gains "-Hans" and only zh_TW gains
        // "-Hant". zh_HK, or a locale with a script, gives plain "zh".
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            appleLanguage += "-Hans";
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            appleLanguage += "-Hant";
        }
        return appleLanguage;
    }

    static String getPathForSD() {
        // Concatenating the File uses its path string, giving the external root followed by
        // /Android/data/, the package name and /files.
        return android.os.Environment.getExternalStorageDirectory() + "/Android/data/" + Main.getInstance().getPackageName() + "/files";
    }

    static String getPathForSD(String sub) {
        return getPathForSD() + "/" + sub;
    }

    static boolean isDefLang(String lang) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Exact, case-sensitive comparison, unlike Logger.isLanguage.
        return language.equals(lang);
    }

    static long loadExpiresDate() {
        return Main.getInstance().getExpiresDate();
    }

    static void removeCacheFiles() {
        // Clears the cache directory in both the internal files storage and the external path.
        removeFiles(new File(Main.getInstance().getFilesDir(), "cache"));
        removeFiles(new File(getPathForSD(), "cache"));
    }

    /**
     * Deletes only the direct children. A non-empty subdirectory fails File.delete and is just
     * traced, and a missing directory does nothing.
     */
    static void removeFiles(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            for (String filename : dir.list()) {
                TRACE("Util::removeFiles() filename='%s'", filename);
                boolean result = new File(dir, filename).delete();
                if (!result) {
                    TRACE("[ERROR] Util::removeFiles() filename='%s'", filename);
                }
            }
        }
    }

    static void saveExpiresDate(long expiresDate) {
        Main.getInstance().saveExpiresDate(expiresDate);
    }

    static boolean saveText(String path, String text, String charset) {
        return saveText(path, text, charset, false);
    }

    /**
     * Creates missing parent directories, then writes in the given charset, appending when
     * addition is true and overwriting otherwise. Any exception, such as an unknown charset or an
     * I/O error, prints its trace and yields false. Try-with-resources closes the stream even when
     * writing fails.
     */
    static boolean saveText(String path, String text, String charset, boolean addition) {
        boolean result = true;

        File file = new File(path);
        file.getParentFile().mkdirs();

        try (FileOutputStream fos = new FileOutputStream(file, addition)) {
            OutputStreamWriter osw = new OutputStreamWriter(fos, charset);
            BufferedWriter writer = new BufferedWriter(osw);
            writer.write(text);
            writer.flush();
            writer.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Dumps system, runtime and debug memory figures in turn, and ends with an empty trace line as
     * a separator.
     */
    static void tarceMemoryInfo(Context context) {
        ActivityManager m = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        m.getMemoryInfo(memoryInfo);

        TRACE("availMem=%fKB", memoryInfo.availMem / 1024.f);
        TRACE("lowMemory=%d", memoryInfo.lowMemory ? 1 : 0);
        TRACE("threshold=%fKB", memoryInfo.threshold / 1024.f);

        traceRuntimeMemoryInfo();
        traceDebugMemoryInfo();

        TRACE("");
    }

    static void traceDebugMemoryInfo() {
        // Native heap sizes come in bytes, so dividing by 1024 gives KB.
        TRACE("getNativeHeapFreeSize=%fKB", Debug.getNativeHeapFreeSize() / 1024.f);
        TRACE("getNativeHeapAllocatedSize=%fKB", Debug.getNativeHeapAllocatedSize() / 1024.f);
        TRACE("getNativeHeapSize=%fKB", Debug.getNativeHeapSize() / 1024.f);

        Debug.MemoryInfo m = new Debug.MemoryInfo();
        Debug.getMemoryInfo(m);
        // Debug.MemoryInfo fields are already in KB, so the same division by 1024 gives MB.
        TRACE("dalvikPrivateDirty=%fMB", m.dalvikPrivateDirty / 1024.f);
        TRACE("dalvikPss=%fMB", m.dalvikPss / 1024.f);
        TRACE("dalvikSharedDirty=%fMB", m.dalvikSharedDirty / 1024.f);

        TRACE("nativePrivateDirty=%fMB", m.nativePrivateDirty / 1024.f);
        TRACE("nativePss=%fMB", m.nativePss / 1024.f);
        TRACE("nativeSharedDirty=%fMB", m.nativeSharedDirty / 1024.f);

        TRACE("otherPrivateDirty=%fMB", m.otherPrivateDirty / 1024.f);
        TRACE("otherPss=%fMB", m.otherPss / 1024.f);
        TRACE("otherSharedDirty=%fMB", m.otherSharedDirty / 1024.f);

        TRACE("getTotalPrivateDirty=%fMB", m.getTotalPrivateDirty() / 1024.f);
        TRACE("getTotalPss=%fMB", m.getTotalPss() / 1024.f);
        TRACE("getTotalSharedDirty=%fMB", m.getTotalSharedDirty() / 1024.f);
    }

    static void traceRuntimeMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();

        // Runtime reports bytes; for example, 8,388,608 bytes prints as 8192.000000KB.
        TRACE("totalMemory=%fKB", runtime.totalMemory() / 1024.f);
        TRACE("freeMemory=%fKB", runtime.freeMemory() / 1024.f);
        TRACE("maxMemory=%fKB", runtime.maxMemory() / 1024.f);
    }
};
