/*
 * Shows a splash layout, does startup work on a background thread, then opens MainActivity.
 * onCreate records this class on GameApplication and hands the GameDataCache singleton to
 * UserModule. A worker thread then sets the picture cache path, builds the TopicDao, initializes
 * push, requests topic categories and posts a delayed message. The handler answers that message by
 * jumping to MainActivity and finishing, so the splash lasts for the worker's setup plus 500 ms.
 */
package com.evvenix.sy_vg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.evvenix.StatisticsHelper;
import com.evvenix.corelib.GameApplication;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.support.component.util.FileUtils;
import com.igexin.sdk.PushManager;

import java.util.HashMap;

public class AppFlashActivity extends Activity{
	
	/**
	 * Created while the activity is built on the main thread, so the no-argument constructor ties
	 * it to the main looper and the jump runs on the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ActivityJumper.jump(AppFlashActivity.this, MainActivity.class);
			AppFlashActivity.this.finish();
		}
	};
	private TopicDao topicDao;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flash);
		GameApplication.flashActivityClass = AppFlashActivity.class;
		com.evvenix.module.user.UserModule.getInstance().setGameHelper(GameDataCache.getInstance());
        new Thread(new Runnable() {
			@Override
			public void run() {
				String defaultSavePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.evvenix.hots/cache/";
				FileUtils.setCachePath(AppFlashActivity.this, "pics", defaultSavePath);
				// Must be assigned before loadTopicCategories, which dereferences topicDao.
				topicDao = new TopicDao(getApplicationContext());
				PushManager.getInstance().initialize(getApplicationContext());
				loadTopicCategories();
				handler.sendEmptyMessageDelayed(0, 500);
			}

		}
        ).start();
	}
	
	private void loadTopicCategories() {
		HashMap<String, String> params = new HashMap<>();
		params.put("params[alias]", "topic_category");
		topicDao.updateLabelsList(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.onPause(this);
	}

}
