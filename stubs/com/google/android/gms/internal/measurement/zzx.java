// Stand-in for a Google Play services internal (play-services-measurement): zzx, the measurement
// client, with its inner task class, as unnamed/ExposureReporter.java calls them. Plain stand-in:
// no measurement service is bound, so m() gives null.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

public class zzx {

    private Service service;

    /**
     * The bound measurement service of the client.
     */
    public static Service m(zzx client) {
        return client.service;
    }

    /**
     * The calls the measurement service takes.
     */
    public interface Service {

        void beginAdUnitExposure(String adUnitId, long timestamp) throws RemoteException;
    }

    /**
     * A task to run against the service; b is the time it was made.
     */
    public abstract class a {

        public final long b;

        public a() {
            b = System.currentTimeMillis();
        }

        public abstract void a() throws RemoteException;
    }
}
