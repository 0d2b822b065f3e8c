/*
 * Loads contact photos as bitmaps, either from the Android contacts provider by contact id or from
 * image files kept in the app's own photo folder, with a shared placeholder when neither yields
 * one. Static helpers find the photo folder (the app's external files directory, or an older
 * folder on external storage), import, copy and delete photo files, and read their dimensions.
 * Instance methods pass loads to contactSource for provider ids and to fileSource for PhotoItem
 * entries. Which source is tried first depends on the caller: entry-based loads start with the
 * stored file, while loadBitmap follows the PhotoSourcePrefs flag.
 */
package com.britevex.contacts2.cache;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.data.DatabaseHelper;
import com.britevex.contacts2.data.StorageLocation;
import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.contacts2.datahandlers.ContactQuerier;
import com.britevex.contacts2.mapping.ContactsProvider;
import com.britevex.contacts2.preferences.PhotoSourcePrefs;
import com.britevex.contacts2.provider.ContactCursorProvider;
import com.britevex.contacts2.provider.ContactDataSource;
import com.britevex.cursor.AndroidVersion;
import com.britevex.cursor.FileUtil;
import com.britevex.cursor.NameGenerator;
import com.britevex.cursor.SetUtil;
import com.britevex.resources.ids.ResourceIds;
import com.britevex.util.BitmapUtils2;
import com.britevex.util.Logger;
import com.britevex.util.Preferences2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

public class ContactPhotoLoader
{
	/**
	 * contactSource loads a photo by Android contact id, and fileSource loads the photo a
	 * PhotoItem describes; each loader instance creates its own pair.
	 */
	ContactDataSource contactSource = new ContactsProvider();
	ContactCursorProvider fileSource = new ContactQuerier();

	/**
	 * Decoded on the first call to getPlaceholderBitmap and then reused, since the field is
	 * static.
	 */
	static Bitmap placeholderBitmap = null;
	
	public static Bitmap getPlaceholderBitmap(Context context)
	{
		if (placeholderBitmap == null)
		{
			placeholderBitmap = BitmapFactory.decodeResource(context.getResources(),ResourceIds.PhotoResources.no_photo);
		}
		return placeholderBitmap;
	}
	
	/**
	 * Never returns null: when getContactBitmap finds nothing, the placeholder is returned
	 * instead.
	 */
	public static Bitmap loadContactBitmap(Context context, Contact contact,boolean onlySmallPhotos)
	{
		Bitmap bitmap = getContactBitmap(context,contact,onlySmallPhotos);
		
		if (bitmap==null) bitmap = getPlaceholderBitmap(context);
		
		return bitmap;
	}
	
	/**
	 * For a LOCAL photo source the profile picture file is tried first, then the provider photo if
	 * onlySmallPhotos is set. For any other source the provider photo comes first (again only with
	 * onlySmallPhotos), then the file. The result is never null.
	 */
	public static Bitmap loadForContactEntry (Context context, ContactIntent intent,boolean onlySmallPhotos)
	{
		ContactPhotoLoader loader = new ContactPhotoLoader();

		Bitmap bitmap = getPlaceholderBitmap(context);
		
		// equals is called on getPhotoSource(), so the intent must return a non-null source here.
		if (intent.getPhotoSource().equals(StorageLocation.LOCAL))
		{
			// This replaces the placeholder assigned above, possibly with null; the check at the
			// end puts the placeholder back.
			bitmap = loadFromStorage(intent.getProfilePicture(),context);
			if (bitmap == null)
			{
				if (onlySmallPhotos)
				{
					bitmap = loader.loadFromContactId(context,intent.getContactPictureId());
				}
			}
		}
		else
		{
			if (onlySmallPhotos)
			{
				bitmap = loader.loadFromContactId(context,intent.getContactPictureId());
			}
			
			if (bitmap==null)
			{
				bitmap = loadFromStorage(intent.getProfilePicture(),context);
			}
		}
		
		if (bitmap==null) bitmap = getPlaceholderBitmap(context);
		
		
		return bitmap;
	}
	
    /**
     * Returns null when either argument is null, when the file is missing, or when decoding runs
     * out of memory. The decode is downsampled toward a square of the density-preferred size to
     * limit memory use.
     */
    public static Bitmap loadFromFile(Context context, String fileName,File folder)
    {
        Bitmap bitmap = null;
        if ((fileName!=null) && (folder!=null))
        {
            File file = new File(folder,fileName);
            if (file.exists())
            {
                try
                {
                    int preferredSize = Preferences2.getPreferredSizeForDensity(context);
                    bitmap = BitmapUtils2.decodeSampledFile(file,preferredSize,preferredSize);
                }
                catch (OutOfMemoryError e)
                {
                    // The error is swallowed after asking for a collection, so null comes back and
                    // callers move on to other sources or the placeholder.
                    System.gc();
                }
            }
        }
        return bitmap;
    }

