package com.evvenix.support.lib.dialogs;

import com.evvenix.bean.Params;

/**
 * Told which button of a SimpleDialogFragment was tapped, with the dialog's request code.
 */
public interface DialogButtonListener {

    void onPositiveButtonClicked(int requestCode, Params params);

    void onNegativeButtonClicked(int requestCode, Params params);

    void onNeutralButtonClicked(int requestCode, Params params);
}
