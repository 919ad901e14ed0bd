/*
 * Forwards tracking data to the measurement library's shared instance. The constructor configures
 * that instance with the report suite and server, turns offline tracking on and turns debug
 * logging off. The report methods then use the same shared instance. Each report method catches
 * any exception and logs it instead of passing it to the caller.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import android.app.Activity;
import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;

import java.util.Hashtable;
import java.util.Map;

public class OmnitureReporter implements ITrackingReporter {
	public OmnitureReporter(Context context, String reportSuite, String server) {
		ADMS_Measurement measure = ADMS_Measurement.sharedInstance(context);
		measure.configureMeasurement(reportSuite, server);
		measure.setOfflineTrackingEnabled(true);
		measure.setDebugLogging(false);
	}

	@Override
	public void reportData(TrackingData data) {
		try
		{
			ADMS_Measurement measurement = ADMS_Measurement.sharedInstance();
			// Variables are cleared first so that only this data's keys are set before the hit.
			measurement.clearVars();
			Hashtable<String, Object> hashTable = getHashTable(data.toMap());
			for (Map.Entry<String, Object> entry : hashTable.entrySet()) {
				// pageName, channel and state are matched ignoring case and set the app state,
				// channel and geo state. The prefixes prop, eVar and events are case-sensitive,
				// and any other key is ignored.
				if (entry.getKey().equalsIgnoreCase("pageName")) // setAppState
				{
					measurement.setAppState((String) entry.getValue());
				} else if (entry.getKey().equalsIgnoreCase("channel")) {
					measurement.setChannel((String) entry.getValue());
				} else if (entry.getKey().equalsIgnoreCase("state")) {
					measurement.setGeoState((String) entry.getValue());
				} else if (entry.getKey().startsWith("prop")) {
					// The index is every digit in the key, so "prop12" gives 12. A key with no
					// digits, such as "prop", makes Integer.valueOf throw; the catch logs it and
					// track is never reached.
					String propIndex = entry.getKey().replaceAll("[^0-9]", "");
					measurement.setProp(Integer.valueOf(propIndex),
							(String) entry.getValue());
				} else if (entry.getKey().startsWith("eVar")) {
					String propIndex = entry.getKey().replaceAll("[^0-9]", "");
					measurement.setEvar(Integer.valueOf(propIndex),
							(String) entry.getValue());
				} else if (entry.getKey().startsWith("events")) {
					measurement.setEvents((String) entry.getValue());
				}
			}
	
			// A single track call sends all the values set in the loop.
			measurement.track(); 
		}
		catch (Exception ex){
			LogManager.getInstance().logError("Reporter","Unable to report data:"+ex.getMessage());
		}
	}

	@Override
	public void reportEvent(String eventName, TrackingData data) {
		try
		{
			ADMS_Measurement.sharedInstance().clearVars();
			
			Hashtable<String, Object> hashTable = null;
			if (data!= null)
				hashTable = getHashTable(data.toMap());
			
			// When data is null, the event is tracked with its name only.
			if (hashTable != null)
				ADMS_Measurement.sharedInstance().trackEvents(eventName, hashTable);
			else
				ADMS_Measurement.sharedInstance().trackEvents(eventName);
			
		}
		catch (Exception ex){
			LogManager.getInstance().logError("Reporter","Unable to report event:"+ex.getMessage());
		}
	}
	
	@Override
	public void reportStart(Activity activity) {
		try
		{
			ADMS_Measurement.sharedInstance(activity).startActivity(activity); 
		}
		catch (Exception ex){
			LogManager.getInstance().logError("Reporter","Unable to report start:"+ex.getMessage());
		}
		
	}

	@Override
	public void reportStop(Activity activity) {
		try
		{
			ADMS_Measurement.sharedInstance().stopActivity();
		}
		catch (Exception ex){
			LogManager.getInstance().logError("Reporter","Unable to report stop:"+ex.getMessage());
		}
		
	}
	
	@Override
	public void reportLink(String url, String linkName) {
		try
		{
			ADMS_Measurement.sharedInstance().trackLink(url,"o",linkName,null,null);
		}
		catch (Exception ex){
			LogManager.getInstance().logError("Reporter","Unable to report link:"+ex.getMessage());
		}
	}
	
	/**
	 * Copies the map into a Hashtable and replaces null values with "", because Hashtable rejects
	 * null values; a null key would still throw.
	 */
	private Hashtable<String, Object> getHashTable(Map<String, Object> map) {
		Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() == null) {
				hashTable.put(entry.getKey(), "");
			} else {
				hashTable.put(entry.getKey(), entry.getValue());
			}
		}
		return hashTable;
	}
}
