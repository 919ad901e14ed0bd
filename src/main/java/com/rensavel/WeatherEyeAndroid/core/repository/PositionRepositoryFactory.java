/*
 * Picks the position implementation at runtime: PositionRepository when Google Play services
 * report SUCCESS for the given context, and LegacyPositionRepository otherwise. A new instance is
 * built on every call.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PositionRepositoryFactory {
    /**
     * Private so that no instances are made; only the static method is used.
     */
    private PositionRepositoryFactory() {
    }

    public static IPositionRepository getPositionRepository(Context context) {

        IPositionRepository positionRepository;

        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            positionRepository = new PositionRepository(context);
        } else {
            positionRepository = new LegacyPositionRepository(context);
        }

        return positionRepository;
    }
}