    /**
     * A null or empty name returns null without touching the disk. The current photo folder is
     * searched before the legacy external-storage folder, so photos stored in either layout still
     * load.
     */
    public static Bitmap loadFromStorage(String filename,Context context)
    {
        Bitmap bitmap = null;

        if ((filename != null) && (!filename.equals("")))
        {
            bitmap = loadFromFile(context,filename,getPhotoDir(context));
            if (bitmap==null)  bitmap = loadFromFile(context,filename,getLegacyPhotoDir());
        }
        return bitmap;
    }

    /**
     * Copies srcFile into the photo folder under a freshly generated random name that avoids every
     * visible file name already there, keeping the source extension. Returns null if context or
     * srcFile is null, if the source is missing, if the folder can't be resolved, or if no
     * destination file exists after the copy. On success the item is marked primary and given its
     * pixel size.
     */
    public static PhotoItem importPhotoFile(Context context,File srcFile)
    {
        PhotoItem photoItem = null;    // the file name should be unique

        if ((context!=null) && (srcFile!=null) && (srcFile.exists()))
        {
            NameGenerator generator = new NameGenerator();

            File folder = getPhotoDir(context);
            if (folder == null) return null;
            // On the first import the folder may not exist yet.
            if (!folder.exists()) folder.mkdirs();

            String[] existingFiles = FileUtil.listVisibleFiles(folder);

            HashSet<String> uniqueNames = new HashSet<String>();
            SetUtil.addAllTo(uniqueNames,existingFiles);
            String name = FileUtil.generateRandomName(generator,uniqueNames);
            String fileExtension = FileUtil.getFileExtension(srcFile);
            File dstFile = new File (folder,name+fileExtension);

            FileUtil.copyFile(srcFile,dstFile);
            if (dstFile.exists())
            {
                String filename = dstFile.getName();
                PhotoItem.createNoMediaFile(folder);
                photoItem = new PhotoItem(filename);
                photoItem.setPrimary(true);
                photoItem.setPhotoSource(PhotoItem.PhotoSource.FACEBOOK);
                readImageSize(dstFile,photoItem);
            }
        }
        return photoItem;
    }

    @Deprecated
    public static File getLegacyPhotoDir()
    {
        // Resolves to PROFILE_PICTURES_FOLDER directly under the external storage root. It serves
        // as the fallback read location and as the photo folder when supportsExternalFilesDir is
        // false.
        File profileFolder = new File(android.os.Environment.getExternalStorageDirectory(),DatabaseHelper.PROFILE_PICTURES_FOLDER).getAbsoluteFile();
        return profileFolder;
    }

    /**
     * Only the current photo folder is checked, so a file that exists only in the legacy folder
     * stays.
     */
    public static void deletePhoto(PhotoItem photoItem,Context context)
    {
        if ((context!=null) && (photoItem!=null))
        {
            File dir = getPhotoDir(context);
            File file = new File(dir,photoItem.getPath());
            if (file.exists()) file.delete();
        }
    }

