// Stand-in for the device's camera (a device part that can't be had here): a "taken" picture is the image file named
// by the intent extra "camera.picture" of the activity that uses the camera, else by the system property of that name.
package com.lordalia.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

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
        if (path == null) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
