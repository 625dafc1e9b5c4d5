/*
 * Shows a two-tab pager screen and replaces the Back key with an exit dialog. onCreate inflates
 * the layout and fills the ViewPager with a CategoryAppsFragment and a FreeAppsFragment through
 * the adapter. Only then does it bind the TabLayout, so the tabs take their titles from that
 * adapter. What Back does depends on the shared WallpaperApplication.mainBackKey string:
 * "settingBack" finishes the screen at once, and any other value opens the dialog. The dialog's
 * controls call openPlayStore, finish the activity, or go to F_MainActivity.
 */
package com.albelio.hdwallpapers.hd.uhd.moreapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.moreapp.adapters.TabPagerAdapter;
import com.albelio.hdwallpapers.hd.uhd.moreapp.fragments.CategoryAppsFragment;
import com.albelio.hdwallpapers.hd.uhd.moreapp.fragments.FreeAppsFragment;

public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_top_charts);
        ViewPager appList = findViewById(R.id.vp_app_list);
        setupViewPager(appList);
        TabLayout tabLayout = findViewById(R.id.tl_app_list);
        // setupWithViewPager reads tab titles from the adapter already set on the pager, so
        // setupViewPager has to run before this line.
        tabLayout.setupWithViewPager(appList);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Tab order follows addFragment order: first the page titled by moreapp_apps, then the
        // page titled by moreapp_popular.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CategoryAppsFragment(), getResources().getString(R.string.moreapp_apps));
        adapter.addFragment(new FreeAppsFragment(), getResources().getString(R.string.moreapp_popular));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (WallpaperApplication.mainBackKey.equals("settingBack")) {
            finish();
        } else {
            WallpaperApplication.mainBackKey.equals("mainBack");
            showExitDialog();
        }
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        // Android requires requestWindowFeature before setContentView, so the title bar is removed
        // before the layout is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_moreapp);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and keeps every other window flag already present.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.show();

        String emoji = WallpaperApplication.codePointToString(0x1F60D);

        final TextView heading1 = dialog.findViewById(R.id.heading1);
        // Html.fromHtml renders the font tags and the line break, and the same emoji string is
        // placed on both sides of the rate prompt.
        heading1.setText(Html.fromHtml(getResources().getString(R.string.exit_more_des) + "<font color=\"#006cd8\"><b> Just wait & tap to </b></font><br> "+emoji+"<font color=\"#e73827\"><b> RATE US </b></font>"+emoji));

        // The No button dismisses the dialog and calls openPlayStore, the same handler the rate
        // image uses.
        dialog.findViewById(R.id.txtNo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WallpaperApplication.openPlayStore(MoreActivity.this);
            }
        });

        // Yes closes only this activity.
        dialog.findViewById(R.id.txtYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.findViewById(R.id.txtHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Starts the main activity first, then finishes this one so it does not stay on
                // the back stack.
                startActivity(new Intent(MoreActivity.this, F_MainActivity.class));
                finish();
            }
        });

        dialog.findViewById(R.id.imgRateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                WallpaperApplication.openPlayStore(MoreActivity.this);
            }
        });
    }
}
