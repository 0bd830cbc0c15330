// Stand-in for Oops (me.samlss.oops, not served by Maven), as mvp/BaseFragment.java,
// mvp/BaseActivity.java and ui/activity/SearchActivity.java call it: shows a state layout
// (loading, empty, error, search) over a container and removes it again.
package me.samlss.oops;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class Oops {

    /**
     * One Oops per container until it is released, so what one with() call sets holds for the next.
     */
    private static final Map<ViewGroup, Oops> INSTANCES = new HashMap<>();

    private final ViewGroup container;
    private int gravity = Gravity.CENTER;
    private boolean intercept = true;
    /**
     * The FrameLayout child that fills the container and holds the state layout.
     */
    private FrameLayout overlay;
    private View layout;

    private Oops(ViewGroup container) {
        this.container = container;
    }

    /**
     * The container is the activity's content view.
     */
    public static Oops with(Activity activity) {
        return with((ViewGroup) activity.findViewById(android.R.id.content));
    }

    public static Oops with(ViewGroup container) {
        Oops oops = INSTANCES.get(container);
        if (oops == null) {
            oops = new Oops(container);
            INSTANCES.put(container, oops);
        }
        return oops;
    }

    /**
     * Where the state layout sits in the container; applies from the next show.
     */
    public Oops setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Whether the shown state takes the touches meant for the views under it; applies from the
     * next show.
     */
    public Oops setIntercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public Oops show(int layoutRes) {
        if (overlay == null) {
            overlay = new FrameLayout(container.getContext());
        }
        return show(LayoutInflater.from(container.getContext()).inflate(layoutRes, overlay, false));
    }

    /**
     * Replaces any state shown before. A layout without its own layout params wraps its content.
     */
    public Oops show(View layout) {
        if (overlay == null) {
            overlay = new FrameLayout(container.getContext());
        }
        overlay.removeAllViews();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = gravity;
        overlay.addView(layout, params);
        overlay.setClickable(intercept);
        if (overlay.getParent() == null) {
            container.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.layout = layout;
        return this;
    }

    /**
     * Call after show.
     */
    public Oops setLayoutClickListener(View.OnClickListener listener) {
        layout.setOnClickListener(listener);
        return this;
    }

    /**
     * Call after show.
     */
    public Oops setLayoutChildClickListener(View.OnClickListener listener, int childId) {
        layout.findViewById(childId).setOnClickListener(listener);
        return this;
    }

    /**
     * Takes the shown state out of the container.
     */
    public void dismiss() {
        if (overlay != null) {
            container.removeView(overlay);
        }
    }

    /**
     * Takes the shown state out and forgets the container; a later with() starts afresh.
     */
    public void release() {
        dismiss();
        INSTANCES.remove(container);
    }
}
