/*
 * Builds the header view of a topic detail screen from a TopicContentBean. The constructor stores
 * the activity, bean, listener and share manager in inherited fields, then init inflates the
 * layout and fills in the author, time, server area, support and comment counts, and the click
 * handlers. After that, the owner calls the update methods to change the counts, the comment-order
 * icon and the empty-comments state. These methods use views created in init, so they depend on
 * init having found data. Avatar and name clicks route to the user by id, and order clicks go to
 * TopicContentListener. Images tapped in the web content open ImagePagerActivity at the tapped
 * image.
 */
package com.evvenix.module.sns.topic.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.app.AppContext;
import com.evvenix.bean.UrlsBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.DisplayOptions;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.report.AvatarFrameManager;
import com.evvenix.share.ShareManager;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.support.component.util.TimeFormatter;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.DefaultImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 话题详情的正文内容展示
 */
public class TopicContent extends ContentDetail implements View.OnClickListener {

    /**
     * These view fields are assigned only in init and stay null when init returns early because
     * data is missing.
     */
    private ImageView mListOrder;
    private TextView mUp;
    private TextView mComments;
    private RelativeLayout mCommentsBar;

    public TopicContent(BaseActivity activity, TopicContentBean topicContentBean, TopicContentListener topicContentListener,
            ShareManager shareManager, String order) {
        mActivity = activity;
        mTopicContentBean = topicContentBean;
        mTopicContentListener = topicContentListener;
        mShareManager = shareManager;

        // The fields must be set before this call, because init reads mActivity and
        // mTopicContentBean straight away.
        init(order);
    }

    /**
     * 初始化视图
     * 
     * @param order
     */
    protected void init(String order) {

        // With no bean or no data, nothing is inflated or bound, and the setup steps at the end of
        // init are also skipped.
        if (mTopicContentBean == null || mTopicContentBean.getData() == null) {
            return;
        }
        mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.topic_detail_header, null);
        mCommentEmptyLayout = (LinearLayout) mRootView.findViewById(R.id.comments_empty_layout);
        mVideoSrc = (TextView) mRootView.findViewById(R.id.topic_video_src);
        CircleImageView userAvatar = (CircleImageView) mRootView.findViewById(R.id.user_avatar);
        ImageView avatarFrame = (ImageView) mRootView.findViewById(R.id.avatar_frame);
        TextView userName = (TextView) mRootView.findViewById(R.id.user_name);
        TextView time = (TextView) mRootView.findViewById(R.id.time);
        TextView serverName = (TextView) mRootView.findViewById(R.id.server_name);
        ImageView gender = (ImageView) mRootView.findViewById(R.id.gender);
        mUp = (TextView) mRootView.findViewById(R.id.topic_up);
        mComments = (TextView) mRootView.findViewById(R.id.topic_comment);
        mCommentsBar = (RelativeLayout) mRootView.findViewById(R.id.commentsBar);
        mListOrder = (ImageView) mRootView.findViewById(R.id.comments_order);

        View topWatermark = mRootView.findViewById(R.id.top_icon);
        // The top icon is always hidden in this header.
        topWatermark.setVisibility(View.GONE);

        ImageLoader.getInstance().displayImage(mTopicContentBean.getData().getAvatar_url(), userAvatar, DisplayOptions.avatarOptions,
                new DefaultImageLoadingListener());
        AvatarFrameManager.getInstance().showAvatarFrame(mActivity, mTopicContentBean.getData().getUserLogoFrameId(), avatarFrame);
        userName.setText(mTopicContentBean.getData().getUser_name());

        serverName.setText(mTopicContentBean.getData().getService_area_name());
        time.setText(TimeFormatter.format(mTopicContentBean.getData().getPublish_time()));
        // Each label is the localized word, a space, then the raw count from the bean, for example
        // the support string followed by " 12".
        mUp.setText(mActivity.getString(R.string.support) + " " + mTopicContentBean.getData().getGood_count());
        mComments.setText(mActivity.getString(R.string.comments) + " " + mTopicContentBean.getData().getComment_count());
        updateListOrderBtn(order);

