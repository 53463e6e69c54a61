package com.teltedex.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a raw resource as UTF-8 text.
 */
public class FileReader {
    /**
     * Never returns null: an unreadable resource gives what was read so far, possibly "".
     */
    public static String readFile(Resources resources, int rawResId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = resources.openRawResource(rawResId);
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
