/*
 * Reads game guide data from JSON files through FileUtils.readFile and JsonUtils.fromJson, then
 * unwraps each list bean's data. Hero and equipment lists are kept in static fields after the
 * first get, and the by-id lookups scan those cached lists. Type, skill and skin lists are reread
 * on every call. Load exceptions are caught and printed, so the loader returns its empty list. The
 * singleton exists so AppFlashActivity can hand it to UserModule as the game helper.
 */
package com.evvenix.sy_vg;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.GameHelper;
import com.evvenix.corelib.GameApplication;
import com.evvenix.support.component.html.HtmlUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.JsonUtils;
import com.evvenix.sy_vg.bean.EquipInfoListBean;
import com.evvenix.sy_vg.bean.EquipmentTypeListBean;
import com.evvenix.sy_vg.bean.HeroInfoListBean;
import com.evvenix.sy_vg.bean.HeroSkillListBean;
import com.evvenix.sy_vg.bean.HeroSkinListBean;
import com.evvenix.sy_vg.bean.HeroTypeListBean;

import java.util.ArrayList;
import java.util.List;

public class GameDataCache extends GameHelper {
	private static volatile GameDataCache instance = null;
	/**
	 * Copied once when the class is initialized, so later changes to GameApplication.appContext
	 * are not seen by the file reads.
	 */
	protected static Context appContext = GameApplication.appContext;
	/**
	 * Null until the matching get method first loads it; after that every caller shares the same
	 * list object.
	 */
	public static List<HeroInfoListBean.HeroInfoBean> heroInfoCache;
	public static List<EquipInfoListBean.EquipInfoBean> equipInfoCache;

	/**
	 * Double-checked locking: the volatile field publishes a fully built instance, and the second
	 * check inside the lock stops two threads from each creating one.
	 */
	public static GameDataCache getInstance() {
		if (instance == null) {
			synchronized (GameDataCache.class) {
				if (instance == null) {
					instance = new GameDataCache();
				}
			}
		}
		return instance;
	}

	@Override
	public void init() {

	}

	public static List<EquipInfoListBean.EquipInfoBean> getEquipInfoList() {
		// A failed read still caches the empty list, since only null triggers a reload; a file
		// that parses with null data leaves the cache null, so the next call reads the file again.
		if (equipInfoCache == null) {
			equipInfoCache = loadEquipInfoList();
		}
		return equipInfoCache;
	}

	public static List<HeroInfoListBean.HeroInfoBean> getHeroInfoList() {
		if (heroInfoCache == null) {
			heroInfoCache = loadHeroInfoList();
		}
		return heroInfoCache;
	}

