/*
 * Wraps a list of sponsorship repository models. Unlike the list inside each model, this getter
 * returns null until a list is set.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import java.util.List;

public class SponsorshipRepositoryModels {

    protected List<SponsorshipRepositoryModel> mSponsorshipRepositoryModels;

    public List<SponsorshipRepositoryModel> getSponsorshipRepositoryModels(){

        return mSponsorshipRepositoryModels;
    }

    public void setSponsorshipRepositoryModels(List<SponsorshipRepositoryModel> models){
        mSponsorshipRepositoryModels = models;
    }
}
