/*
 * Sends two kinds of requests to ChatNewActivity.API_URL through RequestHelper and reports each
 * through mIRequestStatusListener, inherited from BaseDao, keyed by the caller's requestId. Each
 * request calls onStart. It then calls onSuccess with the parsed bean, or onSuccess with null when
 * the response is empty, or onError with the VolleyError. requestBooleanResult parses a
 * BooleanBean and tags it with a caller value; requestUserInfo parses a UserBean and can be served
 * from a cache.
 */
package com.evvenix.module.sns.tim.request;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.bean.UserBean;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.module.sns.topic.bean.BooleanBean;
import com.evvenix.support.component.volley.RequestHelper;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc：用户信息数据请求类
 */
public class ImUserDao extends BaseDao {
	
	private Context context;
	
	public ImUserDao(Context context){
		this.context = context;
	}
		
	public void requestBooleanResult(final int requestId, Map<String, String> params,final int value) {
		String url = ChatNewActivity.API_URL;
		RequestHelper.sendRequest(params, url,
				new Response.Listener<String>(){
					
					@Override
					public void onStart() {
						mIRequestStatusListener.onStart(requestId);

					}
					
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							BooleanBean bean = (BooleanBean) parseJsonObject(response, BooleanBean.class);
							if(bean != null){
								// Stores the caller's value on the bean through setParams; a bean
								// that did not parse is passed on as null without it.
								bean.setParams(value);
							}
							mIRequestStatusListener.onSuccess(requestId,bean);
						}else{
							mIRequestStatusListener.onSuccess(requestId,null);
						}
					}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mIRequestStatusListener.onError(volleyError, requestId);
					}
				});
	}
	
	/**
	 * The public profile (api=user.info) of the user userId, reported as the method below does.
	 */
	public void requestUserInfo(int requestId, String userId, boolean useCache) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "user.info");
		params.put("params[user_id]", userId);
		// Delegates to the overload below with a fresh map holding only the api name and the user
		// id.
		requestUserInfo(requestId, params, useCache);
	}

	public void requestUserInfo(final int requestId, Map<String, String> params,boolean useCache) {
		String url = ChatNewActivity.API_URL;
		// Unlike requestBooleanResult, this goes through sendCachedRequest and passes useCache on
		// to it.
		RequestHelper.sendCachedRequest(params, url,
				new Response.Listener<String>(){
					
					@Override
					public void onStart() {
						mIRequestStatusListener.onStart(requestId);

					}
					
					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)){
							UserBean bean = (UserBean) parseJsonObject(response, UserBean.class);
							mIRequestStatusListener.onSuccess(requestId,bean);
						}else{
							mIRequestStatusListener.onSuccess(requestId,null);
						}
					}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mIRequestStatusListener.onError(volleyError, requestId);
					}
				},useCache);
	}

}
