/*
 * Shows a book's pages full screen in a zoomable RecyclerView. It also manages sliding top and
 * bottom bars, a page seek bar, a read-mode dialog and a brightness dialog. onCreate calls
 * initView, which builds the adapter and the shared pages list, and then asks the presenter to
 * load the Book passed in the intent; the loaded pages arrive through showImage. The stored read
 * mode decides the layout orientation, snapping, spacing and item binder, both at start and when
 * changed in the dialog. The controlsShown flag ties the tap, scroll and auto-hide paths together.
 */
package com.cylara.truyencotich.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.analytics.AnalyticsInterface;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.Page;
import com.cylara.truyencotich.mvp.BaseActivity;
import com.cylara.truyencotich.ui.adapter.PageHorizontalItemBinder;
import com.cylara.truyencotich.ui.adapter.PageItemBinder;
import com.cylara.truyencotich.ui.adapter.PageSpaceDecoration;
import com.cylara.truyencotich.ui.presenter.ReadPresenter;
import com.cylara.truyencotich.ui.view.ReadView;
import com.cylara.truyencotich.utils.ScreenUtils;
import com.cylara.truyencotich.widget.recyclerview.ZoomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

public class ReadActivity extends BaseActivity implements ReadView, View.OnClickListener {

    /**
     * Extras key for the Book parcelable; onCreate requests pages only when this key is present.
     */
    public static final String BOOK = "book";

    /**
     * Assigned through ReadActivity$$PresentersBinder, which creates a ReadPresenter; used to load
     * pages and to start or cancel auto-hiding of the bars.
     */
    @InjectPresenter
    public ReadPresenter presenter;

    @BindView(R.id.rv_page)
    public ZoomRecyclerView rvPage;

    @BindView(R.id.rl_top_bar)
    public RelativeLayout rlTopBar;

    @BindView(R.id.tv_page_chapter_name)
    public TextView tvChapterName;

    @BindView(R.id.small_current_page_top)
    public TextView tvCurrentSmallTop;

    @BindView(R.id.rl_bottom_bar)
    public RelativeLayout rlBottomBar;

    @BindView(R.id.sb_page)
    public SeekBar sbPage;

    /**
     * Shared by initView, onClick, the Linker and the scroll and seek logic, so orientation
     * changes made here are seen by all of them.
     */
    public LinearLayoutManager layoutManager;
    public ObjectAnimator barAnimator;
    public PageSpaceDecoration pageSpaceDecoration;
    public PagerSnapHelper snapHelper;
    public RequestManager requestManager;
    public MultiTypeAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, so showImage can append to it
     * and then notify the adapter.
     */
    public List<Page> pages;
    public Book book;

    /**
     * Set only when the top-bar animation ends, so during an animation it still holds the previous
     * state; a tap then acts on that old state.
     */
    public boolean controlsShown;

    /**
     * Kept as fields so the dialog listeners can reach the checkbox and so onDestroy can dismiss
     * any dialog still showing.
     */
    public CheckBox autoBrightCheckBox;
    public SeekBar brightSeekBar;
    public AlertDialog modeDialog;
    public AlertDialog brightDialog;