	public static List<EquipmentTypeListBean.EquipmentTypeBean> loadEquipmentTypeList() {
		List<EquipmentTypeListBean.EquipmentTypeBean> equipmentTypeList = new ArrayList<EquipmentTypeListBean.EquipmentTypeBean>();
		try {
			// If an exception is thrown, the empty list made above is returned; if the file
			// parses, getData is returned as it is, even when that is null.
			String json = FileUtils.readFile(appContext, "guide/tblequipmenttype/total/total.json");
			EquipmentTypeListBean equipmentTypeListBean = (EquipmentTypeListBean) JsonUtils.fromJson(json, EquipmentTypeListBean.class);
			if (equipmentTypeListBean != null) {
				equipmentTypeList = equipmentTypeListBean.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return equipmentTypeList;
	}

	public static List<HeroTypeListBean.HeroTypeBean> loadHeroTypeList() {
		List<HeroTypeListBean.HeroTypeBean> heroTypeList = new ArrayList<HeroTypeListBean.HeroTypeBean>();
		try {
			String json = FileUtils.readFile(appContext, "guide/tblherotype/total/total.json");
			HeroTypeListBean heroTypeListBean = (HeroTypeListBean) JsonUtils.fromJson(json, HeroTypeListBean.class);
			if (heroTypeListBean != null) {
				heroTypeList = heroTypeListBean.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return heroTypeList;
	}

	public static List<EquipInfoListBean.EquipInfoBean> loadEquipInfoList() {
		List<EquipInfoListBean.EquipInfoBean> equipInfoList = new ArrayList<EquipInfoListBean.EquipInfoBean>();
		try {
			String json = FileUtils.readFile(appContext, "guide/tblequipment/total/total.json");
			EquipInfoListBean equipInfoListBean = (EquipInfoListBean) JsonUtils.fromJson(json, EquipInfoListBean.class);
			if (equipInfoListBean != null) {
				equipInfoList = equipInfoListBean.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return equipInfoList;
	}

	public static List<HeroInfoListBean.HeroInfoBean> loadHeroInfoList() {
		List<HeroInfoListBean.HeroInfoBean> heroInfoList = new ArrayList<HeroInfoListBean.HeroInfoBean>();
		try {
			String json = FileUtils.readFile(appContext, "guide/tblhero/total/total.json");
			HeroInfoListBean heroInfoListBean = (HeroInfoListBean) JsonUtils.fromJson(json, HeroInfoListBean.class);
			// Unlike the other loaders, this one also rejects a null data list, so the sort below
			// always works on a non-null list.
			if (heroInfoListBean != null && heroInfoListBean.getData() != null) {
				heroInfoList = heroInfoListBean.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sort by hero type, then by id
		for (int i = 0; i < heroInfoList.size()-1; i++) {
			for (int j = i+1; j < heroInfoList.size(); j++) {
				HeroInfoListBean.HeroInfoBean temp;
				// Each pair i<j is compared only when both entries have non-empty herotype and id.
				// The pair is swapped when i's type is larger, then, if the types are equal, when
				// i's id is larger: types "2","1" swap, and types "1","1" with ids "7","3" swap. A
				// non-numeric value makes Integer.valueOf throw outside the try, so the exception
				// reaches the caller.
				if (!TextUtils.isEmpty(heroInfoList.get(i).getHerotype()) && !TextUtils.isEmpty(heroInfoList.get(j).getHerotype())
						&& !TextUtils.isEmpty(heroInfoList.get(i).getId()) && !TextUtils.isEmpty(heroInfoList.get(j).getId())){
						if (Integer.valueOf( heroInfoList.get(i).getHerotype()) > Integer.valueOf( heroInfoList.get(j).getHerotype()) ) {
							temp = heroInfoList.get(i);
							heroInfoList.set(i, heroInfoList.get(j));
							heroInfoList.set(j, temp);
						}
						if (Integer.valueOf( heroInfoList.get(i).getHerotype() ) == Integer.valueOf( heroInfoList.get(j).getHerotype() ) ) {

							if (Integer.valueOf( heroInfoList.get(i).getId()) > Integer.valueOf( heroInfoList.get(j).getId() )) {
								temp = heroInfoList.get(i);
								heroInfoList.set(i, heroInfoList.get(j));
								heroInfoList.set(j, temp);
							}
						}
				}
			}
		}
		return heroInfoList;
	}

	/**
	 * Returns null when HtmlUtils.isEmpty reports the id empty or when no entry matches. It loads
	 * the equipment cache on first use, and the first exact String match wins, so a later entry
	 * with a duplicate id is never returned.
	 */
	public static EquipInfoListBean.EquipInfoBean getEquipInfoById(String id) {
		EquipInfoListBean.EquipInfoBean equipInfo = null;
		if (HtmlUtils.isEmpty(id)) {
			return equipInfo;
		}
		List<EquipInfoListBean.EquipInfoBean> list = getEquipInfoList();
		if (list != null) {
			for (EquipInfoListBean.EquipInfoBean info : list) {
				if (id.equals(info.getId())) {
					equipInfo = info;
					break;
				}
			}
		}
		return equipInfo;
	}

	/**
	 * Same lookup over the hero cache, which is searched in the sorted order set by
	 * loadHeroInfoList.
	 */
	public static HeroInfoListBean.HeroInfoBean getHeroInfoById(String id) {
		HeroInfoListBean.HeroInfoBean heroInfo = null;
		if (HtmlUtils.isEmpty(id)) {
			return heroInfo;
		}
		List<HeroInfoListBean.HeroInfoBean> list = getHeroInfoList();
		if (list != null) {
			for (HeroInfoListBean.HeroInfoBean info : list) {
				if (id.equals(info.getId())) {
					heroInfo = info;
					break;
				}
			}
		}
		return heroInfo;
	}

	/**
	 * The id goes straight into the file name, so "12" reads
	 * guide/tblheroskill/group/groupby_hero_id/12.json. Nothing is cached, so each call rereads
	 * the file, and a missing file or bad JSON gives an empty list.
	 */
	public static List<HeroSkillListBean.HeroSkillBean> loadHeroSkillList(String id) {
		List<HeroSkillListBean.HeroSkillBean> heroSkillList = new ArrayList<HeroSkillListBean.HeroSkillBean>();
		try {
			String json = FileUtils.readFile(appContext, "guide/tblheroskill/group/groupby_hero_id/" + id + ".json");
			HeroSkillListBean heroSkillListBean = (HeroSkillListBean) JsonUtils.fromJson(json, HeroSkillListBean.class);
			if (heroSkillListBean != null) {
				heroSkillList = heroSkillListBean.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return heroSkillList;
	}

	/**
	 * Works like loadHeroSkillList but reads from the tblheroskin folder, with the same empty-list
	 * fallback and no caching.
	 */
	public static List<HeroSkinListBean.HeroSkinBean> loadHeroSkinList(String id) {
		List<HeroSkinListBean.HeroSkinBean> heroSkinList = new ArrayList<HeroSkinListBean.HeroSkinBean>();
		try {
			String json = FileUtils.readFile(appContext, "guide/tblheroskin/group/groupby_hero_id/" + id + ".json");
			HeroSkinListBean heroSkinListBean = (HeroSkinListBean) JsonUtils.fromJson(json, HeroSkinListBean.class);
			if (heroSkinListBean != null) {
				heroSkinList = heroSkinListBean.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return heroSkinList;
	}

}
