/*
 * Feeds the ViewPager of FullListActivity with one full-screen page for each ImgList_Data entry,
 * and drives the details and report dialogs. Glide loads each page from the shared full-image
 * prefix plus the image name. The dialogs read the entry at viewPager.getCurrentItem(), so they
 * describe the page that is showing. The static dialog and report methods rely on the context,
 * list, device id and token set by the constructor, so an adapter must exist first. A report goes
 * from showDetails to showReportDialog, whose send button checks the input before calling
 * sendReport.
 */
package com.albelio.hdwallpapers.hd.uhd.fullview.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.ImageReport;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_list.ImgList_Data;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class FullListPagerAdapter extends PagerAdapter {

    ImageView backgroundImage;
    private LayoutInflater inflater;
    public static Context context;
    public static List<ImgList_Data> images;
    /**
     * Sent with every report. Only the constructor sets these values.
     */
    public static String deviceId;
    public static String authToken;
    public static ApiService reportService;
    /**
     * Each field holds the dialog created last. Every call to showDetails or showReportDialog
     * replaces it with a new one.
     */
    public static Dialog detailsDialog;
    public static Dialog flagDialog;
    public static EditText reportTextInput;
    public static EditText emailInput;
    public static RadioGroup reasonGroup;
    /**
     * Text of the checked reason, or empty once the group is cleared. It outlives the dialog, but
     * a send needs a checked button in the current dialog, and checking one sets this again.
     */
    public static String selectedReason;

    public static ProgressBar progressBar;

    /**
     * Stores everything in static fields, so the latest adapter decides what the static dialog and
     * report methods use.
     */
    public FullListPagerAdapter(Context c, List<ImgList_Data> images, String deviceId, String authToken) {
        context = c;
        FullListPagerAdapter.images = images;
        inflater = LayoutInflater.from(c);
        FullListPagerAdapter.deviceId = deviceId;
        FullListPagerAdapter.authToken = authToken;
        new BookmarkDatabase(context);
        WallpaperManager.getInstance(context);
    }

    /**
     * Builds a new client for each report. On a reply with data, the message from the first data
     * entry is shown as a toast and the report dialog is hidden. Failures and error replies are
     * ignored, so the dialog stays open.
     */
    static void sendReport(String id, String imageName, String email, String reason, String text) {
        reportService = ApiClient.createClient().create(ApiService.class);

        reportService.submitReport(deviceId, authToken, id, imageName, email, reason, text).enqueue(new Callback<ImageReport>() {
            @Override
            public void onResponse(Call<ImageReport> call, Response<ImageReport> response) {

                // Only the first report entry is read. For example, a reply holding two entries
                // toasts the first entry's message.
                if (response != null && response.body() != null && !response.body().getReports().isEmpty()) {
                    String message = response.body().getReports().get(0).getErrorMsg();
                    WallpaperApplication.showErrorToast(context, message);
                    // hide() only hides the window and keeps the dialog object, whereas the cancel
                    // button dismisses it.
                    flagDialog.hide();
                }
            }

            @Override
            public void onFailure(Call<ImageReport> call, Throwable t) {
            }
        });
    }


    /**
     * Acts only when actionMenu.isOpened() returns true. It is called after every image tap, once the
     * controls have been toggled.
     */
    public static void closeActionMenu() {
        // Static, so it works without an adapter instance. It needs FullListActivity.actionMenu to
        // be set.
        if (FullListActivity.actionMenu.isOpened()) {
            FullListActivity.actionMenu.close(true);
        }
    }

    @Override
    public int getCount() {
        // The count follows the shared static list, so a later adapter's list changes this count
        // too.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false, so the view joins the container only when every step
        // below succeeds.
        final View imgLayout = inflater.inflate(R.layout.activity_full_img_item, container, false);

        try {

            backgroundImage = imgLayout.findViewById(R.id.imgBackground);
            // progressBar is static, so it always refers to the bar of the page instantiated last.
            // The ready listener below hides this page's own bar.
            progressBar = imgLayout.findViewById(R.id.progressBar_cyclic);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            final ProgressBar pageProgressBar = progressBar;

            RequestBuilder<Drawable> imagePreviewBuilder = Glide.with(context).load(WallpaperApplication.buildFullImagePath() + images.get(position).getImageName());
            imagePreviewBuilder.transition(DrawableTransitionOptions.withCrossFade());
            // thumbnail(0.1f) first shows the same image at one tenth of its size while the full
            // one loads.
            imagePreviewBuilder.thumbnail(0.1f);
            // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded result on
            // disk, so a page can be shown again without refetching.
            RequestBuilder<Drawable> imagePreviewLoader = imagePreviewBuilder.diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().priority(Priority.HIGH));

            imagePreviewLoader.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false keeps Glide's own failure handling. The spinner is left
                    // showing.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    pageProgressBar.setVisibility(View.GONE);
                    // Returning false still lets Glide set the drawable into the view. The
                    // listener only hides this page's spinner.
                    return false;
                }
            });
            imagePreviewLoader.into(backgroundImage);

            backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleControls();
                    closeActionMenu();
                }
            });

            // If anything above throws, the catch logs it and the layout is returned as the key
            // without being added.
            container.addView(imgLayout, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgLayout;
    }

    /**
     * The visibility of topControls decides the direction, and all three controls switch together
     * so they never disagree. On hiding, actionMenu gets the same check as closeActionMenu.
     */
    private void toggleControls() {
        if (FullListActivity.topControls.getVisibility() == View.VISIBLE) {
            FullListActivity.topControls.setVisibility(View.GONE);
            FullListActivity.actionMenu.setVisibility(View.GONE);
            FullListActivity.bottomControls.setVisibility(View.GONE);

            if (FullListActivity.actionMenu.isOpened())
                FullListActivity.actionMenu.close(true);
        } else {
            FullListActivity.topControls.setVisibility(View.VISIBLE);
            FullListActivity.actionMenu.setVisibility(View.VISIBLE);
            FullListActivity.bottomControls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new title-less dialog with a transparent window and fills its text fields from the
     * current page's entry. The views exist once setContentView has run, so the lookups work after
     * show(). Tapping the underlined report text opens showReportDialog on top of this dialog.
     */
    public static void showDetails() {
        detailsDialog = new Dialog(context, R.style.FullView);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features once content has been added.
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.dialog_img_details);
        detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        detailsDialog.show();

        TextView imageName;
        TextView resolution;
        TextView size;
        TextView report;
        TextView viewer;
        TextView download;
        TextView like;

        imageName = detailsDialog.findViewById(R.id.txtImageName);
        size = detailsDialog.findViewById(R.id.txtImageSize);
        resolution = detailsDialog.findViewById(R.id.txtImageResoultion);
        report = detailsDialog.findViewById(R.id.txtImageReport);
        viewer = detailsDialog.findViewById(R.id.txtView);
        download = detailsDialog.findViewById(R.id.txtDwnlad);
        like = detailsDialog.findViewById(R.id.txtLike);

        // OR-ing keeps the existing paint flags and adds the underline.
        report.setPaintFlags(report.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        imageName.setText(images.get(FullListActivity.viewPager.getCurrentItem()).getImageName());
        // Shown as width*height. For example, width 1080 and height 1920 give "1080*1920".
        resolution.setText(images.get(FullListActivity.viewPager.getCurrentItem()).getImageWidth() + "*" + images.get(FullListActivity.viewPager.getCurrentItem()).getImageHeight());
        size.setText(images.get(FullListActivity.viewPager.getCurrentItem()).getImageSize());
        // A size equal to "false" in any letter case is shown as it is. Any other value goes
        // through Long.valueOf and formatFileSize, so a non-numeric value throws
        // NumberFormatException here.
        size.setText(images.get(FullListActivity.viewPager.getCurrentItem()).getImageSize().equalsIgnoreCase("false") ? images.get(FullListActivity.viewPager.getCurrentItem()).getImageSize() : WallpaperApplication.formatFileSize(Long.valueOf(images.get(FullListActivity.viewPager.getCurrentItem()).getImageSize())));
        viewer.setText(images.get(FullListActivity.viewPager.getCurrentItem()).getImageViewer());
        download.setText(images.get(FullListActivity.viewPager.getCurrentItem()).getImageDownload());
        like.setText(images.get(FullListActivity.viewPager.getCurrentItem()).getImageLike());

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
    }

    /**
     * Creates the report dialog for the current page and wires up its radio group and its send and
     * cancel buttons. The send handler reads the pager position again at tap time, so the report
     * goes to the page showing at that moment.
     */
    public static void showReportDialog() {
        flagDialog = new Dialog(context, R.style.FullView);
        flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        flagDialog.setContentView(R.layout.dialog_img_flag);
        flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        flagDialog.show();

        TextView txtImageId;
        TextView cancelReport;
        TextView sendButton;

        txtImageId = flagDialog.findViewById(R.id.imgId);
        cancelReport = flagDialog.findViewById(R.id.txtCancel);
        sendButton = flagDialog.findViewById(R.id.txtReportItem);
        reportTextInput = flagDialog.findViewById(R.id.edtReportText);
        emailInput = flagDialog.findViewById(R.id.edtEmail);
        reasonGroup = flagDialog.findViewById(R.id.radioGroup);

        // Runs before the listener is attached, so it leaves selectedReason alone and only starts
        // the new group with nothing checked.
        reasonGroup.clearCheck();
        // Shows the current entry's image name after the fixed label.
        txtImageId.setText("Item ID : " + images.get(FullListActivity.viewPager.getCurrentItem()).getImageName());

        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton rb = radioGroup.findViewById(checkedId);

                // A cleared group reports -1, which gives an empty reason.
                if (rb != null && checkedId > -1)
                    selectedReason = rb.getText().toString();
                else
                    selectedReason = "";
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // matches("") is true only for an empty string, so a field holding only spaces
                // passes. For example, a checked reason, text "spam" and email "x" pass here, then
                // fail isValidEmail and show the email_not_valid message.
                if (reasonGroup.getCheckedRadioButtonId() == -1 || emailInput.getText().toString().matches("") || reportTextInput.getText().toString().matches("")) {
                    WallpaperApplication.showErrorToast(context, context.getResources().getString(R.string.all_field_mandatory));
                } else if (WallpaperApplication.isValidEmail(emailInput.getText().toString())) {
                    // The report is sent only when there is a connection. The dialog stays open in
                    // every branch here until sendReport's reply hides it.
                    if (WallpaperApplication.isNetworkConnected(context)) {
                        // Sends the id and name of the entry showing at tap time, along with the
                        // reason stored by the radio listener.
                        sendReport(images.get(FullListActivity.viewPager.getCurrentItem()).getImageId(), images.get(FullListActivity.viewPager.getCurrentItem()).getImageName(), emailInput.getText().toString(), selectedReason, reportTextInput.getText().toString());
                    } else {
                        WallpaperApplication.showErrorToast(context, context.getResources().getString(R.string.check_internet));
                    }
                } else
                    WallpaperApplication.showErrorToast(context, context.getResources().getString(R.string.email_not_valid));
            }
        });
        cancelReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() ends the dialog, whereas a successful report only hides it.
                flagDialog.dismiss();
            }
        });
    }
}
