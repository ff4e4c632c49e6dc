// Stand-in for the mobile ads service, which is not rebuilt here: a full-screen ad. It serves no ad
// content; loading answers on the main thread and showing only reports to the content callback.
package com.google.android.gms.ads.a0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

public class a_2 {

    private l contentCallback;

    /** Loads an ad for the unit id; an empty id cannot load. */
    public static void a(Context context, final String unitId, f request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    callback.a(new m());
                } else {
                    callback.b(new a_2());
                }
            }
        });
    }

    public void b(l callback) {
        contentCallback = callback;
    }

    /** Shows the ad over the activity: reports it shown, then dismissed. */
    public void d(Activity activity) {
        if (contentCallback != null) {
            contentCallback.d();
            contentCallback.a();
        }
    }
}
