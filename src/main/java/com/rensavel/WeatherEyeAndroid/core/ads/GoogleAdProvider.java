/*
 * Creates, reuses and tears down a banner ad view that lives as the first child of a layout looked
 * up by ID in an activity. getGoogleAdCallStructure replaces any existing banner with a fresh
 * hidden one and attaches a GoogleAdListener as both its ad listener and its view tag. The static
 * lock methods later fetch that listener back from the tag. pauseAd schedules destruction after a
 * grace period on a shared Handler, and resumeAd cancels it, so resuming within that period keeps
 * the banner.
 */
package com.rensavel.WeatherEyeAndroid.core.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;

import java.util.Map;

public class GoogleAdProvider {

	private static String TAG = "GoogleAdProvider";
	private final int    AD_DESTROY_GRACE_PERIOD = 20000;	// Time in ms to wait before destroying ad.
	IGoogleAdUnitIDBuilder mGoogleAdUnitIDBuilder;
	AdSize[] mAdSizes;
	/**
	 * Bound to the constructing thread's Looper, so delayed destroys run on that thread; it is
	 * shared by every layout this provider pauses.
	 */
	protected Handler mDelayedDestroyHandler;

	
	public GoogleAdProvider (IGoogleAdUnitIDBuilder googleAdUnitIDBuilder, AdSize[] adSizes){
		
		mGoogleAdUnitIDBuilder = googleAdUnitIDBuilder;
		mAdSizes = adSizes;
		mDelayedDestroyHandler = new Handler();
	}
	
	public void setAdSizes(AdSize[] adSizes) {
		mAdSizes = adSizes;
	}
	
	/**
	 * Returns null when no ad unit ID can be built, when the activity is null or when the layout
	 * is not found. In the no-ID case an existing banner is hidden rather than removed.
	 */
	public GoogleAdCallStructure getGoogleAdCallStructure(Activity activity, int adViewLayoutID, boolean requestInterstitial)
	{
		String googleAdUnitID = null;
		
		if(mGoogleAdUnitIDBuilder != null){
			googleAdUnitID =  mGoogleAdUnitIDBuilder.getGoogleAdUnitID();
		}
		if(googleAdUnitID != null) {
			ViewGroup adViewLayout = (activity != null) ? (ViewGroup) activity.findViewById(adViewLayoutID) : null;
			
			if(adViewLayout != null){
				PublisherAdView bannerAdView = null;
				// The previous banner is paused and destroyed before the new one replaces it, so
				// the layout ends with exactly one child, the new banner at index 0.
				if (adViewLayout.getChildCount() > 0) {
					bannerAdView = (PublisherAdView) adViewLayout.getChildAt(0);
					adViewLayout.removeAllViews();
					bannerAdView.pause();
					bannerAdView.destroy();
				}

				bannerAdView = new PublisherAdView(activity);
				bannerAdView.setAdSizes(mAdSizes);				
				bannerAdView.setAdUnitId(googleAdUnitID);
				// Stays hidden until GoogleAdListener.onAdLoaded makes it visible, so a failed
				// load never shows an empty banner area.
				bannerAdView.setVisibility(View.GONE);
				
				GoogleAdListener googleAdListener = new GoogleAdListener(bannerAdView, googleAdUnitID);
				// The tag lets the static getIsAdReloadLocked and unlockAdReload find this
				// listener from just an activity and a layout ID.
				bannerAdView.setTag(googleAdListener);
				
				adViewLayout.addView(bannerAdView);
				
				return new GoogleAdCallStructure(bannerAdView, googleAdUnitID);
			}
			
		}
		else{
			ViewGroup adViewLayout = (activity != null) ? (ViewGroup) activity.findViewById(adViewLayoutID) : null;
			if(adViewLayout != null && adViewLayout.getChildCount() > 0){
				PublisherAdView bannerAdView = (PublisherAdView) adViewLayout.getChildAt(0);
				if(bannerAdView != null){
					bannerAdView.setVisibility(View.GONE);					
				}
			}
		}
		return null;
	}
	
