/*
 * Builds one ACTION_SEND intent per target package for sharing, taking the subject and text from
 * the share configuration for the current language. buildIntents asks the package manager which
 * activities handle plain-text sends and keeps those whose package name contains a configured app
 * name other than "email". It then appends one intent per mail handler when an "email" entry is
 * configured. Each intent is pinned to one package with setPackage and, when a URI is given,
 * carries it as EXTRA_STREAM. getFeedbackIntents is a static variant that targets mail handlers
 * with fixed recipients and a subject.
 */
package com.rensavel.WeatherEyeAndroid.core.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.setting.ShareAppConfig;
import com.rensavel.WeatherEyeAndroid.core.setting.ShareByLanguageConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareIntentBuilder {
	private static final String EMAIL = "email";
	private Context context;
	private IConfiguration configuration;
	
	
	public ShareIntentBuilder(Context context, IConfiguration configuration) {
		this.context = context;
		this.configuration = configuration;
	}
	
	/**
	 * App intents come before email intents in the returned list, and the list is empty when no
	 * handler matches.
	 */
	public List<Intent> buildIntents(){
		List<Intent> intents = new ArrayList<Intent>();
		intents.addAll(getAppsIntents(null));
		intents.addAll(getEmailIntents(null));
		return intents;
	} 
	
	public List<Intent> buildIntents(Uri uri){
		List<Intent> intents = new ArrayList<Intent>();
		intents.addAll(getAppsIntents(uri));
		intents.addAll(getEmailIntents(uri));
		return intents;
	} 
	
	private List<Intent> getAppsIntents(Uri uri){
		List<Intent> intents = new ArrayList<Intent>();
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sharingIntent, 0);
		if (!resInfo.isEmpty()){
		    for (ResolveInfo resolveInfo: resInfo){
		        String packageName = resolveInfo.activityInfo.packageName;
		        // Matching is a substring test, so one package can match several configured names
		        // and then gets one intent per match. For example, names "abc" and "abcd" both
		        // match package "com.abcd.app".
		        for (ShareAppConfig app : configuration.getShareConfig().getApps()) {
		        	// The email entry is skipped here because getEmailIntents handles mail apps
		        	// separately.
		        	if(!app.getName().equalsIgnoreCase(EMAIL)){
		        		if (packageName.contains(app.getName())){
			        		ShareByLanguageConfig content = app.getCurrentLanguage();
			        		Intent intent = getAppShareIntent(content, packageName);
			        		if(uri != null){
			        			intent.putExtra(Intent.EXTRA_STREAM, uri);
			        		}
			        		intents.add(intent);
			        	}
		        	}
		        }
		    }
		}
	
		return intents;
	}
	
	private List<Intent> getEmailIntents(Uri uri){
		List<Intent> intents = new ArrayList<Intent>();
		ShareAppConfig emailAppConfig = configuration.getShareConfig().getAppConfig(EMAIL);
		if(emailAppConfig != null){
			ShareByLanguageConfig content = emailAppConfig.getCurrentLanguage();
			Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
			// This intent is only used as a query. The intents actually returned are built fresh
			// by getAppShareIntent, so its extras and type are not carried over.
			sendMailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{null});
		    sendMailIntent.setType("plain/text");
			List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sendMailIntent, 0);
			if (!resInfo.isEmpty()){
			    for (ResolveInfo resolveInfo: resInfo){
			        String packageName = resolveInfo.activityInfo.packageName;
			        Intent intent = getAppShareIntent(content, packageName);
			        if(uri != null){
			        	intent.putExtra(Intent.EXTRA_STREAM, uri);
			        }
			        intents.add(intent);
			    }
			}
		}
		return intents;
	}
	
	private Intent getAppShareIntent(ShareByLanguageConfig content, String packageName){ 
		String subject = content.getSubject();
    	// Text and URL are joined with CRLF; for example, text "Forecast" and url "u" give
    	// "Forecast\r\nu".
    	String text = content.getText()+"\r\n"+content.getUrl();
    	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// setPackage restricts the intent to that one app, so each list entry opens a specific
		// target.
		intent.setPackage(packageName);
		return intent;
	}

		
	/**
	 * Builds one intent per mail handler found, each addressed to emailAddress with extraSubject,
	 * and returns an empty list when no handler matches.
	 */
	public static List<Intent> getFeedbackIntents(Context context, String[] emailAddress, String extraSubject){
		List<Intent> intents = new ArrayList<Intent>();   
		
		Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
		sendMailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{null});
		sendMailIntent.setType("plain/text");
			
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sendMailIntent, 0);
			
		if (!resInfo.isEmpty()){
			for (ResolveInfo resolveInfo: resInfo){
				String packageName = resolveInfo.activityInfo.packageName;
				Intent intent = getFeedBackIntent(packageName, emailAddress, extraSubject);
				intents.add(intent);
			}
		}
		return intents;
	}
	
	private static Intent getFeedBackIntent(String packageName, String[] emailAddress, String extraSubject){
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    	intent.setType("text/plain");
    	intent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
    	intent.putExtra(Intent.EXTRA_SUBJECT, extraSubject);
    	intent.setPackage(packageName);
		return intent;
	}
}
