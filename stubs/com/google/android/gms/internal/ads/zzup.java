// Stand-in for a Google Play services internal (play-services-ads): zzup, the ad client loader, as
// unnamed/NativeAdViewDelegate.java calls it. Plain stand-in: no remote ad client exists, so f()
// gives null and d() records nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;
import android.widget.FrameLayout;

public class zzup {

    private Creator creator;

    /**
     * The remote creator of native ad view delegates.
     */
    public static Creator f(zzup loader) {
        return loader.creator;
    }

    /**
     * Notes that the named remote delegate could not be made.
     */
    public static void d(Context context, String name) {
    }

    public interface Creator {

        Object zzb(Context context, FrameLayout primaryLayout, FrameLayout secondaryLayout)
                throws RemoteException;
    }
}
