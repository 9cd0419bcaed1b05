/*
 * Reads and writes five IM preferences through SimpleDataStore, with a default for each key that
 * has never been stored. Constructing an instance initialises the store with the context. Every
 * getter and setter then goes through the store's shared instance.
 */
package com.evvenix.module.sns.tim.store;

import android.content.Context;

/**
 * The IM switches, kept in SimpleDataStore: contacts, blacklist and messages are on by default,
 * the SDK's log printing (the "setting") off.
 */
public class IMSettings {

    public IMSettings(Context context) {
        SimpleDataStore.init(context);
    }

    private static boolean get(String key, boolean defaultValue) {
        // The stored value is cast to Boolean and unboxed, so each switch key must hold a Boolean.
        return (Boolean) SimpleDataStore.getInstance().get(key, defaultValue);
    }

    private static void put(String key, Object value) {
        SimpleDataStore.getInstance().put(key, value);
    }

    public boolean isContactsEnabled() {
        return get("im_contacts_enabled", true);
    }

    public void setContactsEnabled(boolean enabled) {
        put("im_contacts_enabled", enabled);
    }

    public boolean isBlacklistEnabled() {
        return get("im_blacklist_enabled", true);
    }

    public void setBlacklistEnabled(boolean enabled) {
        put("im_blacklist_enabled", enabled);
    }

    public boolean isMessageEnabled() {
        return get("im_message_enabled", true);
    }

    public void setMessageEnabled(boolean enabled) {
        put("im_message_enabled", enabled);
    }

    public int getSettingValue() {
        // Unlike the switches, this key holds an Integer, and it reads as 0 until it is set.
        return (Integer) SimpleDataStore.getInstance().get("im_setting_value", 0);
    }

    public void setSettingValue(int value) {
        put("im_setting_value", value);
    }

    public boolean isSettingEnabled() {
        return get("im_setting_enabled", false);
    }

    public void setSettingEnabled(boolean enabled) {
        put("im_setting_enabled", enabled);
    }
}
