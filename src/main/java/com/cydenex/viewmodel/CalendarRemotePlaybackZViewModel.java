package com.cydenex.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter.PlaybackData;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.CameraInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import io.realm.Realm;

/**
 * The state of a camera's recording calendar: the recording the user picked to play, the edit
 * mode in which recordings are checked for download or deletion, the checked ones (by start
 * time) and whether the download/delete bar shows.
 */
public class CalendarRemotePlaybackZViewModel extends ViewModel {
    public final SingleLiveEvent<PlaybackData> onItemClick = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> onBackClickEvent = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> isEditMode = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> needShowPopUp = new MutableLiveData<>(false);
    private final Set<Long> checkedItems = new LinkedHashSet<>();
    private String gatewayId;

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    /** The saved camera whose recordings these are. */
    public CameraInfo getCameraInfo() {
        return Realm.getDefaultInstance().where(CameraInfo.class).equalTo("camId", gatewayId).findFirst();
    }

    /** A tap on a recording: in edit mode it checks or unchecks it, else it plays it. */
    public void onItemClick(PlaybackData data) {
        if (Boolean.TRUE.equals(isEditMode.getValue())) {
            if (!checkedItems.remove(data.time)) checkedItems.add(data.time);
            checkNeedToShowPopup();
        } else {
            onItemClick.setValue(data);
        }
    }

    public boolean isChecked(PlaybackData data) {
        return checkedItems.contains(data.time);
    }

    /** The player closed. */
    public void callBackEvent() {
        onBackClickEvent.setValue(true);
    }

    /** Enters or leaves edit mode; leaving it unchecks everything. */
    public void onEditModeClick() {
        boolean editMode = !Boolean.TRUE.equals(isEditMode.getValue());
        if (!editMode) clearCheckedItems();
        isEditMode.setValue(editMode);
        checkNeedToShowPopup();
    }

    /** The bar shows while something is checked in edit mode. */
    public void checkNeedToShowPopup() {
        needShowPopUp.setValue(Boolean.TRUE.equals(isEditMode.getValue()) && !checkedItems.isEmpty());
    }

    public void clearCheckedItems() {
        checkedItems.clear();
    }

    public void removeCheckedItem(long time) {
        checkedItems.remove(time);
    }

    /** The checked recordings of the list, in its order. */
    public ArrayList<PlaybackData> getCheckedItemsFileList(ArrayList<PlaybackData> list) {
        ArrayList<PlaybackData> checked = new ArrayList<>();
        for (PlaybackData data : list) {
            if (checkedItems.contains(data.time)) checked.add(data);
        }
        return checked;
    }

    /** The checked recordings as the user reads them, one a line (day and time). */
    public String getCheckedItemsFileName(ArrayList<PlaybackData> list) {
        StringBuilder names = new StringBuilder();
        for (PlaybackData data : getCheckedItemsFileList(list)) {
            if (names.length() > 0) names.append('\n');
            names.append(data.recordDateData.getDateDataDate()).append(' ').append(data.recordFileTitle);
        }
        return names.toString();
    }

    /**
     * The checked recordings by the name the camera files them under, yyyyMMdd/HHmmss.crf of their
     * start in GMT, as the player asks for them.
     */
    public ArrayList<String> getCheckedItemsFileNameForDownload(ArrayList<PlaybackData> list) {
        ArrayList<String> names = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd/HHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        for (PlaybackData data : getCheckedItemsFileList(list)) {
            names.add(format.format(new Date(data.time * 1000)) + ".crf");
        }
        return names;
    }
}
