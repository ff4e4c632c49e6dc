// Stand-in for the mobile ads service, which is not rebuilt here: the callback of a shown ad.
package com.google.android.gms.ads;

public abstract class l {
    /** The ad was dismissed. */
    public abstract void a();

    /** The ad could not be shown. */
    public abstract void b(a_2 adError);

    /** The ad was shown. */
    public abstract void d();
}
