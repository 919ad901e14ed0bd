// Stand-in for Google Mobile Ads mediation: extra key/value parameters for the main ad network,
// carried in a Bundle with an ad request.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class AdMobExtras implements NetworkExtras {

    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras != null ? new Bundle(extras) : new Bundle();
    }

    /** A copy of the parameters. */
    public Bundle getExtras() {
        return new Bundle(extras);
    }
}
