/*
 * Launch screen that counts app opens, asks SplashPresenter to prepare data, then routes the user
 * on through the SplashView callbacks. error only logs. openMain goes straight to MainActivity if
 * the privacy terms were accepted earlier; otherwise it reveals a consent sentence with a tappable
 * policy link and a button. Pressing the button records acceptance, so later launches skip the
 * prompt. openBrowser opens the link in a custom tab when a given browser package is installed,
 * and falls back to a plain view intent otherwise.
 */
package com.cylara.truyencotich.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.galnoto.android.stv.Slice;
import com.galnoto.android.stv.SpannableTextView;
import com.galnoto.android.stv.callback.OnTextClick;
import com.cylara.truyencotich.MainActivity;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.mvp.BaseActivity;
import com.cylara.truyencotich.ui.presenter.SplashPresenter;
import com.cylara.truyencotich.ui.view.SplashView;
import com.cylara.truyencotich.utils.LogUtils;

public class SplashActivity extends BaseActivity implements SplashView {
    @BindColor(R.color.black)
    public int colorBlack;

    @BindColor(R.color.grey_800)
    public int colorGrey;

    @BindColor(R.color.blue_700)
    public int colorBlue;

    @BindView(R.id.text)
    public SpannableTextView textView;

    @BindView(R.id.button)
    public View button;

    @InjectPresenter
    public SplashPresenter splashPresenter;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        // increase open times count
        int openTimes = getPreferences().getOpenCount() + 1;
        // The new count is saved before the presenter starts; for example, a stored 4 becomes 5.
        getPreferences().setOpenCount(openTimes);
        // Passes this screen and the same preferences object. What follows arrives through
        // openMain or error.
        splashPresenter.intilizeData(this, getPreferences());
    }

    @Override
    public void error(String message) {
        LogUtils.e(message);
    }

    @Override
    public void openMain() {
        // Acceptance lives in preferences, so once given it bypasses the prompt on every later
        // launch.
        if (getPreferences().getAcceptPrivacy()) {
            openMainActivity();
        } else {
            showPrivacyPrompt();
        }
    }

    @OnClick(R.id.button)
    public void acceptPrivacy() {
        // Saved before leaving so the choice survives this activity finishing right after.
        getPreferences().setAcceptPrivacy(true);
        openMainActivity();
    }

    public final void showPrivacyPrompt() {
        textView.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        // Clears earlier slices so that showing the prompt again does not append the sentence
        // twice.
        textView.reset();
        textView.addSlice(new Slice.Builder("Bằng việc nhấn ")
                .textColor(colorGrey)
                .build());
        textView.addSlice(new Slice.Builder("Tiếp Tục ")
                .textColor(colorBlack)
                .style(Typeface.BOLD)
                .build());
        textView.addSlice(new Slice.Builder("bạn đồng ý với ")
                .textColor(colorGrey)
                .build());
        textView.addSlice(new Slice.Builder("Chính sách bảo mật & Điều khoản sử dụng ")
                .textColor(colorBlue)
                .underline()
                .setOnTextClick(new OnTextClick() {
                    @Override
                    public void onTextClick(View clickedView, Slice clickedSlice) {
                        openBrowser(SplashActivity.this, "https://privacy-policy.example/");
                    }
                })
                .build());
        textView.addSlice(new Slice.Builder(" của chúng tôi.")
                .textColor(colorGrey)
                .build());
        // The slices added above are rendered only when display is called.
        textView.display();
    }

    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here. The transition override right after replaces the default animation with a
        // fade.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // The lookup succeeds only for an installed package. NameNotFoundException means the
            // package is absent and yields false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public static void openBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        // Prefers a custom tab in that one browser package. When that package is missing, or
        // launching the tab throws, a plain ACTION_VIEW intent lets the system choose a handler.
        if (isAppInstalled(context, "com.android.chrome")) {
            try {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                builder.setShowTitle(true);
                builder.addDefaultShareMenuItem();
                customTabsIntent = builder.build();
                // launch the Url with CustomTabsIntent.launchUrl()
                customTabsIntent.launchUrl(context, uri);
            } catch (Exception exception) {
                exception.printStackTrace();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    // A failed fallback is only logged, for example when no app can handle the
                    // link.
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
