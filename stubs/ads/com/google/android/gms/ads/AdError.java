// Stand-in for the mobile ads service, which is not rebuilt here: the error of showing an ad.
package com.google.android.gms.ads;

public class AdError {
}
