// Stand-in for the mobile ads service, which is not rebuilt here: the entry point the app initialises.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.z.b_2;
import com.google.android.gms.ads.z.c_2;

public class o {

    /** Initialises nothing and reports completion on the main thread. */
    public static void a(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2());
            }
        });
    }
}