    /**
     * Opens the brightness dialog, seeds its controls from preferences, and only then attaches
     * listeners. Setting the initial progress and checkbox state therefore does not write
     * preferences or change brightness.
     */
    public final void showBrightnessDialog() {
        //change brightness

        View view = View.inflate(this, R.layout.dialog_bright, null);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Restarts auto-hiding when the dialog closes; onClick cancels it right
                        // after opening the dialog.
                        presenter.autoHideControll();
                    }
                })
                .show();
        brightDialog = alertDialog;

        // A transparent window background leaves only the inflated layout visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        brightSeekBar = view.findViewById(R.id.sb_bright);
        autoBrightCheckBox = view.findViewById(R.id.cb_auto);
        ImageView imgBrightness = view.findViewById(R.id.iv_bright);

        //init value
        if (getPreferences().getBrightAuto()) {
            // In auto mode the slider starts at the system brightness plus one.
            brightSeekBar.setProgress(ScreenUtils.getSystemScreenBrightness(getApplicationContext()) + 1);
            autoBrightCheckBox.setChecked(true);

        } else {
            //SET BRIGHTNESS
            int brightnessValue = getPreferences().getBrightValue();

            // A stored value of 0 is treated as unset and replaced by 127.
            if (brightnessValue == 0) brightnessValue = 127;

            brightSeekBar.setProgress(brightnessValue);
            autoBrightCheckBox.setChecked(false);
        }

        brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the slider while auto is on unchecks the box first. That fires
                // onCheckedChanged(false), which applies the stored manual value; the next line
                // then overrides it with the slider's progress.
                if (autoBrightCheckBox.isChecked()) {
                    autoBrightCheckBox.setChecked(false);
                    getPreferences().setBrightAuto(false);
                }
                ScreenUtils.setScreenBrightness(ReadActivity.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is persisted only when the touch ends, so values passed through while
                // dragging change just the window brightness.
                getPreferences().setBrightValue(seekBar.getProgress());
            }
        });

        autoBrightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking applies the system brightness. Unchecking restores the stored manual
                // value, with 0 again mapped to 127.
                if (isChecked) {
                    getPreferences().setBrightAuto(true);
                    ScreenUtils.setScreenBrightness(ReadActivity.this, ScreenUtils.getSystemScreenBrightness(getApplicationContext()));
                } else {
                    getPreferences().setBrightAuto(false);

                    int brightnessValue = getPreferences().getBrightValue();
                    if (brightnessValue == 0) brightnessValue = 127;

                    ScreenUtils.setScreenBrightness(ReadActivity.this, brightnessValue);
                }
            }
        });
    }

    /**
     * Slides the top bar down from one bar height above, and the bottom bar up from one bar height
     * below, to their resting places. It then asks the presenter to schedule an auto-hide.
     */
    public final void showControls() {
        barAnimator = ObjectAnimator.ofFloat(rlTopBar, "translationY", -rlTopBar.getHeight(), 0);
        barAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                controlsShown = true;
            }
        });
        barAnimator.start();
        ObjectAnimator.ofFloat(rlBottomBar, "translationY", rlBottomBar.getHeight(), 0)
                .start();
        presenter.autoHideControll();
    }

    /**
     * Builds the read-mode dialog with the option matching the stored mode marked selected. Taps
     * on the options are handled by onClick through this activity's listener.
     */
    public final void showReadModeDialog() {
        View view = View.inflate(this, R.layout.dialog_read_mode, null);

        // These option fields are reassigned each time the dialog opens, so onClick always updates
        // the views of the latest dialog.
        leftToRightOption = view.findViewById(R.id.mode_left_to_right);
        rightToLeftOption = view.findViewById(R.id.mode_right_to_left);
        verticalOption = view.findViewById(R.id.mode_vertical);
        leftToRightOption.setOnClickListener(this);
        rightToLeftOption.setOnClickListener(this);
        verticalOption.setOnClickListener(this);


        // read modes: 1 left to right, 2 right to left, anything else vertical
        int readMode = getPreferences().getReadMode();
        // Any stored value other than 1 or 2 is shown as vertical, matching the default branch in
        // initView.
        switch (readMode) {
            case 1:
                leftToRightOption.setSelected(true);
                break;
            case 2:
                rightToLeftOption.setSelected(true);
                break;
            default:
                verticalOption.setSelected(true);
                break;
        }

        modeDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        presenter.autoHideControll();
                    }
                }).create();
        modeDialog.show();
    }

    public final void toggleControls() {
        if (controlsShown) {
            // A pending auto-hide is cancelled before hiding by hand so it does not act on bars
            // that are already hidden or later shown again.
            presenter.cancelAutoHide();
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void autoHideControll() {
        // Hides only when shown, so the bars do not replay the hide animation from their resting
        // place.
        if (controlsShown) hideControls();
    }

    /**
     * Sets up the views and state that the rest of the class uses. It must run before showImage or
     * scrollToPercent, because it creates pages, adapter and layoutManager, and it relies on the
     * bound view fields already being non-null.
     */
    public void initView() {
        //setting brightness
        applyScreenBrightness();

        // init views
        rvPage.setEnableScale(true);
        rvPage.setSingleTapListener(new ZoomRecyclerView.SingleTapListener() {

            @Override
            public void onPerform() {
                toggleControls();
            }
        });

        // page progress
        sbPage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Remembers the last progress so that the jump happens once, on release, rather than
            // on every change while dragging.
            private int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                scrollToPercent(this.progress);
            }
        });

        // init vars
        snapHelper = new PagerSnapHelper();
        // Bars start visible, so the first tap hides them.
        controlsShown = true;
        // Keep the screen on while reading
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        layoutManager = new LinearLayoutManager(this);
        rvPage.setLayoutManager(layoutManager);

        // Spacing of 30 between pages; it is attached only in vertical mode.
        pageSpaceDecoration = new PageSpaceDecoration(true, 30);

        requestManager = Glide.with(this);
        // Defaults for every page image: no disk or memory caching, RGB_565 decoding (2 bytes per
        // pixel instead of 4 for ARGB_8888), no animation, and a size of screen width by original
        // height.
        requestManager.applyDefaultRequestOptions(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .dontAnimate()
                .override(ScreenUtils.getDeviceWidth(this), Target.SIZE_ORIGINAL));

        rvPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Starting a drag hides the bars and updates the seek bar; settling to idle
                // updates it again for the final position.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (controlsShown) hideControls();
                        int pos = layoutManager.findLastVisibleItemPosition();
                        updateSeekBarProgress(pos);
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE: {
                        int position = layoutManager.findLastVisibleItemPosition();
                        updateSeekBarProgress(position);
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });

        adapter = new MultiTypeAdapter();
        adapter.setHasStableIds(true);
        adapter.register(Page.class)
                .to(new PageItemBinder(requestManager),
                        new PageHorizontalItemBinder(requestManager))
                .withLinker(new Linker<Page>() {

                    @Override
                    public int index(int position, @NonNull Page page) {
                        // Vertical mode binds pages with PageItemBinder (index 0) and both
                        // horizontal modes use PageHorizontalItemBinder (index 1). Because the
                        // choice is made at bind time, every orientation change must be followed
                        // by notifyDataSetChanged.
                        return (layoutManager.getOrientation() == RecyclerView.VERTICAL) ? 0 : 1;
                    }
                });
        pages = new ArrayList<>();
        adapter.setItems(pages);
        rvPage.setAdapter(adapter);

        int readMode = getPreferences().getReadMode();

        // Mode 1 gives horizontal paging with snapping; mode 2 does the same with a reversed
        // layout, so the first page sits at the right edge; any other value gives a vertical list
        // with no snapping and with spacing between pages.
        switch (readMode) {

            case 1:
                snapHelper.attachToRecyclerView(rvPage);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                layoutManager.setStackFromEnd(false);
                layoutManager.setReverseLayout(false);

                rvPage.removeItemDecoration(pageSpaceDecoration);
                break;

            case 2:
                snapHelper.attachToRecyclerView(rvPage);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                layoutManager.setReverseLayout(true);
                layoutManager.setStackFromEnd(false);

                rvPage.removeItemDecoration(pageSpaceDecoration);
                break;

            default:
                snapHelper.attachToRecyclerView(null);

                rvPage.addItemDecoration(pageSpaceDecoration);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                layoutManager.setReverseLayout(false);
                layoutManager.setStackFromEnd(false);
                break;
        }
    }

    public View leftToRightOption;
    public View rightToLeftOption;
    public View verticalOption;

    @Override
    public void onClick(View view) {
        // Each mode option applies its layout only when the stored mode differs, but it closes the
        // dialog in every case.
        switch (view.getId()) {
            case R.id.mode_left_to_right:
                if (getPreferences().getReadMode() != 1) {
                    getPreferences().setReadMode(1);
                    snapHelper.attachToRecyclerView(rvPage);

                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    layoutManager.setReverseLayout(false);
                    layoutManager.setStackFromEnd(false);

                    rvPage.removeItemDecoration(pageSpaceDecoration);
                    // Rebinds all items so the Linker picks the horizontal binder for the new
                    // orientation.
                    adapter.notifyDataSetChanged();
                    leftToRightOption.setSelected(true);
                    rightToLeftOption.setSelected(false);
                    verticalOption.setSelected(false);
                }
                if (modeDialog != null && modeDialog.isShowing()) {
                    modeDialog.dismiss();
                }

                break;

            case R.id.mode_right_to_left:
                if (getPreferences().getReadMode() != 2) {
                    getPreferences().setReadMode(2);
                    snapHelper.attachToRecyclerView(rvPage);

                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    // Reverse layout lays pages out from right to left for mode 2.
                    layoutManager.setReverseLayout(true);
                    layoutManager.setStackFromEnd(false);

                    rvPage.removeItemDecoration(pageSpaceDecoration);
                    adapter.notifyDataSetChanged();

                    leftToRightOption.setSelected(false);
                    rightToLeftOption.setSelected(true);
                    verticalOption.setSelected(false);
                }
                if (modeDialog != null && modeDialog.isShowing()) {
                    modeDialog.dismiss();
                }
                break;

            case R.id.mode_vertical:
                // Vertical is stored as 0, while the other readers of this preference treat any
                // value besides 1 and 2 as vertical.
                if (getPreferences().getReadMode() != 0) {
                    getPreferences().setReadMode(0);
                    snapHelper.attachToRecyclerView(null);
                    rvPage.addItemDecoration(pageSpaceDecoration);

                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    layoutManager.setReverseLayout(false);
                    layoutManager.setStackFromEnd(false);

                    adapter.notifyDataSetChanged();
                    leftToRightOption.setSelected(false);
                    rightToLeftOption.setSelected(false);
                    verticalOption.setSelected(true);
                }
                if (modeDialog != null && modeDialog.isShowing()) {
                    modeDialog.dismiss();
                }
                break;

            case R.id.rl_bright:
                showBrightnessDialog();
                // Keeps the bars from auto-hiding while the dialog is open; the dialog's dismiss
                // listener restarts it.
                presenter.cancelAutoHide();
                break;

            case R.id.rl_setting:
                showReadModeDialog();
                presenter.cancelAutoHide();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is called next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_read);
        initView();

        // Without a Book extra no pages are requested, the list stays empty and the title views
        // keep their layout text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(BOOK)) {
            book = bundle.getParcelable(BOOK);
            tvChapterName.setText(book.title);
            tvCurrentSmallTop.setText(book.title);
            presenter.intilizePage(book);
        }

        analyticsInterface.trackPageView(AnalyticsInterface.VIEW_READ_BOOK);

    }

    @Override
    public void onDestroy() {
        // Clears the keep-screen-on flag that initView set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // Dismissing the dialogs here keeps their windows from outliving the activity.
        if (modeDialog != null && modeDialog.isShowing()) {
            modeDialog.dismiss();
        }
        if (brightDialog != null && brightDialog.isShowing()) {
            brightDialog.dismiss();
        }
    }

    @Override
    public void showImage(List<Page> pages) {
        // Appends rather than replaces, so repeated deliveries accumulate pages in order.
        this.pages.addAll(pages);
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns a list position into a seek percent using the page just before it: (page_number + 1) *
     * 100 / total with integer division. For example, page_number 4 of total 10 gives 50. Position
     * 0, or -1 when nothing is visible, becomes negative and returns without change. page.total
     * must be non-zero.
     */
    public final void updateSeekBarProgress(int position) {
        position--;
        if (position < 0 || position >= pages.size()) return;
        Page page = pages.get(position);
        if (page == null) return;
        sbPage.setProgress((page.page_number + 1) * 100 / page.total);
    }

    /**
     * Maps a seek percent back to a list position. It uses the page before the last visible item
     * (clamped to index 0) as a pivot, finds the target page number as percent * total / 100, and
     * shifts it by the offset between list position and page_number. For example, last visible 6,
     * pivot page_number 5, total 20 and percent 50 give range 10, delta 1 and scrollTo 11. Nothing
     * scrolls when range is not below pages.size().
     */
    public final void scrollToPercent(int percent) {
        if (pages == null || pages.size() <= 0) return;

        int position = layoutManager.findLastVisibleItemPosition();
        int pivotIndex = position - 1;
        Page pivot = pages.get(pivotIndex < 0 ? 0 : pivotIndex);

        int total = pivot.total;
        int curPos = pivot.page_number;
        int range = percent * total / 100;
        if (range < pages.size()) {
            int delta = (position - curPos);
            int scrollTo = range + delta;
            rvPage.scrollToPosition(scrollTo);
        }
    }

    /**
     * Mirror of showControls: the bars slide out by their own heights, and controlsShown turns
     * false only when the top-bar animation ends.
     */
    public final void hideControls() {
        barAnimator = ObjectAnimator.ofFloat(rlTopBar, "translationY", 0, -rlTopBar.getHeight());
        barAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                controlsShown = false;
            }
        });
        barAnimator.start();
        ObjectAnimator.ofFloat(rlBottomBar, "translationY", 0, rlBottomBar.getHeight())
                .start();
    }

    /**
     * Applies brightness at start: in auto mode it uses the system value; in manual mode it uses
     * the stored value, falling back to the system value (not 127 as in the dialog) when the
     * stored value is 0.
     */
    public final void applyScreenBrightness() {

        if (getPreferences().getBrightAuto()) {
            ScreenUtils.setScreenBrightness(this, ScreenUtils.getSystemScreenBrightness(this));
        } else {
            int brightnessValue = getPreferences().getBrightValue();
            if (brightnessValue == 0) {
                brightnessValue = ScreenUtils.getSystemScreenBrightness(this);
            }
            ScreenUtils.setScreenBrightness(this, brightnessValue);
        }
    }
}
