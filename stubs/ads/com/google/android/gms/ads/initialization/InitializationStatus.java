// Stand-in for the mobile ads service, which is not rebuilt here: the initialisation status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
