/*
 * Asks the object returned by zzx.m to begin an ad unit exposure for the stored ad unit id,
 * running as an inner-class override of zzx.a bound to the given client.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzx;

/**
 * Reports the start of an ad unit exposure.
 *
 */
public final class ExposureReporter extends zzx.a {

    public final zzx measurementClient;
    public final String adUnitId;

    public ExposureReporter(zzx measurementClient, String adUnitId) {
        // The superclass is an inner class of zzx, so this qualified super call supplies the
        // enclosing client instance.
        measurementClient.super();
        this.measurementClient = measurementClient;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void a() throws RemoteException {
        // Forwards the id together with the inherited field b; the id is not checked for null
        // here.
        zzx.m(measurementClient).beginAdUnitExposure(adUnitId, b);
    }
}