	public static boolean getIsAdReloadLocked(Activity activity, int adViewLayoutID){
		
		boolean isAdReloadLocked = false;
		ViewGroup adViewLayout = (ViewGroup) activity.findViewById(adViewLayoutID);
		
		if(adViewLayout != null && adViewLayout.getChildCount() > 0){
			PublisherAdView bannerAdView = (PublisherAdView) adViewLayout.getChildAt(0);
			if(bannerAdView != null){
				GoogleAdListener googleAdListener = (GoogleAdListener) bannerAdView.getTag();
				isAdReloadLocked = googleAdListener.getIsAdReloadLocked();
			}
		}
		return isAdReloadLocked;	
	}
	

	public static void unlockAdReload(Activity activity, int adViewLayoutID){
		
		ViewGroup adViewLayout = (ViewGroup) activity.findViewById(adViewLayoutID);
		
		if(adViewLayout != null && adViewLayout.getChildCount() > 0){
			PublisherAdView bannerAdView = (PublisherAdView) adViewLayout.getChildAt(0);
			
			if(bannerAdView != null){
				GoogleAdListener googleAdListener = (GoogleAdListener) bannerAdView.getTag();
				googleAdListener.unlockAdReload();
			}
		}
	}
	

	/**
	 * A passed layout takes precedence over the ID lookup. Resuming removes every pending delayed
	 * destroy on the handler, not only the one for this layout.
	 */
	public void resumeAd(Activity activity, int adViewLayoutID, ViewGroup adViewLayout){	
		
		ViewGroup lAdViewLayout = (adViewLayout != null) ? adViewLayout : (ViewGroup) activity.findViewById(adViewLayoutID);
		
		if(lAdViewLayout != null && lAdViewLayout.getChildCount() > 0){
			PublisherAdView bannerAdView = (PublisherAdView) lAdViewLayout.getChildAt(0);
			
			if(bannerAdView != null){
				bannerAdView.resume();
				mDelayedDestroyHandler.removeCallbacksAndMessages( null );
			}
		}
	}
	
	public void pauseAd(Activity activity, int adViewLayoutID, ViewGroup adViewLayout){
		
		ViewGroup lAdViewLayout = (adViewLayout != null) ? adViewLayout : (ViewGroup) activity.findViewById(adViewLayoutID);
		
		if(lAdViewLayout != null && lAdViewLayout.getChildCount() > 0){
			PublisherAdView bannerAdView = (PublisherAdView) lAdViewLayout.getChildAt(0);
			
			if(bannerAdView != null){
				bannerAdView.pause();
								
				final PublisherAdView finalBannerAdView = bannerAdView;
				final ViewGroup finalAdViewLayout       = lAdViewLayout;
				
				// If resumeAd does not run within AD_DESTROY_GRACE_PERIOD (20000 ms), the banner
				// is removed and destroyed. The next getGoogleAdCallStructure call then finds an
				// empty layout and builds a new banner.
				mDelayedDestroyHandler.postDelayed( new Runnable() {
					
					@Override
					public void run() {
						finalAdViewLayout.removeView(finalBannerAdView);
						finalBannerAdView.destroy();
						
					}}, AD_DESTROY_GRACE_PERIOD);
			}
		}
	}
	  
	/**
	 * Destroys the banner but leaves it attached to the layout, and does not cancel a pending
	 * delayed destroy.
	 */
	public void destroyAd(Activity activity, int adViewLayoutID, ViewGroup adViewLayout) 
	{
		LogManager.getInstance().logDebug(TAG, "destroyAd");
		ViewGroup lAdViewLayout = (adViewLayout != null) ? adViewLayout : (ViewGroup) activity.findViewById(adViewLayoutID);
		
		if(lAdViewLayout != null && lAdViewLayout.getChildCount() > 0){
			PublisherAdView bannerAdView = (PublisherAdView) lAdViewLayout.getChildAt(0);
			
			if(bannerAdView != null){
				bannerAdView.destroy();
			}
		}
	}
	
	private static final String ADREQUESTEXTRA_APP_PRODUCT_KEY				= "product";
	
	/**
	 * Every request carries the product name under "product". Param values are cast to String,
	 * null or empty ones are skipped, and a non-empty "product" param overrides the name.
	 */
	public static PublisherAdRequest getAdRequest(Context context, String productName, Map<String, Object> params){
		
		Bundle extras = new Bundle();
		extras.putString(ADREQUESTEXTRA_APP_PRODUCT_KEY, productName);
		
		if(params != null){
			for (String key : params.keySet()) {
				String value = (String) params.get(key);
				if (value != null && value.length() > 0)
					extras.putString(key, value);
			}
		}
	    return new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(extras)).build();
	}
}
