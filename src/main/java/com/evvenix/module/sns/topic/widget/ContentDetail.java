package com.evvenix.module.sns.topic.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.bean.VideoBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.share.ShareManager;
import com.evvenix.ui.BaseActivity;

/**
 * Base of the headers of a content screen: the views and data they share, and the web view that
 * shows a topic's text and images.
 */
public abstract class ContentDetail {

    protected BaseActivity mActivity;
    protected TopicContentListener mTopicContentListener;
    protected ViewGroup mRootView;
    protected VideoBean mVideoBean;
    protected TopicContentBean mTopicContentBean;
    protected ShareManager mShareManager;
    protected LinearLayout mCommentEmptyLayout;
    protected TextView mVideoSrc;

    /**
     * The header's root for the host screen to place; null when nothing could be bound.
     */
    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * Shows the video-source line for a video topic and hides it otherwise.
     */
    protected void addAipaiTag() {
        boolean video = "2".equals(mTopicContentBean.getData().getMedia_type());
        mVideoSrc.setVisibility(video ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the topic's text and images in the header's web view. Tapping an image calls
     * onJsImageClick with the image's address.
     */
    protected void initWebView() {
        WebView webView = (WebView) mRootView.findViewById(R.id.topic_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ImageBridge(), "imageBridge");
        TopicContentBean.TopicDataBean data = mTopicContentBean.getData();
        StringBuilder html = new StringBuilder("<p>").append(TextUtils.htmlEncode(String.valueOf(data.getContent())))
                .append("</p>");
        if (data.getImages() != null) {
            for (FeedsBean.FeedsImageBean image : data.getImages()) {
                String url = TextUtils.htmlEncode(image.getUrl());
                html.append("<img style=\"max-width:100%\" src=\"").append(url.replace("assets://", "file:///android_asset/"))
                        .append("\" onclick=\"imageBridge.openImage('").append(url).append("')\"/>");
            }
        }
        webView.loadDataWithBaseURL("file:///android_asset/", html.toString(), "text/html", "utf-8", null);
    }

    /**
     * An image in the web view was tapped.
     */
    protected void onJsImageClick(String url) {
    }

    /**
     * Called by the web view's script when an image is tapped.
     */
    public class ImageBridge {
        @JavascriptInterface
        public void openImage(final String url) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onJsImageClick(url);
                }
            });
        }
    }
}
