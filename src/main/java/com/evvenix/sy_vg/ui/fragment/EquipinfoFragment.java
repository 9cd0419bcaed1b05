/*
 * Shows one equipment item's details, plus two lists of related equipment, the base list and the
 * skip (advanced) list, each shown as tappable icons. onCreate finds the item by the id argument,
 * then turns its comma-separated base and skip id strings into lists of beans. onCreateView fills
 * the header views and lays out each list in rows of four, using up to three row containers.
 * Tapping an icon starts EquipInfoActivity for that id and finishes the current activity. The
 * three fields are filled in onCreate and read by onCreateView.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.bean.EquipInfoListBean;
import com.evvenix.sy_vg.ui.activity.EquipInfoActivity;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 装备信息
 */
public class EquipinfoFragment extends BaseFragment {

    /**
     * 当前装备
     */
    private EquipInfoListBean.EquipInfoBean equipInfo;
    /**
     * 基础装备列表
     */
    private List<EquipInfoListBean.EquipInfoBean> baseEquips;
    /**
     * 进阶装备列表
     */
    private List<EquipInfoListBean.EquipInfoBean> skipEquips;
    /**
     * Used for inflating item views and for starting and finishing activities from the click
     * listeners.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything is loaded before super.onCreate, and getActivity is already set because the
        // fragment is attached by then.
        activity = getActivity();
        // Must run before loadEquipLists, which reads equipInfo.
        loadEquipInfo();
        loadEquipLists();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentLayout = inflater.inflate(R.layout.fragment_equipinfo,
                container, false);
        // Both binders depend on the fields filled in onCreate; a null equipInfo leaves the header
        // untouched and hides both lists.
        bindViews(contentLayout);
        bindEquipLists(contentLayout);
        return contentLayout;
    }

    /**
     * 加载当前装备数据
     */
    private void loadEquipInfo() {
        Bundle bd = getArguments();
        if (bd != null) {
            String eid = bd.getString("VIEWTEMPLET_PARAM_ID");
            if (!TextUtils.isEmpty(eid)) {
                // equipInfo stays null when the arguments or the id are missing; every later step
                // checks for null.
                equipInfo = GameDataCache.getEquipInfoById(eid);
            }
        }
    }

