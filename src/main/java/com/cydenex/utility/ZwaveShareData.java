package com.cydenex.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.viewmodel.models.CameraInfo;

import java.util.ArrayList;
import java.util.HashMap;

import io.realm.Realm;

/**
 * What the screens share about the gateway last read: its nodes and rooms by id (as ZwaveParseData
 * fills them), the counts it reported and its house mode.
 */
public class ZwaveShareData {
    private static ZwaveShareData instance;

    /** Node id to {name, notification type, routing sensor binary, generic, specific, other type}. */
    public HashMap<String, String[]> node_info_map = new HashMap<String, String[]>();
    /** Room id to {name, temperature node id, humidity node id, luminance node id}. */
    public HashMap<String, String[]> room_info_map = new HashMap<String, String[]>();
    /**
     * The device pages' saved settings by key: a gateway's id holds its nodes' event lists (node
     * id to events), the gateway id + "room" its rooms' power alarm states.
     */
    public java.util.Map<String, java.util.Map> nodeID_map;
    public int totalNodeCount = 0;
    public int totalRoomCount = 0;
    public int totalSceneCount = 0;
    public int houseMode = 0;
    /** The cameras of the list last shown. */
    public ArrayList<CameraData> camDataArrayList = new ArrayList<>();
    /** The camera the list last opened (its live view reads it when no camera extra came). */
    public CameraData cd_for_camList_item;

    public static synchronized ZwaveShareData instance() {
        if (instance == null) {
            instance = new ZwaveShareData();
        }
        return instance;
    }

    /**
     * The sensor history the room chart opens with, fetched by the screen that opens it.
     */
    private ZwaveHistoryRecordsData historyRecordData = new ZwaveHistoryRecordsData();

    public ZwaveHistoryRecordsData getHistoryRecordData() {
        return historyRecordData;
    }

    public void setHistoryRecordData(ZwaveHistoryRecordsData historyRecordData) {
        this.historyRecordData = historyRecordData;
    }

    /**
     * Saves what the screens may change of a camera (name, account, password, push events) to its
     * saved record. Returns false when no camera is saved under camId.
     */
    public boolean updateCamera2DB(String camId, CameraData cd) {
        Realm realm = Realm.getDefaultInstance();
        boolean[] saved = {false};
        realm.executeTransaction(r -> {
            CameraInfo info = r.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if (info != null) {
                info.setName(cd.name);
                info.setSave_account(cd.save_account);
                info.setSave_password(cd.save_password);
                info.setPush_event(cd.push_event);
                saved[0] = true;
            }
        });
        realm.close();
        return saved[0];
    }

    /** Sets the typeface of every text view (buttons and edit texts among them) under the group. */
    public void setFont(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setFont((ViewGroup) child, typeface);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    /** The camera whose live view was opened last. */
    public String playingLiveCamId = "";

    /** A camera's pushed privacy mode reaches the camera the list and the main pages show. */
    public void updatePrivacyBtnState(CameraData cd) {
        if (cd_for_camList_item != null && cd_for_camList_item.camId.equals(cd.camId)) {
            cd_for_camList_item.isPrivacy = cd.isPrivacy;
        }
    }

    /** The saved cameras of the home of the camera camId (that camera among them), in the order they were saved. */
    public ArrayList<CameraData> getCameraListForHome(String camId) {
        ArrayList<CameraData> cameras = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        CameraInfo home = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (home != null && home.getHomeId() != null) {
            for (CameraInfo info : realm.where(CameraInfo.class).equalTo("homeId", home.getHomeId()).findAll()) {
                cameras.add(CameraInfoConverter.convertToCameraData(info));
            }
        } else if (home != null) {
            cameras.add(CameraInfoConverter.convertToCameraData(home));
        }
        realm.close();
        return cameras;
    }

    /** The homes (gateways) as their info pages last saved them, by camera id. */
    public HashMap<String, CameraData> home_info_map = new HashMap<>();
    /** The picture file of each home that uses its own picture, by camera id. */
    public HashMap<String, String> home_info_image_path_map = new HashMap<>();

    /** Writes the home's picture (NewHomeMainPage.cropBitmap) to path as PNG. */
    public boolean saveBitmap(String path) {
        return saveBitmap(path, com.cydenex.mCamView2.NewHomeMainPage.cropBitmap);
    }

    public boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) return false;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The picture cut to the largest circle that fits it (transparent outside). */
    public Bitmap getCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(circle);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return circle;
    }

    /**
     * Saves a newly added camera or control as a camera record. Returns false when a camera is
     * already saved under its camId (or it has none), so the caller does not wait for it.
     */
    public boolean addCamera2DB(Context context, CameraData cd) {
        if (cd.camId == null) return false;
        Realm realm = Realm.getDefaultInstance();
        boolean[] saved = {false};
        realm.executeTransaction(r -> {
            if (r.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst() != null) return;
            CameraInfo info = new CameraInfo();
            info.setCamId(cd.camId);
            info.setName(cd.name);
            info.setSave_account(cd.save_account);
            info.setSave_password(cd.save_password);
            info.setPassword(cd.password);
            info.setHomeId(cd.homeId);
            info.setSave_admin(cd.save_admin);
            info.setStreamingType(cd.streamingType);
            info.setIs_use_gallery(cd.is_use_gallery);
            info.setModel_id(cd.model_id);
            info.setFunction_bits(cd.function_bits);
            r.copyToRealmOrUpdate(info);
            saved[0] = true;
        });
        realm.close();
        return saved[0];
    }

    /** Removes the camera saved under camId (a control whose adding was given up). */
    public void deleteCameraFromDB(String camId) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(CameraInfo.class).equalTo("camId", camId).findAll().deleteAllFromRealm());
        realm.close();
    }

    /** Recordings were deleted from the day's list: the SD card calendar reads its days again. */
    public boolean isRefreshCalendar = false;

    /** The playback chosen last was the phone's own recordings (not the camera's). */
    public static boolean isLocalPlayMode = false;
}
