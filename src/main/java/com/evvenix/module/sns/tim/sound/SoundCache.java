/*
 * Keeps downloaded voice data as files under a cache directory, each named by the hex MD5 of its
 * uuid, and tracks up to 1024 uuid-to-path entries in a FileLruCache. Adding an entry past that
 * limit evicts the least recently used entry and deletes its file. The uuid index lives only in
 * memory, so a new SoundCache starts empty and does not find files written by an earlier instance.
 * saveSound writes the file and then records it, and getCachedPath returns a path only when it is
 * both recorded and still present on disk.
 */
package com.evvenix.module.sns.tim.sound;

import android.text.TextUtils;

import com.evvenix.DisplayOptions;
import com.evvenix.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 录音缓存类
 */
public class SoundCache {
    public final static int MAX_ENTRIES = 1024;
    /**
     * Default location; the constructor switches it to the app files directory when this one
     * cannot be created.
     */
    private String cacheDir = DisplayOptions.rootPath + "sound_cache/";
    private FileLruCache memoryCache;

    public SoundCache(){
        try{
            File file = new File(cacheDir);
            // The fallback is used only when the directory is missing and mkdirs did not create
            // it. Any exception is swallowed, which keeps the current path.
            if (!file.exists()) {
                file.mkdirs();
                if(!file.exists()){
                    cacheDir = AppContext.getInstance().getContext().getFilesDir().getAbsolutePath() + "/sound_cache/";
                }
            }
        }catch (Exception ex){
        }
        memoryCache = new FileLruCache(MAX_ENTRIES);
    }

    /**
     * Returns null for an empty uuid, an untracked uuid, or a tracked path whose file no longer
     * exists. The get call also marks the entry as most recently used.
     */
    public String getCachedPath(String uuid){
        String returnValue = null;
        if(!TextUtils.isEmpty(uuid)){
            returnValue = memoryCache.get(uuid);
            if(!TextUtils.isEmpty(returnValue)){
                File file = new File(returnValue);
                if(!file.exists()||!file.isFile()){
                    returnValue = null;
                }
            }else{
                returnValue = null;
            }
        }
        return returnValue;
    }

    public void saveSound(String uuid, byte[] sound){
        try{
            String cachePath = buildCachePath(uuid);
            File  file = new File(cachePath);
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            // The stream is closed in finally, so the file handle is released even when the write
            // fails.
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(sound);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            // Recorded only after the file is fully written and closed; any earlier exception
            // skips this step, so nothing is tracked. This put may evict the oldest entry and
            // delete its file.
            memoryCache.put(uuid, cachePath);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void clearCache(){
        // Each entry removed here goes through entryRemoved, so every tracked file is deleted.
        memoryCache.evictAll();
    }

    /**
     * Builds the path from 16 digest bytes, giving 32 hex characters. b & 0xFF turns a negative
     * byte into 0 to 255 (-1 becomes 255, "ff"), and values below 16 get a leading zero (10
     * becomes "0a"). Returns "" if hashing throws.
     */
    private String buildCachePath(String uuid){
        String returnValue = "";
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(uuid.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for(byte b : bytes){
                int value = b & 0xFF;
                if(value < 16){
                    sb.append('0');
                }
                sb.append(Integer.toHexString(value));
            }
            returnValue = cacheDir + sb.toString();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return returnValue;
    }
}
