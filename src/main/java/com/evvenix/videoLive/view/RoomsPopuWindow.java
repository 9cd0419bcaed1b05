/*
 * Drop-down window that shows hosts in a grid and opens a host's room when one is tapped. The
 * constructor builds the callbacks before the view and the request, because initView attaches
 * itemClickListener and the request needs responseListener. Each showAsDropDown asks for the host
 * list again with starsType and a page size of 1000. onSuccess refills starsList in place so the
 * adapter built over it shows the result, while errors and null results leave the earlier list.
 * Show and dismiss are reported to an optional RoomsPopuListener.
 */
package com.evvenix.videoLive.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.evvenix.app.AppContext;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.request.RoomsDataRequest;
import com.evvenix.videoLive.adapter.RoomsPopuAdapter;
import com.evvenix.videoLive.bean.StarsListBean;
import com.evvenix.videoLive.bean.StarsListDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播列表
 * 
 */
public class RoomsPopuWindow extends PopupWindow {

	private Activity activity;
	private RoomsDataRequest dataRequest; // 数据请求
	private List<StarsListDetailBean> starsList; // 主播列表
	private RoomsPopuAdapter adapter; // 适配器

	/**
	 * Sent as the page size, so one request returns up to 1000 hosts.
	 */
	private static final String pageSize = "1000"; // 默认不分页
	private static final String starsType = "1";
	private RoomsPopuListener listener;
	private AdapterView.OnItemClickListener itemClickListener;
	private ResponseListener responseListener;

	// 请求code
	private final int codeStars = 1001;
	private static final String requestTag = "RoomsPopuWindow";

	public RoomsPopuWindow(Activity activity) {
		super();

		this.activity = activity;
		starsList = new ArrayList<StarsListDetailBean>();
		// Must come before initView and setListener, which use the listeners it assigns.
		initCallbacks();
		initView();
		dataRequest = new RoomsDataRequest();
		dataRequest.setListener(responseListener);
	}

	/** 初始化 */
	private void initView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.rooms_popu,
				null);
		GridView gridView = (GridView) view.findViewById(R.id.rooms_popu_grid);
		adapter = new RoomsPopuAdapter(activity, starsList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view);
		setFocusable(true);
		// A background drawable is set so that outside touches, enabled below, can dismiss the
		// window.
		setBackgroundDrawable(new BitmapDrawable());
		// 设置点击外面popu消失
		setOutsideTouchable(true);
		setTouchable(true);
	}

	/** 设置popu的展示、消失监听 */
	public void setRoomsPopuListener(RoomsPopuListener listener) {
		this.listener = listener;
	}

	/** 获取主播数据 */
	private void requestStars() {
		dataRequest.getStarsList(codeStars,
				requestTag, starsType, pageSize, false);
	}

	/** 初始化回调函数 */
	private void initCallbacks() {

		responseListener = new ResponseListener() {

			@Override
			public void onSuccess(int code, BaseBean result) {
				// A null result is ignored, leaving the hosts already shown.
				if (result == null) {
					return;
				}

				switch (code) {
				case codeStars: // 主播
					StarsListBean starsBean = (StarsListBean) result;
					starsList.clear();
					// Cleared and refilled in place because the adapter holds this same list.
					starsList.addAll(starsBean.getData());
					if(adapter != null) {
						adapter.notifyDataSetChanged(); // 刷新数据
					}
					break;
				}
			}

			@Override
			public void onStart(int code) {
			}

			@Override
			public void onError(VolleyError ex, int code) {
			}
		};

		itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same routing as the room grid: the room id goes to the router in a Bundle under
				// room_id.
				StarsListDetailBean bean = starsList.get(position);
				if(bean != null) {
					String liveId = bean.getRoom_id();
					Bundle bundle = new Bundle();
					bundle.putString("room_id", liveId);
					AppContext.getInstance().getRouter()
							.navigate(activity, 7, bundle);
				}
			}
		};
	}

	/** 展示和消失的回调接口 */
	public interface RoomsPopuListener {
		void onShown();

		void onDismissed();
	}

	@Override
	public void showAsDropDown(View anchor) {
		// The window opens first and the hosts are fetched afterwards, so until the response
		// arrives it shows the previous list, or an empty one on first use.
		super.showAsDropDown(anchor);
		requestStars();
		if (listener != null) {
			listener.onShown();
		}
	}

	@Override
	public void dismiss() {
		// The listener is told after the window has actually closed.
		super.dismiss();
		if (listener != null) {
			listener.onDismissed();
		}
	}
}
