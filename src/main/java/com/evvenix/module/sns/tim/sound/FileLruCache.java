/*
 * An LRU cache from a string key to a file path that deletes the file once its entry leaves the
 * cache. Because sizeOf is not overridden, maxSize counts entries.
 */
package com.evvenix.module.sns.tim.sound;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.io.File;

public class FileLruCache extends LruCache<String, String>{
    @Override
    protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
        // LruCache calls this on eviction, on remove, and when put replaces the value of an
        // existing key; in each case the old path is handed on for deletion.
        deleteEvictedFile(evicted,key,oldValue,newValue);
    }

    public FileLruCache(int maxSize) {
        super(maxSize);
    }

    protected void deleteEvictedFile(boolean evicted, String key, String oldValue, String newValue){
        // Only deletes when the path is non-empty and names an existing regular file; directories
        // and missing paths are left alone, and the delete result is ignored.
        if(!TextUtils.isEmpty(oldValue)){
            File evictedFile = new File(oldValue);
            if(evictedFile.exists()&&evictedFile.isFile()){
                evictedFile.delete();
            }
        }

    }
}
