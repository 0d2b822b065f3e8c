/*
 * Builds the picture-source chooser and turns its results into files in the contact photo
 * directory. createChooser offers a gallery pick plus every camera app, and each camera is told to
 * write into the file URI given by the caller. onImportSelectedPicture copies a picked image into
 * a new uniquely named file. onDownscaleCameraImage saves a camera file again at screen size as a
 * PNG and removes the original. The held context supplies the package manager, content resolver
 * and photo directory.
 */
package com.britevex.birthday.fragments.localcontact;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.cursor.FileUtil;
import com.britevex.util.BitmapUtils2;
import com.britevex.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EditPhotoFragment_AcquireImage {
    protected Context context;

    public EditPhotoFragment_AcquireImage(Context context) {
        this.context = context;
    }

    /**
     * The returned chooser lists apps that answer a GET_CONTENT request for any image type and,
     * when the device reports a camera, one explicit capture intent for each camera activity,
     * added as initial intents.
     */
    public Intent createChooser(Uri cameraFileUri) {
        // pick an existing image
        Intent captureIntent = new Intent();
        captureIntent.setType("image/*");
        captureIntent.setAction(Intent.ACTION_GET_CONTENT);

        // Find the activity that is used for selecting
        Intent selectChooser = Intent.createChooser(captureIntent, "Select Source");

        List<Intent> permanentIntents = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // offer every camera app as an additional source
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> cameraActivities = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo r : cameraActivities) {
                String packageName = r.activityInfo.packageName;
                Intent i = new Intent(captureIntent);
                // Each camera intent is bound to one activity and carries the output URI with read
                // and write grants, so the chosen camera app may write the prepared file.
                i.setComponent(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
                i.setPackage(packageName);
                i.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                permanentIntents.add(i);
            }
        }

        // Without a camera the chooser offers only the gallery pick.
        if (!permanentIntents.isEmpty()) {
            selectChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, permanentIntents.toArray(new Parcelable[]{}));
        }

        return selectChooser;
    }

    public File onDownscaleCameraImage(File cameraPhoto) {
        File result = null;
        // Returns null when the file is missing; otherwise the new file is a PNG decoded to fit
        // the screen size, and the camera file is deleted.
        if (cameraPhoto != null && cameraPhoto.exists()) {
            File photo_dir = ContactPhotoLoader.getPhotoDir(context);
            String fileName = FileUtil.nextUniqueFileName(photo_dir);
            result = new File(photo_dir, fileName);

            copyScaledImage(cameraPhoto, result);
            cameraPhoto.delete();
        }

        return result;
    }

    public File onImportSelectedPicture(Intent data) {
        File result = null;

        Intent pictureData = data;
        Uri selectedImage = (pictureData == null ? null : pictureData.getData());

        // A result with no data URI, or one whose stream cannot be opened, yields null; a failure
        // to open the stream is logged.
        if (selectedImage != null) {
            InputStream is = null;

            try {
                ContentResolver contentResolver = context.getContentResolver();
                is = contentResolver.openInputStream(selectedImage);
            } catch (FileNotFoundException e) {
                Logger.logException(EditPhotoFragment.class, e);
            }

            if (is != null) {
                File photo_dir = ContactPhotoLoader.getPhotoDir(context);
                if (photo_dir == null) return result;
                String fileName = FileUtil.nextUniqueFileName(photo_dir);
                result = new File(photo_dir, fileName);
                FileUtil.copyStream(is, result);
            }
        }

        return result;
    }

    private void copyScaledImage(File source, File destination) {
        Point screenSize = BitmapUtils2.getScreenSize(context);
        Bitmap bitmap = BitmapUtils2.decodeFileToSize(source, screenSize);
        BitmapUtils2.saveBitmapPng(bitmap, destination);
    }

}
