/*
 * Pages through wallpapers at full size in a ViewPager and offers details and report dialogs for
 * the page on screen. Each page loads its image with Glide, hides its own spinner when the image
 * is ready, and a tap toggles the floating buttons of FullActivity. The static dialog methods read
 * the item at FullActivity.viewPager's current position, and the report link in the details dialog
 * opens a flag dialog that checks the reason, email and text before sending the report. Shared
 * state sits in static fields here and in FullActivity's static views, so FullActivity's pager and
 * buttons must exist before any of this runs.
 */
package com.albelio.hdwallpapers.hd.uhd.fullview.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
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
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.ImageReport;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class FullImagePagerAdapter extends PagerAdapter {
    public static Context context;
    private LayoutInflater inflater;
    public static List<Latest_dataJson> items;

    /**
     * Overwritten by each page that is built, so it holds the image view of the page built most
     * recently.
     */
    ImageView background;

    /**
     * Like the image view, this holds the spinner of the page built most recently.
     */
    public static ProgressBar progressBar;
    /**
     * Kept static so the report reply can hide flagDialog and the cancel button can dismiss it.
     */
    public static Dialog detailsDialog, flagDialog;
    public static ApiService api;

    /**
     * These inputs belong to the flag dialog opened most recently and are read when its report
     * button is tapped.
     */
    public static EditText emailInput;
    public static EditText reportText;
    public static String selectedReason;
    public static RadioGroup reasonGroup;

    public static String deviceId, authToken;

    /**
     * Closes the menu, with animation, only when it is open.
     */
    public static void closeFabMenu() {
        if (FullActivity.fabMenu.isOpened())
            FullActivity.fabMenu.close(true);
    }

    /**
     * The context, items, device id and auth token go into static fields shared with the static
     * dialog methods, so the latest adapter decides what they show and report.
     */
    public FullImagePagerAdapter(Activity activity, Context context, List<Latest_dataJson> items,
                                 String deviceId, String authToken) {
        FullImagePagerAdapter.context = context;
        FullImagePagerAdapter.items = items;
        FullImagePagerAdapter.deviceId = deviceId;
        FullImagePagerAdapter.authToken = authToken;
        // The inflater stays on this instance, while the list and context are shared through the
        // static fields.
        inflater = LayoutInflater.from(context);

        new BookmarkDatabase(context);
        WallpaperManager.getInstance(context);
    }

    @Override
    public int getCount() {
        // Reads the static list, so the count is that of the list stored by the latest
        // constructor.
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching; it is added to the container further down.
        View view = inflater.inflate(R.layout.activity_full_img_item, container, false);
        try {
            background = view.findViewById(R.id.imgBackground);

            progressBar = view.findViewById(R.id.progressBar_cyclic);
            // Tints the spinner white.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            // Each page hides its own spinner once its image is ready
            final ProgressBar pageProgressBar = progressBar;

            // The URL is the application's thumbnail path with the image name appended, and
            // thumbnail(0.1f) shows a tenth-size copy while the full image loads.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(WallpaperApplication.buildThumbnailPath() + items.get(position).getImageName());
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.thumbnail(0.1f);

            RequestBuilder<Drawable> glideRequest = requestBuilder
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().priority(Priority.HIGH));

            glideRequest.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                 DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide still set the image into the view.
                    pageProgressBar.setVisibility(View.GONE);
                    return false;
                }
            });

            glideRequest.into(background);

            // A tap on the image shows or hides the floating buttons and closes the menu if it is
            // open.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleControls();
                    closeFabMenu();
                }
            });
            container.addView(view, 0);
        } catch (Exception e) {
            // If a step above throws, the inflated view is still returned but is not added to the
            // container.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as its key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so a plain equality check
        // matches them.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores what it is given.
        return null;
    }

    private void toggleControls() {
        // The share button's visibility decides the current state, and all three buttons are
        // switched together.
        if (FullActivity.fabShare.getVisibility() == View.VISIBLE) {
            FullActivity.fabShare.setVisibility(View.GONE);
            FullActivity.fabMenu.setVisibility(View.GONE);
            FullActivity.fabSave.setVisibility(View.GONE);

            if (FullActivity.fabMenu.isOpened())
                FullActivity.fabMenu.close(true);
        } else {
            FullActivity.fabShare.setVisibility(View.VISIBLE);
            FullActivity.fabMenu.setVisibility(View.VISIBLE);
            FullActivity.fabSave.setVisibility(View.VISIBLE);
        }
    }

    public static void showDetailsDialog() {
        // A new dialog is built on each call, with the FullView style and a transparent window
        // background.
        detailsDialog = new Dialog(context, R.style.FullView);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.dialog_img_details);
        detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        detailsDialog.show();

        TextView txtImageName, txtImageSize, txtImageResolution, txtImageReport, txtView, txtDownload, txtLike;

        txtImageName = detailsDialog.findViewById(R.id.txtImageName);
        txtImageSize = detailsDialog.findViewById(R.id.txtImageSize);
        txtImageResolution = detailsDialog.findViewById(R.id.txtImageResoultion);
        txtImageReport = detailsDialog.findViewById(R.id.txtImageReport);
        txtView = detailsDialog.findViewById(R.id.txtView);
        txtDownload = detailsDialog.findViewById(R.id.txtDwnlad);
        txtLike = detailsDialog.findViewById(R.id.txtLike);

        txtImageReport.setPaintFlags(txtImageReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Every field reads the item at the pager's current position at the moment the dialog
        // opens.
        txtImageName.setText(items.get(FullActivity.viewPager.getCurrentItem()).getImageName());
        // Shows width and height joined by an asterisk, such as 1080*1920.
        txtImageResolution.setText(items.get(FullActivity.viewPager.getCurrentItem()).getImageWidth() + "*" + items.get(FullActivity.viewPager.getCurrentItem()).getImageHeight());
        txtImageSize.setText(items.get(FullActivity.viewPager.getCurrentItem()).getImageSize());

        // A size of "false", in any letter case, is shown as it is; any other value is parsed as a
        // long byte count and formatted, so "2048" becomes formatFileSize(2048L), and text that is
        // not a number throws NumberFormatException.
        txtImageSize.setText(items.get(FullActivity.viewPager.getCurrentItem()).getImageSize().equalsIgnoreCase("false") ? items.get(FullActivity.viewPager.getCurrentItem()).getImageSize() :
                WallpaperApplication.formatFileSize(Long.valueOf(items.get(FullActivity.viewPager.getCurrentItem()).getImageSize())));
        txtView.setText(items.get(FullActivity.viewPager.getCurrentItem()).getImageViewer());
        txtDownload.setText(items.get(FullActivity.viewPager.getCurrentItem()).getImageDownload());
        txtLike.setText(items.get(FullActivity.viewPager.getCurrentItem()).getImageLike());

        txtImageReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFlagDialog();
            }
        });
    }

    public static void showFlagDialog() {
        flagDialog = new Dialog(context, R.style.FullView);
        flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        flagDialog.setContentView(R.layout.dialog_img_flag);
        flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        flagDialog.show();

        TextView txtImageId, txtCancel, txtFlagImage;
        txtImageId = flagDialog.findViewById(R.id.imgId);
        txtCancel = flagDialog.findViewById(R.id.txtCancel);
        txtFlagImage = flagDialog.findViewById(R.id.txtReportItem);
        reportText = flagDialog.findViewById(R.id.edtReportText);

        emailInput = flagDialog.findViewById(R.id.edtEmail);

        reasonGroup = flagDialog.findViewById(R.id.radioGroup);
        // The listener is not attached yet, so clearing does not reset selectedReason; sending
        // still needs a checked button, and checking one sets the field.
        reasonGroup.clearCheck();

        // The label is followed by the current item's image name.
        txtImageId.setText("Item ID : " + items.get(FullActivity.viewPager.getCurrentItem()).getImageName());

        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton checkedRadioButton = radioGroup.findViewById(checkedId);
                // A cleared group reports -1 and finds no button, which leaves selectedReason as
                // an empty string.
                if (checkedRadioButton != null && checkedId > -1)
                    selectedReason = checkedRadioButton.getText().toString();
                else
                    selectedReason = "";
            }
        });

        txtFlagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message;
                // Checks run in order: any empty field first, then email format, then network.
                // Only when all three pass is the report sent, and the return skips the toast.
                if (reasonGroup.getCheckedRadioButtonId() == -1 ||
                        emailInput.getText().toString().matches("") ||
                        reportText.getText().toString().matches("")) {
                    message = context.getResources().getString(R.string.all_field_mandatory);
                } else if (WallpaperApplication.isValidEmail(emailInput.getText().toString())) {
                    if (WallpaperApplication.isNetworkConnected(context)) {
                        // The id and name come from the page shown when the button is tapped, not
                        // when the dialog opened.
                        sendReport(items.get(FullActivity.viewPager.getCurrentItem()).getImageId(),
                                items.get(FullActivity.viewPager.getCurrentItem()).getImageName(),
                                emailInput.getText().toString(),
                                selectedReason,
                                reportText.getText().toString());
                        return;
                    } else
                        message = context.getResources().getString(R.string.check_internet);
                } else {
                    message = context.getResources().getString(R.string.email_not_valid);
                }
                WallpaperApplication.showErrorToast(context, message);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagDialog.dismiss();
            }
        });
    }

    static void sendReport(String imgID, String imgName, String email, String reason, String reportTxt) {
        // A new client and service are built on each call and kept in the static api field.
        api = ApiClient.createClient().create(ApiService.class);
        // The device id and auth token are those stored by the latest constructor.
        api.submitReport(deviceId, authToken, imgID, imgName, email, reason, reportTxt).enqueue(new Callback<ImageReport>() {
            @Override
            public void onResponse(Call<ImageReport> call, Response<ImageReport> response) {
                // Shows the error message of the first report in the reply and hides the dialog. A
                // failed call or an error reply does nothing and leaves the dialog open.
                if (response != null && response.body() != null && !response.body().getReports().isEmpty()) {
                    String errorMsg = response.body().getReports().get(0).getErrorMsg();
                    WallpaperApplication.showErrorToast(context, errorMsg);
                    flagDialog.hide();
                }
            }

            @Override
            public void onFailure(Call<ImageReport> call, Throwable t) {

            }
        });
    }
}
