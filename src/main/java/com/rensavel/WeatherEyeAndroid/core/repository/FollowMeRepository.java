/*
 * Keeps the follow-me state in one FollowMeModel stored through AppDataRepository: the follow-me
 * location, an error flag, the last coordinates and time, and a last intent reset value. Each
 * method loads the model with getFollowMeData, changes fields and writes the whole model back, so
 * every update is a read-modify-write on a single entry. Locations get the follow-me temperature
 * and system units from the user settings both when stored and when read.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;
import android.location.Location;

import com.rensavel.WeatherEyeAndroid.core.model.FollowMeModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;

public class FollowMeRepository implements IFollowMeRepository {
	private final AppDataRepository<FollowMeModel> repository;
	private final IUserSettingRepository userSettingRepository;
	   
   public FollowMeRepository(Context context) {
      repository = new AppDataRepository<FollowMeModel>(context, FollowMeModel.class);
      userSettingRepository = new UserSettingRepository(context);
   }

   @Override
   public LocationModel getFollowMeLocation() {
	   FollowMeModel followMe = getFollowMeData();
	   // Units are applied on every read, so a changed user setting shows up in the returned
	   // location; the stored copy is not rewritten here.
	   LocationModel location = followMe.getFollowMeLocation();
	   // Make sure units are synchronized
	   setFollowMeLocationUnits(location);
	   return location;
   }

   @Override
   public void setFollowMeLocation(LocationModel location) {
      // A null location is ignored. Otherwise the location is marked as follow-me and its postal
      // code is cleared before it is saved.
      if (location != null) {
         if (!location.isFollowMe()) {
        	 location.setFollowMe(true);
        }
        
         location.setPostalCode(null);
         
         setFollowMeLocationUnits(location);

         FollowMeModel followMe = getFollowMeData();
         followMe.setFollowMeLocation(location);
         repository.addData(followMe);
      }
   }

   @Override
	public void removeFollowMeLocation() {
		   FollowMeModel followMe = getFollowMeData();
	       followMe.setFollowMeLocation(null);
	       followMe.setFollowMeError(false);
	       // NaN marks the coordinates as unknown, matching the default that getFollowMeData
	       // creates.
	       followMe.setLastLatitude(Double.NaN);
	       followMe.setLastLongitude(Double.NaN);
	       followMe.setLastPositionTime(0);
	       repository.addData(followMe);
   	}

	@Override
	public boolean isFollowMeError() {
		FollowMeModel followMe = getFollowMeData();
		return followMe.isFollowMeError();
	}

	@Override
	public void setFollowMeError(boolean error) {
		FollowMeModel followMe = getFollowMeData();
		followMe.setFollowMeError(error);
		repository.addData(followMe);
   	}

	@Override
	public void setLastFollowMePosition(double latitude, double longitude,
			long time) {
		FollowMeModel followMe = getFollowMeData();
		followMe.setLastLatitude(latitude);
		followMe.setLastLongitude(longitude);
		followMe.setLastPositionTime(time);
		repository.addData(followMe);
	}

	@Override
	public Location getLastFollowMePosition() {
		FollowMeModel followMe = getFollowMeData();
		// If no position was recorded, the latitude and longitude come back as NaN.
		Location location = new Location("FollowMe");
		location.setLatitude(followMe.getLastLatitude());
		location.setLongitude(followMe.getLastLongitude());
		location.setTime(followMe.getLastPositionTime());
		return location;
	}

	/**
	 * This method and its setter are not declared in IFollowMeRepository, so callers need the
	 * concrete type.
	 */
	public long getLastIntentRefreshSec() {
		FollowMeModel followMe = getFollowMeData();
		return followMe.getLastIntentReset();
	}

	public void setLastIntentRefreshSec(long fonctionallyNewTime) {
		FollowMeModel followMe = getFollowMeData();
		followMe.setLastIntentReset(fonctionallyNewTime);
		repository.addData(followMe);
	}
 
	/**
	 * When nothing is stored or the stored data cannot be read, this creates a default model with
	 * NaN coordinates and saves it, so callers always get a model.
	 */
	private FollowMeModel getFollowMeData() {
		FollowMeModel followMe = repository.getData();
		if (null == followMe){
			followMe = new FollowMeModel();
			followMe.setLastLatitude(Double.NaN);
			followMe.setLastLongitude(Double.NaN);
			repository.addData(followMe);
		}
		return followMe;
	}
	
	@Override
	public boolean hasFollowMeLocation() {
		return getFollowMeLocation() != null;
	}
	
	private void setFollowMeLocationUnits(LocationModel location) {
		if (location != null) {
			// Nothing changes when there is no location or no stored user setting.
			UserSettingModel userSetting = userSettingRepository.getUserSetting();
			if (userSetting !=  null) {
				location.setPreferredTempUnit(userSetting.getFollowMeTemperatureUnit());
				location.setPreferredSystemUnit(userSetting.getFollowMeSystemUnit());
			}
		}
	}
}
