/*
 * Decodes, scales, crops, converts and saves Android bitmaps while watching memory use. The file
 * and contact-photo loaders first decode only the image bounds and derive a sample size from them,
 * and only then decode pixels in a second pass. loadContactPhoto and decodeSampledFile decode
 * pixels only when an estimate of the resulting memory use stays below the maximum heap. Caught
 * read and decode errors end in a null or zero result instead of an exception, and the methods
 * keep no shared state.
 */
package com.britevex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Debug;
import android.provider.ContactsContract;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils2
{
    public static long getMaxHeapKb()
    {
        return Runtime.getRuntime().maxMemory() / 1024;
    }

    /**
     * Returns the smallest sample size, counted up one at a time, at which both source sides fit
     * within width and height after integer division; a source already inside the bounds gives 1.
     * width and height must be positive, since no divisor makes a positive side fit a bound of
     * zero or less.
     */
    public static int calculateSampleSize(int outWidth, int outHeight,
            int width, int height)
    {
        int inSampleSize = 1;
        int sampledWidth = outWidth;
        int sampledHeight = outHeight;
        // Example: 1000x600 into 300x300 tries 2 (500x300, width still too large) and stops at 3
        // (333x200).
        while ( (sampledWidth > width) || (sampledHeight > height) )
        {
            inSampleSize++;
            sampledWidth = outWidth / inSampleSize;
            sampledHeight = outHeight / inSampleSize;
        }

        return inSampleSize;
    }

    /**
     * Raises inSampleSize further until the sampled image, at 4 bytes per pixel, needs no more
     * bytes than one ARGB bitmap the size of the default display; only total area is compared, not
     * each side.
     */
    private static int calculateSampleSizeForScreen(int inSampleSize,
            int outWidth, int outHeight, Context context)
    {
        int imageSize = (outWidth / inSampleSize)
                * (outHeight / inSampleSize) * 4;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenSize = size.x * size.y * 4;

        // Example: 4000x3000 from sample 1 on a 1080x1920 screen (8,294,400 bytes): 1 gives
        // 48,000,000, 2 gives 12,000,000, 3 gives 1333*1000*4 = 5,332,000, so 3 is returned.
        while ( imageSize > screenSize )
        {
            inSampleSize++;
            imageSize = (outWidth / inSampleSize)
                    * (outHeight / inSampleSize) * 4;
        }

        return inSampleSize;
    }

    /**
     * Reads the height from the image header without allocating pixels. Returns 0 for a null or
     * missing file or a read error, and the decoder's -1 when the content is not a decodable
     * image.
     */
    public static int getImageHeight(File file)
    {
        int result = 0;
        if ( (file != null) && file.exists() )
        {
            // Decode only the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream is;
            try
            {
                is = new FileInputStream(file);
                BitmapFactory.decodeStream(is, null, options);
                is.close();
                result = options.outHeight;
            } catch (FileNotFoundException e)
            {
                Logger.logException(BitmapUtils2.class, e);
            } catch (IOException e)
            {
                Logger.logException(BitmapUtils2.class, e);
            }
        }
        return result;
    }

    /**
     * Same header-only read as getImageHeight, returning the width, with the same 0 and -1 cases.
     */
    public static int getImageWidth(File file)
    {
        int result = 0;
        if ( (file != null) && file.exists() )
        {
            // Decode only the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream is;
            try
            {
                is = new FileInputStream(file);
                BitmapFactory.decodeStream(is, null, options);
                is.close();
                result = options.outWidth;
            } catch (FileNotFoundException e)
            {
                Logger.logException(BitmapUtils2.class, e);
            } catch (IOException e)
            {
                Logger.logException(BitmapUtils2.class, e);
            }
        }
        return result;
    }

    /**
     * Applies one factor to both axes so the result fits in maxWidth x maxHeight with the aspect
     * kept; it enlarges as well as shrinks, since the factor is not capped at 1. Sizes are rounded
     * half away from zero. Example: 400x200 into 100x100 gives factor 0.25 and 100x50; 50x40 into
     * 100x100 gives factor 2 and 100x80.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight)
    {
        int inHeight = bitmap.getHeight();
        int inWidth = bitmap.getWidth();
        float scaleFactor = getScaleFactor(bitmap, maxWidth, maxHeight);

        int outWidth = DisplayUtils.roundHalfAway(inWidth * scaleFactor);
        int outHeight = DisplayUtils.roundHalfAway(inHeight * scaleFactor);
        Bitmap result = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight,
                true);
        return result;
    }

    /**
     * Takes the smaller of the two axis ratios so the limiting side exactly fills its bound, e.g.
     * 400x200 with bounds 100x100 gives min(0.25, 0.5) = 0.25. Float division means a zero-sized
     * bitmap yields Infinity or NaN instead of throwing.
     */
    public static float getScaleFactor(Bitmap bitmap, int maxWidth,
            int maxHeight)
    {
        int inHeight = bitmap.getHeight();
        int inWidth = bitmap.getWidth();

        float scaleFactorWidth;
        scaleFactorWidth = maxWidth / (float) inWidth;
        float scaleFactorHeight = maxHeight / (float) inHeight;

        return Math.min(scaleFactorWidth, scaleFactorHeight);
    }

    /**
     * Loads a contact photo reduced to roughly width x height and to no more than one screen's
     * worth of pixels. Returns null when the uri or context is null, there is no photo, the stream
     * can't be read, the memory estimate is too high or decoding runs out of memory. Two streams
     * are opened because each decode consumes its stream.
     */
    public static Bitmap loadContactPhoto(Uri contactPhotoUri, Context context,
            int width, int height)
    {
        Bitmap result = null;

        if ( (contactPhotoUri != null) && (context != null) )
        {
            ContentResolver resolver = context.getContentResolver();
            if ( resolver != null )
            {
                try
                {
                    InputStream is;

                    // Load just the bounds
                    // no allocation of memory for bitmap
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    is = ContactsContract.Contacts.openContactPhotoInputStream(
                            resolver, contactPhotoUri);
                    // openContactPhotoInputStream returns null when the contact has no photo, so
                    // nothing is decoded then.
                    if ( is != null )
                    {
                        BitmapFactory.decodeStream(is, null, options);
                        is.close();

                        // Sample size that fits the requested dimensions
                        options.inSampleSize = calculateSampleSize(
                                options.outWidth, options.outHeight, width,
                                height);

                        Runtime runtime = Runtime.getRuntime();
                        // Estimated bytes after decoding: sampled pixels at 4 bytes each
                        // (ARGB_8888), plus the native heap already allocated, plus a 3 MB margin;
                        // e.g. 800x600 at sample 2 adds 400*300*4 = 480,000 bytes.
                        long usedMemInB = (options.outWidth
                                / options.inSampleSize)
                                * (options.outHeight / options.inSampleSize)
                                * 4L
                                + Debug.getNativeHeapAllocatedSize()
                                + 3 * 1024 * 1024;
                        long maxHeapSizeInKB = runtime.maxMemory() / 1024;

                        // check memory against free memory on heap
                        if ( (usedMemInB / 1024) < maxHeapSizeInKB )
                        {
                            // The screen check starts from the size chosen for the requested
                            // dimensions and can only raise it, so the decode meets both limits.
                            int insample = calculateSampleSizeForScreen(
                                    options.inSampleSize, options.outWidth,
                                    options.outHeight, context);

                            // load image
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = insample;

                            is = ContactsContract.Contacts.openContactPhotoInputStream(
                                    resolver, contactPhotoUri);

                            if ( is != null )
                            {
                                try
                                {
                                    result = BitmapFactory.decodeStream(is,
                                            null, options);
                                } catch (OutOfMemoryError e)
                                {
                                    // On OutOfMemoryError the result stays null; System.gc only
                                    // suggests a collection, so that later allocations may
                                    // succeed.
                                    System.gc();
                                }
                                is.close();
                            }
                        }
                    }
                } catch (IOException e)
                {
                    // the photo could not be read
                }
            }
        }
        return result;
    }

    /**
     * Decodes the file with a sample size derived from the requested size.
     * The height is compared against reqHeight and the width against reqWidth.
     */
    public static Bitmap decodeSampledFile(File photoFile, int reqWidth, int reqHeight)
    {
        Bitmap result = null;

        int inSampleSize = 1;
        int inSampleHeight = 1;
        int inSampleWidth = 1;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Bounds-only pass that fills outWidth and outHeight without allocating pixels. photoFile
        // must not be null, and an undecodable file leaves both at -1, which skips the ratios
        // below when the requested sizes are positive.
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

        // Calculate inSampleSize
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight) {
            final int halfHeight = height;
            // Plain ratio, e.g. height 1000 with reqHeight 300 gives 3.
            inSampleHeight = halfHeight / reqHeight;
        }

        if (width > reqWidth) {
            final int halfWidth = width;
            inSampleWidth = halfWidth / reqWidth;
        }

        // The clamps matter for a negative request, where the ratio comes out zero or below, e.g.
        // height 1000 with reqHeight -300 gives -3, which is reset to 1.
        if ( inSampleHeight < 1 )
        {
            inSampleHeight = 1;
        }

        if (inSampleWidth < 1) {
            inSampleWidth = 1;
        }

        // The larger ratio wins so the tighter side is reduced enough, e.g. a height ratio of 3
        // and a width ratio of 2 give 3.
        inSampleSize = inSampleHeight;
        if ( inSampleWidth > inSampleHeight )
        {
            inSampleSize = inSampleWidth;
        }

        Runtime runtime = Runtime.getRuntime();
        // Same estimate as in loadContactPhoto: four bytes per sampled pixel, plus the allocated
        // native heap, plus a 3 MB margin, compared in KB with the maximum heap.
        long usedMemInB = options.outWidth / inSampleSize * (options.outHeight / inSampleSize) * 4L + Debug.getNativeHeapAllocatedSize() + 3 * 1024 * 1024;
        long maxHeapSizeInKB = runtime.maxMemory() / 1024;

        // check memory against free memory on heap
        if ( (usedMemInB / 1024) < maxHeapSizeInKB )
        {
            try
            {
                // load image
                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;

                result = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
            }
            catch (OutOfMemoryError e)
            {
                System.gc();
                result = null;
            }
        }

        return result;
    }

    /**
     * Decodes a file with the sample size from calculateSampleSize so it fits within destSize,
     * e.g. 1000x600 into 300x300 requests sample 3. The result is not scaled further and no memory
     * estimate is made. Returns null for any null input, a missing file or a read error.
     */
    public static Bitmap decodeFileToSize(File file, Point destSize)
    {
        Bitmap result = null;
        if ( (file != null) && file.exists() && (destSize != null) )
        {
            // Decode only the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream is;
            try
            {
                is = new FileInputStream(file);
                BitmapFactory.decodeStream(is, null, options);
                is.close();
                // Decode bitmap with inSampleSize set
                options.inSampleSize = calculateSampleSize(options.outWidth,
                        options.outHeight, destSize.x, destSize.y);
                options.inJustDecodeBounds = false;
                is = new FileInputStream(file);
                result = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (FileNotFoundException e)
            {
                Logger.logException(BitmapUtils2.class, e);
            } catch (IOException e)
            {
                Logger.logException(BitmapUtils2.class, e);
                result = null;
            }
        }
        return result;
    }

    public static Point getScreenSize(Context context)
    {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Copies region into a new ARGB_8888 bitmap of the region's size, drawn filtered, anti-aliased
     * and dithered. Returns null for a null bitmap or region, or for a region under 1 pixel wide
     * or high.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect region)
    {
        Bitmap result = null;

        if ( bitmap != null )
        {
            if ( (region != null) && (region.width() >= 1)
                    && (region.height() >= 1) )
            {
                Rect dest = new Rect(0, 0, region.width(), region.height());
                result = Bitmap.createBitmap(dest.width(), dest.height(),
                        Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(bitmap, region, dest, paint);
            }
        }

        return result;
    }

    /**
     * Like cropBitmap, but stretches crop onto a width x height result, so differing aspect ratios
     * distort, e.g. a 200x100 crop into 100x100 halves the horizontal scale. width and height must
     * be positive for Bitmap.createBitmap to succeed.
     */
    public static Bitmap cropBitmapToSize(Bitmap bitmap, Rect crop,
            int width, int height)
    {
        Bitmap result = null;

        if ( bitmap != null )
        {
            if ( (crop != null) && (crop.width() >= 1) && (crop.height() >= 1) )
            {
                Rect dest = new Rect(0, 0, width, height);
                result = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(bitmap, crop, dest, paint);
            }
        }

        return result;
    }

    /**
     * Returns a BitmapDrawable's own bitmap when it has one. Any other drawable, or one without a
     * bitmap, is drawn into a new ARGB_8888 bitmap of its intrinsic size, and a null input gives
     * null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap result = null;

        if ( drawable != null )
        {
            if ( drawable instanceof BitmapDrawable )
            {
                BitmapDrawable castedDrawable = ((BitmapDrawable) drawable);
                if ( castedDrawable.getBitmap() != null )
                {
                    result = castedDrawable.getBitmap();
                }
            }
            if ( result == null )
            {
                // Drawables without an intrinsic size are drawn into a 1x1 bitmap.
                if ( (drawable.getIntrinsicWidth() > 0)
                        && (drawable.getIntrinsicHeight() > 0) )
                {
                    result = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                } else
                {
                    result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(result);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }
        return result;
    }

    /**
     * Writes the bitmap as PNG to imageFile, replacing its contents; PNG is lossless, so the
     * quality of 100 has no effect. Exceptions are logged rather than thrown, and the stream is
     * closed in finally whether or not the write succeeded.
     */
    public static void saveBitmapPng(Bitmap bitmap, File imageFile)
    {
        FileOutputStream out = null;

        if ( (bitmap != null) && (imageFile != null) )
        {
            try
            {
                out = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e)
            {
                Logger.logException(BitmapUtils2.class, e);
            } finally
            {
                if ( out != null )
                {
                    try
                    {
                        out.close();
                    } catch (IOException e)
                    {
                        Logger.logException(BitmapUtils2.class, e);
                    }
                }
            }
        }
    }
}
