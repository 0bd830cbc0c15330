// Stand-in for a Google Play services internal (play-services-ads): zzwd, the remote creator that
// unnamed/NativeAdViewDelegate.java hands the wrapped views to.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzwd {

    Object zza(IObjectWrapper primaryLayout, IObjectWrapper secondaryLayout) throws RemoteException;
}
