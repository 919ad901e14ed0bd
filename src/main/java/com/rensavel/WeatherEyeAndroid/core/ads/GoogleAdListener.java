/*
 * Listens to a banner's ad events and registers itself on the view at construction. It shows the
 * view when an ad loads and hides it when loading fails. Opening an ad sets a reload lock and a
 * keep-alive flag. Callers clear the lock with unlockAdReload and read the keep-alive flag once
 * through getAndResetKeepAlive.
 */
package com.rensavel.WeatherEyeAndroid.core.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class GoogleAdListener extends AdListener {
	
	private final String TAG = "GoogleAdListener";
	private PublisherAdView	mBannerAdView;
	
	private String mGoogleAdUnitID;
	private boolean	mIsAdReloadLocked;
	private boolean mKeepAlive;

	public GoogleAdListener(PublisherAdView bannerAdView, String googleAdUnitID){
		mBannerAdView = bannerAdView;
		mBannerAdView.setAdListener(this);
		mGoogleAdUnitID = googleAdUnitID;
		mIsAdReloadLocked = false;
		mKeepAlive = false;
	}
	
	@Override
	public void onAdOpened() {
		mIsAdReloadLocked = true;
		mKeepAlive = true;
		super.onAdOpened();
	}

	@Override
	public void onAdLoaded() {
		if(mBannerAdView != null)
			mBannerAdView.setVisibility(View.VISIBLE);
		
		super.onAdLoaded();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		if(mBannerAdView != null)
			mBannerAdView.setVisibility(View.GONE);
		
		super.onAdFailedToLoad(errorCode);
	}
	
	public String getGoogleAdUnitID(){
		return mGoogleAdUnitID;
	}

	public void unlockAdReload() {	
		mIsAdReloadLocked = false;
	}
	
	public boolean getIsAdReloadLocked(){
		return mIsAdReloadLocked;	
	}
	
	/**
	 * Read-and-clear: a second call returns false unless the ad was opened again in between.
	 */
	public boolean getAndResetKeepAlive() {
		boolean b = mKeepAlive;
		mKeepAlive = false;
		return b;
	}
}
