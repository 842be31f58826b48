/*
 * Builds an alert dialog whose two buttons report the user's choice by filling a caller-supplied
 * Message and sending it to that message's target handler. The positive and negative listeners
 * share the handled flag, so at most one successful send happens for each builder, even if both
 * buttons fire.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.google.firebase.crash.FirebaseCrash;
import com.velsavex.corephoto.R;

public class ResultDialogBuilder extends AlertDialog.Builder {

    private Message message;
    /**
     * Set only after sendToTarget returns; a send that throws leaves it false, so a later click
     * can try again.
     */
    private boolean handled;

    public ResultDialogBuilder(Context context, int title, int message, int cancelText, int okText, Message result) {
        super(context, R.style.AppCompatAlertDialogStyle);

        setTitle(title);
        setMessage(context.getString(message));
        setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!handled) {
                    try {
                        // arg1 carries which button was pressed, so the receiving handler tells OK
                        // from cancel by comparing it with BUTTON_POSITIVE or BUTTON_NEGATIVE.
                        ResultDialogBuilder.this.message.arg1 = DialogInterface.BUTTON_POSITIVE;
                        ResultDialogBuilder.this.message.sendToTarget();
                        handled = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.report(e);
                    }
                }
            }
        });

        setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!handled) {
                    try {
                        ResultDialogBuilder.this.message.arg1 = DialogInterface.BUTTON_NEGATIVE;
                        ResultDialogBuilder.this.message.sendToTarget();
                        handled = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.report(e);
                    }
                }
            }
        });

        // Assigned after the listeners are registered, which works because they read the field
        // only when a button is clicked.
        this.message = result;
    }
}
