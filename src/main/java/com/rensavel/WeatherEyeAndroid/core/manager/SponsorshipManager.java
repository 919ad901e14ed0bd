/*
 * Process-wide singleton that forwards sponsorship data from a SponsorshipUpdater to registered
 * listeners. configure must be called before getSponsorshipData; until then, requests are dropped
 * and the callback is not registered. Registered callbacks stay registered after a response, so
 * each later response reaches all of them until unregister is called.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.ads.SponsorshipUpdater;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.ISponsorshipRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.SponsorshipRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SponsorshipManager implements SponsorshipUpdater.SponsorshipUpdaterCallback {
	/**
	 * Created on the first getInstance call; the context from that call is the one kept.
	 */
	protected static SponsorshipManager sponsorshipManager;
	protected Context mContext;
	protected SponsorshipUpdater mSponsorshipUpdater;
	protected IConfiguration mConfiguration;
	protected List<SponsorshipManagerCallback> mSponsorshipManagerCallbackList;
	protected ISponsorshipRepository mSponsorshipRepository;

	/**
	 * Private so instances come only from getInstance.
	 */
	private SponsorshipManager(Context context, ISponsorshipRepository sponsorshipRepository) {
		mContext = context;
		mSponsorshipRepository = sponsorshipRepository;
		mSponsorshipManagerCallbackList = new ArrayList<SponsorshipManagerCallback>();
	}

	/**
	 * Each call replaces the updater, passing it the configuration and the sponsorship count.
	 */
	public void configure(int numberOfSponsorship, IConfiguration configuration) {
		mSponsorshipUpdater = new SponsorshipUpdater(mContext, configuration, numberOfSponsorship);
	}

	public static SponsorshipManager getInstance(Context context) {
		if (sponsorshipManager == null) {
			sponsorshipManager = new SponsorshipManager(context, new SponsorshipRepository(context));
		}

		return sponsorshipManager;
	}

	/**
	 * Registers the callback before asking the updater, so the response, delivered to this
	 * manager's onResponse, reaches it.
	 */
	public void getSponsorshipData(LocationModel locationModel, SponsorshipManagerCallback callBack) {
		if (mSponsorshipUpdater != null) {
			register(callBack);
			mSponsorshipUpdater.getSponsorshipData(locationModel, this);
		}
	}

	public void register(SponsorshipManagerCallback callBack) {
		// Duplicates are detected through contains, so adding the same callback twice leaves one
		// entry.
		if (callBack != null && !mSponsorshipManagerCallbackList.contains(callBack)) {
			mSponsorshipManagerCallbackList.add(callBack);
		}
	}

	public void unregister(SponsorshipManagerCallback callBack) {
		if (callBack != null) {
			mSponsorshipManagerCallbackList.remove(callBack);
		}
	}

	@Override
	public void onResponse(SponsorshipResponse response) {
		int callBackListCount = 0;
		List<SponsorshipManagerCallback> callBackList = new ArrayList<SponsorshipManagerCallback>();
		if (mSponsorshipManagerCallbackList != null) {
			callBackList = new ArrayList<SponsorshipManagerCallback>(mSponsorshipManagerCallbackList);
			callBackListCount = callBackList.size();
		}

		// The list is copied before delivery, so a callback may unregister during delivery.
		for (int i = 0; i < callBackListCount; i++) {
			callBackList.get(i).onSponsorshipDataChanged(response);
		}
	}
}
