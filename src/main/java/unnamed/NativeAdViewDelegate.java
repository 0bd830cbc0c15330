/*
 * Supplies a native ad view delegate built over two frame layouts through three overrides of
 * AdDelegate. One hands both layouts to a remote creator as ObjectWrapper handles. Another builds
 * it from the object returned by zzup.f using the stored context. The last calls zzup.d with the
 * context and a fixed tag, then returns a local zzyh.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzup;
import com.google.android.gms.internal.ads.zzwd;
import com.google.android.gms.internal.ads.zzyh;

/**
 * A delegate for NativeAdView.
 *
 */
public final class NativeAdViewDelegate extends AdDelegate {

    public final zzup adLoader;

    public final FrameLayout primaryLayout;

    public final FrameLayout secondaryLayout;

    public final Context context;

    public NativeAdViewDelegate(zzup adLoader, FrameLayout primaryLayout, FrameLayout secondaryLayout,
                                Context context) {
        this.adLoader = adLoader;
        this.primaryLayout = primaryLayout;
        this.secondaryLayout = secondaryLayout;
        this.context = context;
    }

    @Override
    public final Object invokeWithViews(zzwd remoteCreator) throws RemoteException {
        // The primary layout is wrapped and passed first, then the secondary, in the same order
        // the constructor takes them.
        return remoteCreator.zza(
                ObjectWrapper.wrap(primaryLayout),
                ObjectWrapper.wrap(secondaryLayout));
    }

    @Override
    public final Object createDelegate() throws RemoteException {
        return zzup.f(adLoader).zzb(context, primaryLayout, secondaryLayout);
    }

    @Override
    public final Object createFallbackDelegate() {
        // The fixed tag goes with the context; this path declares no RemoteException.
        zzup.d(context, "native_ad_view_delegate");
        return new zzyh();
    }
}
