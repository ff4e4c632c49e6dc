// Stand-in for the mobile ads service, which is not rebuilt here: the callback of a shown ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public abstract void onAdDismissedFullScreenContent();

    /** The ad could not be shown. */
    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    /** The ad was shown. */
    public abstract void onAdShowedFullScreenContent();
}
