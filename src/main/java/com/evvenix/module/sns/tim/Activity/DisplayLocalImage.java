/*
 * Shows a list of local image paths, passed in the intent, as swipeable zoomable pages and lets
 * the user save the current one. onCreate reads the path list, then builds the pager, whose
 * adapter makes one ImageFragment per path and caches it by position. The index of the visible
 * page lives in the static currentPosition, written by the pager listener and by each fragment as
 * it becomes visible, and read by the save button, which copies that file through ImageUtils and
 * reports the result in a toast. Tapping an image or the back view closes the activity.
 */
package com.evvenix.module.sns.tim.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.custom.widget.CatchExceptionViewPager;
import com.evvenix.DisplayOptions;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.BroadcastActionUtil;
import com.evvenix.support.component.util.ImageUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.util.ViewUtils;
import com.evvenix.support.component.zoomimage.ScaleImageView;
import com.evvenix.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 大图浏览，本地图片
 */
public class DisplayLocalImage extends BaseActivity {

    /**
     * Intent key for the ArrayList<String> of file paths; callers must put the list under this
     * exact constant.
     */
    public static final String EXTRA_IMAGE_DATA = "iamge_data";

    private Activity activity;

    private CatchExceptionViewPager imagePager;

    /**
     * Null when the intent has no list under EXTRA_IMAGE_DATA; every reader checks for that.
     */
    private ArrayList<String> imagePaths;

    /** 缓存fragment **/
    private SparseArray<ImageFragment> fragmentCache;

    /**
     * Index of the page last made visible. Opening the viewer sets it to the page it opens on, the
     * pager's onPageSelected and ImageFragment.setUserVisibleHint set it later, and the save
     * button reads it. It is static, so every instance of this activity shares it.
     */
    private static int currentPosition = 0;

    private View saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Must run before initViews, because the adapter's page count comes from imagePaths.
        loadIntentData();
        hiddenAcitonBar();
        setContentView(R.layout.activity_display_local_iamge);
        initViews();
    }

    @SuppressWarnings("unchecked")
    private void loadIntentData() {
        if (getIntent() != null) {
            imagePaths = getIntent().getStringArrayListExtra(EXTRA_IMAGE_DATA);
        }
    }

    private void initViews() {
        imagePager = (CatchExceptionViewPager) ViewUtils.findView(activity, R.id.img_pager);
        saveButton = ViewUtils.findView(activity, R.id.save_img);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager());
        imagePager.setAdapter(adapter);
        currentPosition = imagePager.getCurrentItem();
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imagePaths != null) {
                    // Uses currentPosition as an index into imagePaths; a path whose file no
                    // longer exists is skipped without any message.
                    File f = new File(imagePaths.get(currentPosition));
                    if (f.exists()) {
                        saveImage(f);
                    }
                }

            }
        });
    }

    /**
     * Any exception from ImageUtils.saveImage shows the failure toast and returns early, so the
     * success toast (the resource text followed by DisplayOptions.IMAGE_SAVE_PATH and a closing
     * full-width parenthesis) appears only when the save completed.
     */
    private void saveImage(File f) {
        try {
            ImageUtils.saveImage(activity, f);
        } catch (Exception e) {
            ToastUtils.showFailure(getApplicationContext(), getResources().getString(R.string.save_failed_attention));
            return;
        }
        ToastUtils.showSuccess(getApplicationContext(), getResources().getString(R.string.save_success_attention)
                + DisplayOptions.IMAGE_SAVE_PATH + "）");
    }

    /**
     * FragmentStatePagerAdapter drops fragments that scroll away and asks getItem again when they
     * return, so getItem must be able to rebuild or hand back a page for any position below
     * getCount.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (fragmentCache == null) {
                fragmentCache = new SparseArray<ImageFragment>();
            }

            // Example: the first call for position 2 builds a fragment whose arguments hold
            // imagePaths.get(2) and 2, and caches it; a later call for 2 returns that same
            // instance.
            ImageFragment imageFragment = fragmentCache.get(position);
            if (imageFragment == null) {
                imageFragment = new ImageFragment();
                String url = null;

                // getItem is only called for positions below getCount, which is 0 without a path
                // list, so this branch always runs when the method is reached.
                if (imagePaths != null) {
                    url = imagePaths.get(position);
                    Bundle args = new Bundle();
                    args.putString(ImageFragment.KEY_URL, url);
                    args.putInt(ImageFragment.KEY_POS, position);
                    imageFragment.setArguments(args);
                    fragmentCache.put(position, imageFragment);
                }
            }

            return imageFragment;
        }

        @Override
        public int getCount() {
            // Without a path list the pager has no pages.
            return imagePaths == null ? 0 : imagePaths.size();
        }

    }

    /**
     * Static so that the framework can re-create it through its no-argument constructor after the
     * activity is restored.
     */
    public static class ImageFragment extends Fragment {

        private static final String KEY_POS = "key_pos";

        private static final String KEY_URL = "key_url";

        private View rootView;

        private ScaleImageView imageView;

        private String url;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_scaleimage, container, false);

            imageView = (ScaleImageView) rootView.findViewById(R.id.image_view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A detached fragment has no activity, and a finishing one needs no second
                    // finish.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // A page built before it is shown takes its path from its arguments. "failed" is a
            // marker: it shows a placeholder at full width and screen height
            // instead of loading.
            if (url == null && getArguments() != null) {
                url = getArguments().getString(KEY_URL);
            }
            if (!TextUtils.isEmpty(url)) {
                if ("failed".equals(url)) {
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.getLayoutParams().height = BroadcastActionUtil.getScreenHeight(getCurrentActivity());
                    imageView.setBackgroundResource(R.drawable.im_load_failed);
                } else {
                    imageView.loadImage(url);
                }
            }
        }

        /**
         * The adapter calls this as a page becomes the primary one; it copies the path from the
         * arguments and stores the page's KEY_POS in the shared currentPosition, falling back to 0
         * when the key is absent.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser && getArguments() != null) {
                url = getArguments().getString(KEY_URL);
                currentPosition = getArguments().getInt(KEY_POS, 0);
            }
        }
    }

}
