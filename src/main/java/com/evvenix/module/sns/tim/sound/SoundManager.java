/*
 * Gives voice elements a local file path, downloading them only on a cache miss. The single
 * SoundManager owns one SoundCache, so all loads share one LRU of files. loadSound first asks the
 * cache for a path; if there is none, it fetches the bytes through the SDK, saves them, reads the
 * path back and reports through SoundCallback. A hit calls back before loadSound returns, while a
 * miss calls back from the SDK result handler.
 */
package com.evvenix.module.sns.tim.sound;

import android.text.TextUtils;

import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

/**
 * 语音读取类
 */
public class SoundManager {
    private static SoundManager instance = null;
    private SoundCache soundCache = null;

    private SoundManager(){
        soundCache = new SoundCache();
    }

    /**
     * Synchronized so concurrent first calls create only one manager and therefore one cache.
     */
    public static  synchronized  SoundManager getInstance(){
        if(instance == null){
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Null element or callback returns without any callback. Otherwise exactly one of onSuccess
     * or onFailure is called.
     */
    public void loadSound(final TIMSoundElem soundElem, final SoundCallback callback){
        if(soundElem == null || callback == null){
            return;
        }

        final String uuid = soundElem.getUuid();
        // A null uuid fails at once, passing "" as the uuid because there is none to report.
        if(uuid == null){
            callback.onFailure("");
            return;
        }

        String path = this.soundCache.getCachedPath(uuid);
        if(TextUtils.isEmpty(path)){
            soundElem.getSound(new TIMValueCallBack<byte[]>() {
                @Override
                public void onSuccess(byte[] object) {
                    saveAndNotify(object);
                }

                @Override
                public void onError(int code, String desc) {
                    callback.onFailure(uuid);
                }

                // Reads the path back after saving rather than trusting the write. If saving
                // failed, no entry exists and the failure is reported with the uuid.
                public void saveAndNotify(byte[] sound){
                    soundCache.saveSound(uuid, sound);
                    String path = soundCache.getCachedPath(uuid);
                    if(TextUtils.isEmpty(path)){
                        callback.onFailure(uuid);
                    }else {
                        callback.onSuccess(uuid, path);
                    }
                }
            });
        }else{
            callback.onSuccess(soundElem.getUuid(), path);
        }
    }


    /**
     * Receives the result of loadSound: the uuid and a local file path on success, or the uuid on
     * failure.
     */
    public interface SoundCallback{
        void onSuccess(String uuid, String fileName);
        void onFailure(String uuid);
    }
}
