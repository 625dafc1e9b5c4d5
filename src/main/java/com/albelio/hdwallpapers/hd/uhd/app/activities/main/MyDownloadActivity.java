/*
 * Lists the files in the app's download folder in a grid and lets the user delete them all. Each
 * onResume resets the shared path list and starts LoadDownloadsTask. The task fills the list from
 * the folder listing on a background thread. Back on the UI thread it sorts the paths, gives them
 * to a new DownloadAdapter and switches between the grid, the empty-state layout and the
 * delete-all button. The views, the list and the context sit in static fields so that the static
 * task and the static deleteRecursively can reach them, which means initViews must run before
 * either uses them. Delete-all asks for confirmation in a dialog, removes the folder tree and
 * leaves the screen in its empty state.
 */
package com.albelio.hdwallpapers.hd.uhd.app.activities.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.adapter.DownloadAdapter;
import com.albelio.hdwallpapers.hd.uhd.fragments.CategoryFragment;
import com.albelio.hdwallpapers.hd.uhd.fragments.LatestFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyDownloadActivity extends Activity {
    LinearLayoutManager layoutManager;
    public static RecyclerView downloadRecycler;
    public static DownloadAdapter downloadAdapter;
    /**
     * One list is shared by the UI thread and the task's background thread: onResume replaces it,
     * the task appends to it, deleteRecursively and the delete-all handler empty it, and the
     * adapter receives this same instance.
     */
    public static ArrayList<String> downloadedPaths;
    public static RelativeLayout noImageLayout;
    public static ProgressBar loadingProgress;
    public static ImageView deleteAllButton;
    /**
     * Set in initViews, so it holds the most recently created instance; the static task reads it
     * for the folder path and for the adapter.
     */
    public static Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initViews();
        WallpaperApplication.initConfig();

        WallpaperApplication.buildApiUrl();

        setupLayoutManager();
    }

    private void initViews() {
        activityContext=this;
        WallpaperApplication.isNetworkConnected(activityContext);

        downloadRecycler = findViewById(R.id.recyclerDownload);
        noImageLayout = findViewById(R.id.lyNoImage);
        loadingProgress = findViewById(R.id.progressBar);

        // A first empty list; onResume replaces it again before any loading starts.
        downloadedPaths = new ArrayList<String>();

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteAllButton = findViewById(R.id.lyDelAll);

        // The list was created empty just above, so the button always starts hidden; onPostExecute
        // shows it only when entries are found.
        if(downloadedPaths.isEmpty()){
            deleteAllButton.setVisibility(View.GONE);
        }

        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(activityContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_del_img);
                dialog.show();
                TextView heading;
                RelativeLayout yes;
                RelativeLayout no;
                heading = dialog.findViewById(R.id.heading1);
                yes = dialog.findViewById(R.id.lyYes);
                no = dialog.findViewById(R.id.lyNo);

                heading.setText(getResources().getString(R.string.delete_allimg));

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The folder path is fetched from WallpaperApplication on each click, the
                        // same call the task uses, so delete-all targets the listed folder.
                        File dir = new File(WallpaperApplication.getDownloadFolder(activityContext));
                        if (dir.exists())
                        {
                            // deleteRecursively empties downloadedPaths before deleting anything,
                            // so whichever way the result comes out, the isEmpty checks below are
                            // true and the empty state is shown.
                            boolean alldeleted = deleteRecursively(dir);
                            if(alldeleted){
                                if(!downloadedPaths.isEmpty()){
                                    downloadRecycler.setVisibility(View.VISIBLE);
                                    noImageLayout.setVisibility(View.GONE);
                                } else {
                                    downloadRecycler.setVisibility(View.GONE);
                                    noImageLayout.setVisibility(View.VISIBLE);
                                    deleteAllButton.setVisibility(View.GONE);
                                }
                            } else {
                                if(!downloadedPaths.isEmpty()){
                                    downloadRecycler.setVisibility(View.VISIBLE);
                                    noImageLayout.setVisibility(View.GONE);
                                } else {
                                    downloadRecycler.setVisibility(View.GONE);
                                    noImageLayout.setVisibility(View.VISIBLE);
                                    deleteAllButton.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A missing folder has nothing to list; clearing the list makes the
                            // check below choose the empty state as well.
                            downloadedPaths.clear();
                            if(!downloadedPaths.isEmpty()){
                                downloadRecycler.setVisibility(View.VISIBLE);
                                noImageLayout.setVisibility(View.GONE);
                            } else {
                                downloadRecycler.setVisibility(View.GONE);
                                noImageLayout.setVisibility(View.VISIBLE);
                                deleteAllButton.setVisibility(View.GONE);
                            }
                        }
                        dialog.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Hides the progress bars that the two fragments keep in static fields; if either is not
        // set, the exception is swallowed and the screen still opens.
        try {
            CategoryFragment.progressBar.setVisibility(View.GONE);
            LatestFragment.progressBar.setVisibility(View.GONE);
        }catch (Exception e) {

        }
    }

    /**
     * Clears the shared list on every call, recursive ones included, then deletes plain files
     * directly and subfolders through recursion before deleting the folder itself. Only the final
     * delete of this folder decides the result; failures on children are ignored. When listFiles
     * returns null the method returns true without deleting, and a folder that does not exist
     * returns false from dir.delete().
     */
    public static boolean deleteRecursively(File dir){
        downloadedPaths.clear();
        if (dir.exists()){
            File[] files = dir.listFiles();
            if (files == null){
                return true;
            }
            for (int i = 0; i < files.length; i++){
                if (files[i].isDirectory()) deleteRecursively(files[i]);
                else files[i].delete();
            }
        }
        return(dir.delete());
    }

    private void setupLayoutManager(){
        // Three columns in portrait, five in landscape
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(activityContext, 3);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(activityContext, 5);
        }

        // Tells the RecyclerView that its size does not depend on the adapter's contents, so item
        // changes need no full relayout.
        downloadRecycler.setHasFixedSize(true);
        downloadRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        WallpaperApplication.initConfig();
        WallpaperApplication.buildApiUrl();
        // A fresh list on every resume keeps a second load from appending duplicates to the
        // entries of the first; since it is always empty here, the task always runs.
        downloadedPaths=new ArrayList<String>();
        if(downloadedPaths.isEmpty()){
            new LoadDownloadsTask().execute();
        }
    }

    /**
     * Runs the folder scan off the UI thread. The Boolean result is true on every path and
     * onPostExecute does not read it.
     */
    public static class LoadDownloadsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Resolved on the background thread from the static context, so initViews must already
            // have run.
            String pathName = WallpaperApplication.getDownloadFolder(activityContext);
            try
            {
                File wallpaperDirectory = new File(pathName);
                if (wallpaperDirectory.exists()) {
                    String innerPaths[] = wallpaperDirectory.list();
                    if (innerPaths != null && innerPaths.length > 0) {
                        for (String innerPath : innerPaths) {
                            // Joins the folder path and the entry name with "/", e.g. folder "dir"
                            // and entry "a.jpg" give "dir/a.jpg". Every name from list() is added,
                            // subfolders included, with no filtering.
                            File entryFile = new File(wallpaperDirectory.getPath() + "/" + innerPath);

                            String entryPath = entryFile.getPath();

                            downloadedPaths.add(entryPath);
                        }
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }catch (Exception e){
                // On an error the list keeps whatever entries were added before it, and those are
                // still shown.
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the scan; the catch keeps a missing progress view from
            // stopping the load.
            try {
                loadingProgress.setVisibility(View.VISIBLE);
            }catch (Exception e){

            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                loadingProgress.setVisibility(View.GONE);

                // Visibility is decided from the list size before sorting, since sorting does not
                // change the count.
                if(downloadedPaths.isEmpty()){
                    downloadRecycler.setVisibility(View.GONE);
                    noImageLayout.setVisibility(View.VISIBLE);
                    deleteAllButton.setVisibility(View.GONE);
                } else {
                    downloadRecycler.setVisibility(View.VISIBLE);
                    noImageLayout.setVisibility(View.GONE);
                    deleteAllButton.setVisibility(View.VISIBLE);
                }

                // SORT ALL FILES IN descending ORDER
                Collections.sort(downloadedPaths, Collections.reverseOrder());

                // A new adapter is built on each load around the sorted shared list, replacing any
                // adapter from an earlier resume.
                downloadAdapter = new DownloadAdapter(activityContext, downloadedPaths);
                downloadRecycler.setAdapter(downloadAdapter);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
