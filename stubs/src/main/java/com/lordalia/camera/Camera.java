// Stand-in for the device's camera (a device part that can't be had here): a "taken" picture is the image file named
// by the intent extra "camera.picture" of the activity that uses the camera, else by the system property of that name.
// It runs where the app runs here, on the JVM, and reads the file with the JVM's image reader.
package com.lordalia.camera;

import android.app.Activity;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class Camera {
    public static final String PICTURE = "camera.picture";

    private Camera() {
    }

    /** The picture in front of the camera; null when no picture file is named or it can't be read. */
    public static Bitmap takePicture(Activity activity) {
        String path = activity.getIntent().getStringExtra(PICTURE);
        if (path == null) {
            path = System.getProperty(PICTURE);
        }
        try {
            BufferedImage image = path == null ? null : ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            return null;
        }
    }
}
