package com.cydenex.utility;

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

    /** The gateways' devices and rooms as their last all-info reply gave them, by gateway id. */
    private final HashMap<String, ZwaveParseData> gatewayInfo = new HashMap<>();

    public synchronized void keepGatewayInfo(String camId, ZwaveParseData parseData) {
        gatewayInfo.put(camId, parseData);
    }

    /** The gateway's last all-info as read, null before any. */
    public synchronized ZwaveParseData getGatewayInfo(String camId) {
        return gatewayInfo.get(camId);
    }
}
