/*
 * Saves a bitmap as a PNG to shared Pictures storage in the background and reports the result to a
 * listener. From API 29 it inserts a MediaStore entry and streams the image into it; on older
 * versions it writes a file under external storage and asks the media scanner to index it. Any
 * failure stores a message in errorMsg and cancels the task, so onCancelled reports failure and
 * onPostExecute does not run. The bitmap reference is dropped after one attempt, so each instance
 * saves only once.
 */
package com.talrozo.bnha.wallpaper.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class ImageSaver extends AsyncTask<Void, Void, Void> {

    private static final String EXTENSION_PNG = ".png";

    private Bitmap bitmap;
    private String path;
    private String filename;
    /**
     * Held weakly so a pending save does not keep the caller's context alive; the scoped-storage
     * path and the media scan read it when they run.
     */
    private final WeakReference<Context> weakContext;

    private ImageSaverListener listener;

    private File file;
    private String errorMsg;
    /**
     * Bound to the main looper, so onSaveFail runs on the UI thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public interface ImageSaverListener {
        void onSaveSuccess(String filePath);
        void onSaveFail(String filePath, String errorMsg);
    }

    public ImageSaver(Context context,
                      Bitmap bitmap,
                      String path,
                      String filename,
                      ImageSaverListener imageSaverListener) {

        this.weakContext = new WeakReference<>(context);

        this.bitmap = bitmap;
        this.path = path;
        this.filename = filename;
        listener = imageSaverListener;
    }

    /**
     * Drops the leading dot and maps jpg to jpeg: ".png" gives image/png and ".jpg" gives
     * image/jpeg. File.separator is "/" on Android, so it forms the MIME slash.
     */
    private String getMimeType(String extension) {

        String mimeType = extension.substring(1);
        if (mimeType.equals("jpg"))
            mimeType = "jpeg";

        return "image" + File.separator + mimeType;
    }

    private boolean isAPI29OrAbove() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private void saveLegacy() {

        // Example: path "Anime" becomes <external storage>/Pictures/Anime, and a null path saves
        // directly into Pictures.
        if (path == null)
            path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES;
        else
            path = Environment.getExternalStorageDirectory() + File.separator +
                    Environment.DIRECTORY_PICTURES + File.separator + path;

        File directory = new File(path);
        // The result of mkdirs is not checked; if the directory is missing, the FileOutputStream
        // below fails and takes the catch branch.
        directory.mkdirs();

        // The PNG extension is added here, so filename is passed without one.
        file = new File(directory, filename + EXTENSION_PNG);

        // Closing flushes the buffered data to the file, also when compressing fails.
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // PNG is lossless, so the quality value 0 has no effect. compress reports a failed
            // write by returning false.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 0, out))
                throw new IOException("Couldn't write the bitmap to " + file);

        } catch (Exception e) {

            e.printStackTrace();
            errorMsg = e.toString();
            // Cancelling makes onCancelled run instead of onPostExecute; file is already set here,
            // so the failure report carries the intended path.
            cancel(true);

        } finally {
            bitmap = null;
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private void saveScopedStorage() {

        // RELATIVE_PATH is relative to the shared storage root, for example "Pictures/Anime", so
        // no external storage prefix is added here.
        if (path != null)
            path = Environment.DIRECTORY_PICTURES + File.separator + path;
        else
            path = Environment.DIRECTORY_PICTURES;

        // The MediaStore entry is created before any data is written, so a failed write has to
        // delete it again.
        ContentValues contentValues = new ContentValues();

        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, this.filename);
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, path);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(EXTENSION_PNG));

        ContentResolver contentResolver = weakContext.get().getContentResolver();
        Uri uriToFile = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        if (uriToFile == null) {

            errorMsg = String.format("Couldn't insert ContentValues with data: [%s] into the ContentResolver", contentValues.toString());
            // No entry was created, so there is nothing to delete; file stays null and onCancelled
            // reports a null path.
            cancel(true);

        } else {
            try (OutputStream out = contentResolver.openOutputStream(uriToFile);) {

                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 0, out))
                    throw new IOException("Couldn't write the bitmap to " + uriToFile);
                // The file MediaStore writes: RELATIVE_PATH below shared storage.
                file = new File(Environment.getExternalStorageDirectory(), path + File.separator + filename + EXTENSION_PNG);

            } catch (Exception e) {

                e.printStackTrace();
                errorMsg = e.toString();
                // Removes the half-written entry so no empty image is left behind in the media
                // store.
                contentResolver.delete(uriToFile, null, null);
                cancel(true);

            } finally {

                bitmap = null;
            }
        }
    }

    @Override
    protected Void doInBackground(Void... args) {

        // Picks the storage route by API level; both routes report failure only through errorMsg
        // and cancel.
        if (isAPI29OrAbove())
            saveScopedStorage();
        else
            saveLegacy();

        return null;
    }

    @Override
    protected void onCancelled() {

        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The file is not set when saving failed before it was created
                listener.onSaveFail(file != null ? file.getAbsolutePath() : null, errorMsg);
            }
        });
    }

    @Override
    protected void onPostExecute(Void v) {

        // Reached only when neither route cancelled the task, and both set file before finishing
        // without error, so file is never null here.
        listener.onSaveSuccess(file.getAbsolutePath());

        // Only the legacy file write needs the scanner; the MediaStore insert already registers
        // the image.
        if (!isAPI29OrAbove()) {

            // Update media library and indexing date
            MediaScannerConnection.scanFile(weakContext.get(), new String[] {file.getAbsolutePath()},
                    null, null);
        }
    }
}
