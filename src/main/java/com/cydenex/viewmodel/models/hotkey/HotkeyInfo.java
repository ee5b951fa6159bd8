package com.cydenex.viewmodel.models.hotkey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A hotkey of the gateway: its id, name and actions; the one the user opened is the selected one.
 * <p>
 * The gateway keeps it as a hotkey record (a nested version-2 TLV, see toRecord): id, name/24
 * (UTF-8, zero-padded), action count, then each action in 32 bytes as a scene's action: 1 byte,
 * node, room, camera, 1 byte, command length, class, command, 24 parameter bytes.
 */
public class HotkeyInfo extends RealmObject {
    private static final int NAME_LENGTH = 24;
    private static final int ACTION_LENGTH = 32;

    @PrimaryKey
    private int hotkey_id;
    private String hotkeyName;
    private boolean selected;
    private RealmList<HotkeyActionInfo> actionList = new RealmList<>();

    public int getHotkey_id() {
        return hotkey_id;
    }

    public void setHotkey_id(int hotkey_id) {
        this.hotkey_id = hotkey_id;
    }

    public String getHotkeyName() {
        return hotkeyName;
    }

    public void setHotkeyName(String hotkeyName) {
        this.hotkeyName = hotkeyName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RealmList<HotkeyActionInfo> realmGet$actionList() {
        return actionList;
    }

    /** The hotkey record's value. */
    public byte[] toRecord() {
        ByteBuffer record = ByteBuffer.allocate(2 + NAME_LENGTH + ACTION_LENGTH * actionList.size());
        record.put((byte) hotkey_id);
        byte[] name = (hotkeyName == null ? "" : hotkeyName).getBytes(StandardCharsets.UTF_8);
        record.put(name, 0, Math.min(name.length, NAME_LENGTH - 1));
        record.position(1 + NAME_LENGTH);
        record.put((byte) actionList.size());
        for (HotkeyActionInfo action : actionList) {
            int at = record.position();
            record.put(at + 1, (byte) action.getNode_id()).put(at + 2, (byte) action.getRoom_id()).put(at + 3, (byte) action.getCamera_value());
            record.put(at + 5, (byte) action.getCmdLen()).put(at + 6, (byte) action.getCmd_class()).put(at + 7, (byte) action.getCmd());
            byte[] parameters = action.getParameters();
            for (int i = 0; parameters != null && i < parameters.length && i < 24; i++) record.put(at + 8 + i, parameters[i]);
            record.position(at + ACTION_LENGTH);
        }
        return record.array();
    }
}
