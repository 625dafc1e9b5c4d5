/*
 * Shows the user's bookmarked wallpapers in a grid and lets them remove all of them after a
 * confirmation dialog. onCreate wires up the views and reads the auth token from the "MyPref"
 * preferences. It also requests ads. onResume reopens the bookmark database, reloads the list,
 * switches between the grid and the empty-state layout, and rebuilds the grid with a new
 * FavouriteAdapter. Several views and the adapter sit in static fields, so they can be reached
 * without an instance. They point at the views of the most recently created activity and stay null
 * until initViews has run.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.others;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.model.BookmarkList;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.adapters.home.FavouriteAdapter;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;

import java.util.List;

public class FavouriteActivity extends Activity {

    BookmarkDatabase bookmarkDb;
    List<BookmarkList> bookmarks;
    LinearLayoutManager layoutManager;

    public static SharedPreferences prefs;
    public static String authToken;

    TextView listNameText;
    public static RecyclerView favouriteList;
    public static RelativeLayout noDataLayout;
    public static ImageView deleteImage;
    LinearLayout adLayout;
    ProgressBar progressBar;
    Context context;

    public static FavouriteAdapter bookmarkAdapter;

    /**
     * Static, so it can be called without a reference to the activity. It needs initViews to have
     * run first, because the three views it changes are null until then.
     */
    public static void showEmptyState() {
        noDataLayout.setVisibility(View.VISIBLE);
        favouriteList.setVisibility(View.GONE);
        deleteImage.setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView, because every findViewById here searches that layout;
     * onCreate keeps this order.
     */
    private void initViews() {
        context = this;
        adLayout = findViewById(R.id.adView);

        listNameText = findViewById(R.id.txtVideoListName);
        favouriteList = findViewById(R.id.videolist);
        noDataLayout = findViewById(R.id.txtNoData);
        deleteImage = findViewById(R.id.imgDelete);

        progressBar = findViewById(R.id.progressBar_cyclic);
        // The bookmarks are read directly from the database in onResume, so there is no loading
        // phase to show a spinner for.
        progressBar.setVisibility(View.GONE);

        listNameText.setText(getResources().getString(R.string.fav_header));

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();
        WallpaperApplication.getDeviceKey(context);
        // When no "auth_token" is stored, the token falls back to defaultAuthToken, so authToken is
        // never null after this step.
        authToken = prefs.getString("auth_token", null);
        if(authToken == null){
            authToken = WallpaperApplication.defaultAuthToken;
        }

        deleteImage.setOnClickListener(deleteClickListener);
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());

    }

    // Asks for confirmation, then removes all bookmarks
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            final Dialog dialog = new Dialog(FavouriteActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_del_img);
            dialog.show();

            TextView text = dialog.findViewById(R.id.txtDialogVds);
            text.setText(getResources().getString(R.string.fav_remove_all));
            TextView heading = dialog.findViewById(R.id.heading1);
            heading.setText(Html.fromHtml(getResources().getString(R.string.delete_bookmarks)));
            RelativeLayout btn_yes = dialog.findViewById(R.id.lyYes);
            RelativeLayout btn_no = dialog.findViewById(R.id.lyNo);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read back after clearing rather than assumed to be zero, so the
                    // chosen layout matches what the database holds.
                    bookmarkDb.clearLikes();
                    dialog.dismiss();
                    if (bookmarkDb.getLikeCount() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        favouriteList.setVisibility(View.GONE);
                        deleteImage.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        favouriteList.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    };

    /**
     * Runs on every resume, so each return to the screen builds a new layout manager and adapter
     * over the bookmarks list just loaded. It needs context and favouriteList from initViews and
     * bookmarks from onResume.
     */
    private void setupRecycler() {

        // Portrait and landscape give 3 and 5 grid columns. For any other orientation the field
        // keeps whatever it held before.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(context, 3);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(context, 5);
        }

        favouriteList.setHasFixedSize(true);
        favouriteList.setLayoutManager(layoutManager);
        // The adapter takes the list loaded in onResume; a new adapter is created on each call
        // instead of the old one being updated.
        bookmarkAdapter = new FavouriteAdapter(context, bookmarks);
        favouriteList.setAdapter(bookmarkAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_databases);

        initViews();

        // Ads are requested once per creation, after initViews has set context and adLayout.
        WallpaperApplication.reloadBanner(context, adLayout);
        WallpaperApplication.reloadInterstitialAd(context);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new database helper and a new list are fetched on every resume, so bookmarks added or
        // removed elsewhere show up when the user comes back. An empty list hides the grid and the
        // delete icon, as showEmptyState does.
        bookmarkDb = new BookmarkDatabase(this);
        bookmarks = bookmarkDb.getBookmarks();
        if (bookmarks.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            favouriteList.setVisibility(View.GONE);
            deleteImage.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            favouriteList.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.VISIBLE);
        }

        // Runs after the visibility switch, so the grid is rebuilt even when it is hidden for an
        // empty list.
        setupRecycler();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
