package imagesave;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.logging.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import app.network8.DialogStringIds;

/**
 * This class is for saving images to app storage or to a pictures album shown at the gallery.
 */
public class ImageSaver {

    /**
     * Holds the latest save's stream so that closeAndRecycle can close it. Use one save at a time
     * per instance.
     */
    private FileOutputStream mCurrentStream;

    /**
     * Saves an image to the app's pictures folder and returns a shareable content URI.
     *
     * @param image Bitmap that will be shared.
     * @param context current context.
     * @param title Filename.
     */
    public Uri shareImage(final Bitmap image, final Context context, String title) {
        // Stays null when the image is null or writing fails.
        Uri pathUri = null;
        // The default name is fixed, so each call without a title overwrites the same file.
        if (title == null) {
            title = "QR_Example_Store.jpg";
        }
        if (image != null) {
            try {
                final File imagePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), title);
                mCurrentStream = new FileOutputStream(imagePath);
                // PNG is lossless, so the quality value 90 has no effect.
                image.compress(Bitmap.CompressFormat.PNG, 90, mCurrentStream);
                // The FileProvider authority must be declared as the package name plus
                // ".provider".
                pathUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imagePath);
            } catch (IOException e) {
                CrashTracker.logException(new TrackableException("There was an error sharing the image: ", e));
            } finally {
                // The image is recycled even on success, so callers must not use it afterwards.
                closeAndRecycle(image);
            }
        }
        return pathUri;
    }

    /** Saves a picture to the devices gallery.
     * @param bitmap bitmap picture to save in the device
     * @param context current context
     */
    public void saveImage(final Bitmap bitmap, final Context context) {
        try {
            final File albumFile = getAlbumDirectory(context);

            // createTempFile adds its own unique suffix after the UUID prefix.
            final File dest = File.createTempFile(
                    generateFileName(), ".jpg", albumFile);
            mCurrentStream = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, mCurrentStream);
            // Scanning makes the new file show up in the gallery.
            MediaScannerConnection.scanFile(context, new String[]{ dest.toString()}, null, null);
        } catch (final IOException | IllegalArgumentException e) {
            CrashTracker.logException(new TrackableException("There was an error saving image in storage: ", e));
        } finally {
            // The bitmap is always recycled, so it must not be null.
            closeAndRecycle(bitmap);
        }
    }

    private void closeAndRecycle(final Bitmap image) {
        try {
            if (mCurrentStream != null) {
                mCurrentStream.close();
            }
        } catch (final IOException e) {
            Log.debug(getClass().getName(), "There was an error cleaning the resources: " +
                    e.getMessage());
        }
        image.recycle();
    }

    private File getAlbumDirectory(final Context context) {
        File profileDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), getAlbumName(context));
        // A failed mkdirs is only logged; createTempFile then throws, and saveImage catches it.
        if (!profileDir.exists()) {
            if (!profileDir.mkdirs()) {
                Log.debug(getClass().getName(), "Error creating pictures album");
            }
        }
        return profileDir;
    }

    /**
     * Method to get the album name for the gallery.
     * @param context current context
     * @return album name
     */
    private String getAlbumName(final Context context) {
        // The album name comes from a string resource, so it follows the device locale.
        return context.getString(DialogStringIds.TITLE);
    }

    /** Generates the filename for the pictures.
     * @return String filename for the picture
     */
    private String generateFileName() {
        return UUID.randomUUID().toString();
    }
}
