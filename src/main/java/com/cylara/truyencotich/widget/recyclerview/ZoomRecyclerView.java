/*
 * Every touch first goes to a gesture detector for taps and panning. When scaling is enabled it
 * then goes to a scale detector, and after that it is mapped into content coordinates for the
 * list. Drawing applies the forward mapping, so scale, transX and transY are shared by the input
 * and drawing paths. The pinching flag links a second finger to cancelling the list's own gesture
 * until the next first finger lands.
 */
package com.cylara.truyencotich.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports single taps and, once scaling is enabled, zooms its content with a
 * pinch. Zoomed content is panned across the scroll direction by dragging; along it the list
 * scrolls as usual. Touches reach the list and its children in unzoomed coordinates.
 */
public class ZoomRecyclerView extends RecyclerView {

    public interface SingleTapListener {
        void onPerform();
    }

    /**
     * onScale keeps scale within 1 to MAX_SCALE. For example, 2.5 times a factor of 1.5 gives
     * 3.75, which is held at 3.
     */
    public static final float MAX_SCALE = 3f;

    public SingleTapListener singleTapListener;
    /**
     * When false, dispatchTouchEvent passes every event to the list unchanged and skips the scale
     * detector. Taps are still reported.
     */
    public boolean enableScale;

    // The content is drawn at scale, then shifted by transX/transY (both <= 0).
    public float scale = 1f;
    public float transX;
    public float transY;

    // Set once a second finger lands; the list gets no more events of that gesture.
    public boolean pinching;

    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public ZoomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This detector gets each event in screen coordinates before the enableScale check, so
        // taps and pans are measured in screen pixels, the same units as transX and transY.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTapListener != null) singleTapListener.onPerform();
                // The return value is ignored by dispatchTouchEvent, so the tap still reaches the
                // list and its children.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans only while zoomed and only along axes the layout manager cannot scroll,
                // leaving the scrolling axis to the list. distanceX is the previous position minus
                // the current one, so subtracting it moves the content with the finger.
                if (scale > 1f && getLayoutManager() != null) {
                    if (!getLayoutManager().canScrollHorizontally()) transX -= distanceX;
                    if (!getLayoutManager().canScrollVertically()) transY -= distanceY;
                    clampTranslation();
                    invalidate();
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A factor below 1 can shrink the content back only to full size, never below it.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Keeps the content point under the fingers' focus in place.
                float ratio = newScale / scale;
                // Example: scale goes from 1 to 2 with focus x 400 and transX 0, so transX becomes
                // 400 - 400 * 2 = -400. The content point (400 + 400) / 2 = 400 is still under the
                // focus.
                transX = detector.getFocusX() - (detector.getFocusX() - transX) * ratio;
                transY = detector.getFocusY() - (detector.getFocusY() - transY) * ratio;
                scale = newScale;
                // Clamping may move the content slightly near an edge, so the focus point is held
                // only where the bounds allow.
                clampTranslation();
                invalidate();
                return true;
            }
        });
    }

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
    }

    /**
     * Keeps the scaled content covering the view. With width 1000 at scale 2, transX stays within
     * -1000 to 0, so no gap opens at either edge. At scale 1 both bounds are 0, which puts the
     * translation back to 0.
     */
    public final void clampTranslation() {
        transX = Math.min(0f, Math.max(getWidth() * (1f - scale), transX));
        transY = Math.min(0f, Math.max(getHeight() * (1f - scale), transY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (!enableScale) return super.dispatchTouchEvent(ev);

        scaleDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts unpinched, so the list gets events again.
            pinching = false;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && !pinching) {
            // A pinch is not a scroll: the list's gesture ends here.
            pinching = true;
            // The list receives an ACTION_CANCEL copy of the event, so it and its children stop
            // tracking the touch they had begun.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        // From the second finger until the next ACTION_DOWN, events are consumed here and only the
        // scale detector sees them.
        if (pinching) return true;

        // From the screen into the unzoomed content the list lays out.
        MotionEvent contentEvent = MotionEvent.obtain(ev);
        Matrix toContent = new Matrix();
        toContent.setTranslate(-transX, -transY);
        toContent.postScale(1f / scale, 1f / scale);
        contentEvent.transform(toContent);
        boolean handled = super.dispatchTouchEvent(contentEvent);
        // The copy came from obtain, so it is recycled once the list is done with it.
        contentEvent.recycle();
        return handled;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn at trans + scale * content, the mapping dispatchTouchEvent undoes.
        // save and restore keep the transform off anything drawn after the children.
        canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
