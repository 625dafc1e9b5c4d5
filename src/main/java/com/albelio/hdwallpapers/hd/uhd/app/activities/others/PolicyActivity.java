/*
 * Shows a web page in a WebView, with a loading dialog while each page loads and a banner ad below
 * it. The WebViewClient creates the dialog in onPageStarted and dismisses it in onPageFinished or
 * onReceivedError, so progressDialog always holds the dialog of the latest load. onDestroy
 * dismisses whatever dialog is left.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;

public class PolicyActivity extends Activity {

    WebView webView;
    ProgressDialog progressDialog;
    LinearLayout adLayout;

    private void initViews() {

        adLayout = findViewById(R.id.adView);

        webView = findViewById(R.id.webviewPolicy);
        // The client is installed before loadUrl so that the first page start already creates the
        // loading dialog.
        webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Relies on onPageStarted having created the dialog for this load.
                        progressDialog.dismiss();
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // A new dialog is created for every page start, after the previous one is
                        // closed. It is cancellable, so the user can close it during a slow load.
                        if (progressDialog != null) progressDialog.dismiss();
                        progressDialog = ProgressDialog.show(PolicyActivity.this, null, "Please Wait...Page is Loading...");
                        progressDialog.setCancelable(true);
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description,
                                                String failingUrl) {
                        progressDialog.dismiss();
                        // The address is not requested again at once, which would loop while the
                        // error lasts; the user is told instead.
                        WallpaperApplication.showErrorToast(PolicyActivity.this, getResources().getString(R.string.check_internet));
                        super.onReceivedError(view, errorCode, description, failingUrl);

                    }
                }
        );
        webView.loadUrl("https://policy.example/");
        WebSettings webSettings = webView.getSettings();
        // Together these make the page honor its viewport width and zoom out so the whole page
        // fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());

    }


    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        initViews();
        WallpaperApplication.reloadBanner(this, adLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // progressDialog is null if no page load ever started, so the dismiss is wrapped and any
        // exception is only printed.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so a banner request
        // is made each time the screen comes back to the foreground.
        WallpaperApplication.reloadBanner(this, adLayout);

    }


}
