/*
 * Writes a scaled-down JPEG copy of a picture to a chosen path, first creating any missing parent
 * folders, and hands the decoding and encoding to MapUtil.writeCompressed.
 */
package com.zennonix.map.utils;

import java.io.File;

/**
 * File helpers for pictures picked in web pages.
 */
public class FileUtils {

    /**
     * Writes the picture at src, scaled down like MapUtil.compressImage, as a JPEG to dest
     * (creating its folder) and returns dest.
     */
    public static File compressFile(String src, String dest) throws Exception {
        File out = new File(dest);
        File parent = out.getParentFile();
        // A bare file name has no parent, so no folder is created and the relative path resolves
        // against the working folder.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        MapUtil.writeCompressed(src, out);
        return out;
    }
}
