/*
 * Shows a hero's introduction: four attribute bars, an optional preview video, the hero's
 * background text and a list of skins. onCreate uses the hero id in the fragment arguments to look
 * up the hero and its skins. onCreateView builds the start-play callback and then binds the views,
 * which is all skipped when no hero was found. The video is paused and resumed with the fragment's
 * lifecycle and with page visibility, and released on destroy. Each of these hooks does nothing
 * while videoView is still null.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.corelib.widget.NoScrollListView;
import com.evvenix.corelib.widget.ShortVideoView;
import com.evvenix.support.component.util.NetworkUtil;
import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroInfoListBean;
import com.evvenix.sy_vg.bean.HeroSkinListBean;
import com.evvenix.sy_vg.ui.adapter.HeroSkinAdapter;
import com.evvenix.ui.BaseFragment;

import java.util.List;

public class HeroIntroduceFragment extends BaseFragment {
    /**
     * Set only when a hero was found, which is why every lifecycle hook below checks it for null.
     */
    private ShortVideoView videoView;
    private HeroInfoListBean.HeroInfoBean heroInfo;
    private List<HeroSkinListBean.HeroSkinBean> skins;
    private LinearLayout skinLayout;
    private ShortVideoView.OnStartPlayListener videoCallback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadHeroInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_herointroduce,container,false);
        // Built before initViews, which hands this callback to the video view.
        createVideoCallback();
        initViews(view);
        return view;
    }

    private void loadHeroInfo(){
        Bundle data=getArguments();
        if(data!=null){
            String heroid=data.getString("VIEWTEMPLET_PARAM_ID");
            if(!TextUtils.isEmpty(heroid)){
                heroInfo=GameDataCache.getHeroInfoById(heroid);
                skins=GameDataCache.loadHeroSkinList(heroid);
            }
        }
    }

    private void initViews(View view) {
        if(heroInfo!=null){
            ScrollView mainScroll=view.findViewById(R.id.herointroducescroll);
            // Returns the scroll view to its top for each newly built view.
            mainScroll.smoothScrollTo(0,0);
            ProgressBar physicalPB=view.findViewById(R.id.phisic_attack);
            ProgressBar magicPB=view.findViewById(R.id.magic_attack);
            ProgressBar defencePB=view.findViewById(R.id.defence);
            ProgressBar hardDegreePB=view.findViewById(R.id.hard_degree);
            TextView describeText=view.findViewById(R.id.hero_history);
            try{
                String physicalAttackStr=heroInfo.getPhysical_attack();
                String magicAttackStr=heroInfo.getMagic_attack();
                String defenceStr=heroInfo.getDefence();
                String hardDegreeStr=heroInfo.getHard_degree();

                // All four strings are parsed before any bar is set. A single null or non-numeric
                // value throws NumberFormatException, which is caught below, and then all four
                // bars keep their layout defaults.
                int physical=Integer.valueOf(physicalAttackStr);
                int magic=Integer.valueOf(magicAttackStr);
                int defence=Integer.valueOf(defenceStr);
                int hardDegree=Integer.valueOf(hardDegreeStr);

                // Only values from 0 to 10 are applied; a value such as 12 leaves that one bar
                // unchanged while the others still update.
                if(physical>=0&&physical<=10){
                    physicalPB.setProgress(physical);
                }
                if(magic>=0&&magic<=10){
                    magicPB.setProgress(magic);
                }
                if(defence>=0&&defence<=10){
                    defencePB.setProgress(defence);
                }
                if(hardDegree>=0&&hardDegree<=10){
                    hardDegreePB.setProgress(hardDegree);
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }
            videoView=view.findViewById(R.id.hero_video);
            LinearLayout videolayout=view.findViewById(R.id.hero_video_layout);
            // The cast requires the video's parent in this layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)videoView.getLayoutParams();
            int screenWidth= com.evvenix.anzoplayer.util.ScreenUtils.getScreenWidth(getActivity());
            // Width is the screen width less 60 pixels, and height keeps a 1.76 ratio to it; on a
            // 1080-pixel screen this gives 1020 by 579, the cast dropping the .5.
            params.width=screenWidth-60;
            params.height= (int) ((params.width)/1.76);
            videoView.setLayoutParams(params);
            String videoAddress=heroInfo.getVideo_ossdata();
            // With no video address the whole video block is hidden, and no cover, URL or listener
            // is set.
            if(TextUtils.isEmpty(videoAddress)){
                videolayout.setVisibility(View.GONE);
            }else {
                videolayout.setVisibility(View.VISIBLE);
                // Reset before the new cover and URL are applied.
                videoView.reset();
                videoView.setCoverImage(heroInfo.getVideoimg_ossdata());
                videoView.setVideoUrl(videoAddress);
                videoView.setOnStartPlayListener(videoCallback);
            }

            String describe=heroInfo.getDescribes();
            if(!TextUtils.isEmpty(describe)){
                describe=describe.replace("\\n","\n");
                describeText.setText(describe);
            }

            skinLayout=view.findViewById(R.id.heroskin);
            // Null and empty skin lists both hide the skin block.
            if(skins!=null&&skins.size()!=0){
                NoScrollListView skinlist=view.findViewById(R.id.heroskinlist);
                skinLayout.setVisibility(View.VISIBLE);
                HeroSkinAdapter adapter=new HeroSkinAdapter(getActivity(),skins);
                skinlist.setAdapter(adapter);
            }else {
                skinLayout.setVisibility(View.GONE);
            }

        }
    }
    /**
     * When offline, shows a long toast and returns false so the caller can skip playback.
     */
    private boolean isNetworkAvailable() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常，请检查您的网络连接", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    private void createVideoCallback(){
        videoCallback=new ShortVideoView.OnStartPlayListener() {
            @Override
            public void onStartPlay() {
                // Playback starts only if the network check passes; otherwise the toast is the
                // only effect.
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
    public void onDestroy() {
        super.onDestroy();
        if(videoView!=null){
            videoView.release();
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
}
