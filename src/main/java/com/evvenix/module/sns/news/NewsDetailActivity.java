package com.evvenix.module.sns.news;

import com.evvenix.ui.BaseActivity;

/**
 * News article screen for "topic_id".
 */
public class NewsDetailActivity extends BaseActivity {
}
