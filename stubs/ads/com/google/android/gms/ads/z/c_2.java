// Stand-in for the mobile ads service, which is not rebuilt here: the listener for initialisation.
package com.google.android.gms.ads.z;

public interface c_2 {
    void a(b_2 initializationStatus);
}
