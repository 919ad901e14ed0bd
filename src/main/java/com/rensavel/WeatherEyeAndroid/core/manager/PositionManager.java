/*
 * Relays device position updates from a position repository to registered listeners and to the
 * follow-me manager. The repository calls onLocationChanged. An optional timeout arrives as a
 * message on a Handler bound to the constructing thread's looper. Both paths go through
 * setLocation. It classifies the outcome with buildResponse, cancels the pending timeout on
 * success, notifies each connected listener and then the follow-me manager.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.repository.IPositionRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.PositionRepositoryCallback;
import com.rensavel.WeatherEyeAndroid.core.repository.PositionRepositoryFactory;

import java.util.ArrayList;
import java.util.List;

public class PositionManager implements PositionRepositoryCallback
{
	private static final String LOG_TAG = "PositionManager";
	
	protected RensavelApplication mContext;
	protected IPositionRepository mPositionRepository;
	protected List<PositionManagerCallback> mCallbacks;
	
	private static final int TIMEOUT = 0x0;
	private static final int TIMEOUT_DELAY = 10000;
	/**
	 * When the TIMEOUT message fires, TIMEOUT_DELAY (10000 ms) after being scheduled, it
	 * broadcasts a timeout result with no location.
	 */
	protected Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TIMEOUT: {
					setLocation(null, true);
					break;
				} 
			}
		}
	};

	public PositionManager(RensavelApplication context) {
		mContext = context;
		// The factory picks the repository for this application. This manager then registers as
		// its callback, so position updates come back through onLocationChanged.
		mPositionRepository = PositionRepositoryFactory.getPositionRepository(context);
		mPositionRepository.setPositionRepositoryCallback(this);
		mCallbacks = new ArrayList<PositionManagerCallback>();
	}

	/**
	 * A location wins. Otherwise a timeout is reported. Otherwise the result is PositionUpdating
	 * while services are enabled and PositionServiceDisabled when they are not. For example,
	 * getPosition with no current location and services on yields PositionUpdating.
	 */
	private PositionResponse buildResponse(Location location, boolean timeout) {
		PositionResponse response = new PositionResponse();
		
		if (location != null) {
			response.location = location;
			response.positionResultType = PositionResponse.PositionResultType.PositionSuccess;
		} else if (timeout) {
			response.positionResultType = PositionResponse.PositionResultType.PositionTimeout;
		} else if(arePositionServicesEnabled()) {
			response.positionResultType = PositionResponse.PositionResultType.PositionUpdating;
		} else {
			response.positionResultType = PositionResponse.PositionResultType.PositionServiceDisabled;
		}
		
		return response;
	}
	
	
	/**
	 * Ignores null and any listener already present, judged by equals, so each listener is
	 * notified once per update.
	 */
	public void connect(PositionManagerCallback positionManagerCallback) {
		if (positionManagerCallback != null)  {
			if (!mCallbacks.contains(positionManagerCallback)) {
				mCallbacks.add(positionManagerCallback);
			}
		}
	}
	
	public void disconnect(PositionManagerCallback positionManagerCallback) {
		if (positionManagerCallback != null) {
			mCallbacks.remove(positionManagerCallback);
		}
	}
	
	public boolean arePositionServicesEnabled() {
		return mPositionRepository.isAvailable();
	}
	
	/**
	 * Does nothing and returns false when services are disabled. A timeout is scheduled only when
	 * requested and none is already pending, so repeated calls do not stack timers or push the
	 * deadline back.
	 */
	public boolean activateBackgroundUpdate(boolean enableTimeout)
	{
		boolean activated = false;
		
		if (arePositionServicesEnabled()) {
			if (enableTimeout && !mHandler.hasMessages(TIMEOUT)) {
				mHandler.sendEmptyMessageDelayed(TIMEOUT, TIMEOUT_DELAY);
			}
			activated = mPositionRepository.activateBackgroundUpdate();
		}
		
		return activated;
	}
	
	public void resetBackgroundIntent() {
		mPositionRepository.resetBackgroundIntent();
	}
	
	public boolean deactivateBackgroundUpdate() {
		return mPositionRepository.deactivateBackgroundUpdate();
	}
	
	/**
	 * A success cancels the pending timeout. Every other result type is broadcast without touching
	 * it.
	 */
	public void setLocation(Location location, boolean timeout) {

		PositionResponse response = this.buildResponse(location, timeout);		
		
		if (response.positionResultType == PositionResponse.PositionResultType.PositionSuccess) {
			// A valid location was received, so cancel the pending timeout
			if (mHandler.hasMessages(TIMEOUT)) mHandler.removeMessages(TIMEOUT);  
		}
		
		// Notify all listeners
		List<PositionManagerCallback> callbacks = new ArrayList<PositionManagerCallback>(mCallbacks);
		int callbackSize = callbacks.size();  
		// The list is copied first, so a listener may disconnect during notification.
		for (int i=0; i < callbackSize; i++) {
			callbacks.get(i).onResponse(response);
		}
		// The follow-me manager is told after the listeners, for every result type.
		FollowMeManager followMeManager = mContext.getFollowMeManager();
		followMeManager.notifyPositionChanged(response);
	}
	
	/**
	 * Reads the repository's current location synchronously and returns the classified result
	 * without notifying anyone.
	 */
	public PositionResponse getPosition() {
		Location location = mPositionRepository.getCurrentLocation();
		return buildResponse(location, false);
	}

	@Override
	public void onLocationChanged(Location location) {
		setLocation(location, false);
	}
}
