// Stand-in for the mobile ads service, which is not rebuilt here: the listener for initialisation.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
