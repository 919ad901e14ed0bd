/*
 * Pairs a banner PublisherAdView with a GoogleAdCallInfo built from the same ad unit ID, passes ad
 * requests on to the view, and tears the view down on destroy.
 */
package com.rensavel.WeatherEyeAndroid.core.ads;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class GoogleAdCallStructure {

		protected PublisherAdView mBannerAdView;
		protected GoogleAdCallInfo mGoogleAdCallInfo;

		public GoogleAdCallStructure(PublisherAdView bannerAdView, String googleAdUnitID) {
			mBannerAdView = bannerAdView;
			mGoogleAdCallInfo = new GoogleAdCallInfo(googleAdUnitID);
		}

		public GoogleAdCallInfo getGoogleAdCallInfo() {
			return mGoogleAdCallInfo;
		}
		
		public PublisherAdView getBannerAdView() {
			return mBannerAdView;
		}
		
		public void loadAd(PublisherAdRequest adRequest){
			if(mBannerAdView != null){				
				mBannerAdView.loadAd(adRequest);
			}
		}

		public void destroy() {
			if (mBannerAdView != null) {
				mBannerAdView.removeAllViews();
				mBannerAdView.destroy();
				// Clearing the reference makes repeated destroy calls harmless and turns later
				// loadAd calls into no-ops.
				mBannerAdView = null;
			}
		}
	}
