package com.cydenex.mCamView2;

import java.io.Serializable;

/**
 * A camera as the screens hand it to each other in the "CameraData" extra.
 */
public class CameraData implements Serializable {
    public String camId;
    public String name;
    public String save_account;
    public String save_password;
    /**
     * The camera's feature bits, one bit a feature (see CameraUtils).
     */
    public byte[] function_bits;
    /**
     * 1 when the user shows temperatures in Celsius, 0 in Fahrenheit.
     */
    public int temperature_scale_is_Celsius = 1;
    /**
     * The camera's own (admin) password, which requests send when the user has admin rights.
     */
    public String password;
    /**
     * Bit mask of the events the camera pushes to this phone (0x0100 house mode).
     */
    public int push_event;
    /**
     * The push token this phone registered with the camera.
     */
    public String registerId;
    /** The model id the camera reports (see CameraUtils). */
    public int model_id;
    /** The gateway (home) this camera belongs to, null when none. */
    public String homeId;
    /** 1 when the admin account and password are kept with the camera once entered. */
    public int save_admin;
    /**
     * The camera's folder in the app's files (snapshots, icon, recordings), named by its id.
     */
    public String path;
    /**
     * How the live video is streamed; 0 the default stream.
     */
    public int streamingType;
    /**
     * 1 lets the live page refresh the camera's icon in the list from the video.
     */
    public int updateIcon;
    /** 1 when the camera records to its SD card. */
    public int support_sdCard;
    /** 1 when the camera has a speaker for two-way audio. */
    public int support_speaker;
    public int speaker_volume;
    public int mute_status;
    public int live_on_off_status;
    public int is_use_gallery;
    public int home_alarm_status;
    /** The gateway's house mode: 1 home, 2 sleep, 4 away. */
    public int houseModeType;
    /** The camera's privacy mode as it last pushed or reported it (0 off). */
    public int isPrivacy;


    /** 1 when the camera is a Z-Wave gateway's camera (its SD card records always or never). */
    public int support_zwave;

    /** 1 when the camera's push registration has to be sent again. */
    public int push_resend_status;


    /** 1 when the camera has a temperature sensor. */
    public int support_temperature;

    /** The firmware and configuration versions the camera reports. */
    public int firmware_version;

    public int config_version;

    /** The model name the camera reports, for the firmware lists. */
    public String clientModelID;

    /** 1 when the camera keeps its schedules in the second format (and honours privacy mode). */
    public int support_schedule_v2;

    /** The colour the camera's tile and main page are drawn in. */
    public int camColor;

    /** 1 when the camera deletes recordings from its SD card (function_bits[0] low four bits set). */
    public int support_sd_card_delete;

    /** 1 when the camera uploads its recordings to Dropbox. */
    public int support_DropBox;

    /** 1 when the camera streams 1280x800 video. */
    public int support_1280_800;
}
