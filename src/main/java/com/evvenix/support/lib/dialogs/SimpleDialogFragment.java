/*
 * Builds and shows an AlertDialog from strings that SimpleDialogBuilder collects into the
 * fragment's arguments under the keys title, message, positive and negative. onCreateDialog reads
 * those arguments back, adds only the parts that have text, and registers the fragment itself as
 * the click handler of each button it adds. onClick forwards the button to the target fragment set
 * on the builder, so a caller hears nothing unless that fragment implements DialogButtonListener.
 */
package com.evvenix.support.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

/**
 * A dialog with a title, a message and up to three buttons, built with createBuilder. A tap on a
 * button is reported to the target fragment, when it is a DialogButtonListener, with the request
 * code given to setTargetFragment.
 */
public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The texts live in the arguments rather than in fields, so a dialog that the
        // FragmentManager recreates is rebuilt with the same texts.
        Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(arguments.getCharSequence("message"));
        // The title and each button are left out when their text is null or empty, while the
        // message is set even when absent.
        if (!TextUtils.isEmpty(arguments.getCharSequence("title"))) {
            builder.setTitle(arguments.getCharSequence("title"));
        }
        if (!TextUtils.isEmpty(arguments.getCharSequence("positive"))) {
            builder.setPositiveButton(arguments.getCharSequence("positive"), this);
        }
        if (!TextUtils.isEmpty(arguments.getCharSequence("negative"))) {
            builder.setNegativeButton(arguments.getCharSequence("negative"), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null target, or one that is not a listener, makes the tap do nothing beyond the dialog
        // closing.
        if (getTargetFragment() instanceof DialogButtonListener) {
            DialogButtonListener listener = (DialogButtonListener) getTargetFragment();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // params is always passed as null from here.
                listener.onPositiveButtonClicked(getTargetRequestCode(), null);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                listener.onNegativeButtonClicked(getTargetRequestCode(), null);
            } else {
                // Any button value other than positive or negative is reported as neutral.
                listener.onNeutralButtonClicked(getTargetRequestCode(), null);
            }
        }
    }

    public static class SimpleDialogBuilder {

        private final Context context;
        private final FragmentManager fragmentManager;
        private final Bundle arguments = new Bundle();
        private Fragment targetFragment;
        private int requestCode;

        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            arguments.putCharSequence("title", title);
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageId) {
            // Resource ids are turned into text here with the builder's Context, so the fragment
            // needs no resource lookup later.
            arguments.putCharSequence("message", context.getString(messageId));
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textId) {
            arguments.putCharSequence("positive", context.getString(textId));
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textId) {
            arguments.putCharSequence("negative", context.getString(textId));
            return this;
        }

        public SimpleDialogBuilder setTargetFragment(Fragment fragment, int requestCode) {
            this.targetFragment = fragment;
            this.requestCode = requestCode;
            return this;
        }

        public DialogFragment show() {
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.setArguments(arguments);
            // requestCode is 0 when setTargetFragment was never called on the builder.
            dialog.setTargetFragment(targetFragment, requestCode);
            dialog.show(fragmentManager, "simple_dialog");
            return dialog;
        }
    }
}
