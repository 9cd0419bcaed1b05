/*
 * Shows a hero's skills as a row of icons, plus one skill's name, two description texts and an
 * optional video. onCreate loads the skill list for the hero id in the arguments. onCreateView
 * builds the listeners, shows the first skill's details and fills the icon row. The first skill
 * starts in full colour on the selected background, and the others switch to greyed icons once
 * loaded. A tap puts the tapped entry back in colour on the selected background, greys every other
 * entry and shows the tapped skill's details and video.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.DisplayOptions;
import com.evvenix.corelib.widget.ShortVideoView;
import com.evvenix.support.component.util.NetworkUtil;
import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroSkillListBean;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

public class HeroSkillFragment extends BaseFragment {
    private ShortVideoView videoView;
    private Activity activity;
    /**
     * The order of this list fixes the icon order, the view id of each entry and the index the
     * click listener reads details from.
     */
    private List<HeroSkillListBean.HeroSkillBean> skills;
    private LinearLayout skillListLayout;
    /**
     * These text views are shared, and each selection overwrites them.
     */
    private TextView descText;
    private TextView nameText;
    private TextView descTwoText;
    private LinearLayout.LayoutParams itemLayoutParams;
    private View.OnClickListener itemClickListener;
    private ShortVideoView.OnStartPlayListener videoCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=getActivity();
        // Must run before onCreateView, since initViews and fillSkillItems both read skills.
        loadSkills();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.hero_skilllayout,container,false);
        // Built first because initViews and fillSkillItems attach these listeners to views.
        createListeners();
        initViews(view);
        fillSkillItems();
        return view;
    }

    private void initViews(View view) {
        // The view fields are bound only for a non-empty list; fillSkillItems uses the same guard,
        // and the click listener is only attached there, so neither touches unbound fields.
        if(skills!=null&&skills.size()!=0){
            ScrollView scroll=view.findViewById(R.id.heroskill_sroll);
            scroll.smoothScrollTo(0,0);
            skillListLayout=view.findViewById(R.id.hero_skill_layout);
            videoView=view.findViewById(R.id.hero_skill_vedio);
            descText=view.findViewById(R.id.hero_skill_desc);
            nameText=view.findViewById(R.id.hero_skill_name);
            descTwoText=view.findViewById(R.id.hero_skill_desctwo);
            // The same sizing as the introduction video: screen width less 60 pixels, height at a
            // 1.76 ratio, e.g. 1020 by 579 on a 1080-pixel screen.
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)videoView.getLayoutParams();
            int screenWidth= com.evvenix.anzoplayer.util.ScreenUtils.getScreenWidth(getActivity());
            params.width=screenWidth-60;
            params.height= (int) ((params.width)/1.76);
            videoView.setLayoutParams(params);
            // The first skill's details are shown by default; an empty description leaves the text
            // the layout already had.
            HeroSkillListBean.HeroSkillBean skill=skills.get(0);
            if(skill!=null){
                String desc=skill.getSkill_desc();
                if(!TextUtils.isEmpty(desc)){
                    desc=desc.replace("\\n","\n");
                    descText.setText(desc);
                }
                String desctwo=skill.getSkill_concrete_data();
                if(!TextUtils.isEmpty(desctwo)){
                    desctwo=desctwo.replace("\\n","\n");
                    descTwoText.setText(desctwo);
                }
                nameText.setText(skill.getName());

            }
            // The start-play callback is attached once here; each selection later changes only the
            // cover and URL.
            videoView.setOnStartPlayListener(videoCallback);
        }
    }

    private void fillSkillItems(){
        if(skills!=null&&skills.size()!=0){
            // Clears the row before adding one entry per non-null skill.
            skillListLayout.removeAllViews();
            for (int i = 0; i <skills.size() ; i++) {
                View entry= LayoutInflater.from(activity).inflate(R.layout.heroskillitem,null);
                final ImageView icon=entry.findViewById(R.id.heroskill__item_img);
                final HeroSkillListBean.HeroSkillBean skill=skills.get(i);
                final ImageView bg=entry.findViewById(R.id.heroskill__item_bg);
                // Every entry starts with the selected background. Entries after the first switch
                // to skilldefault once their icon has loaded greyed, or has failed to load.
                bg.setImageResource(R.drawable.skillselect);
                if(skill!=null){
                    // The view id is the skill's index, which the click listener compares against
                    // to find the tapped entry.
                    entry.setId(i);
                    if(i==0){
                        // Only the first entry loads its icon in colour and sets up the video,
                        // which is hidden when that skill has no video URL.
                        ImageLoader.getInstance().displayImage(skill.getIcon_ossdata(),icon, DisplayOptions.defaultImageOptions);
                        String videoUrl=skill.getSkill_video_url_ossdata();
                        if(TextUtils.isEmpty(videoUrl)){
                            videoView.setVisibility(View.GONE);
                        }else {
                            videoView.setVisibility(View.VISIBLE);
                            videoView.reset();
                            videoView.setCoverImage(skill.getSkill_video_img_ossdata());
                            videoView.setVideoUrl(videoUrl);
                        }
                    }else {
                        // skills other than the first start out greyed
                        ImageLoader.getInstance().displayImage(skill.getIcon_ossdata(), icon, DisplayOptions.defaultImageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                // On failure the icon is left as the loader set it, and only the
                                // background switches, so the entry still looks unselected.
                                bg.setImageResource(R.drawable.skilldefault);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // The loader has already shown the coloured bitmap; it is replaced
                                // by a grey copy, or kept as is when the bitmap is null.
                                ImageView img = (ImageView) view;
                                Bitmap gray = toGrayscale(bitmap);
                                if (gray != null) {
                                    img.setImageBitmap(gray);
                                }
                                bg.setImageResource(R.drawable.skilldefault);

                            }

                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }
                        });
                    }


                    // Every entry shares one click listener, which tells entries apart by view id.
                    entry.setOnClickListener(itemClickListener);
                    skillListLayout.addView(entry);
                }
            }
        }
    }

    private void loadSkills(){
        Bundle data=getArguments();
        if(data!=null){
            String heroid=data.getString("VIEWTEMPLET_PARAM_ID");
            if(!TextUtils.isEmpty(heroid)){
                skills= GameDataCache.loadHeroSkillList(heroid);
            }
        }
    }
    private Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        // A null bitmap yields null, and both callers then leave the icon unchanged.
        if(bmpOriginal==null){
            return null;
        }
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // The copy has the same size and pixel config as the source, e.g. a 96×96 icon gives a
        // 96×96 grey copy.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();


        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each pixel to a grey of matching brightness while keeping its alpha.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setAntiAlias(true);
        paint.setColorFilter(f);
        paint.setColor(0xff000000);

        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }
    /**
     * When offline, shows a long toast and returns false so playback is skipped.
     */
    private boolean isNetworkAvailable() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常，请检查您的网络连接", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    private void createListeners(){
        itemClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // highlight the clicked skill and grey out the others
                int count=skillListLayout.getChildCount();
                // Child position i is read as index i into skills, which relies on the entries
                // having been added in skill order.
                for (int i = 0; i <count ; i++) {
                    View entry=skillListLayout.getChildAt(i);
                    // The tapped entry is the one whose id equals the clicked view's id.
                    if(entry.getId()==v.getId()){
                        ImageView icon=entry.findViewById(R.id.heroskill__item_img);
                        ImageView bg=entry.findViewById(R.id.heroskill__item_bg);
                        // The icon is reloaded in colour, replacing the grey copy shown while the
                        // skill was unselected.
                        ImageLoader.getInstance().displayImage(skills.get(i).getIcon_ossdata(),icon, DisplayOptions.defaultImageOptions);
                        bg.setImageResource(R.drawable.skillselect);
                        HeroSkillListBean.HeroSkillBean skill=skills.get(i);
                        if(skill!=null){
                            String desc=skill.getSkill_desc();
                            if(!TextUtils.isEmpty(desc)){
                                desc=desc.replace("\\n","\n");
                                descText.setText(desc);
                            }
                            String descTwo=skill.getSkill_concrete_data();
                            if(!TextUtils.isEmpty(descTwo)){
                                descTwo=descTwo.replace("\\n","\n");
                                descTwoText.setText(descTwo);
                            }
                            nameText.setText(skill.getName());
                            // The video follows the selected skill: it is hidden when the skill
                            // has no URL, and otherwise reset and given the new cover and URL.
                            String videoUrl=skill.getSkill_video_url_ossdata();
                            if(TextUtils.isEmpty(videoUrl)){
                                videoView.setVisibility(View.GONE);
                            }else {
                                videoView.setVisibility(View.VISIBLE);
                                videoView.reset();
                                videoView.setCoverImage(skill.getSkill_video_img_ossdata());
                                videoView.setVideoUrl(videoUrl);
                            }
                        }

                    }else {
                        ImageView bg=entry.findViewById(R.id.heroskill__item_bg);
                        bg.setImageResource(R.drawable.skilldefault);
                        // Each other icon is loaded with loadImageSync on the thread handling the
                        // click and then greyed, so a tap with n skills does n−1 such loads; a
                        // null bitmap leaves that icon unchanged.
                        Bitmap bitmap=ImageLoader.getInstance().loadImageSync(skills.get(i).getIcon_ossdata(), DisplayOptions.defaultImageOptions);
                        Bitmap gray=toGrayscale(bitmap);
                        if(gray!=null){
                            ImageView icon=entry.findViewById(R.id.heroskill__item_img);
                            icon.setImageBitmap(gray);
                        }

                    }
                }

            }
        };
        videoCallback=new ShortVideoView.OnStartPlayListener() {
            @Override
            public void onStartPlay() {
                // Playback starts only when the network check passes.
                if (isNetworkAvailable()) {
                    videoView.startPlay();
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        if(videoView!=null){
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(videoView!=null){
            videoView.resume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(videoView!=null){
            if(isVisibleToUser){
                videoView.resume();
            }else {
                videoView.pause();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(videoView!=null){
            videoView.release();
        }
    }
}