    /**
     * 加载基础和进阶装备
     */
    private void loadEquipLists() {
        // Without a current item, baseEquips and skipEquips stay null, and bindEquipLists treats
        // null as an empty section.
        if (equipInfo != null) {
            String base = equipInfo.getBase_equip();
            String skip = equipInfo.getSkip_equip();
            String[] baseStr = null;
            String[] skipStr = null;
            if (!TextUtils.isEmpty(base)) {
                // For example, "12,15" gives ["12","15"]. Pieces are not trimmed, so "12, 15"
                // gives " 15", which matches no id.
                baseStr = base.split(",");
            }
            if (!TextUtils.isEmpty(skip)) {
                skipStr = skip.split(",");
            }

            // One full list serves both lookups below.
            List<EquipInfoListBean.EquipInfoBean> equipList = GameDataCache.getEquipInfoList();
            if (baseStr != null) {
                baseEquips = new ArrayList<EquipInfoListBean.EquipInfoBean>(baseStr.length);
                for (int i = 0; i < baseStr.length; i++) {
                    // A linear search that takes the first item whose id matches. The result keeps
                    // the order of the id string, drops ids that are not found, and repeats an id
                    // that is listed twice.
                    for (EquipInfoListBean.EquipInfoBean info : equipList) {
                        if (info.getId().equals(baseStr[i])) {
                            baseEquips.add(info);
                            break;
                        }
                    }
                }
            }
            if (skipStr != null) {
                // Built the same way as baseEquips, from the skip id string.
                skipEquips = new ArrayList<EquipInfoListBean.EquipInfoBean>(skipStr.length);
                for (int i = 0; i < skipStr.length; i++) {
                    for (EquipInfoListBean.EquipInfoBean info : equipList) {
                        if (info.getId().equals(skipStr[i])) {
                            skipEquips.add(info);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * 绑定装备图标、名称、价格和描述
     *
     * @param parentView
     */
    private void bindViews(View parentView) {
        ImageView equipImg = (ImageView) parentView
                .findViewById(R.id.equip_info_img);
        TextView equipName = (TextView) parentView
                .findViewById(R.id.equip_info_name);
        TextView equipGold = (TextView) parentView
                .findViewById(R.id.equip_info_gold);
        TextView equipDesc = (TextView) parentView
                .findViewById(R.id.equip_info_desc);
        TextView equipPro = (TextView) parentView
                .findViewById(R.id.equip_info_pro);
        // When equipInfo is null, all five views keep whatever the layout gives them.
        if (equipInfo != null) {
            // ImageLoader loads the icon into the view using the shared default display options.
            ImageLoader.getInstance().displayImage(equipInfo.getIcon_ossdata(), equipImg, DisplayOptions.defaultImageOptions);
            equipName.setText(equipInfo.getName());
            // Gold is shown as the raw string, without parsing.
            equipGold.setText(equipInfo.getGold());
            String desc = equipInfo.getDescs();
            String pro = equipInfo.getEquip_prompt();
            if (!TextUtils.isEmpty(desc)) {
                // The data holds a backslash followed by n; this turns each such pair into a real
                // line break, so "A\nB" shows on two lines.
                equipDesc.setText(desc.replace("\\n", "\n"));
            }
            if (!TextUtils.isEmpty(pro)) {
                equipPro.setText(pro.replace("\\n", "\n"));
            }
        }
    }

    /**
     * 绑定基础和进阶装备数据加载
     */
    private void bindEquipLists(View parentView) {
        LinearLayout basicSection = (LinearLayout) parentView
                .findViewById(R.id.equip_basic_layout);
        LinearLayout basicTwoSection = (LinearLayout) parentView
                .findViewById(R.id.equip_info_basictwo_layout);
        LinearLayout basicThreeSection = (LinearLayout) parentView
                .findViewById(R.id.equip_info_basicthree_layout);
        // Hides the whole base section. The else branch never sets it back to visible, so there it
        // depends on the layout.
        if (baseEquips == null || baseEquips.size() == 0) {
            // 不显示基础装备
            basicSection.setVisibility(View.GONE);
        } else {
            LinearLayout equipInfoBasic = (LinearLayout) parentView
                    .findViewById(R.id.equip_info_basic);
            LinearLayout equipInfoBasicTwo = (LinearLayout) parentView
                    .findViewById(R.id.equip_info_basictwo);
            LinearLayout equipInfoBasicThree = (LinearLayout) parentView
                    .findViewById(R.id.equip_info_basicthree);
            // Clears all three row containers before filling them, so only this item's icons
            // appear.
            equipInfoBasic.removeAllViews();
            equipInfoBasicTwo.removeAllViews();
            equipInfoBasicThree.removeAllViews();
            // One listener serves every base icon and reads the id from the view's tag. Finishing
            // the activity means the new detail screen replaces this one instead of stacking on
            // top.
            View.OnClickListener btnClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String eId = (String) view.getTag();
                    Intent it = new Intent(activity,
                            EquipInfoActivity.class);
                    it.putExtra("VIEWTEMPLET_PARAM_ID", eId);
                    ActivityJumper.startActivity(activity, it);
                    activity.finish();
                }
            };
            // Splits the items into rows of four. With more than 8 items, the rows are 0–3, 4–7,
            // and 8 to the end; 10 items give 4, 4 and 2. The third row takes every item left
            // over, so 14 items put 6 in it.
            if (baseEquips.size() > 8) {
                basicTwoSection.setVisibility(View.VISIBLE);
                basicThreeSection.setVisibility(View.VISIBLE);
                for (int i = 0; i < 4; i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = baseEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    // The tag must be a String id, because the click listener casts it back to
                    // String.
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoBasic.addView(itemView);
                }
                // The second row always holds indexes 4 to 7 in this branch, which is safe because
                // the size is above 8.
                for (int i = 4; i < 8; i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = baseEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoBasicTwo.addView(itemView);
                }
                // The third row takes all remaining items, however many there are.
                for (int i = 8; i < baseEquips.size(); i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = baseEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoBasicThree.addView(itemView);
                }
            } else if (baseEquips.size() > 4) {
                // With 5 to 8 items, the first row holds four and the second row holds the rest;
                // for example, 6 items give 4 and 2. The third row is hidden.
                basicTwoSection.setVisibility(View.VISIBLE);
                basicThreeSection.setVisibility(View.GONE);
                for (int i = 0; i < 4; i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = baseEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoBasic.addView(itemView);
                }
                for (int i = 4; i < baseEquips.size(); i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = baseEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoBasicTwo.addView(itemView);
                }
            } else {
                // With 1 to 4 items, all of them go in the first row and the other two rows are
                // hidden.
                basicTwoSection.setVisibility(View.GONE);
                basicThreeSection.setVisibility(View.GONE);
                for (int i = 0; i < baseEquips.size(); i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = baseEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoBasic.addView(itemView);
                }
            }
        }
        LinearLayout upgradeSection = (LinearLayout) parentView
                .findViewById(R.id.equip_high_layout);
        LinearLayout upgradeTwoSection = (LinearLayout) parentView
                .findViewById(R.id.equip_info_uptwo_layout);
        LinearLayout upgradeThreeSection = (LinearLayout) parentView
                .findViewById(R.id.equip_info_upthree_layout);
        // Applies the same layout rules to skipEquips, using the upgrade section's containers.
        if (skipEquips == null || skipEquips.size() == 0) {
            // 不显示进阶装备
            upgradeSection.setVisibility(View.GONE);
        } else {
            LinearLayout equipInfoHigh = (LinearLayout) parentView
                    .findViewById(R.id.equip_info_high);
            LinearLayout equipInfoHighTwo = (LinearLayout) parentView
                    .findViewById(R.id.equip_info_uptwo);
            LinearLayout equipInfoHighThree = (LinearLayout) parentView
                    .findViewById(R.id.equip_info_upthree);
            // Clears the upgrade rows for the same reason as the base rows.
            equipInfoHigh.removeAllViews();
            equipInfoHighTwo.removeAllViews();
            equipInfoHighThree.removeAllViews();
            // The same behaviour as the base listener: open the tagged id and finish the current
            // activity.
            View.OnClickListener btnClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String eId = (String) view.getTag();
                    Intent it = new Intent(activity,
                            EquipInfoActivity.class);
                    it.putExtra("VIEWTEMPLET_PARAM_ID", eId);
                    ActivityJumper.startActivity(activity, it);
                    activity.finish();
                }
            };
            // With more than 8 items, the rows are 0–3, 4–7, and 8 to the end.
            if (skipEquips.size() > 8) {
                upgradeTwoSection.setVisibility(View.VISIBLE);
                upgradeThreeSection.setVisibility(View.VISIBLE);
                for (int i = 0; i < 4; i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = skipEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoHigh.addView(itemView);
                }
                for (int i = 4; i < 8; i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = skipEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoHighTwo.addView(itemView);
                }
                for (int i = 8; i < skipEquips.size(); i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = skipEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoHighThree.addView(itemView);
                }
            } else if (skipEquips.size() > 4) {
                // With 5 to 8 items, two rows are used and the third row is hidden.
                upgradeTwoSection.setVisibility(View.VISIBLE);
                upgradeThreeSection.setVisibility(View.GONE);
                for (int i = 0; i < 4; i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = skipEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoHigh.addView(itemView);
                }
                for (int i = 4; i < skipEquips.size(); i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = skipEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoHighTwo.addView(itemView);
                }
            } else {
                // Only this branch sets upgradeSection visible itself; the branches for more than
                // 4 and more than 8 items leave its visibility to the layout.
                upgradeSection.setVisibility(View.VISIBLE);
                upgradeTwoSection.setVisibility(View.GONE);
                upgradeThreeSection.setVisibility(View.GONE);
                for (int i = 0; i < skipEquips.size(); i++) {
                    View itemView = LayoutInflater.from(activity).inflate(
                            R.layout.equipinfo_item, null);
                    EquipInfoListBean.EquipInfoBean bean = skipEquips.get(i);
                    ImageView itemImg = (ImageView) itemView
                            .findViewById(R.id.equip_info_item_img);
                    TextView itemName = (TextView) itemView
                            .findViewById(R.id.equip_info_item_name);
                    ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), itemImg, DisplayOptions.defaultImageOptions);
                    itemName.setText(bean.getName());
                    itemView.setTag(bean.getId());
                    itemView.setOnClickListener(btnClick);
                    equipInfoHigh.addView(itemView);
                }
            }
        }
    }
}
