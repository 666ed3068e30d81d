/*
 * Reads and writes the app's settings and the band's reported values as typed keys in one private
 * preferences file. Each accessor goes through the private helpers below, which fetch the
 * preferences anew on each call. Getters fall back to a fixed default when a key was never
 * written, so callers can read before anything is stored.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.pedometer.MyApplication;

/**
 * The app's settings, in the SharedPreferences file "yc_pedometer_sp" of MyApplication's context.
 */
public class SPUtil {
    public static final String SP_NAME = "yc_pedometer_sp";
    private static SPUtil mInstance;

    /**
     * Lazy singleton. It is synchronized so two threads cannot create two instances, and it holds
     * no state beyond the class itself.
     */
    public static synchronized SPUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SPUtil();
        }
        return mInstance;
    }

    // Looked up on each call, so a new application context is always the one used.
    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /**
     * Every int setting reads as 0 until it is written.
     */
    private int getInt(String key) {
        return sp().getInt(key, 0);
    }

    private String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * Picks the typed put from the value's runtime class. Anything that is neither Boolean nor
     * Integer is cast to String, so a Long or Float here would throw ClassCastException.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter right after this sees the new value.
        editor.apply();
    }

    // The bound band
    public String getLastConnectDeviceAddress() { return getString("last_connect_device_address", "00:00:00:00:00:00"); }
    public void setLastConnectDeviceAddress(String address) { put("last_connect_device_address", address); }
    /**
     * The fallback comes from the caller, unlike the other getters.
     */
    public String getConnectDeviceName(String def) { return getString("connect_device_name", def); }
    public void setConnectDeviceName(String name) { put("connect_device_name", name); }
    /**
     * Reads 0 until a status is stored.
     */
    public int getBindDeviceStatus() { return getInt("bind_device_status"); }
    public void setBindDeviceStatus(int status) { put("bind_device_status", status); }
    public boolean getBleConnectStatus() { return getBoolean("ble_connect_status", false); }
    public void setBleConnectStatus(boolean connected) { put("ble_connect_status", connected); }
    public int getBleBatteryValue() { return getInt("ble_battery_value"); }
    public void setBleBatteryValue(int value) { put("ble_battery_value", value); }
    /**
     * This getter and the next one read the same key with the same default, so they always return
     * the same value.
     */
    public String getImgLocalVersion() { return getString("img_local_version", ""); }
    public String getImgLocalVersion2() { return getString("img_local_version", ""); }
    public void setImgLocalVersion(String version) { put("img_local_version", version); }
    /**
     * The two Bt3 getters use keys separate from the ones above; neither has a setter in this
     * class.
     */
    public String getConnectDeviceNameBt3() { return getString("connect_device_name_bt3", ""); }
    public String getLastConnectDeviceAddressBt3() { return getString("last_connect_device_address_bt3", ""); }
    public int getDeviceType() { return getInt("device_type"); }

    // What the band reported: function lists and push-display masks
    public int getFunctionList2() { return getInt("function_list_2"); }
    /**
     * These function lists, like the two push-display masks below, read as 0 until stored. As a
     * result, PushMessageUtil reports every bit as not set until the band's values are saved.
     */
    public int getFunctionList3() { return getInt("function_list_3"); }
    public int getFunctionList4() { return getInt("function_list_4"); }
    public int getFunctionList5() { return getInt("function_list_5"); }
    public int getPushMessageDisplay1() { return getInt("push_message_display_1"); }
    public int getPushMessageDisplay2() { return getInt("push_message_display_2"); }

    // User settings
    /** 0 Celsius, 1 Fahrenheit. */
    public int getTemperatureUnitStatus() { return getInt("temperature_unit_status"); }
    /**
     * Defaults to true, so kilometres are used until the user chooses otherwise.
     */
    public boolean isKmType() { return getBoolean("is_km_type", true); }
    /**
     * Also defaults to true when never stored.
     */
    public boolean isSupportHeartFunction() { return getBoolean("is_support_heart_function", true); }
    /** True is male. */
    public boolean getPersonageGender() { return getBoolean("personage_gender", true); }
    /**
     * Stored here but not read back by any getter in this class.
     */
    public void setExitRestartService(boolean restart) { put("exit_restart_service", restart); }

    // Message forwarding
    public boolean getDoNotDisturbMessageSwitch() { return getBoolean("do_not_disturb_message_switch", false); }
    /**
     * The three content setters store text only; this class has no getter for them.
     */
    public void setQqContent(String content) { put("qq_content", content); }
    public void setWechatContent(String content) { put("wechat_content", content); }
    public void setOtherAppContent(String content) { put("other_app_content", content); }
    /**
     * Each app's remind switch defaults to true, so reminders for an app stay on until the user
     * turns them off. The do-not-disturb message switch above is the one switch here that defaults
     * to false.
     */
    public boolean getQQRemindSwitch() { return getBoolean("qq_remind_switch", true); }
    public boolean getWechatRemindSwitch() { return getBoolean("wechat_remind_switch", true); }
    public boolean getFacebookRemindSwitch() { return getBoolean("facebook_remind_switch", true); }
    public boolean getFacebookMessengerRemindSwitch() { return getBoolean("facebook_messenger_remind_switch", true); }
    public boolean getTwitterRemindSwitch() { return getBoolean("twitter_remind_switch", true); }
    public boolean getWhatsappRemindSwitch() { return getBoolean("whatsapp_remind_switch", true); }
    public boolean getLineRemindSwitch() { return getBoolean("line_remind_switch", true); }
    public boolean getSkypeRemindSwitch() { return getBoolean("skype_remind_switch", true); }
    public boolean getHangoutsRemindSwitch() { return getBoolean("hangouts_remind_switch", true); }
    public boolean getFlickrRemindSwitch() { return getBoolean("flickr_remind_switch", true); }
    public boolean getTumblrRemindSwitch() { return getBoolean("tumblr_remind_switch", true); }
    public boolean getPinterestRemindSwitch() { return getBoolean("pinterest_remind_switch", true); }
    public boolean getYoutubeRemindSwitch() { return getBoolean("youtube_remind_switch", true); }
    public boolean getTelegramRemindSwitch() { return getBoolean("telegram_remind_switch", true); }
    public boolean getTruecallerRemindSwitch() { return getBoolean("truecaller_remind_switch", true); }
    public boolean getPaytmRemindSwitch() { return getBoolean("paytm_remind_switch", true); }
    public boolean getZaloRemindSwitch() { return getBoolean("zalo_remind_switch", true); }
    public boolean getImoRemindSwitch() { return getBoolean("imo_remind_switch", true); }
    public boolean getMicrosoftTeamsRemindSwitch() { return getBoolean("microsoft_teams_remind_switch", true); }
    public boolean getLinkedinRemindSwitch() { return getBoolean("linkedin_remind_switch", true); }
    public boolean getInstagramRemindSwitch() { return getBoolean("instagram_remind_switch", true); }
    public boolean getViberRemindSwitch() { return getBoolean("viber_remind_switch", true); }
    public boolean getKakaoTalkRemindSwitch() { return getBoolean("kakao_talk_remind_switch", true); }
    public boolean getVkontakteRemindSwitch() { return getBoolean("vkontakte_remind_switch", true); }
    public boolean getSnapchatRemindSwitch() { return getBoolean("snapchat_remind_switch", true); }
    public boolean getGooglePlusRemindSwitch() { return getBoolean("google_plus_remind_switch", true); }
    public boolean getGmailRemindSwitch() { return getBoolean("gmail_remind_switch", true); }
}
