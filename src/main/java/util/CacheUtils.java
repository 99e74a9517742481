/*
 * Sums and empties the internal and external cache folders by walking them recursively; a null or
 * missing folder counts as empty, so an unavailable external cache adds nothing.
 */
package util;

import android.content.Context;

import java.io.File;

/**
 * Measures and clears the app's cache folders (internal and external).
 */
public final class CacheUtils {
    private CacheUtils() {
    }

    /**
     * The cache size in whole KB, as a string; "0" when nothing is cached.
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Integer division rounds down, so 1500 bytes reports "1" and anything under 1024 bytes
        // reports "0".
        return String.valueOf(size / 1024);
    }

    public static void clearAllCache(Context context) {
        clearFolder(context.getCacheDir());
        clearFolder(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void clearFolder(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            clearFolder(child);
            // Contents go first because File.delete removes a directory only when it is empty; the
            // two top-level cache folders themselves are never deleted.
            child.delete();
        }
    }
}
