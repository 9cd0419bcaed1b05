package com.evvenix.viewtemplet.ui;

import android.content.Intent;

import com.evvenix.module.sns.topic.activity.ImagePagerActivity;

import java.util.List;
import java.util.Map;

/**
 * Image pages opened from a template screen: "gridItems" holds one map per image with its address
 * under "pic_url", "index" the page to start at, and "heroskin" the title.
 */
public class MImagePagerActivity extends ImagePagerActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected int readUrls(Intent intent) {
        List<Map<String, String>> items = (List<Map<String, String>>) intent.getSerializableExtra("gridItems");
        for (Map<String, String> item : items) {
            urls.add(item.get("pic_url"));
        }
        setTitle(intent.getStringExtra("heroskin"));
        return intent.getIntExtra("index", 0);
    }
}
