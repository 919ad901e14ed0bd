/*
 * Carries a sponsorship result: a state and the list of sponsorships. The no-argument form starts
 * as Expired with an empty list. The two-argument form stores the given list as is, so it can be
 * null.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipModel;

import java.util.ArrayList;
import java.util.List;

public class SponsorshipResponse {
	protected SponsorshipResponseType mSponsorshipResponseType;
	protected List<SponsorshipModel> mSponsorshipModelList;

	public SponsorshipResponse() {
		this.mSponsorshipResponseType = SponsorshipResponseType.Expired;
		this.mSponsorshipModelList = new ArrayList<SponsorshipModel>();
	}

	public SponsorshipResponse(List<SponsorshipModel> sponsorshipModelList,
			SponsorshipResponseType sponsorshipResponseType) {
		mSponsorshipModelList = sponsorshipModelList;
		mSponsorshipResponseType = sponsorshipResponseType;
	}

	public List<SponsorshipModel> getSponsorshipModelList() {
		return mSponsorshipModelList;
	}

	public void setSponsorshipModelList(List<SponsorshipModel> sponsorshipModelList) {
		this.mSponsorshipModelList = sponsorshipModelList;
	}

	public SponsorshipResponseType getSponsorshipResponseType() {
		return mSponsorshipResponseType;
	}

	public void setSponsorshipResponseType(SponsorshipResponseType sponsorshipResponseType) {
		this.mSponsorshipResponseType = sponsorshipResponseType;
	}

	/**
	 * Loading, Expired, Updated or Error state of a sponsorship response.
	 */
	public enum SponsorshipResponseType {
		Loading, Expired, Updated, Error
	}
}
