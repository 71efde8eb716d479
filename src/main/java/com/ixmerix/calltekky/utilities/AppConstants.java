package com.ixmerix.calltekky.utilities;

import android.os.Environment;

import java.io.File;

/**
 * Constants shared by the screens.
 */
public class AppConstants {

    /**
     * Folder on shared storage where camera captures are written before cropping, e.g.
     * ".../Pictures/CallTekky". The camera app writes there, so it must be outside the app's
     * private storage.
     */
    public static final String APP_IMAGE_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator + "CallTekky";
}
