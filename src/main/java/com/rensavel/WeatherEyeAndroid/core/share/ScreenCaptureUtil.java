/*
 * Saves a rendering of a view into the shared image store, returns its content URI, and later
 * removes those images by title. getUriScreen first ensures the DCIM Camera folder exists, then
 * reads the view's drawing cache and inserts it. deleteInsertedImage deletes media rows whose
 * title equals the same Title constant, so the two methods rely on that shared value.
 */
package com.rensavel.WeatherEyeAndroid.core.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;

public class ScreenCaptureUtil {
	/**
	 * Title is also the query key in deleteInsertedImage, so changing it stops earlier images from
	 * being matched.
	 */
	private static String Title = "TWNScreen";
	private static String Description = "TWNScreen";
	public static Uri getUriScreen(Context context, View view) 
	{
		Uri mUri= null;
		if (view != null) {
			// make sure the DCIM camera directory exists before inserting the image
			checkMediaStoreEnvironment(); 
			view.setDrawingCacheEnabled(true);
			Bitmap mBitmap = view.getDrawingCache();
			try 
			{
	            String mPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, Title, Description);
	            // The cache is switched off on both the success and the failure path, so the view
	            // does not keep the captured bitmap cached.
	            view.setDrawingCacheEnabled(false);
	            mUri= Uri.parse(mPath);
	        } 
	        catch (Exception e)
	        {
	        	Log.e("Error",""+ e.getMessage());
	        	view.setDrawingCacheEnabled(false);
	        }
	    }
		return mUri;
	}
	
	public static void checkMediaStoreEnvironment()
	{
		File mediaStorage = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "Camera");
		if (! mediaStorage.exists()){
			mediaStorage.mkdirs();
		}
	}
	
	public static void deleteInsertedImage(Context context)
	{
		File filedirectory = new File(context.getApplicationContext().getFilesDir() + "/");
		File myFile = new File(filedirectory, Title + ".jpg");
		myFile.delete();
		context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "TITLE='" + Title + "'", null);
	} 
			
}
