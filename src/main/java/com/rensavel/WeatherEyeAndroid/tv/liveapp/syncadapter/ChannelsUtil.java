/*
 * Reads Android TV's channel and program tables for this app's own input service through the
 * content resolver. Channel queries are limited to the input id built from RichTvInputService, and
 * each row becomes either a display-name-to-URI entry or a VideoModel card whose thumbnail is
 * chosen by display number. Program queries take a channel URI from those results and filter rows
 * in Java against the current clock, either collecting upcoming titles or reading the stored data
 * of the program playing now. Each method opens and closes its own cursor and keeps no state
 * between calls.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.syncadapter;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoModel;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.rich.RichTvInputService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelsUtil {
    /**
     * Display numbers that select a dedicated thumbnail in getChannelsInVideoModel; they are
     * compared case-insensitively, and any other number gets the not-available image.
     */
    private static final String LIVE_CHANNEL_NUMBER = "23-1";
    private static final String SHORT_VIDEOS_CHANNEL_NUMBER = "23-2";

	/**
	 * If two channels share a display name, put overwrites the earlier entry, so the last row the
	 * provider returns wins.
	 */
	public static HashMap<String, Uri> getChannels(Application application)
    {
    	ComponentName cn=new ComponentName(application.getPackageName(), RichTvInputService.class.getName());  
    	// The input id identifies this app's TV input, so the query returns only channels
    	// registered under it.
    	String compInputId = TvContract.buildInputId(cn);
    	Log.d("Channels", compInputId);
    	
    	Uri content = TvContract.buildChannelsUriForInput(compInputId);//Target a specific provider
    	
   	
    	 	String[] projection = {TvContract.Channels._ID, 
    	 			TvContract.Channels.COLUMN_DISPLAY_NAME, 
    	 			TvContract.Channels.COLUMN_PACKAGE_NAME, 
    	 			TvContract.Channels.COLUMN_INPUT_ID
    	 			};
    	 	Cursor c = application.getContentResolver().query(content, projection, null, null, null);
    	 		
    	 	HashMap<String, Uri> channelUriMap = new HashMap<String, Uri>();
    	 	// Column indices follow the projection order: 0 is the id, 1 the name, 2 the package
    	 	// and 3 the input id.
    	 	while (c.moveToNext()) {
    	 	   long id = c.getLong(0);
    	 	   String disp_name = c.getString(1);
    	 	   String package_name = c.getString(2);
    	 	   String input_id = c.getString(3);
    	 	   Log.d("Channels", id + " " + disp_name + " " + package_name + " " + input_id);
    	 	   Log.d("Channels", "URI for " + id + ": " + TvContract.buildChannelUri(id));
    	 	   
    	 	   channelUriMap.put(disp_name, TvContract.buildChannelUri(id));
    	 	}
    	 	c.close();
    	 	
    	 	return channelUriMap;
    }

    /**
     * The video URL is the channel URI as a string and the duration is always "Live", so each card
     * stands for a channel rather than a recorded video.
     */
    public static List<VideoModel> getChannelsInVideoModel(Application application)
    {
    	ComponentName cn=new ComponentName(application.getPackageName(), RichTvInputService.class.getName());
    	String compInputId = TvContract.buildInputId(cn);
    	Log.d("Channels", compInputId);

    	Uri content = TvContract.buildChannelsUriForInput(compInputId);//Target a specific provider

     	
   	
    	 	String[] projection = {TvContract.Channels._ID, 
    	 			TvContract.Channels.COLUMN_DISPLAY_NAME, 
    	 			TvContract.Channels.COLUMN_PACKAGE_NAME, 
    	 			TvContract.Channels.COLUMN_INPUT_ID,
                    TvContract.Channels.COLUMN_DISPLAY_NUMBER
    	 			};
    	 	Cursor c = application.getContentResolver().query(content, projection, null, null, null);
    	 		
    	 	List<VideoModel> channelList = new ArrayList<VideoModel>();
    	 	while (c.moveToNext()) {
    	 	   long id = c.getLong(0);
    	 	   String disp_name = c.getString(1);
    	 	   String package_name = c.getString(2);
    	 	   String input_id = c.getString(3);
    	 	   String disp_number = c.getString(4);
    	 	   Log.d("ChannelTest", id + " " + disp_name + " " + package_name + " " + input_id + " number: " + disp_number);
    	 	   Log.d("Channels", "URI for " + id + ": " + TvContract.buildChannelUri(id));

    	 	  VideoModel videoModel = new VideoModel();
    	 	  videoModel.setTitle(disp_name);
    	 	  videoModel.setType("None");
    	 	  videoModel.setDuration("Live");
    	 	  videoModel.setVideoUrl(TvContract.buildChannelUri(id).toString());

              // For example, "23-1" selects the live thumbnail and "23-2" the short-videos one; a
              // null display number makes both equalsIgnoreCase calls false and falls through to
              // the not-available image.
              if (LIVE_CHANNEL_NUMBER.equalsIgnoreCase(disp_number)) {
                  videoModel.setThumbnailUrl("res://com.rensavel.WeatherEyeAndroid.tv/"+ R.drawable.tvportal_livechannel_thumbnail);
              } else if (SHORT_VIDEOS_CHANNEL_NUMBER.equalsIgnoreCase(disp_number)) {
                  videoModel.setThumbnailUrl("res://com.rensavel.WeatherEyeAndroid.tv/"+ R.drawable.tvportal_shortvideos_bg);
              } else {
                  videoModel.setThumbnailUrl("res://com.rensavel.WeatherEyeAndroid.tv/"+ R.drawable.ic_not_available_thumbnail);
              }

    	 	  channelList.add(videoModel);
    	 	}
    	 	c.close();
    	 	
    	 	return channelList;
    }
   /**
    * Returns up to programCount titles of programs starting at or after now, in the provider's row
    * order; a programCount of zero or less yields an empty list.
    */
   public static List<String> getNextPrograms(Application app, Uri channeluri, int programCount)
     {
             //Get list of next programs.
             long time = System.currentTimeMillis();
             Uri programs = TvContract.buildProgramsUriForChannel(channeluri);
             String[] projection = {TvContract.Programs._ID, TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, TvContract.Programs.COLUMN_TITLE};
             String[] args = {Long.toString(time)};
             Log.d("Programs", "Time is " + args[0]);
             Cursor c = app.getContentResolver().query(programs, projection, null, null, null);
             int i = 0;
             List<String> programNames = new ArrayList<String>();
             // For example, with programCount 2 and rows starting in the past, future, future,
             // future, the past row is skipped and the first two future titles are returned.
             while (c.moveToNext() && (i < programCount) )
             {
                 long id = c.getLong(0);
                 long start_time = c.getLong(1);
                 String name = c.getString(2);
                 // A program that has already started is skipped even if it is still on air.
                 if (start_time >= time) {
                     programNames.add(name);
                     i++;
                 }
             }
             c.close();
             return programNames;
     }

    /**
     * Returns the video URL (the input's own data) of the channel's program playing now, or null
     * when none plays now.
     */
    public static String getCurrentProgramVideoUrl(Application app, Uri channelUri)
    {
        long time = System.currentTimeMillis();
        Uri programs = TvContract.buildProgramsUriForChannel(channelUri);
        String[] projection = {TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, TvContract.Programs.COLUMN_INTERNAL_PROVIDER_DATA};
        Cursor c = app.getContentResolver().query(programs, projection, null, null, null);
        String videoUrl = null;
        // Stops at the first row whose half-open window [start, end) contains now, so a program
        // ending exactly now does not match but one starting now does.
        while (videoUrl == null && c.moveToNext())
        {
            if (c.getLong(0) <= time && time < c.getLong(1)) {
                // The internal provider data column is read as raw bytes and decoded as UTF-8
                // text.
                videoUrl = new String(c.getBlob(2), StandardCharsets.UTF_8);
            }
        }
        c.close();
        return videoUrl;
    }
}
