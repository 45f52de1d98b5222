package com.talrozo.bnha.wallpaper.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Copies one file on a background thread and hands the destination path to the listener on the
 * main thread.
 */
public class CopyFileAsynctask extends AsyncTask<Void, Void, Void> {

    private final String TAG = CopyFileAsynctask.class.getSimpleName();

    // Task listener
    private OnCopyFileListener mListener;

    // Context
    private Context mContext;

    // Input an output paths
    private String mOutputPath;
    private File mSource;

    // Copy type
    private CopyType mType;

    /**
     * Interface to handle the results from asynctask
     */
    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String path);
        void OnCopyFileFail();
    }

    public CopyFileAsynctask(Context context,
                             File sourceFile,
                             CopyType copyType,
                             OnCopyFileListener listener) {

        mContext = context;
        mListener = listener;
        mSource = sourceFile;

        mType = copyType;
    }



    /**
     * Copy the source file to the destination file
     *
     * @param sourceFile - source file
     * @param destFile - destination file
     * @return the destination file path
     * @throws IOException
     */
    private String copy(final File sourceFile, final File destFile) throws IOException {

        // Try open two files
        try (InputStream in = new FileInputStream(sourceFile)) {
            // Nested resources let the input close even if opening the output throws. An existing
            // destination file is truncated.
            try (OutputStream out = new FileOutputStream(destFile)) {

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }

        return destFile.getAbsolutePath();
    }

    /**
     * Copy the temporary file to the app's files directory
     *
     * @param sourceFile - source file
     * @return the destination file path
     * @throws IOException
     */
    public String copyTempPhoto(File sourceFile) throws IOException {

        // Extract and build directory
        File destFile = new File(mContext.getFilesDir(), Constants.PHOTO_TEMP);
        // Always the same name, so each call overwrites the previous temp photo.
        return copy(sourceFile, destFile);
    }

    /**
     * Save an image to the external storage
     *
     * @param sourceFile - source file
     * @return the destination file path
     * @throws IOException
     */
    public String savePhotoToExternal(File sourceFile) throws IOException {

        File wallpapers = new File(Constants.PHOTO_SAVE_DIR);
        if (!wallpapers.exists()) {

            wallpapers.mkdirs();
        }

        Date now = new Date();
        String timeStamp = DateFormat.format("yyyy_MM_dd_HH_mm_ss", now).toString();

        String filename = timeStamp + ".jpg";
        String outputPath = Constants.PHOTO_SAVE_DIR + filename;
        File destFile = new File(outputPath);
        copy(sourceFile, destFile);
        return outputPath;
    }

    @Override
    protected Void doInBackground(Void ... args) {

        try {

            // On IOException mOutputPath stays null, and onPostExecute reports the failure.
            switch (mType) {
                case COPY_TEMP_FILE:
                    mOutputPath = copyTempPhoto(mSource);
                    break;

                case COPY_TO_SDCARD:
                    mOutputPath = savePhotoToExternal(mSource);
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);

        // Notify the listener
        if (mOutputPath != null)
            mListener.OnCopyFileSuccess(mOutputPath);
        else
            mListener.OnCopyFileFail();
    }
}
