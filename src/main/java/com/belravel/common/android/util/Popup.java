package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.model.ShareData;
import com.belravel.common.android.model.SocialShareData;

import java.util.ArrayList;
import java.util.List;

/** The app's dialogs. Called on the main thread; they show without blocking. */
public class Popup {

    /** What sharePopup needs from the app's share launcher: the data, and sharing one text. */
    public interface Sharer {
        ShareData getShareData();

        void share(String text);
    }

    /** A dialog with one button; the dialog cannot be dismissed otherwise, so the action always runs. */
    public static void actionPopup(Activity activity, String title, String message, final Runnable onAction, String buttonText) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onAction != null) onAction.run();
                    }
                })
                .show();
    }

    /** Lists the share texts the launcher's data has (Twitter, Facebook, text, link); a choice is shared by the launcher. */
    public static void sharePopup(YinzActivity activity, final Sharer launcher) {
        if (activity == null || activity.isFinishing() || launcher == null || launcher.getShareData() == null) return;
        SocialShareData social = launcher.getShareData().getSocial();
        if (social == null) return;

        List<String> labels = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        addChoice(labels, texts, "Twitter", social.twitter);
        addChoice(labels, texts, "Facebook", social.facebook);
        addChoice(labels, texts, "Text", social.text);
        addChoice(labels, texts, "Link", social.url);
        if (texts.isEmpty()) return;

        new AlertDialog.Builder(activity)
                .setTitle("Share")
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launcher.share(texts.get(which));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private static void addChoice(List<String> labels, List<String> texts, String label, String text) {
        if (TextUtils.isEmpty(text)) return;
        labels.add(label);
        texts.add(text);
    }
}
