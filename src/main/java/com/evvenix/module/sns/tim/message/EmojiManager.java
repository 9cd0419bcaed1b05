/*
 * Maps bracketed emoji tags to drawable resources, groups the tags into pages for a picker grid,
 * and turns text into spannables that draw the images in place of the tags. buildEmojiPages must
 * run before the other methods, because emojiMap starts empty and both span methods look tags up
 * in it. getEmojiSpannable wraps a single tag, while toEmojiSpannable scans free text with a
 * bracket regex and hands it to the recursive applyEmojiSpans.
 */
package com.evvenix.module.sns.tim.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.BroadcastActionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
	private static EmojiManager instance;
	public static final String EMOJI_DELETE_KEY = "EMOJI_DELETE_NAME";

	public HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();
	public List<List<String>> emojiPages = new ArrayList<List<String>>();
	private int pageSize = 20;

	private EmojiManager() {
	}

	public static EmojiManager getInstance() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}

	public void buildEmojiPages() {
		emojiMap.put("[尴尬]", R.drawable.emoji01);
		emojiMap.put("[可爱]", R.drawable.emoji02);
		emojiMap.put("[生气]", R.drawable.emoji03);
		emojiMap.put("[害羞]", R.drawable.emoji04);
		emojiMap.put("[忧郁]", R.drawable.emoji05);
		emojiMap.put("[坏笑]", R.drawable.emoji06);
		emojiMap.put("[哭]", R.drawable.emoji07);
		emojiMap.put("[汗]", R.drawable.emoji08);
		emojiMap.put("[难过]", R.drawable.emoji09);
		emojiMap.put("[惊讶]", R.drawable.emoji10);

		emojiMap.put("[高兴]", R.drawable.emoji11);
		emojiMap.put("[招呼]", R.drawable.emoji12);
		emojiMap.put("[心动]", R.drawable.emoji13);
		emojiMap.put("[装酷]", R.drawable.emoji14);
		emojiMap.put("[飞吻]", R.drawable.emoji15);
		emojiMap.put("[惊恐]", R.drawable.emoji16);
		emojiMap.put("[大笑]", R.drawable.emoji17);
		emojiMap.put("[无语]", R.drawable.emoji18);
		emojiMap.put("[存钱]", R.drawable.emoji19);
		emojiMap.put("[恶魔]", R.drawable.emoji20);

		emojiMap.put("[书呆子]", R.drawable.emoji21);
		emojiMap.put("[喷嚏]", R.drawable.emoji22);
		emojiMap.put("[海盗]", R.drawable.emoji23);
		emojiMap.put("[嘲笑]", R.drawable.emoji24);
		emojiMap.put("[生病]", R.drawable.emoji25);
		emojiMap.put("[微笑]", R.drawable.emoji26);
		emojiMap.put("[调皮]", R.drawable.emoji27);
		emojiMap.put("[踩]", R.drawable.emoji28);
		emojiMap.put("[顶]", R.drawable.emoji29);
		emojiMap.put("[撇嘴]", R.drawable.emoji30);

		emojiMap.put("[愤怒]", R.drawable.emoji31);
		emojiMap.put("[眨眼]", R.drawable.emoji32);
		emojiMap.put("[开心]", R.drawable.emoji33);

		emojiPages.clear();
		// Integer division happens before the 0.1 is added: with 33 tags, 33/20 = 1, ceil(1.1) = 2
		// pages.
		int pageCount = (int) Math.ceil(emojiMap.size() / pageSize + 0.1);
		for (int page = 0; page < pageCount; page++) {
			int startIndex = page * pageSize;
			int endIndex = startIndex + pageSize;
			if(endIndex>emojiMap.size()){
				endIndex = emojiMap.size();
			}
			List<String> rows = new ArrayList<String>();
			int index = 0;
			// Tags follow HashMap iteration order, not necessarily the order of the put calls.
			// Entries before startIndex are only counted, and the loop breaks on the last index of
			// the page.
			for(Map.Entry<String, Integer> entry:emojiMap.entrySet()){				
				if(index>=startIndex){
					rows.add(entry.getKey());
					if(index==endIndex-1){
						break;
					}
				}
				index++;
			}
			// A short page is padded with blank cells so that, once the delete key is added, its
			// length is a multiple of 7. For example, 13 tags give 7 - 6 = 1, so no blanks are
			// added and the delete key makes 14 cells; 10 tags get 3 blanks plus delete, making
			// 14.
			if(rows.size()<pageSize){
				int bottom = 7 - rows.size() % 7;
				for(int i=1;i<bottom;i++){
					rows.add(new String());
				}
				rows.add(EMOJI_DELETE_KEY);
			}
			// A full page of 20 gets the delete key as a 21st cell. With 33 tags, page 0 has 21
			// cells and page 1 has 14.
			if(rows.size()==pageSize){
				rows.add(EMOJI_DELETE_KEY);
			}
			emojiPages.add(rows);
		}
	}

	/**
	 * 获取SpannableString SpannableString类似待定义的字符串，最后我们输出到TextView或者EditeText中
	 */
	public SpannableString getEmojiSpannable(Context context, String emojiName) {
		// Returns null for a null or empty name. Otherwise the name must be a key of emojiMap, and
		// the span covers the whole name text so the image replaces the tag, sized to a 20dp
		// square.
		SpannableString spannableString = null;
		if(TextUtils.isEmpty(emojiName)){
			return spannableString;
		}
		int imageId = emojiMap.get(emojiName);
						
		Drawable drawable = context.getResources().getDrawable(imageId);
		int emojiSize = BroadcastActionUtil.dip2px(context, 20);
		drawable.setBounds(0, 0, emojiSize, emojiSize);// 这里设置图片的大小
		ImageSpan imageSpan = new ImageSpan(drawable);
		spannableString = new SpannableString(emojiName);
		spannableString.setSpan(imageSpan, 0, emojiName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}
	

	/**
	 * Each call puts a span on at most one tag: the first match at or after from that has a
	 * nonzero resource. It then recurses from that tag's end and stops its own scan. Every call
	 * builds a new matcher from the start of the text, so earlier matches are skipped by position.
	 * Example: for "a[微笑]b[xx][哭]", the first call spans [微笑] (1 to 5) and recurses with from = 5.
	 * That call skips [微笑], passes over [xx] because it has no mapping, and spans [哭]; its end,
	 * 13, equals the length, so no further call is made.
	 */
	private void applyEmojiSpans(Context context, SpannableString spannableString, Pattern pattern, int from) throws Exception
	{
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
		  	//取到匹配项
			String key = matcher.group();

            //忽略已经跨度的部分，防止跨度重叠
			if (matcher.start() < from) {
				continue;
			}

            //查找对应表情图标
			Integer imgRes = emojiMap.get(key);

			if (imgRes != null && imgRes != 0) {
				//如果有对应表情图标，添加跨度
				ImageSpan span = new ImageSpan(context, imgRes);
				int start = matcher.start();
				int end = start + key.length();
				spannableString.setSpan(span, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //屏蔽已经应用了表情的部分，并进行递归调用
                if (end < spannableString.length()) {
					applyEmojiSpans(context, spannableString, pattern, end);
				}
				break;
			}
		}
	}
	
	public SpannableString toEmojiSpannable(Context context, String replyStr) {
		SpannableString spannableString = new SpannableString(replyStr);
		// Matches "[" followed by one or more characters other than "]" and then "]", so "[]" is
		// not a tag.
		String regex = "\\[[^\\]]+\\]";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		// If an exception is raised, it is logged and the text is returned with whatever spans
		// were set before it.
		try{
			applyEmojiSpans(context, spannableString, pattern, 0);
		}catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		
		return spannableString;
	}
}
