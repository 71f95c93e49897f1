package com.evrora.utils;

import android.webkit.MimeTypeMap;

public class FileUtils {
    /** The MIME type for the file's extension (e.g. "a/b.png" → "image/png"), or null if unknown. */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
