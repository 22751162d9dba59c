package com.apps.speed.phone.boost.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The junk clean's recycle bin: a folder under the app's own files folder that keeps copies of the
 * media files a clean would otherwise lose.
 */
public class FileUtils {

    /**
     * Name of the recycle bin folder under Context.getFilesDir().
     */
    public static final String RECYCLE_BIN = "recycle_bin";

    /**
     * Extensions of pictures, videos and sounds, the files worth keeping in the recycle bin.
     */
    private static final Set<String> MEDIA_EXTENSIONS = new HashSet<String>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic",
            "mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm",
            "mp3", "wav", "m4a", "aac", "flac", "ogg", "amr", "wma"));

    /**
     * True when the file name ends in a media extension (case is ignored).
     */
    public static boolean isRecyclable(String path) {
        if (path == null) {
            return false;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return false;
        }
        return MEDIA_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    /**
     * Moves the file into the recycle bin, keeping its name; a name already in the bin gets the
     * current time as a prefix. Where renaming fails (another volume) the file is copied and the
     * original deleted. Returns false when nothing could be moved.
     */
    public static boolean moveToRecycleBin(Context context, String path) {
        File source = new File(path);
        if (!source.isFile()) {
            return false;
        }
        File bin = new File(context.getFilesDir(), RECYCLE_BIN);
        if (!bin.isDirectory() && !bin.mkdirs()) {
            return false;
        }
        File target = new File(bin, source.getName());
        if (target.exists()) {
            target = new File(bin, System.currentTimeMillis() + "_" + source.getName());
        }
        if (source.renameTo(target)) {
            return true;
        }
        try {
            copy(source, target);
        } catch (IOException e) {
            target.delete();
            return false;
        }
        source.delete();
        return true;
    }

    private static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
