package com.evvenix.module.sns.topic;

import android.content.Context;

import com.evvenix.module.sns.topic.bean.BooleanBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

/**
 * The signed-in user's operations on other users.
 */
public class UserUgcDao extends BaseDao {

    public UserUgcDao(Context context) {
    }

    /**
     * A blacklist operation named by params' api (such as im.snsdeleteblacklist) on
     * params[to_user]; the answer is a BooleanBean.
     */
    public void sendBlackListOpetation(int requestCode, Map<String, String> params) {
        request(requestCode, params, BooleanBean.class, false);
    }
}
