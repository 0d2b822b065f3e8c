/*
 * Loads a contact's photo off the main thread and shows it in an ImageView. doInBackground passes
 * the first Context parameter, the contact and the resolution flag to ContactPhotoLoader, and
 * onPostExecute hands the resulting bitmap to the view. Loading and showing sit in loadPhoto and
 * showPhoto, which can be overridden separately.
 */
package com.britevex.contacts2.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.task.SwitchableAsyncTask;

public class ContactPhotoTask extends SwitchableAsyncTask<Context, Void, Bitmap> {
    ImageView imageView;
    ContactIntent contact;
    boolean highRes;

    public ContactPhotoTask(ImageView imageView, ContactIntent contact, boolean highRes) {
        this.imageView = imageView;
        this.contact = contact;
        this.highRes = highRes;
    }

    /**
     * Expects at least one Context; an empty array makes params[0] throw
     * ArrayIndexOutOfBoundsException.
     */
    protected Bitmap loadPhoto(Context... params) {
        Context context = params[0];
        return ContactPhotoLoader.loadForContactEntry(context, contact, highRes);
    }

    protected void showPhoto(Bitmap result) {
        imageView.setImageBitmap(result);
    }

    @Override
    protected Bitmap doInBackground(Context... params) {
        return loadPhoto(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showPhoto(result);
    }
}
