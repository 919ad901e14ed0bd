// Stand-in for Google Mobile Ads mediation: marks extra parameters for one ad network that travel
// with an ad request.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
