/*
 * Lets the user pick, crop or remove a contact photo and holds the result in photoState and
 * selectedPhoto until the owner reads it back. A tap on the image prepares an empty camera file
 * and opens a chooser. onActivityResult then sends the answer through size checks, either straight
 * to onSelectPicture or through CropImageActivity to onPictureCropped. The delete button marks the
 * stored photo deleted or discards a newly chosen one, and updatePhoto redraws the image and
 * button after each change.
 */
package com.britevex.birthday.fragments.localcontact;

import com.britevex.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.cropimage.CropImageActivity;
import com.britevex.cursor.FileUtil;
import com.britevex.standardfragments.BaseFragment;
import com.britevex.util.BitmapUtils2;

import java.io.File;

public class EditPhotoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Images with a height or width at or below MINIMUM_SIZE are rejected; images within
     * CROPPED_SIZE on both sides are used as they are; larger ones are cropped to a CROPPED_SIZE
     * square.
     */
    public static final int MINIMUM_SIZE = 144;
    public static final int CROPPED_SIZE = 288;

    /**
     * UNCHANGED shows profilePicture, NEW_PHOTO_SELECTED shows selectedPhoto, and PHOTO_DELETED
     * shows the placeholder.
     */
    public enum PhotoState {PHOTO_DELETED, UNCHANGED, NEW_PHOTO_SELECTED};

    private static final int REQUEST_CODE_SELECT_PICTURE = 10;
    private static final int REQUEST_CODE_CROP_PICTURE = 11;


    ImageView photo;
    public ImageButton delete;
    /**
     * Set in onClick before the chooser opens; a camera app writes into cameraPhoto, and
     * onPictureSelected clears both once it takes that file over.
     */
    protected Uri cameraFileUri;
    protected File cameraPhoto;
    /**
     * Both branches of onPictureSelected point these at the same file, so the crop screen is told
     * to write over its own input.
     */
    File croppingSource;
    File croppingTarget;
    protected File selectedPhoto = null;
    PhotoItem profilePicture = null;
    EditPhotoFragment_AcquireImage acquireImage;
    protected PhotoState photoState = PhotoState.UNCHANGED;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled pick is ignored, but any crop result other than RESULT_OK counts as a
        // rejection and deletes the pending file.
        if(requestCode==REQUEST_CODE_SELECT_PICTURE&&resultCode==Activity.RESULT_OK) onPictureSelected(data);
        if(requestCode==REQUEST_CODE_CROP_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                onPictureCropped();
            } else {
                onPictureRejected();
            }
        }
    }

    private void onPictureSelected(Intent data) {
        boolean ok;

        // If the camera filled the prepared file, that file is used; otherwise the user picked an
        // existing image, which is first copied into the photo directory.
        if(cameraPhoto.exists()) {
            croppingSource = cameraPhoto;
            croppingTarget = cameraPhoto;
            cameraFileUri = null;
            cameraPhoto = null;
            ok = true;
        } else {
            croppingSource = onImportSelectedPicture(data);
            croppingTarget = croppingSource;
            ok = croppingSource != null;
        }

        if(ok) {
            int h = BitmapUtils2.getImageHeight(croppingSource);
            int w = BitmapUtils2.getImageWidth(croppingSource);

            // Example: 120x400 fails here because its height is 120, 200x250 fits within 288 and
            // is used uncropped, and 300x200 goes on to cropping.
            if ((h <= MINIMUM_SIZE) || (w <= MINIMUM_SIZE)) {
                // the image is too small
                if (croppingSource.exists()) {
                    croppingSource.delete();
                }
                croppingSource = null;
                croppingTarget = null;
                ok = false;
            } else if ((h <= CROPPED_SIZE) && (w <= CROPPED_SIZE)) {
                // small enough already, no cropping needed
                onSelectPicture(croppingSource);
                return;
            }

            if(ok) {
                FragmentActivity activity = getActivity();
                Intent cropImageActivity = new Intent(activity, CropImageActivity.class);
                cropImageActivity.putExtra("fileOnDisc", croppingSource.getAbsolutePath());
                cropImageActivity.putExtra("fileOnDiscOutput", croppingTarget.getAbsolutePath());
                cropImageActivity.putExtra("fitToScreen", true);
                cropImageActivity.putExtra("targetSizeIs", "targetSizeIsMinimumAndOutput");
                cropImageActivity.putExtra("targetSizeX", CROPPED_SIZE);
                cropImageActivity.putExtra("targetSizeY", CROPPED_SIZE);
                cropImageActivity.putExtra("RestrictAspectRatio", true);
                startActivityForResult(cropImageActivity, REQUEST_CODE_CROP_PICTURE);

            } else {
                Toast.makeText(getActivity(), R.string.edit_contact_photo_import_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void onPictureCropped() {
        if ((selectedPhoto != null) && !selectedPhoto.equals(croppingTarget) && selectedPhoto.exists()) {
            selectedPhoto.delete();
        }
        selectedPhoto = croppingTarget;
        photoState = PhotoState.NEW_PHOTO_SELECTED;
        updatePhoto(getActivity());
    }

    protected void onPictureRejected() {
        // Cropping canceled, remove the photo the user selected
        if (croppingSource != null && croppingSource.exists()) {
            croppingSource.delete();
        }
        croppingSource = null;
        croppingTarget = null;
    }

    @Override
    public void onClick(View v) {
        int destination;

        // create a photo file for the camera
        File photo_dir = ContactPhotoLoader.getPhotoDir(getActivity());
        if (photo_dir == null) return;
        photo_dir.mkdirs();
        String fileName = FileUtil.nextUniqueFileName(photo_dir);
        cameraPhoto = new File(photo_dir, fileName);
        cameraFileUri = Uri.fromFile(cameraPhoto);

        destination = REQUEST_CODE_SELECT_PICTURE;

        // Gallery picks and camera shots both return with REQUEST_CODE_SELECT_PICTURE;
        // onPictureSelected tells them apart by whether cameraPhoto now exists.
        Intent selectChooser = acquireImage.createChooser(cameraFileUri);
        startActivityForResult(selectChooser, destination);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the pending file fields and photoState across a
        // configuration change, such as a rotation while the camera or crop screen is open.
        setRetainInstance(true);
        acquireImage = new EditPhotoFragment_AcquireImage(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_picture, container, false);

        delete = (ImageButton) view.findViewById(R.id.delete);
        photo = (ImageView) view.findViewById(R.id.photo);
        photo.setOnClickListener(this);

        delete.setVisibility(getDeleteVisibility());

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onDeletePhoto();
            }
        });

        return view;
    }


    protected void onDeletePhoto() {
        // PHOTO_DELETED has no case, because getDeleteVisibility hides the button in that state.
        switch (photoState) {
            case UNCHANGED:
                onDeleteCurrentImage();
                break;
            case NEW_PHOTO_SELECTED:
                onChangeBackToCurrentImage();
                break;
        }
    }

    private void onChangeBackToCurrentImage() {
        // The chosen file is deleted and the view falls back to profilePicture; with no selected
        // file nothing changes.
        if (selectedPhoto != null) {
            selectedPhoto.delete();
            selectedPhoto = null;
            photoState = PhotoState.UNCHANGED;
            updatePhoto(getActivity());
        }
    }

    private void onDeleteCurrentImage() {
        // Only the state changes and the stored photo is kept; the owner learns of the deletion
        // through getPhotoState.
        photoState = PhotoState.PHOTO_DELETED;
        updatePhoto(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        Bitmap image = getPhoto();
        photo.setImageBitmap(image);
    }

    private int getDeleteVisibility() {
        int visibility = View.INVISIBLE;

        switch (photoState) {
            case PHOTO_DELETED:
                break;
            case NEW_PHOTO_SELECTED:
                visibility = View.VISIBLE;
                break;
            default:
                if (profilePicture != null) visibility = View.VISIBLE;
        }

        return visibility;
    }

    /**
     * Returns null unless a new photo was chosen. The path holds only the file name, matching how
     * getPhoto loads it with loadFromStorage, and the size is read back from the file on disk.
     */
    public PhotoItem createNewProfilePicture() {
        PhotoItem profilePicture = null;

        if (selectedPhoto != null) {
            profilePicture = new PhotoItem();
            profilePicture.setPhotoSource(PhotoItem.PhotoSource.CONTACTS);
            profilePicture.setPath(selectedPhoto.getName());

            int h = BitmapUtils2.getImageHeight(selectedPhoto);
            int w = BitmapUtils2.getImageWidth(selectedPhoto);
            profilePicture.setHeight(h);
            profilePicture.setWidth(w);
        }

        return profilePicture;
    }

    private File onImportSelectedPicture(Intent data) {
        File result = acquireImage.onImportSelectedPicture(data);
        if (result == null || !result.exists()) return null;
        return result;
    }

    public void onSelectPicture(File source) {
        // The earlier new photo is deleted before it is replaced, so this path leaves at most one
        // chosen file on disk.
        if ((selectedPhoto != null) && (selectedPhoto.exists())) {
            selectedPhoto.delete();
        }

        selectedPhoto = source;
        photoState = PhotoState.NEW_PHOTO_SELECTED;

        updatePhoto(getContext());
    }

    public PhotoState getPhotoState() {
        return photoState;
    }

    public PhotoItem getProfilePicture() {
        return profilePicture;
    }

    /**
     * Resets to the stored photo without redrawing; the image changes on the next onResume or
     * updatePhoto call.
     */
    public void setProfilePicture(PhotoItem profilePicture) {
        this.profilePicture = profilePicture;
        selectedPhoto = null;
        photoState = PhotoState.UNCHANGED;
    }

    public void updatePhoto(Context context) {
        Bitmap image = getPhoto();

        photo.setImageBitmap(image);
        delete.setVisibility(getDeleteVisibility());
    }

    private Bitmap getPhoto() {
        Bitmap image;
        Context context = getApplicationContext();

        // Order of choice: the placeholder when deleted, else the chosen file, else the stored
        // profilePicture, and the placeholder again if loading returns null.
        if (photoState.equals(PhotoState.PHOTO_DELETED)) {
            image = ContactPhotoLoader.getPlaceholderBitmap(context);
        } else {
            if (selectedPhoto != null) {
                String photoName = selectedPhoto.getName();
                image = ContactPhotoLoader.loadFromStorage(photoName, context);
            } else {
                ContactPhotoLoader contactPhotoLoader = new ContactPhotoLoader();
                image = contactPhotoLoader.loadFromEntry(context, profilePicture);
            }

            if (image == null) {
                image = ContactPhotoLoader.getPlaceholderBitmap(context);
            }
        }

        return image;
    }
}
