/*
 * Shows the cached hero list in a grid with two label filters, one by hero type and one by sort
 * order, and opens the hero detail screen on a tap. Picking a label that differs from the current
 * choice stores it in selectedType or selectedSort and starts a HeroListTask, which filters and
 * sorts the full heroes list off the UI thread. onPostExecute then puts the result into the
 * adapter and into displayedHeroes, the list that item clicks index into, or shows the empty view
 * when nothing matches.
 */
package com.evvenix.sy_vg.ui.activity;

import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroInfoListBean.HeroInfoBean;
import com.evvenix.sy_vg.bean.HeroTypeListBean.HeroTypeBean;
import com.evvenix.sy_vg.ui.adapter.HeroListAdapter;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.widget.labelview.CommonLabelView;
import com.evvenix.ui.widget.labelview.LabelGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HeroListActivity extends BaseActivity implements OnItemClickListener {
	/**
	 * These labels become sort ids 1, 2 and 3 in this order; HeroListTask orders by honor price
	 * for id 2 and by ICE price for id 3.
	 */
	private String[] sortLabels = new String[] { "默认", "荣耀", "ICE" };
	/**
	 * 0 is the id of the 全部 item in the type filter and means no type filtering.
	 */
	private int selectedType = 0;
	/**
	 * Starts at 1, the id of the first sort label, so tapping 默认 first starts no task.
	 */
	private int selectedSort = 1;
	private int activeFilter = 0;
	private GridView gridView;
	private HeroListAdapter adapter;
	private List<HeroTypeBean> heroTypes;
	private List<HeroInfoBean> heroes;
	private ArrayList<HeroInfoBean> displayedHeroes;
	private LabelGroup typeFilter;
	private LabelGroup sortFilter;
	private CommonLabelView labelView;
	private ViewAnimator animator;
	private LinearLayout emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
		setTitle("英雄");
		setContentView(R.layout.activity_hero_list);
		// The order matters: loadData fills the adapter and displayedHeroes that initViews
		// creates, and buildTypeFilter reads the heroTypes that loadData fetches.
		initViews();
        loadData();
        initFilterLabels();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so no menu item reaches the base class.
		return true;
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		labelView = (CommonLabelView) findViewById(R.id.label_view);
		animator = (ViewAnimator) findViewById(R.id.animator_container);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		// Reads the theme's label background color, with 0 when the attribute is absent; the
		// TypedArray is recycled once the color is read.
		TypedArray ta = obtainStyledAttributes(new int[] { R.attr.labelBackgroundColor });
		labelView.setBackgroundColor(ta.getColor(0, 0));
		ta.recycle();
		adapter = new HeroListAdapter(this);
		gridView.setAdapter(adapter);
		displayedHeroes = new ArrayList<HeroInfoBean>();
		gridView.setOnItemClickListener(this);
	}

	private void initFilterLabels() {
		// Insertion order sets the tab order, so the type tab comes first; each key matches the
		// tab title of its group's initially selected item.
		LinkedHashMap<String, LabelGroup> tabFilterMap = new LinkedHashMap<String, LabelGroup>();
		typeFilter = buildTypeFilter();
		sortFilter = buildSortFilter();
		if (typeFilter != null) {
			tabFilterMap.put("类型-全部", typeFilter);
		}
		if (sortFilter != null) {
			tabFilterMap.put("排序-默认", sortFilter);
		}
		labelView.setLabelGroups(tabFilterMap, 0);
	}

	private LabelGroup buildSortFilter() {
		final List<LabelGroup.Item> sorts = new ArrayList<LabelGroup.Item>();
		if (sortLabels != null && sortLabels.length != 0) {
			for (int i = 0; i < sortLabels.length; i++) {
				LabelGroup.Item item = new LabelGroup.Item();
				// Ids are 1-based, so 默认 gets 1, 荣耀 2 and ICE 3.
				item.setId(i + 1);
				item.setName(sortLabels[i]);
				if (i == 0) {
					item.setTabTitle("排序-默认");
					item.setSelected(true);
				} else {
					item.setTabTitle("排序-".concat(sortLabels[i]));
				}
				sorts.add(item);
			}
		}
		LabelGroup filter = new LabelGroup();
		filter.setItems(sorts);
		filter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps back to the item id. For example, tapping ICE at position 2
				// gives id 3; if the current sort is 1, a new task sorts by ICE price. Tapping the
				// active label starts no task.
				int selectedValue = sorts.get(position).getId();
				activeFilter = 1;
				if (selectedValue != selectedSort) {
					selectedSort = selectedValue;
					new HeroListTask().execute();
				}
			}
		});
		return filter;
	}

	private LabelGroup buildTypeFilter() {
		final List<LabelGroup.Item> types = new ArrayList<LabelGroup.Item>();
		LabelGroup.Item itemAll = new LabelGroup.Item();
		itemAll.setId(0);
		itemAll.setName("全部");
		itemAll.setAll(true);
		itemAll.setSelected(true);
		itemAll.setTabTitle("类型-全部");
		types.add(itemAll);
		if (heroTypes != null && heroTypes.size() != 0) {
			for (HeroTypeBean item : heroTypes) {
				LabelGroup.Item typeItem = new LabelGroup.Item();
				// Type ids arrive as strings and are parsed here; a non-numeric id throws
				// NumberFormatException.
				typeItem.setId(Integer.valueOf(item.getId()));
				typeItem.setName(item.getTypename());
				typeItem.setTabTitle("类型-" + item.getTypename());
				types.add(typeItem);
			}
		}

		LabelGroup filter = new LabelGroup();
		filter.setItems(types);
		filter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// HeroListTask compares this id against each hero's parsed herotype, and id 0
				// clears the type filter.
				int selectedValue = types.get(position).getId();
				activeFilter = 0;
				if (selectedValue != selectedType) {
					selectedType = selectedValue;
					new HeroListTask().execute();
				}
			}
		});
		return filter;
	}

	private void loadData() {
		// When heroes is null the grid stays empty, and a later HeroListTask returns an empty
		// list, which shows the empty view.
		heroTypes = GameDataCache.loadHeroTypeList();
		heroes = GameDataCache.loadHeroInfoList();
		if (heroes != null) {
			adapter.setHeroes(heroes);
			displayedHeroes.addAll(heroes);
		}
	}
	
	public class HeroListTask extends AsyncTask<Void, Void, List<HeroInfoBean>> {
		@Override
		protected List<HeroInfoBean> doInBackground(Void... params) {
			// A new list, put in place by onPostExecute on the UI thread, so the grid and item clicks
			// never read a list that is being rebuilt.
			ArrayList<HeroInfoBean> displayedHeroes = new ArrayList<HeroInfoBean>();
			// The type filter runs first. Then the sort choice decides which typed heroes are
			// kept, and sort ids 2 and 3 reorder them.
			ArrayList<HeroInfoBean> typedHeroes = new ArrayList<HeroInfoBean>();
			if (heroes != null && heroes.size() != 0) {
				for (HeroInfoBean heroInfo : heroes) {
					int herotype = Integer.valueOf(heroInfo.getHerotype());
					if (selectedType != 0) {
						if (heroInfo != null && selectedType == herotype) {
							typedHeroes.add(heroInfo);
						}
					}
					if (selectedType == 0) {
						typedHeroes.add(heroInfo);
					}
				}

				if (typedHeroes != null) {
					for (HeroInfoBean heroInfo : typedHeroes) {
						// Price sorts drop null entries, because sortByPrice calls getters on
						// every element.
						if ((selectedSort == 2 || selectedSort == 3) && heroInfo != null) {
							displayedHeroes.add(heroInfo);
						}

						if (selectedSort == 1) {
							displayedHeroes.add(heroInfo);
						}

						// Id 4 keeps only heroes with an honor or ICE price, in source order.
						if (selectedSort == 4) {
							if (heroInfo != null && (!TextUtils.isEmpty(heroInfo.getPrice_honor()) || !TextUtils
									.isEmpty(heroInfo.getPrice_ice()))) {
								displayedHeroes.add(heroInfo);
							}
						}
					}
				}

				if (selectedSort == 2) {
					sortByPrice(displayedHeroes, 2);
				} else if (selectedSort == 3) {
					sortByPrice(displayedHeroes, 3);
				}
			}

			return displayedHeroes;
		}

		@Override
		protected void onPostExecute(List<HeroInfoBean> result) {
			super.onPostExecute(result);
			// Kept in step with the grid so that onItemClick maps a tapped position to the hero
			// shown there.
			displayedHeroes = new ArrayList<HeroInfoBean>(result);
			if (result != null && result.size() != 0) {
				animator.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				adapter.setHeroes(result);
			} else {
				// On an empty result the adapter keeps its previous list, which is only hidden
				// behind the empty view.
				animator.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Exchange sort of the given list in place, ascending by price, with ties broken by numeric id.
	 * A pair is compared only when both prices are present. For example, prices 300, 200 and 200
	 * with ids 5, 3 and 4 end as 200 (3), 200 (4), 300 (5).
	 */
	public void sortByPrice(List<HeroInfoBean> displayedHeroes, int sort) {
		// An empty or one-element list skips the loop, since size() - 1 is then at most 0.
		for (int i = 0; i < displayedHeroes.size() - 1; i++) {
			for (int j = i + 1; j < displayedHeroes.size(); j++) {
				HeroInfoBean hero1 = displayedHeroes.get(i);
				HeroInfoBean hero2 = displayedHeroes.get(j);
				if (sort == 2) { // 按荣耀排序
					if (!TextUtils.isEmpty(hero1.getPrice_honor()) && !TextUtils.isEmpty(hero2.getPrice_honor())) {
						if (Integer.valueOf(hero1.getPrice_honor()) > Integer.valueOf(hero2.getPrice_honor())) {
							displayedHeroes.set(i, hero2);
							displayedHeroes.set(j, hero1);
						} else if (Integer.valueOf(hero1.getPrice_honor()).equals(Integer.valueOf(hero2.getPrice_honor()))) {
							if (Integer.valueOf(hero1.getId()) > Integer.valueOf(hero2.getId())) {
								displayedHeroes.set(i, hero2);
								displayedHeroes.set(j, hero1);
							}
						}
					}
				} else if (sort == 3) { // 按ICE排序
					if (!TextUtils.isEmpty(hero1.getPrice_ice()) && !TextUtils.isEmpty(hero2.getPrice_ice())) {
						if (Integer.valueOf(hero1.getPrice_ice()) > Integer.valueOf(hero2.getPrice_ice())) {
							displayedHeroes.set(i, hero2);
							displayedHeroes.set(j, hero1);
						} else if (Integer.valueOf(hero1.getPrice_ice()).equals(Integer.valueOf(hero2.getPrice_ice()))) {
							if (Integer.valueOf(hero1.getId()) > Integer.valueOf(hero2.getId())) {
								displayedHeroes.set(i, hero2);
								displayedHeroes.set(j, hero1);
							}
						}
						
					}
				}

			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		
		// Skips a position past the end of displayedHeroes and a null entry.
		if (null != displayedHeroes && displayedHeroes.size() >= position + 1) {
			if (displayedHeroes.get(position) != null) {
				// HeroInfoActivity passes these extras to both of its fragments as arguments, so
				// they receive the hero id under this key.
				bundle.putString("VIEWTEMPLET_PARAM_ID", displayedHeroes.get(position).getId());
				ActivityJumper.jumpToActivity(getCurrentActivity(), HeroInfoActivity.class, bundle);
			}
		}
	}
}
