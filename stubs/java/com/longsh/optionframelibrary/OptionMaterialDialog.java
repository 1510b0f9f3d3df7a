/*
 * Stand-in for OptionMaterialDialog of the "optionframelibrary" (com.longsh), which Maven Central
 * does not serve. Written from the app's callers (WxLoginActivity, ProjectSelectActivity, MiscUtil,
 * SettingFragment, ProjectContentFragment, SubProjectFragment): an AppCompat AlertDialog with a
 * title, a message or a content view, and two buttons. The buttons run their listeners and do not
 * close the dialog themselves; callers close it with dismiss(). Colours are colour resource ids,
 * sizes are in sp. Every setter returns the dialog.
 */
package com.longsh.optionframelibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public class OptionMaterialDialog {

    private final Context context;
    private final AlertDialog dialog;

    private CharSequence title;
    private int titleColorRes;
    private float titleTextSize;
    private CharSequence message;
    private View contentView;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private int positiveColorRes;
    private float positiveTextSize;
    private String negativeText;
    private View.OnClickListener negativeListener;
    private float negativeTextSize;

    public OptionMaterialDialog(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
    }

    public OptionMaterialDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public OptionMaterialDialog setTitleTextColor(int colorRes) {
        this.titleColorRes = colorRes;
        return this;
    }

    public OptionMaterialDialog setTitleTextSize(float sp) {
        this.titleTextSize = sp;
        return this;
    }

    public OptionMaterialDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /** The view takes the message's place. */
    public OptionMaterialDialog setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public OptionMaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public OptionMaterialDialog setPositiveButtonTextColor(int colorRes) {
        this.positiveColorRes = colorRes;
        return this;
    }

    public OptionMaterialDialog setPositiveButtonTextSize(float sp) {
        this.positiveTextSize = sp;
        return this;
    }

    public OptionMaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public OptionMaterialDialog setNegativeButtonTextSize(float sp) {
        this.negativeTextSize = sp;
        return this;
    }

    public OptionMaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** dismiss() and cancelling both fire the listener. */
    public OptionMaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        dialog.setTitle(styledTitle());
        if (contentView != null) {
            dialog.setView(contentView);
        } else {
            dialog.setMessage(message);
        }
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (DialogInterface.OnClickListener) null);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
        }
        dialog.show();

        // The buttons exist only after show(). Their own click listeners replace AlertDialog's,
        // which would close the dialog on every click.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveText != null) {
            positive.setOnClickListener(positiveListener);
            if (positiveColorRes != 0) {
                positive.setTextColor(ContextCompat.getColor(context, positiveColorRes));
            }
            if (positiveTextSize > 0) {
                positive.setTextSize(positiveTextSize);
            }
        }
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeText != null) {
            negative.setOnClickListener(negativeListener);
            if (negativeTextSize > 0) {
                negative.setTextSize(negativeTextSize);
            }
        }
    }

    /** Callers also dismiss from worker threads, so the dialog is closed on the main thread. */
    public void dismiss() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dialog.dismiss();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    private CharSequence styledTitle() {
        if (title == null) {
            return null;
        }
        SpannableString s = new SpannableString(title);
        if (titleColorRes != 0) {
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, titleColorRes)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (titleTextSize > 0) {
            s.setSpan(new AbsoluteSizeSpan(Math.round(titleTextSize), true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
