package com.evvenix.module.sns.topic.activity;

import com.evvenix.ui.BaseActivity;

/**
 * Topic screen for "topic_id".
 */
public class TopicDetailActivity extends BaseActivity {
}
