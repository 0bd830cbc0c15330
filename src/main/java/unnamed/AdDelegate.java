/*
 * Declares three ways a subclass produces its delegate: through the given zzwd creator, directly,
 * or as a fallback that declares no RemoteException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzwd;

/**
 * Base of the ad view delegates: how to create the delegate through the remote creator, directly,
 * and as a fallback when neither is available.
 */
public abstract class AdDelegate {

    public abstract Object invokeWithViews(zzwd remoteCreator) throws RemoteException;

    public abstract Object createDelegate() throws RemoteException;

    public abstract Object createFallbackDelegate();
}
