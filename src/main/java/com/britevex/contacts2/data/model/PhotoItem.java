/*
 * Describes a contact photo through its dimensions, photo id, uri, file path, PhotoSource and
 * primary flag. createNoMediaFile prepares a directory to hold photo files.
 */
package com.britevex.contacts2.data.model;

import java.io.File;
import java.io.IOException;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.DataItem;
import com.britevex.contacts2.data.DataType;

public class PhotoItem extends DataItem {

    public enum PhotoSource {
        CONTACTS,
        FACEBOOK
    }

    protected int width;
    protected int height;
    protected long photoId;
    protected String uri;
    /**
     * New items count as primary unless stated otherwise, and photoSource stays null unless set.
     */
    protected boolean primary = true;
    protected PhotoSource photoSource;
    protected String path;

    public PhotoItem() {
        // The path-free constructors use the DataItem variant that takes only a type and a row, so
        // no ids are passed.
        super(DataType.PHOTO, null);
    }

    public PhotoItem(String path) {
        super(DataType.PHOTO, null);
        this.path=path;
    }

    public PhotoItem(long contactId, long rowId, int width, int height, long photoId, String uri, PhotoSource photoSource, boolean primary, String path) {
        // contactId fills the base class's localId position and rowId the androidId position, the
        // same order MergedContact uses for local and Android ids.
        super(ContactSource.LOCAL, DataType.PHOTO, contactId,rowId,null);
        this.width = width;
        this.height = height;
        this.photoId = photoId;
        this.uri = uri;
        this.photoSource = photoSource;
        this.primary = primary;
        this.path=path;
    }

    @Override
    public long getLocalId() {
        return localId;
    }

    /**
     * Creates the directory if it is missing, ignoring the mkdirs result, and then adds an empty
     * ".nomedia" file. Android's media scanner skips folders that contain this file. IOException
     * is swallowed, so the method never throws for a failed create.
     */
    public static void createNoMediaFile(File directory) {
        boolean exists = directory.exists();
        if (!exists) directory.mkdirs();
        File noMediaFile = new File(directory, ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException ignored) {
            }
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setPhotoSource(PhotoSource photoSource) {
        this.photoSource = photoSource;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setAndroidId(long contactId) {
        this.androidId = contactId;
    }

    public long getPhotoId() {
        return photoId;
    }

    public int getHeight() {
        return height;
    }

    public boolean isPrimary() {
        return primary;
    }

    public PhotoSource getPhotoSource() {
        return photoSource;
    }

    public String getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public String getPath() {
        return path;
    }
}
