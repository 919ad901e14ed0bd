/*
 * Declares access to the follow-me location, its error flag and the last follow-me position.
 * FollowMeRepository implements it by storing one FollowMeModel.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.location.Location;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public interface IFollowMeRepository {
	   LocationModel getFollowMeLocation();
	   void setFollowMeLocation(LocationModel location);
	   void removeFollowMeLocation();
	   boolean hasFollowMeLocation();
	   boolean isFollowMeError();
	   void setFollowMeError(boolean error);
	   void setLastFollowMePosition(double latitude, double longitude, long time);
	   Location getLastFollowMePosition();
}
