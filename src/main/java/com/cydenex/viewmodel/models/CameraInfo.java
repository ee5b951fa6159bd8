package com.cydenex.viewmodel.models;

import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A saved camera or gateway, kept in Realm under its camera id.
 */
public class CameraInfo extends RealmObject {
    @PrimaryKey
    private String camId;
    private String name;
    private String save_account;
    private String save_password;
    /**
     * 1 asks for a firmware upgrade check on the next connection.
     */
    private int isNeedToFWUpgrade;
    /**
     * Bit mask of the events the camera pushes; bit value 2 was the doorbell once.
     */
    private int push_event;
    private int isEnableDoorbellPush;
    /**
     * The video password, which the camera can ask for apart from the admin account.
     */
    private String password;
    /**
     * The signed-in user's rights on a camera with user management (see AuthorityUtils).
     */
    private int currentAuthority;
    /**
     * The camera's feature bits as it reported them; CameraUtils reads them.
     */
    private byte[] function_bits;
    /**
     * The push token the camera sends this phone's notifications to.
     */
    private String registerId;
    /**
     * The gateway's house mode: 1 home, 2 sleep, 4 away.
     */
    private int houseModeType;
    /** The Ring doorbell function the brand and model picker turns on or off for this gateway. */
    private boolean ringFunction;
    private RealmList<DeviceInfo> deviceInfoList = new RealmList<>();
    private RealmList<RoomInfo> roomInfoList = new RealmList<>();
    private RealmList<GroupInfo> groupInfoList = new RealmList<>();
    /** The gateway's user accounts (user management). */
    private RealmList<com.cydenex.viewmodel.models.useraccount.UserAccountInfo> userAccountList = new RealmList<>();

    public RealmList<com.cydenex.viewmodel.models.useraccount.UserAccountInfo> getUserAccountList() {
        return userAccountList;
    }

    public String getCamId() {
        return camId;
    }

    public void setCamId(String camId) {
        this.camId = camId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSave_account() {
        return save_account;
    }

    public void setSave_account(String save_account) {
        this.save_account = save_account;
    }

    public String getSave_password() {
        return save_password;
    }

    public void setSave_password(String save_password) {
        this.save_password = save_password;
    }

    public int getIsNeedToFWUpgrade() {
        return isNeedToFWUpgrade;
    }

    public void setIsNeedToFWUpgrade(int isNeedToFWUpgrade) {
        this.isNeedToFWUpgrade = isNeedToFWUpgrade;
    }

    public int getPush_event() {
        return push_event;
    }

    public void setPush_event(int push_event) {
        this.push_event = push_event;
    }

    public int getIsEnableDoorbellPush() {
        return isEnableDoorbellPush;
    }

    public void setIsEnableDoorbellPush(int isEnableDoorbellPush) {
        this.isEnableDoorbellPush = isEnableDoorbellPush;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCurrentAuthority() {
        return currentAuthority;
    }

    public byte[] getFunction_bits() {
        return function_bits;
    }

    public void setFunction_bits(byte[] function_bits) {
        this.function_bits = function_bits;
    }

    public RealmList<DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public RealmList<DeviceInfo> realmGet$deviceInfoList() {
        return deviceInfoList;
    }

    public RealmList<RoomInfo> realmGet$roomInfoList() {
        return roomInfoList;
    }

    public RealmList<GroupInfo> realmGet$groupInfoList() {
        return groupInfoList;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    /** The model id the camera reports (see CameraUtils). */
    private int model_id;
    /** The model's name on the firmware lists (FirmwareUpgradeParser), e.g. "G5". */
    private String clientModelID;
    private int firmware_version;
    private int config_version;

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getClientModelID() {
        return clientModelID;
    }

    public void setClientModelID(String clientModelID) {
        this.clientModelID = clientModelID;
    }

    public int getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(int firmware_version) {
        this.firmware_version = firmware_version;
    }

    public int getConfig_version() {
        return config_version;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    /**
     * The gateway (home) a sub camera belongs to; a home camera holds its own id.
     */
    private String homeId;

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getPassword() {
        return password;
    }

    public int getHouseModeType() {
        return houseModeType;
    }

    public void setHouseModeType(int houseModeType) {
        this.houseModeType = houseModeType;
    }

    /** 1 when the admin account and password are kept with the camera once entered. */
    private int save_admin;

    public int getSave_admin() {
        return save_admin;
    }

    public void setSave_admin(int save_admin) {
        this.save_admin = save_admin;
    }

    /** The folder this camera's files (icon, snapshot) are kept in. */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 0 the mobile (smaller) stream, 1 the normal one, for cameras that have both. */
    private int streamingType;

    public int getStreamingType() {
        return streamingType;
    }

    public void setStreamingType(int streamingType) {
        this.streamingType = streamingType;
    }

    /** 1 when the camera was last seen online. */
    private int camColor;

    public int getCamColor() {
        return camColor;
    }

    public void setCamColor(int camColor) {
        this.camColor = camColor;
    }

    /** 1 when the camera's icon was picked from the gallery (cropIcon.png), 0 when taken from its video (camIcon.jpg). */
    private int is_use_gallery;

    public int getIs_use_gallery() {
        return is_use_gallery;
    }

    public void setIs_use_gallery(int is_use_gallery) {
        this.is_use_gallery = is_use_gallery;
    }

    /** 1: the camera's icon in the lists is refreshed from its live picture on leaving the live view. */
    private int updateIcon;

    public int getUpdateIcon() {
        return updateIcon;
    }

    public void setUpdateIcon(int updateIcon) {
        this.updateIcon = updateIcon;
    }

    /** 0: the live view's sound is on, 1: muted. */
    private int mute_status;

    public int getMute_status() {
        return mute_status;
    }

    public void setMute_status(int mute_status) {
        this.mute_status = mute_status;
    }

    /** 1 shows temperatures in Celsius, 0 in Fahrenheit. */
    private int temperature_scale_is_Celsius = 1;

    public int getTemperature_scale_is_Celsius() {
        return temperature_scale_is_Celsius;
    }

    public void setTemperature_scale_is_Celsius(int temperature_scale_is_Celsius) {
        this.temperature_scale_is_Celsius = temperature_scale_is_Celsius;
    }

    public boolean isRingFunction() {
        return ringFunction;
    }

    public void setRingFunction(boolean ringFunction) {
        this.ringFunction = ringFunction;
    }
}
