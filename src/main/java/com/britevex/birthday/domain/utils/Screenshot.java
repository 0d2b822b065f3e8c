/*
 * Captures a view into a PNG in a fixed folder on external storage and registers it with the media
 * store. The Activity overloads strip a .png suffix and pass the window's decor view, so the whole
 * window is drawn. The capture itself is done by take(View, Context, String, boolean), which
 * optionally appends a timestamp, writes the file and returns its absolute path, or an empty
 * string on any failure.
 */
package com.britevex.birthday.domain.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class Screenshot {
	static final String separator = "_";
	/**
	 * Relative folder under the external storage root, ending in a separator so that a file name
	 * can be appended directly.
	 */
	static final String SCREENSHOT_PATH = (new StringBuilder()).append("BirthdaysApp").append(File.separator).append("Screenshots").append(File.separator).toString();		
	
	/**
	 * Suffix of underscore-separated, zero-padded year, week of year, day of month, hour, minute
	 * and second; the month itself is not included.
	 */
	public static String getTime(){
		Calendar cal = Calendar.getInstance();
		
		int week = cal.get(Calendar.WEEK_OF_YEAR);
		int day = cal.get(Calendar.DATE);
		int year = cal.get(Calendar.YEAR);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);		
		
		String sWeek = String.format("%02d",week);
		String sDay = String.format("%02d",day); 
		String sYear = String.format("%04d",year);
		String sHour = String.format("%02d",hour);
		String sMin = String.format("%02d",min);
		String sSec = String.format("%02d",sec);
		
		return separator+sYear+separator+sWeek+separator+sDay+separator+sHour+separator+sMin+separator+sSec;  
	}
		
	public static String take(Activity activity, String fileName) {
		String result = "";
		if (activity==null) return result;
		if (activity.getWindow()==null) return result;
		
		// fileName must not be null here. The suffix is removed because take always appends .png
		// again, which avoids names ending in .png.png.
		if (fileName.endsWith(".png")) {
			int endIndex = fileName.lastIndexOf(".png");
			fileName = fileName.substring(0, endIndex);
		}
		
		View view = activity.getWindow().getDecorView();
		
		boolean withTime = true;
		result = take(view,activity,fileName, withTime);
		return result;
	}

	public static String take(View view, Context context, String fileName, boolean withTime) {
		String result = "";
		if (view==null) return result;
		if (context==null) return result;
		if (fileName==null) return result;
		if (fileName.equals("")) return result;
		
	    int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out yet has zero size, and createBitmap throws for that,
        // so the method returns early.
        if (width<1) return result;
        if (height<1) return result;
        
        
		Bitmap bitmap = null;
		try {
		    bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
	        
		    Canvas canvas = new Canvas(bitmap);
	        view.draw(canvas);	
		    
	    	String sdCard = Environment.getExternalStorageDirectory().toString();
	        
	    	fileName = SCREENSHOT_PATH + fileName;
    		if (withTime) fileName += getTime(); 
	    	fileName +=  ".png";
	    	File file = new File(sdCard,fileName);
	        
		    // mkdirs creates the parent folders and also a directory with the file's own name. The
		    // exists/delete step removes that empty directory, or an earlier file with the same
		    // name, before the stream creates the file.
		    file.mkdirs();
		    if (file.exists()) {
		        file.delete();
		    }

	        FileOutputStream outputStream = new FileOutputStream(file);
	        try {
	        // The quality value is ignored for PNG, since the format is lossless.
	        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
		    // The image is also added to the media store. The returned path is set only after both
		    // this step and the write succeed.
		    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
	        result = file.getAbsolutePath(); 
	        } finally {
	        outputStream.close();
	        }
	    }
	    catch(Exception e) {
	    	// The failure is logged only in debug mode; the user sees a toast and the caller gets
	    	// an empty string.
	    	LogEx.d(Screenshot.class, e.getMessage(), context);
	    	Toast.makeText(context, "Taking screen shot failed", Toast.LENGTH_LONG).show();
	    }
	    catch(OutOfMemoryError oom) {
	    	System.gc();
	    	LogEx.d(Screenshot.class, oom.getMessage(), context);
	    	Toast.makeText(context, "Taking screen shot failed - Out of memory", Toast.LENGTH_LONG).show();
	    }
		finally
		{
			// The bitmap is recycled on every path, since its pixels are already written or no
			// longer needed.
			if (bitmap!=null) bitmap.recycle();
		}
		return result;
	}

	/**
	 * Same as take(Activity, String) but without the timestamp, so repeated captures with the same
	 * name replace the earlier file.
	 */
	public static String takeWithoutTime(Activity activity, String fileName) {
		String result = "";
		if (activity==null) return result;
		if (activity.getWindow()==null) return result;
		
		if (fileName.endsWith(".png")) {
			int endIndex = fileName.lastIndexOf(".png");
			fileName = fileName.substring(0, endIndex);
		}
		
		View view = activity.getWindow().getDecorView();
		
		boolean withTime = false;
		result = take(view,activity,fileName, withTime);
		return result;
	}

	
	
	/* Menu */
	
	public static final int MENU_TAKE_SCREEN_SHOT = 200;
}
