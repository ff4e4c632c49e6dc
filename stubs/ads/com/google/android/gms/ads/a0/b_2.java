// Stand-in for the mobile ads service, which is not rebuilt here: the callback of a full-screen ad load.
package com.google.android.gms.ads.a0;

import com.google.android.gms.ads.m;

public abstract class b_2 {
    public abstract void a(m loadAdError);

    public abstract void b(a_2 ad);
}