        // A gender of "1" shows the boy icon and "2" shows the girl icon. Any other value,
        // including null, also falls back to the boy icon.
        if ("1".equals(mTopicContentBean.getData().getGender())) {
            gender.setImageResource(R.drawable.avatar_boy);
        } else if ("2".equalsIgnoreCase(mTopicContentBean.getData().getGender())) {
            gender.setImageResource(R.drawable.avatar_girl);
        } else {
            gender.setImageResource(R.drawable.avatar_boy);
        }

        userAvatar.setOnClickListener(this);
        userName.setOnClickListener(this);
        mListOrder.setOnClickListener(this);

        this.addAipaiTag();
        initWebView();
    }

    /**
     * The view is left unchanged only when haveEnable is true and the count is above zero. For
     * example, haveEnable true with count "0", or haveEnable false with count "5", both hide the
     * bar and show the empty layout. A null or non-numeric count makes parseInt throw, and the
     * catch then leaves the views as they were.
     */
    public void showCommentEmptyView(boolean haveEnable) {
        try {
            int comment_count = Integer.parseInt(mTopicContentBean.getData().getComment_count());
            if (haveEnable && comment_count > 0) {
                return;
            }
            mCommentsBar.setVisibility(View.GONE);
            mCommentEmptyLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes showCommentEmptyView: the comments bar comes back and the empty layout is hidden.
     */
    public void hideCommentEmptyView() {
        mCommentsBar.setVisibility(View.VISIBLE);
        mCommentEmptyLayout.setVisibility(View.GONE);
    }

    public void updateListOrderBtn(String order) {
        // Only the exact string "asc" shows the oldest-first icon. Any other value, null included,
        // shows newest-first.
        if ("asc".equals(order)) {
            mListOrder.setImageResource(R.drawable.feed_comments_oldest);

        } else {
            mListOrder.setImageResource(R.drawable.feed_comments_newest);
        }
    }

    public void updateToolBar(TopicActionBean bean) {
        // Uses the same "label count" format as init, with counts taken from the action result
        // instead of the topic bean.
        mUp.setText(mActivity.getString(R.string.support) + " " + bean.getData().getGood_count());
        mComments.setText(mActivity.getString(R.string.comments) + " " + bean.getData().getComment_count());
    }

    public void upCountPlus(int upCount) {
        // Only the support label changes. The caller supplies the new total.
        mUp.setText(mActivity.getString(R.string.support) + " " + upCount);
    }

    @Override
    public void onClick(View v) {

        Bundle bundle;

        int id = v.getId();
        // Avatar and name share one path: both pass the author's user_id to the router.
        if (id == R.id.user_name || id == R.id.user_avatar) {
            bundle = new Bundle();
            bundle.putString("user_id", mTopicContentBean.getData().getUser_id());
            AppContext.getInstance().getRouter().navigate(mActivity, 1, bundle);
        } else if (id == R.id.comments_order) {
            // The analytics event is recorded even when no listener is set. The actual reordering
            // is left to the listener.
            MobclickAgent.onEvent(mActivity, "topic_desc_order");
            if (mTopicContentListener != null) {
                mTopicContentListener.onChangeListOrder();
            }
        }
    }

    @Override
    protected void onJsImageClick(String url) {
        // Every image URL goes into the list, and currentPos ends at the last index whose URL
        // equals the tapped one. For example, with images [a, b, c] and url b, the pager opens at
        // position 1 with all three URLs. If the tapped URL is not in the list, currentPos stays
        // -1 and nothing opens.
        ArrayList<FeedsBean.FeedsImageBean> images = mTopicContentBean.getData().getImages();
        if (url != null && images != null && !images.isEmpty()) {
            UrlsBean urlsBean;

            ArrayList<UrlsBean> urls = new ArrayList<UrlsBean>();

            int currentPos = -1;

            for (int i = 0; i < images.size(); i++) {
                urlsBean = new UrlsBean();
                urlsBean.setUrl(images.get(i).getUrl());
                urls.add(urlsBean);

                if (url.equals(images.get(i).getUrl())) {
                    currentPos = i;
                }
            }

            if (currentPos != -1) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_urls", urls);
                bundle.putInt("key_current_pos", currentPos);
                ActivityJumper.jumpToActivity(mActivity, ImagePagerActivity.class, bundle);
            }
        }
    }

}
