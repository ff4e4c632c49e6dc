// Stand-in for the mobile ads service, which is not rebuilt here: the error of loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
