package com.albelio.hdwallpapers.hd.uhd.app.customview.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Language picker opened from the settings screen. The chosen language code is saved in the
 * default preferences under "lang_setting", which F_MainActivity applies as the app locale.
 */
public class LanguagesDialogFragment extends DialogFragment {

    /**
     * Language codes offered, in list order: those the app has strings for (values, values-fr).
     * Each row shows the language's own name.
     */
    private static final String[] languageCodes = {"en", "fr"};

    public LanguagesDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[languageCodes.length];
        for (int i = 0; i < languageCodes.length; i++) {
            Locale locale = new Locale(languageCodes[i]);
            names[i] = locale.getDisplayLanguage(locale);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Language")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                .putString("lang_setting", languageCodes[which]).apply();
                        dismiss();
                    }
                })
                .create();
    }
}
