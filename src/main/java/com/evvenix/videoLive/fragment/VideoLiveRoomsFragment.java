/*
 * Shows a pull-to-refresh grid of live rooms with an advert banner above it and a drop-down list
 * of hosts opened from the title bar. onCreate builds the listeners before the RoomsDataRequest,
 * so the request is given a ready response listener, and onCreateView then sends the first-page
 * and advert requests. Every response comes back to one ResponseListener that dispatches on the
 * request code. First page and refresh replace roomsList, load-more appends to it and moves
 * pageIndex, and adverts replace advertList and build or refresh the banner. roomsList is shared
 * with the adapter by reference, so it is only cleared and refilled in place, never replaced.
 */
package com.evvenix.videoLive.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.app.AppContext;
import com.evvenix.bean.AdvertBean;
import com.evvenix.bean.AdvertDataBean;
import com.evvenix.bean.AdvertListBean;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.support.component.util.NetworkUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.ui.BaseFragment;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.request.RoomsDataRequest;
import com.evvenix.videoLive.adapter.VideoLiveRoomsAdapter;
import com.evvenix.videoLive.bean.RoomsListBean;
import com.evvenix.videoLive.bean.RoomsListDetailBean;
import com.evvenix.videoLive.view.PullToRefreshHeaderGridView;
import com.evvenix.videoLive.view.RoomsBanner;
import com.evvenix.videoLive.view.RoomsPopuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播间列表
 */
public class VideoLiveRoomsFragment extends BaseFragment {

	// 请求 code
	private final int codeFirstPage = 1001, codeAdverts = 1002,
			codeLoadMore = 1003, codeRefresh = 1004;

	private PullToRefreshHeaderGridView gridView; // 直播间列表
	private LinearLayout bannerLayout; // 广告栏布局
	private TextView rightTitleView; // 右侧热门主播标题
	private RelativeLayout titleLayout; // 标题栏
	private FrameLayout emptyLayout; // 空视图
	private RoomsBanner banner; // 广告栏

	private VideoLiveRoomsAdapter adapter; // 适配器
	private RoomsDataRequest dataRequest; // 数据请求
	/**
	 * The same list object the adapter displays; the response listener fills it in place, and item
	 * clicks and togglePopuWindow read it.
	 */
	private List<RoomsListDetailBean> roomsList; // 直播间列表

	/**
	 * Replaced by the list from each advert response; while it is empty, a pull-down refresh asks
	 * for adverts again.
	 */
	private List<AdvertBean> advertList; // 广告列表

	private RoomsPopuWindow popuWindow; // 主播列表

	private Activity activity;
	/**
	 * Sent by requestRooms for both the first-page and refresh requests, so a refresh always
	 * reloads from the start.
	 */
	private final String firstPage = "1"; // 第一页
	private final String livePosition = "live_top"; // 广告位的id

	private final int pageSize = 20; // 每页条目数
	/**
	 * Reset to 1 only after a first page or refresh that returns data. loadMore asks for the page
	 * after it, which becomes the current page only once it brings rooms, so the first load-more
	 * asks for page 2 and a failed or empty one is asked for again next time.
	 */
	private int pageIndex = 1; // 当前页码

	private AdapterView.OnItemClickListener itemClickListener;
	private PullToRefreshBase.OnRefreshListener2<GridView> refreshListener;// 刷新事件
	private View.OnClickListener clickListener;
	private RoomsPopuWindow.RoomsPopuListener popuListener;// 主播列表
	private ResponseListener responseListener;

