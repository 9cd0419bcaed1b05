/*
 * Shows a paged list of topics for one hero, fetched through TopicDao and paged with a lastSort
 * cursor. The cursor is "0" for the first page; otherwise it is the my_sort of the last loaded
 * item. Each request uses request type 100, and topicListener answers on that type. On success,
 * the first response becomes topicList, while later responses either clear and refill it (cursor
 * "0") or append to it. onStart shows the loading view only while nothing is loaded. onError shows
 * the retry view, which calls back into retryListener.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.support.component.util.EmptyViewBuilder;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.LoadMoreListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.ui.adapter.HeroTopicAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 攻略列表界面
 */
public class HeroStrategyFragment extends AbstractListFragment {

	private HeroTopicAdapter adapter;

	private TopicDao topicDao;

	private ResponseListener topicListener;

	private LoadMoreListener retryListener;
	
	private String heroId;
	
	private TopicListBean topicList;
	
	/**
	 * Paging cursor that both the load paths and onSuccess read. "0" means a load from the start,
	 * and onSuccess clears the list when it sees that value.
	 */
	protected String lastSort = "0";

	@Override
	public ListBean getList() {
		return getTopicList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if(data != null){
			// The hero id comes from the fragment arguments and is sent as params[id] on every
			// request.
			heroId = data.getString("VIEWTEMPLET_PARAM_ID");
		}
		// Must run before setListener below, because topicListener stays null until initListeners
		// assigns it.
		initListeners();
		topicDao = new TopicDao(getActivity());
		topicDao.setListener(topicListener);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		buildListAdapter();
		loadTopics("0", false);
	}

	/**
	 * The lastSort parameter shadows the field, and onSuccess reads only the field, so callers
	 * that page set the field before calling.
	 */
	private void loadTopics(String lastSort, boolean reload) {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("params[id]", String.valueOf(heroId));
		parameter.put("params[type]", "10");
		parameter.put("params[lastSort]", lastSort);
		// 100 is the request type that the onStart, onSuccess and onError switches match; every
		// caller in this class passes reload as false.
		topicDao.getGameTopicList(parameter,
				100, reload);
	}

	/**
	 * 当前攻略列表
	 * 
	 * @return
	 */
	public TopicListBean getTopicList() {
		return topicList;
	}

	@Override
	protected void buildListAdapter() {
		// Clearing topicList makes the next successful response take the first-load branch, which
		// replaces the list instead of appending to it.
		topicList = null;
		adapter = new HeroTopicAdapter(getActivity());
		getListView().setAdapter(adapter);
	}

	@Override
	protected void initTitle(View view) {
	}

	@Override
	protected void loadNewMsg() {		
		// Resetting the cursor makes onSuccess clear the current items before adding the fresh
		// page.
		lastSort = "0";
		loadTopics(lastSort, false);
	}

	@Override
	protected void loadOldMsg() {
		// With nothing loaded there is no last item to take a cursor from, so no request is sent.
		if (topicList != null && topicList.getSize() > 0) {
			mPullRefreshListView.showLoadingFooter();
			// 获取最新列表中的lastsort
			lastSort = topicList
					.getItem(topicList.getSize() - 1).getMy_sort();
			loadTopics(lastSort, false);
		}
	}

	@Override
	protected void listViewItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		openTopic(position);
	}

	private void openTopic(int position) {
		MobclickAgent.onEvent(getActivity(), "recommend_item");
		// The position indexes topicList's data directly, the same list that was given to the
		// adapter.
		TopicBean topic = getTopicList().getData().get(position);
		if (topic != null) {
			// Topics of type "2" open NewsDetailActivity and every other type opens
			// TopicDetailActivity. Both get the topic id and list position and use request code
			// 201.
			if (topic.getType().equals("2")) {
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("topic_id", topic.getId());
				intent.putExtra("pos", position);
				ActivityJumper.startActivityForResult(getActivity(),
						intent,
						201);
			} else {
				Intent intent = new Intent(getActivity(),
						TopicDetailActivity.class);
				intent.putExtra("topic_id", topic.getId());
				intent.putExtra("pos", position);
				ActivityJumper.startActivityForResult(getActivity(),
						intent,
						201);
			}
		}
	}

	private void initListeners() {

		// A full retry restarts from "0". A load-more retry rebuilds the cursor from the last
		// loaded item, or uses "0" when nothing is loaded yet.
		retryListener = new LoadMoreListener() {

			@Override
			public void onRequestRetry() {
			    lastSort = "0";
                loadTopics(lastSort, false);
			}

			@Override
			public void onRequestLoadMoreRetry() {
				if (topicList == null) {
					lastSort = "0";
				} else {
					lastSort = topicList
							.getItem(topicList.getSize() - 1).getMy_sort();
				}
				loadTopics(lastSort, false);
			}
		};

		topicListener = new ResponseListener() {

			@Override
			public void onSuccess(int type, BaseBean result) {
				// Responses that arrive after the fragment is detached are dropped, since this
				// branch needs getActivity and getResources.
				if (result != null && isAdded()) {
					switch (type) {
					case 100:
						mPullRefreshListView.onRefreshComplete();
						mPullRefreshListView.setEmptyView(EmptyViewBuilder.createEmptyView(
				                        getActivity(), R.drawable.empty_icon_5, getResources()
				                                .getString(R.string.hero_topic_empty)));
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						// On the first response the result object itself becomes topicList, and
						// its data is handed to the adapter.
						if (topicList == null) {
                            topicList = (TopicListBean) result;
                            if (topicList != null && topicList.getData() != null) {
                                adapter.setDataList(topicList.getData());
                                mPullRefreshListView.resetFooter();
                            }
                        } else {
                            TopicListBean resultBean = (TopicListBean) result;
                            // A refresh ("0" cursor) drops the old items so the new page replaces
                            // them rather than duplicating them.
                            if("0".equals(lastSort)){
                                topicList.getData().clear();
                            }
                            // An empty page during load-more shows the no-more footer, while an
                            // empty refresh only resets the footer.
                            if (resultBean.getData().isEmpty()) {
                                if (!"0".equals(lastSort)) {
                                    mPullRefreshListView.showNoMoreFooter();
                                } else {
                                    mPullRefreshListView.resetFooter();
                                }
                            } else {
                                // A short page marks the end. For example, with list_size 20 and
                                // 12 items returned, the no-more footer shows and the 12 items are
                                // still appended.
                                if (resultBean.getData().size() < resultBean
                                        .getList_size()) {
                                    mPullRefreshListView.showNoMoreFooter();
                                }
                                topicList.getData().addAll(resultBean.getData());                                
                            }
                            adapter.notifyDataSetChanged();
                        }
						break;
					}
				}
			}

			@Override
			public void onStart(int type) {
				switch (type) {
				case 100:
					// The full loading view appears only before the first page, so paging and
					// refreshing keep the current list visible.
					if (topicList == null) {
						mPullRefreshListView.showLoadingView(mLoadingView, lastSort);
					}
					break;
				}
			}

			@Override
			public void onError(VolleyError error, int type) {
				switch (type) {
				case 100:
					// The retry view receives retryListener, so its retry actions run the reload
					// paths defined above.
					mPullRefreshListView.showRetryView(mRetryView, retryListener,
							lastSort);
					break;
				}
			}
		};
	}
}
