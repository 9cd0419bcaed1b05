/*
 * Shows a user's profile. onCreate sets the layout and title, then asks ImUserDao for the user
 * named by the "user_id" intent extra, with this activity as the listener. The answer comes back
 * through onSuccess, which fills the avatar, nickname and signature, or through onError, which
 * shows a short failure toast.
 */
package com.evvenix.module.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.DisplayOptions;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.request.ImUserDao;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvenix.ui.BaseActivity;

/**
 * A user's page for "user_id": avatar, nickname and signature.
 */
public class UserPageActivity extends BaseActivity implements ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_page);
        setActionBar();
        setTitle("个人主页");
        ImUserDao userDao = new ImUserDao(this);
        userDao.setListener(this);
        // The callbacks receive request id 1 but ignore it, because this screen makes only this
        // request.
        userDao.requestUserInfo(1, getIntent().getStringExtra("user_id"), false);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // A null result (an empty or unparsed answer) or missing data leaves the views as the
        // layout set them.
        if (result != null && ((UserBean) result).getData() != null) {
            UserBean.UserDataBean user = ((UserBean) result).getData();
            ImageLoader.getInstance().displayImage(user.getAvatar(), (ImageView) findViewById(R.id.user_page_avatar),
                    DisplayOptions.avatarOptions);
            ((TextView) findViewById(R.id.user_page_nickname)).setText(user.getNickname());
            ((TextView) findViewById(R.id.user_page_signature)).setText(user.getSignature());
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }
}
