/*
 * Crops a bitmap to a rectangle and writes it to a file. doInBackground calls saveImage, which
 * returns the path or null, and onPostExecute hands that result to postCompletion. The constructor
 * chosen sets the mode: KEEP_SOURCE_SIZE, or SCALE_TO_FIT with a target width and height.
 */
package com.britevex.cropimage.task;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.britevex.cropimage.model.CropDoneEvent;
import com.britevex.async.tasks.SwitchableAsyncTask;
import com.britevex.singletons.InstanceHolder;
import com.britevex.util.BitmapUtils2;
import com.britevex.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SaveCroppedImageTask extends SwitchableAsyncTask {
    private enum CropMode {
        KEEP_SOURCE_SIZE, SCALE_TO_FIT
    }

    Bitmap source;
    String path;
    Rect cropRect = new Rect();
    CropMode outputMode = CropMode.KEEP_SOURCE_SIZE;

    protected int targetWidth;
    protected int targetHeight;

    public SaveCroppedImageTask(Bitmap source, Rect cropRect, String path) {
        // The rect values are copied, so later changes to the caller's Rect do not affect the
        // crop.
        this.cropRect.set(cropRect);
        this.source = source;
        this.path = path;
    }

    public SaveCroppedImageTask(Bitmap source, Rect cropRect, String path, int targetWidth, int targetHeight) {
        this.cropRect.set(cropRect);
        this.source = source;
        this.path = path;
        this.outputMode = CropMode.SCALE_TO_FIT;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    protected String saveImage(Void... voids) {
        String returnValue = null;

        Bitmap cropped = null;
        switch (outputMode) {
            case KEEP_SOURCE_SIZE:
                cropped = BitmapUtils2.cropBitmap(source, cropRect);
                break;
            case SCALE_TO_FIT:
                cropped = BitmapUtils2.cropBitmapToSize(source, cropRect, targetWidth, targetHeight);
                break;
        }

        // If BitmapUtils2 returns null nothing is written and the result stays null.
        if (cropped != null) {

            File file = new File(path);
            if (file.exists()) file.delete();

            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // Case-sensitive check: only a lowercase .png suffix gives PNG; every other path,
            // including .PNG, is written as JPEG.
            if (path.endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
            }
            try {
                FileOutputStream out = new FileOutputStream(path);
                try {
                    // Quality 90 applies to JPEG; Android ignores it for lossless PNG.
                    cropped.compress(format, 90, out);
                } finally {
                    out.close();
                }

                returnValue = path;
            } catch (Exception e) {
                Logger.logException(SaveCroppedImageTask.class, e);
            }
        }

        return returnValue;
    }


    /**
     * The event carries no path, so it is posted only when saving succeeded; a failed save leaves
     * the crop screen open.
     */
    protected void postCompletion(String path) {
        if (path == null) return;
        final CropDoneEvent message = new CropDoneEvent();
        InstanceHolder.getInstance().post(message);
    }



    @Override
    protected Object doInBackground(Object... params) {
        Void[] voids = (Void []) params;
        return saveImage(voids);
    }

    @Override
    protected void onPostExecute(Object o) {
        String result = (String) o;
        postCompletion(result);
    }
}
