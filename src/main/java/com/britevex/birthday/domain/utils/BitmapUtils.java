/*
 * Loads, scales and shapes contact photos as Bitmaps. getBitmapNoLargerThan decodes a contact
 * photo in two passes: it first reads only the dimensions to pick a sample size, then decodes only
 * if an estimate of the needed memory fits under the VM heap limit. ensureNoLargerThan rescales an
 * existing bitmap to a maximum side length, and getRoundedCornerBitmap crops one into a rectangle
 * with rounded corners. I/O errors and out-of-memory during decoding give null.
 */
package com.britevex.birthday.domain.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Debug;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	/**
	 * Estimated decoded size of one pixel, used in the memory check.
	 */
	static final long targetBytesPerPixel = 4; // PORTABILITY 4 bytes = 32bits per pixel
	static final long heapPaddingInBytes = 3145728; // PORTABILITY It is assumed that you want to keep 3 MB free

	/**
	 * Scales so the longer side equals maxResolution while keeping the aspect ratio; smaller
	 * bitmaps are enlarged as well. Example: 800×600 with maxResolution 200 gives factor 0.25 and
	 * a 200×150 result.
	 */
	public static Bitmap ensureNoLargerThan(Bitmap bitmap,int maxResolution) {
		if (bitmap==null) return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleFactor;
		if (width > height) {
			scaleFactor = (float)maxResolution / width;
		}
		else {
			scaleFactor = (float)maxResolution / height;
		}
		int newWidth  = (int)(width  * scaleFactor);
		int newHeight = (int)(height * scaleFactor);
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
	
	public static Bitmap getBitmapNoLargerThan(Uri contactUri,ContentResolver cr, int maxResolution, int bitmapQuality ) {
		if (contactUri==null) return null;
		if (cr==null) return null;
		Bitmap bitmap = null;
		
		int sampleSizeWidth;
		int sampleSizeHeight;
		BitmapFactory.Options bitmapOptions;
		
		try	{ 
			bitmapOptions = new BitmapFactory.Options();
			
			// Bounds-only pass: decodeStream fills outWidth and outHeight without allocating
			// pixels. The stream is then closed, so a fresh one is opened for the real decode.
			bitmapOptions.inJustDecodeBounds = true;
			InputStream inputStream = getContactStream(contactUri, cr); 
			if(inputStream!=null){
				BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
				inputStream.close();
				
		        
		        // Integer division per side, e.g. a 1000-pixel height with maxResolution 300 gives
		        // 3, and an 800-pixel width gives 2.
		        if (bitmapOptions.outHeight>maxResolution) {
		        	sampleSizeHeight = bitmapOptions.outHeight / maxResolution;
		        }
		        else { 
					sampleSizeHeight = 1;
				}
		        if (sampleSizeHeight < 1)
		            sampleSizeHeight = 1;
		        
		        
		        if (bitmapOptions.outWidth>maxResolution) {
		        	sampleSizeWidth= bitmapOptions.outWidth / maxResolution;
		        }
		        else { 
		        	sampleSizeWidth = 1;
				}
		        if (sampleSizeWidth < 1)
		        	sampleSizeWidth = 1;
		        
		        bitmapOptions.inJustDecodeBounds = false; // Without this all options are ignored
		        bitmapOptions.inSampleSize = sampleSizeHeight;
		        // The larger factor wins, so the side that needs the most reduction decides; with
		        // the numbers above inSampleSize is 3.
		        if (sampleSizeWidth>sampleSizeHeight) bitmapOptions.inSampleSize = sampleSizeWidth;
		        
		        // Estimated decoded bytes: with sample size 3, (800/3)·(1000/3)·4 = 266·333·4 =
		        // 354312.
		        long requiredHeapBytesForBitmap = ((bitmapOptions.outWidth / bitmapOptions.inSampleSize) * (bitmapOptions.outHeight / bitmapOptions.inSampleSize) * targetBytesPerPixel);
				// Adds the native heap already in use and the padding to the estimate.
				long requiredHeapBytes = Debug.getNativeHeapAllocatedSize() + requiredHeapBytesForBitmap + heapPaddingInBytes;
		        long allowedHeapBytes = getMaxHeapInKb();
		        // allowedHeapBytes holds kilobytes as returned by getMaxHeapInKb, so the estimate
		        // is converted to KB before the comparison. If it does not fit, no decode is tried
		        // and null is returned.
		        long requiredHeapKb = requiredHeapBytes / 1024;
		        if (requiredHeapKb<allowedHeapBytes) {
			        inputStream = getContactStream(contactUri, cr);
			        if (inputStream != null) {
			        	try {
			        			bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions); // throws OutOfMemoryError 
				        } 
			        	catch(OutOfMemoryError err) {
			        		// An out-of-memory error during decoding is absorbed: a garbage
			        		// collection is requested and null is returned.
			        		System.gc();
			        		bitmap = null; // This line is not necessary but helps to stress that in case of OOM no bitmap is calculated.
			        	}
			        	inputStream.close();
			        }
				}
			}
		} catch (IOException e) {}
		
		return bitmap;
	}

	/**
	 * Maximum heap the VM will try to use, from Runtime.maxMemory, converted to kilobytes.
	 */
	public static long getMaxHeapInKb() {
		Runtime rt = Runtime.getRuntime();
		long maxHeapInKb = rt.maxMemory()/1024;
		return maxHeapInKb;
	}

	/**
	 * Returns null when the contact has no photo, which the caller checks before each decode.
	 */
	private static InputStream getContactStream(Uri contactUri,ContentResolver cr) {
		return ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);		
	}
	
	/**
	 * The output has the size of rect, or of the whole bitmap when rect is null. The full source
	 * bitmap is scaled into rect, and only the pixels inside a rounded rectangle stay opaque.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, Rect rect, float density) {
	    if (bitmap==null) return null;
	    if (rect==null) {
	    	rect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
	    }
		Bitmap output = Bitmap
				.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Shifting by the top-left corner of rect maps rect onto the output's origin, so drawing
        // at rect coordinates lands inside the output.
        canvas.translate(-rect.left, -rect.top);
 
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final int dip = 20;
        // Corner radius of 20 dip. dipToPixel divides density by 160, so a density of 240 gives 30
        // pixels.
        final float roundPx = Convert.dipToPixel(dip, density);
        
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so the corners outside the shape stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
 
        // SRC_IN keeps source pixels only where the rounded rectangle was painted, so the paint
        // colour matters only through its full alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, sourceRect, rect, paint);
 
        return output;
	}
}