	private final String logTag = "VideoLiveRoomsFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Must run before setListener below, because responseListener is only assigned inside
		// initListeners.
		initListeners();
		roomsList = new ArrayList<RoomsListDetailBean>();
		advertList = new ArrayList<AdvertBean>();
		dataRequest = new RoomsDataRequest();
		dataRequest.setListener(responseListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_rooms, container, false);
		initViews();
		// The first page goes out before the adverts; its onStart covers the grid with the loading
		// view.
		requestRooms(codeFirstPage);
		loadAdverts();
		return mView;
	}

	/** 初始化控件 */
	private void initViews() {
		gridView = (PullToRefreshHeaderGridView) mView
				.findViewById(R.id.fragment_live_video_grid);
		bannerLayout = (LinearLayout) mView
				.findViewById(R.id.fragment_live_video_banner);
		rightTitleView = (TextView) mView
				.findViewById(R.id.title_live_video_right);
		titleLayout = (RelativeLayout) mView
				.findViewById(R.id.title_live_video_layout);
		emptyLayout = (FrameLayout) mView
				.findViewById(R.id.fragment_live_video_empty);

		// 刷新模式
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		TextView centerView = (TextView) mView
				.findViewById(R.id.title_live_video_center);
		centerView.setText(activity.getResources().getText(
				R.string.video_live));
		// Pull modes were set to BOTH just above, enabling pull-down refresh and pull-up load
		// more; setLoading turns them off while the first page loads.
		setRefreshLabels();
		// The adapter wraps roomsList itself, so later changes to that list only need
		// notifyDataSetChanged.
		adapter = new VideoLiveRoomsAdapter(activity, roomsList);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnRefreshListener(refreshListener);

		rightTitleView.setOnClickListener(clickListener); // 标题栏右侧
		centerView.setOnClickListener(clickListener);
	}

	/** 获取房间列表, code 请求码 */
	private void requestRooms(int code) {
		// Always asks for page 1 with pageSize rows; the code only decides how onSuccess treats
		// the answer, and codeFirstPage also removes the loading view.
		dataRequest.getRoomsList(code, logTag, firstPage,
				String.valueOf(pageSize), false);
	}

	/** 加载更多 */
	private void loadMore() {
		// With nothing loaded there is no next page, so the pull indicator is ended at once and no
		// request is sent.
		if(roomsList == null || roomsList.size() == 0) {
			gridView.onRefreshComplete();
			ToastUtil.showToast(activity, activity.getResources().getString(
					R.string.no_more_content));
			return;
		}

		// Example: with pageIndex 1 this asks for page 2 of 20 rows, and pageIndex only becomes 2
		// if that page brings rooms.
		dataRequest.getRoomsList(codeLoadMore,
				logTag, String.valueOf(pageIndex + 1), String.valueOf(pageSize), false);
	}

	/** 获取广告列表 */
	private void loadAdverts() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The advert position is sent under the form-style key params[position].
		params.put("params[position]", livePosition);
		dataRequest.getAdvertList(params, codeAdverts, false);
	}

	/** 展示广告栏 */
	private void showBanner() {
		// The banner is built once for each layout; later calls for the same layout only notify its
		// existing adapter. A null or empty advert list leaves the banner layout as it is.
		if (advertList != null && advertList.size() != 0) {
			if (banner == null || banner.getParent() != bannerLayout) {
				bannerLayout.setVisibility(View.VISIBLE);
				banner = new RoomsBanner(activity);
				banner.setAdverts(advertList);
				bannerLayout.addView(banner);
			} else {
				banner.refreshAdverts();
			}
		}
	}

	/** 切换主播列表的popu */
	private void togglePopuWindow() {
		// Without rooms the host drop-down is neither created nor toggled.
		if(roomsList == null || roomsList.size() == 0) {
			return;
		}

		// Created once and reused; each time it is shown it requests the host list again.
		if(popuWindow == null) {
			popuWindow = new RoomsPopuWindow(activity);
			popuWindow.setRoomsPopuListener(popuListener);
		}

		if (popuWindow.isShowing()) {
			popuWindow.dismiss();
		} else {
			// Opens directly below the title bar.
			popuWindow.showAsDropDown(titleLayout);
		}

	}

	/** 设置刷新控件的字符串 */
	private void setRefreshLabels() {
		// 下拉刷新
		gridView.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.pull_to_refresh_pull_label));
		// getLoadingLayoutProxy(true, false) addresses the pull-down header labels and (false,
		// true) the pull-up footer labels.
		gridView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		gridView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));

		// 上拉加载更多
		gridView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		gridView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在载入更多数据...");
		gridView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开加载");
	}

	/** 显示空视图, iconId 图标id textId 文字id */
	private void showEmpty(int iconId, int textId) {
		// A new empty view is inflated on each call and replaces whatever emptyLayout held,
		// including the loading view.
		View emptyView = LayoutInflater.from(activity).inflate(
				R.layout.room_empty_layout, null);
		// 设置空视图的图片和文字
		ImageView image = (ImageView) emptyView
				.findViewById(R.id.room_empty_image);
		TextView text = (TextView) emptyView.findViewById(R.id.room_empty_text);
		image.setImageResource(iconId);
		text.setText(getResources().getText(textId));
		emptyLayout.setVisibility(View.VISIBLE);
		emptyLayout.removeAllViews();
		emptyLayout.addView(emptyView);
	}

	/** 隐藏空视图 */
	private void hideEmpty() {
		// Only hides the container; its children stay until the next showEmpty or setLoading call.
		emptyLayout.setVisibility(View.GONE);
	}

	/** 设置加载动画loading 为是否正在加载 */
	private void setLoading(boolean loading) {
		if (!loading) { // 不加载
			gridView.setMode(PullToRefreshBase.Mode.BOTH);
			emptyLayout.removeAllViews();
			emptyLayout.setVisibility(View.GONE);
		} else { // 正在加载
			// Pulls are disabled while the first page loads, so a refresh or load-more cannot
			// start at the same time.
			gridView.setMode(PullToRefreshBase.Mode.DISABLED);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.removeAllViews();
			View loadView = LayoutInflater.from(activity).inflate(
					R.layout.video_live_loading, null);
			emptyLayout.addView(loadView);
		}
	}

	/** 初始化各种listener */
	private void initListeners() {

		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dispatches on the clicked view's id: the right title toggles the host drop-down
				// and the center title calls ActivityJumper.jump.
				if(v.getId() == R.id.title_live_video_right) {
					togglePopuWindow();
				} else if(v.getId() == R.id.title_live_video_center){
					ActivityJumper.jump(activity);
				}
			}
		};

		/** 条目点击监听 */
		itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v(logTag, "position:" + position);
				// The position indexes roomsList directly, and the room id is passed to the router
				// in a Bundle under the key room_id.
				RoomsListDetailBean bean = roomsList.get(position);
				if(bean != null) {
					String liveId = bean.getRoom_id();
					Bundle bundle = new Bundle();
					bundle.putString("room_id", liveId);
					AppContext.getInstance().getRouter()
							.navigate(activity, 7, bundle);
				}

			}
		};

		// Both callbacks are empty, so showing or dismissing the drop-down changes nothing here.
		popuListener = new RoomsPopuWindow.RoomsPopuListener() {

			@Override
			public void onShown() {
			}

			@Override
			public void onDismissed() {
			}
		};

		refreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				requestRooms(codeRefresh);
				// Adverts are requested again only when none were received, so a refresh does not
				// reload an existing banner.
				if (advertList == null || advertList.size() == 0) {
					loadAdverts();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				loadMore();
			}
		};

		responseListener = new ResponseListener() {

			@Override
			public void onSuccess(int code, BaseBean res) {
				// A response can arrive after the fragment is detached; returning early keeps it
				// from touching views and resources then.
				if(!isAdded()) {
					return;
				}
				// Ends any pull-down or pull-up indicator, whatever the request code.
				gridView.onRefreshComplete(); // 停止刷新
				switch (code) {
				case codeAdverts: // 广告栏
					if (res != null) {
						AdvertListBean advertBeans = ((AdvertDataBean) res)
								.getData();
						if (advertBeans != null) {
							// The old list is emptied and then the field is pointed at the list
							// from the response.
							if (advertList != null) {
								advertList.clear();
							}
							advertList = advertBeans.getList();
							showBanner();
						}
					}
					break;
				case codeFirstPage: // 第一页
					// Only the first page has a loading view to remove; it then falls through to
					// the refresh handling below.
					setLoading(false);
					// fall through
				case codeRefresh: // 刷新

					if (res == null) {
						showEmpty(R.drawable.room_empty_icon,
								R.string.room_empty_mess);
					} else {
						List<RoomsListDetailBean> datas = ((RoomsListBean) res)
								.getData();
						if (datas != null && datas.size() != 0) {
							hideEmpty();
							// Cleared and refilled in place so the adapter, which holds this same
							// list, shows the new rows.
							roomsList.clear();
							roomsList.addAll(datas);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							pageIndex = 1;
						} else {
							// An empty answer shows the empty view over the grid but leaves the
							// earlier rows and pageIndex unchanged.
							showEmpty(R.drawable.room_empty_icon,
									R.string.room_empty_mess);
						}

					}

					break;
				case codeLoadMore: // 加载更多
					if (res == null) {
						ToastUtil.showToast(activity, activity
								.getResources().getString(R.string.no_more_content));
						// Returning here has the same effect as break, since nothing follows the
						// switch.
						return;
					}

					List<RoomsListDetailBean> datas = ((RoomsListBean) res)
							.getData();
					if (datas == null || datas.size() == 0) {
						ToastUtil.showToast(activity, activity
								.getResources().getString(R.string.no_more_content));
						return;
					}
					roomsList.addAll(datas);
					// Example: after page 2 is appended pageIndex becomes 2, so the next load-more
					// asks for page 3.
					pageIndex++;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

					break;
				}
			}

			@Override
			public void onStart(int code) {
				// Only the first page shows the full loading view; refresh and load-more rely on
				// the pull indicator.
				switch (code) {
				case codeFirstPage: // 第一页
					setLoading(true);
					break;
				}
			}

			@Override
			public void onError(VolleyError ex, int code) {
				if(!isAdded()) {
					return;
				}
				gridView.onRefreshComplete();
				// Refresh errors only end the indicator, and the rows already shown stay.
				switch (code) {
				case codeFirstPage: // 第一页
					setLoading(false);
					// A failure with the network available shows the empty-content message;
					// without a network it shows the network error text.
					if (NetworkUtil.isNetworkAvailable(activity)) {
						showEmpty(R.drawable.room_empty_icon,
								R.string.room_empty_mess);
					} else {
						showEmpty(R.drawable.room_empty_icon,
								R.string.room_net_error);
					}
					break;
				case codeLoadMore: // 加载更多
					// A load-more failure while offline shows no toast.
					if (NetworkUtil.isNetworkAvailable(activity)) {
						ToastUtil.showToast(activity, activity
								.getResources().getString(R.string.loading_failed));
					}
					break;
				}
			}
		};

	}
}
