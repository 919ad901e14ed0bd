/*
 * Declares storage of sponsorship data keyed by product code. Callers can fetch one entry or all
 * of them, add an entry, or remove one entry by its code.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipRepositoryModel;
import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipRepositoryModels;

public interface ISponsorshipRepository {
	SponsorshipRepositoryModel getSponsorshipData(String productCode);

	SponsorshipRepositoryModels getAllSponsorshipData();

	void addSponsorshipData(SponsorshipRepositoryModel sponsorshipData);
	
	void removeSponsorshipData(String productCode);
}
