/*
 * Holds a contact's user id, display name, avatar number, update time and the letter used to index
 * it. Two instances are equal when their user ids match, and hashCode follows the same field;
 * computeIndexLetter derives the index letter from the name through PinyinUtils.
 */
package com.evvenix.module.sns.tim.store;

import android.text.TextUtils;
import android.util.Log;

import com.evvenix.module.sns.tim.message.PinyinUtils;

/**
 * @desc：用户信息类
 */
public class UserInfo {
	private int avatar;
	private String indexLetter;

	private String userId = null;
	private String displayName = null;
	private long updateTime;

	public String nickname;
	public String account;
	
	public UserInfo() {
	}
	
	public UserInfo(int id, int relation, int status, String username,
			String displayName, String portraitUri, String indexLetter) {
		this.avatar = relation;
		this.userId = username;
		this.displayName = displayName;
		this.indexLetter = indexLetter;
	}
	
	public String getShowName()
	{
		// An empty display name is still returned; only null falls back to userId.
		return (displayName != null)?displayName:userId;
	}
	
	public int getAvatar() {
		return avatar;
	}
	
	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	public String getIndexLetter() {
		return indexLetter;
	}

	public void setIndexLetter(String indexLetter) {
		this.indexLetter = indexLetter;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public boolean equals(Object object) 
	{
		boolean bRet = false;
		if(object != null)
		{
			if( object == this)
			{
				bRet = true;
			}
			else if( object instanceof UserInfo )
			{
				UserInfo o = (UserInfo) object;
				// TextUtils.equals counts two null ids as equal, so two users without an id match.
				if(TextUtils.equals(o.userId, this.userId))
					bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Built from userId alone, as equals is, so equal users hash alike.
	 */
	@Override
	public int hashCode() {
		return userId == null ? 0 : userId.hashCode();
	}
	
	public void computeIndexLetter()
	{
		// Precondition: the chosen name must be non-empty, because charAt(0) runs outside the try.
		// Example: displayName null and userId "123" gives "#".
		String name = !TextUtils.isEmpty(displayName)?displayName:userId;
		if(Character.isDigit(name.charAt(0)))
		{
			this.indexLetter = "#";
		}else
		{
			try {
				// Takes the toneless pinyin of the first character, upper-cases its first letter,
				// and keeps it only if it lies in A to Z; any other result, or any exception,
				// leaves "#".
				String letter = PinyinUtils.toPinyin(name.substring(0,1), PinyinUtils.WITHOUT_TONE);
				
				this.indexLetter = letter.substring(0,1).toUpperCase();
				
				char c = this.indexLetter.toLowerCase().charAt(0);
				if(c < 'a' || c > 'z'){
					indexLetter = "#";
				} 
			}catch(Exception ex)
			{
				Log.e("UserInfo",name+":"+ex.getMessage());
				indexLetter = "#";
			}
		}

	}
	
	@Override
	public String toString() {
		return "UserInfo [id=" + userId + ", avatar="
				+ avatar + ", " + " name=" + displayName + "]";
	}
}