    private static void readImageSize(File srcFile, PhotoItem photoItem)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header and returns no
        // bitmap, so width and height are filled in without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
        photoItem.setWidth(options.outWidth);
        photoItem.setHeight(options.outHeight);
    }

    /**
     * Streams the provider's photo for contactId into dstFile in 8 KB chunks and returns true only
     * when the whole stream was copied. An id of -1, or a contact with no provider photo, returns
     * false without creating the file.
     */
    private static boolean copyContactPhoto (Context context, long contactId,File dstFile)
    {
        boolean found = false;

        if (contactId != -1)
        {
            Uri selectedContactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactId);
            ContentResolver resolver = context.getContentResolver();

            if ((selectedContactUri!=null) && (context!=null) && (resolver!=null))
            {
                // The true argument asks for the high-resolution display photo, and the provider
                // falls back to the thumbnail when there is none.
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(resolver,selectedContactUri,true);
                if (inputStream != null)
                {
                    byte[] buf = new byte[8192];
                    OutputStream output = null;
                    int n;
                    try
                    {
                        output = new FileOutputStream(dstFile);
                        while ((n = inputStream.read(buf, 0, buf.length)) != -1)
                        {
                            output.write(buf, 0, n);
                        }
                        // Reached only when the loop ends without an exception, so a failed read
                        // or write leaves found false and the partial file is deleted below.
                        found = true;

                    }
                    catch (IOException e)
                    {
                        Logger.logException(ContactPhotoLoader.class, e);
                    }
                    finally
                    {
                        // Each stream is closed in its own try, so a failure closing one doesn't
                        // skip the other; close errors are only logged and don't change found.
                        try
                        {
                            inputStream.close();
                        }
                        catch (IOException e)
                        {
                            Logger.logException(ContactPhotoLoader.class, e);
                        }
                        if (output != null)
                        {
                            try
                            {
                                output.close();
                            }
                            catch (IOException e)
                            {
                                Logger.logException(ContactPhotoLoader.class, e);
                            }
                        }
                    }

                    // remove a partially written file
                    if ((!found) && (dstFile.exists())) dstFile.delete();
                }
            }
        }

        return found;
    }

    /**
     * Saves a contact's photo into a file.
     *
     * @param dstFile   this is the file, which the photo is saved to
     * @return          was a photo copied ?
     */
    public static boolean savePhoto (Context context, Contact contact, File dstFile )
    {
        // The provider photo takes priority, and the contact's primary stored photo is copied only
        // when the provider has none. contact must be non-null.
        boolean found = copyContactPhoto(context,contact.getAndroidId(),dstFile);

        if (!found)
        {
          PhotoItem photoItem = contact.getPrimaryPhoto();
            found = copyEntryPhoto(context,photoItem,dstFile);
        }

        return found;
    }

    private static boolean copyEntryPhoto(Context context, PhotoItem photoItem, File dstFile)
    {
        boolean found = false;
        if (photoItem != null)
        {
            String filename = photoItem.getPath();
            if ((filename!=null) && (!filename.equals("")))
            {
                File folder = getPhotoDir(context);
                File srcFile = new File (folder,filename);
                FileUtil.copyFile(srcFile,dstFile);
                // Success is judged by whether dstFile exists after the copy, because copyFile's
                // outcome isn't otherwise checked here.
                found = dstFile.exists();
            }
        }
        return found;
    }

    /**
     * Tries the contact's primary stored photo first, then, only in small-photo mode, the provider
     * photo by Android id. Returns null when both miss or when contact or context is null.
     */
    public static Bitmap getContactBitmap (Context context, Contact contact,boolean onlySmallPhotos)
    {
        Bitmap bitmap = null;

        if ((contact != null) && (context != null))
        {
            ContactPhotoLoader loader = new ContactPhotoLoader();

            bitmap = loader.loadFromEntry(context,contact.getPrimaryPhoto());
            if (bitmap == null)
            {
                if (onlySmallPhotos)
                {
                    bitmap = loader.loadFromContactId(context,contact.getAndroidId());
                    if (bitmap != null) return bitmap;
                }
            }
        }

        return bitmap;
    }

    /**
     * May return null when the external files directory is unavailable; loadFromFile treats a null
     * folder as not found, and importPhotoFile returns null.
     */
    public static File getPhotoDir(Context context)
    {
        File picturesDir = null;

        if (AndroidVersion.supportsExternalFilesDir())
        {
            try
            {
	    		File baseDir = context.getExternalFilesDir(null);
	    		if (baseDir != null)
	    		{
	    			picturesDir = new File(baseDir,DatabaseHelper.PROFILE_PICTURES_FOLDER).getAbsoluteFile();
	    		}
            }
            catch (NullPointerException e)
            {
                // for whatever reason the 'getExternalFilesDir" failed
            }
        }
        else
        {
            picturesDir = getLegacyPhotoDir();
        }

        return picturesDir;
    }

    /**
     * Ids of zero or below mean no provider contact, so the default photoId of -1 in PhotoRequest
     * loads nothing.
     */
    public Bitmap loadFromContactId(Context context,long id)
	{
		Bitmap bitmap = null;

		if (id>0)
		{
			bitmap = contactSource.loadPhoto(context, id);
		}

		return bitmap;
	}

    /**
     * With the PhotoSourcePrefs flag set, a non-null entry is tried first and the provider id
     * second; with it clear the order is reversed. A null entry leaves only the id lookup.
     */
    public Bitmap loadBitmap (Context context,long id,PhotoItem entry)
    {
        Bitmap bitmap = null;
        if (PhotoSourcePrefs.usingFacebookPhoto)
        {
            if (entry!=null)
            {
                bitmap = loadFromEntry(context,entry);
            }
            if (bitmap==null)
            {
                bitmap = loadFromContactId(context,id);
            }
        }
        else
        {
            bitmap = loadFromContactId(context,id);
            if ((bitmap==null) && (entry!=null))
            {
                bitmap = loadFromEntry(context,entry);
            }
        }
        return bitmap;
    }

    public Bitmap loadFromEntry(Context context, PhotoItem entry)
    {
        if (entry == null) return null;
        return fileSource.loadPhoto(context, entry);
    }
}
