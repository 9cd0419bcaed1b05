package com.evvenix.support.component.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Creates the cache folder named name under path.
     */
    public static void setCachePath(Context context, String name, String path) {
        new File(path, name).mkdirs();
    }

    /**
     * Reads a file bundled in the app's assets, such as "guide/tblhero/total/total.json", as
     * UTF-8 text.
     */
    public static String readFile(Context context, String path) throws IOException {
        return readText(context.getAssets().open(path));
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
