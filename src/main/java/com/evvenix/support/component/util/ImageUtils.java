/*
 * Copies an image file into the shared save folder, creating the folder first; a file of the same
 * name there is overwritten.
 */
package com.evvenix.support.component.util;

import android.content.Context;

import com.evvenix.DisplayOptions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImageUtils {

    /**
     * Copies the image into DisplayOptions.IMAGE_SAVE_PATH under its own name.
     */
    public static void saveImage(Context context, File image) throws IOException {
        File folder = new File(DisplayOptions.IMAGE_SAVE_PATH);
        // If the path exists as a file or mkdirs fails, an IOException is thrown before any
        // copying.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        Files.copy(image.toPath(), new File(folder, image.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
