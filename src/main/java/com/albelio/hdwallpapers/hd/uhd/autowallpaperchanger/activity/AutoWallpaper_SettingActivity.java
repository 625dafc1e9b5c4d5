/*
 * Shows and saves the settings of the auto wallpaper changer: a change interval and three on/off
 * switches. onCreate inflates the layout and calls initialize, which binds the views, opens TinyDb
 * storage and wires the interval button through setupTimerButton. It then restores the saved
 * interval token and switch states before it attaches any switch listener. Picking an interval in
 * the dialog writes the static WallpaperApplication.timerHours and timerMinutes along with the
 * stored "hour", "minute" and "timerwall" entries, while each switch writes its own boolean key.
 * Turning the auto switch on opens DoubleTapActivity; turning it off marks the changer stopped and
 * may put a black wallpaper on the home screen.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.AutoWallpaperData;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.TinyDb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutoWallpaper_SettingActivity extends AppCompatActivity {
    /**
     * Set to this in initialize; the delayed runnable of the auto switch uses it for resources and
     * toasts.
     */
    Context context;
    Switch autoWallpaperSwitch;
    Switch doubleTapSwitch;
    Switch shakeSwitch;
    Button setTimeButton;
    /**
     * Also set to this in initialize, and passed to TinyDb as its context.
     */
    public Activity activity;
    /**
     * Created in initialize before any read or write; every listener below writes straight through
     * it.
     */
    private TinyDb preferences;
    /**
     * These three flags are read from storage in initialize and used only to log and to set each
     * switch's starting state. The listeners write storage directly and never update them.
     */
    private boolean doubleTapEnabled = false;
    private boolean shakeEnabled = false;
    private boolean autoWallpaperEnabled = false;
    /**
     * Placeholder that initialize replaces with the stored "timerwall" token before the switch
     * reads it.
     */
    private String timerValue = "99";
    /**
     * Built in setupTimerButton. The item click handler matches choices by label text, so every
     * label here must also appear in onItemClick, though case may differ because the match uses
     * equalsIgnoreCase.
     */
    ArrayList<String> timerOptions;

    /**
     * Only delegates to the default back handling; the back image wired in initialize calls this
     * too, so both paths leave the screen the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because initialize looks up the switches, the
        // button and the back image in it.
        setContentView(R.layout.activity_autowallpaper_settings);
        initialize();
    }

    /**
     * Fills timerOptions and gives the interval button a click listener that builds a new dialog
     * on each tap. It reads setTimeButton at once, so it must run after initialize has bound that
     * button.
     */
    private void setupTimerButton() {
        timerOptions = new ArrayList<>();
        timerOptions.add("Every 1 Minutes");
        timerOptions.add("Every 2 Minutes");
        timerOptions.add("Every 5 Minutes");
        timerOptions.add("Every 10 Minutes");
        timerOptions.add("Every 15 Minutes");
        timerOptions.add("Every 30 Minutes");
        timerOptions.add("Every 45 Minutes");
        timerOptions.add("Every 1 Hour");
        timerOptions.add("Every 2 Hours");
        timerOptions.add("Every 5 Hours");
        timerOptions.add("Every 10 Hours");
        timerOptions.add("Every 1 Day");
        timerOptions.add("Every 2 Days");
        timerOptions.add("Every 5 Days");
        timerOptions.add("Every 1 Week");
        timerOptions.add("Every 2 Weeks");
        timerOptions.add("Every 1 Month");
        new AlertDialog.Builder(this);
        this.setTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A new builder and view on every click, so each dialog gets a fresh list and
                // listener.
                final AlertDialog.Builder builder = new AlertDialog.Builder(AutoWallpaper_SettingActivity.this);
                // Inflated with no parent because the dialog hosts the view through setView below.
                View dialogView = AutoWallpaper_SettingActivity.this.getLayoutInflater().inflate(R.layout.dialog_autowallpapaer_time, null);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
                builder.setView(dialogView);
                final ListView listView = dialogView.findViewById(R.id.listViewTimer);
                // The dialog is created before the item listener is set so the listener can
                // capture it as final and cancel it after a choice.
                final AlertDialog dialog = builder.create();
                dialog.setTitle("Wallpaper Change Time Interval");
                // The adapter shares timerOptions, so a clicked position indexes straight into the
                // same labels the handler compares.
                listView.setAdapter(new timerAdapter(AutoWallpaper_SettingActivity.this, R.layout.dialog_autowallpapaer_time_item, AutoWallpaper_SettingActivity.this.timerOptions));
                // Example: tapping "Every 2 Hours" sets the button text, timerHours 2 and
                // timerMinutes 0, stores "2hour", then stores hour 2 and minute 0 and closes the
                // dialog.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Each choice is stored three ways: the static WallpaperApplication.timerHours
                    // and timerMinutes, the "hour" and "minute" ints, and a short token in
                    // "timerwall" that initialize maps back to a label. Longer intervals are
                    // expressed as hours with minutes at zero, so 1 day is 24 hours and 5 days is
                    // 120 hours, while minute choices keep hours at 0.
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The interval is kept as hours plus minutes
                        if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 1 Minutes")) {
                            Log.e("Wallpaper", "onItemClick: 1 min");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 1 Minutes");
                            WallpaperApplication.timerHours = 0;
                            WallpaperApplication.timerMinutes = 1;
                            preferences.putString("timerwall", "1min");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 2 Minutes")) {
                            Log.e("Wallpaper", "onItemClick: 2 min");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 2 Minutes");
                            WallpaperApplication.timerHours = 0;
                            WallpaperApplication.timerMinutes = 2;
                            preferences.putString("timerwall", "2min");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 5 Minutes")) {
                            Log.e("Wallpaper", "onItemClick: 5 min");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 5 Minutes");
                            WallpaperApplication.timerHours = 0;
                            WallpaperApplication.timerMinutes = 5;
                            preferences.putString("timerwall", "5min");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 10 Minutes")) {
                            Log.e("Wallpaper", "onItemClick: 10 min");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 10 Minutes");
                            WallpaperApplication.timerHours = 0;
                            WallpaperApplication.timerMinutes = 10;
                            preferences.putString("timerwall", "10min");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 15 Minutes")) {
                            Log.e("Wallpaper", "onItemClick: 15 min");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 15 Minutes");
                            WallpaperApplication.timerHours = 0;
                            WallpaperApplication.timerMinutes = 15;
                            preferences.putString("timerwall", "15min");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 30 Minutes")) {
                            Log.e("Wallpaper", "onItemClick: 30 min");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 30 Minutes");
                            WallpaperApplication.timerHours = 0;
                            WallpaperApplication.timerMinutes = 30;
                            preferences.putString("timerwall", "30min");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 45 Minutes")) {
                            Log.e("Wallpaper", "onItemClick: 45 min");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 45 Minutes");
                            WallpaperApplication.timerHours = 0;
                            WallpaperApplication.timerMinutes = 45;
                            preferences.putString("timerwall", "45min");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 1 Hour")) {
                            Log.e("Wallpaper", "onItemClick: 1 hour");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 1 Hour");
                            WallpaperApplication.timerHours = 1;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "1hour");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 2 Hours")) {
                            Log.e("Wallpaper", "onItemClick: 2 hours");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 2 Hours");
                            WallpaperApplication.timerHours = 2;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "2hour");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 5 Hours")) {
                            Log.e("Wallpaper", "onItemClick: 5 hours");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 5 Hours");
                            WallpaperApplication.timerHours = 5;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "5hour");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 10 Hours")) {
                            Log.e("Wallpaper", "onItemClick: 10 hours");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 10 Hours");
                            WallpaperApplication.timerHours = 10;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "10hour");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 1 Day")) {
                            Log.e("Wallpaper", "onItemClick: 1 days");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 1 Day");
                            // One day is stored as 24 hours; the longer choices below scale from
                            // it, so 2 days is 48.
                            WallpaperApplication.timerHours = 24;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "1day");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 2 Days")) {
                            Log.e("Wallpaper", "onItemClick: 2 days");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 2 Days");
                            WallpaperApplication.timerHours = 48;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "2day");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 5 Days")) {
                            Log.e("Wallpaper", "onItemClick: 5 days");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 5 Days");
                            WallpaperApplication.timerHours = 120;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "5day");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 1 Week")) {
                            Log.e("Wallpaper", "onItemClick: 1 week");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 1 Week");
                            // 168 is 7 × 24, one week in hours.
                            WallpaperApplication.timerHours = 168;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "1week");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 2 Weeks")) {
                            Log.e("Wallpaper", "onItemClick: 2 Weeks");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 2 Weeks");
                            // 336 is 14 × 24, two weeks in hours.
                            WallpaperApplication.timerHours = 336;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "2week");
                        } else if (AutoWallpaper_SettingActivity.this.timerOptions.get(position).equalsIgnoreCase("Every 1 Month")) {
                            Log.e("Wallpaper", "onItemClick: 1 Month");
                            AutoWallpaper_SettingActivity.this.setTimeButton.setText("Every 1 Month");
                            // 720 is 30 × 24, so a month is counted as 30 days.
                            WallpaperApplication.timerHours = 720;
                            WallpaperApplication.timerMinutes = 0;
                            preferences.putString("timerwall", "1month");
                        } else {
                            dialog.cancel();
                            return;
                        }
                        // Runs after every matched branch, so the ints always agree with the
                        // statics just set; a 45 minute choice stores hour 0 and minute 45.
                        preferences.putInt("hour", WallpaperApplication.timerHours);
                        preferences.putInt("minute", WallpaperApplication.timerMinutes);
                        // Choosing an item and pressing Cancel both close the dialog; only a
                        // matched item changes anything.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }

    private void initialize() {
        // Binds the views first, since every later step reads or sets them.
        context = this;
        this.autoWallpaperSwitch = findViewById(R.id.switch_autowallpaper);
        this.doubleTapSwitch = findViewById(R.id.switch_doubletap);
        this.shakeSwitch = findViewById(R.id.switch_shakewallpaper);
        setTimeButton = findViewById(R.id.btn_SetTimeDuration);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity = this;
        // Storage must exist before the saved token and switch states are read a few lines down.
        preferences = new TinyDb(activity);

        setupTimerButton();
        // Show the saved interval on the button
        timerValue = preferences.getString("timerwall");
        // Maps the stored token back to its label and writes the same token again. For example
        // "5day" shows "Every 5 Days". A token with no case leaves the button text the layout gave
        // it and writes nothing.
        switch (timerValue) {
            case "1min":
                setTimeButton.setText("Every 1 Minutes");
                preferences.putString("timerwall", "1min");
                break;
            case "2min":
                setTimeButton.setText("Every 2 Minutes");
                preferences.putString("timerwall", "2min");
                break;
            case "5min":
                setTimeButton.setText("Every 5 Minutes");
                preferences.putString("timerwall", "5min");
                break;
            case "10min":
                setTimeButton.setText("Every 10 Minutes");
                preferences.putString("timerwall", "10min");
                break;
            case "15min":
                setTimeButton.setText("Every 15 Minutes");
                preferences.putString("timerwall", "15min");
                break;
            case "30min":
                setTimeButton.setText("Every 30 Minutes");
                preferences.putString("timerwall", "30min");
                break;
            case "45min":
                setTimeButton.setText("Every 45 Minutes");
                preferences.putString("timerwall", "45min");
                break;
            case "1hour":
                setTimeButton.setText("Every 1 Hour");
                preferences.putString("timerwall", "1hour");
                break;
            case "2hour":
                setTimeButton.setText("Every 2 Hours");
                preferences.putString("timerwall", "2hour");
                break;
            case "5hour":
                setTimeButton.setText("Every 5 Hours");
                preferences.putString("timerwall", "5hour");
                break;
            case "10hour":
                setTimeButton.setText("Every 10 Hours");
                preferences.putString("timerwall", "10hour");
                break;
            case "1day":
                setTimeButton.setText("Every 1 Day");
                preferences.putString("timerwall", "1day");
                break;
            case "2day":
                setTimeButton.setText("Every 2 Days");
                preferences.putString("timerwall", "2day");
                break;
            case "5day":
                setTimeButton.setText("Every 5 Days");
                preferences.putString("timerwall", "5day");
                break;
            case "1week":
                setTimeButton.setText("Every 1 Week");
                preferences.putString("timerwall", "1week");
                break;
            case "2week":
                setTimeButton.setText("Every 2 Weeks");
                preferences.putString("timerwall", "2week");
                break;
            case "1month":
                setTimeButton.setText("Every 1 Month");
                preferences.putString("timerwall", "1month");
                break;
        }
        // Switch states are restored before their listeners are attached below, so these
        // setChecked calls neither write storage nor open DoubleTapActivity.
        autoWallpaperEnabled = preferences.getBoolean("autowallpaperchanger");
        Log.e("AutoSetting", "auto wallpaper : " + autoWallpaperEnabled);
        if (autoWallpaperEnabled) {
            autoWallpaperSwitch.setChecked(true);
        } else {
            autoWallpaperSwitch.setChecked(false);
        }
        shakeEnabled = preferences.getBoolean("shake");
        Log.e("AutoSetting", "shake : " + shakeEnabled);
        if (shakeEnabled) {
            shakeSwitch.setChecked(true);
        } else {
            shakeSwitch.setChecked(false);
        }
        doubleTapEnabled = preferences.getBoolean("dobuletap");
        Log.e("AutoSetting", "double : " + doubleTapEnabled);
        if (doubleTapEnabled) {
            doubleTapSwitch.setChecked(true);
        } else {
            doubleTapSwitch.setChecked(false);
        }
        // Writes the new shake state under "shake". The switch already holds isChecked when this
        // runs, so the setChecked call leaves its state as it is.
        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    preferences.putBoolean("shake", true);
                    Log.e("AutoWallpaper", "Shake : True");
                    shakeSwitch.setChecked(true);
                } else {
                    preferences.putBoolean("shake", false);
                    Log.e("AutoWallpaper", "Shake : False");
                    shakeSwitch.setChecked(false);
                }
            }
        });
        // Same pattern as the shake switch, stored under the "dobuletap" key.
        doubleTapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    preferences.putBoolean("dobuletap", true);
                    Log.e("AutoWallpaper", "Double : True");
                    doubleTapSwitch.setChecked(true);
                } else {
                    preferences.putBoolean("dobuletap", false);
                    Log.e("AutoWallpaper", "Double : False");
                    doubleTapSwitch.setChecked(false);
                }
            }
        });
        // Turning on hands control to another screen; turning off stops the changer after a short
        // delay.
        autoWallpaperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    WallpaperApplication.showCustomToast(AutoWallpaper_SettingActivity.this, "Please wait...");
                    // This branch writes no preference itself; it shows a toast and opens
                    // DoubleTapActivity.
                    Intent intent = new Intent(AutoWallpaper_SettingActivity.this, DoubleTapActivity.class);
                    startActivity(intent);
                    autoWallpaperSwitch.setChecked(true);

                } else {
                    WallpaperApplication.showCustomToast(context, "Please wait...");
                    // The stop work is posted 100 ms later on a Handler created on the main
                    // thread, so the toast above can show first and the runnable can still touch
                    // the switch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Both keys are written whatever happens below, so the changer is
                            // marked stopped even when the wallpaper list is empty.
                            preferences.putBoolean("stop", true);
                            preferences.putBoolean("autowallpaperchanger", false);
                            final WallpaperManager manager = WallpaperManager.getInstance(AutoWallpaper_SettingActivity.this);
                            // Only a non-empty wallpaper list leads to the black wallpaper, the
                            // switch reset and the stop toast; with an empty list only the two
                            // preference writes above take place.
                            if (AutoWallpaperData.wallpaperList.size() > 0) {
                                Bitmap blackbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.black);
                                // When the drawable cannot be decoded, the wallpaper is left alone
                                // but the switch reset and toast below still run.
                                if (blackbitmap != null) {
                                    try {
                                        // From API 24 the four-argument setBitmap is used with a
                                        // null crop hint, so the whole bitmap is used, backup
                                        // allowed and FLAG_SYSTEM, so only the home screen
                                        // wallpaper changes; older versions have only the
                                        // single-argument form.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            manager.setBitmap(blackbitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                        } else {
                                            manager.setBitmap(blackbitmap);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                autoWallpaperSwitch.setChecked(false);
                                WallpaperApplication.showCustomToast(context, "Stop - Auto Change Wallpaper");
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Holds the row's text view so recycled rows skip the findViewById lookup.
     */
    private class ItemViewHolder {
        TextView textView;
    }


    /**
     * Renders each interval label into the item layout for the dialog's list; it keeps its own
     * reference to the list it is given and an inflater built from the context.
     */
    class timerAdapter extends ArrayAdapter<String> {
        List<String> items;
        LayoutInflater inflater;

        public timerAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Inflates a row only when no recycled view is offered, tagging it with a holder; a
         * recycled view gets its holder back from the tag. Either way the text is then set from
         * items at this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                // Inflated with a null parent, and the holder is stored as the tag so later calls
                // with this view can take the else branch.
                convertView = inflater.inflate(R.layout.dialog_autowallpapaer_time_item, null);
                holder.textView = convertView.findViewById(R.id.tvtext_item);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.textView.setText(this.items.get(position));
            return convertView;
        }
    }
}
