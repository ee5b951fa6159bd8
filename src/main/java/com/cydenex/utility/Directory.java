package com.cydenex.utility;

import java.io.File;

/**
 * A camera's folder of files on the phone.
 */
public class Directory {

    /** Deletes the file, or the folder with everything in it; false when something stayed. */
    public static boolean remove(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        return file.delete();
    }
}
