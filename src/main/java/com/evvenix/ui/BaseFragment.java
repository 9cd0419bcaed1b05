package com.evvenix.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Common base fragment; subclasses that keep their root view hold it in mView.
 */
public class BaseFragment extends Fragment {

    protected View mView;
}
