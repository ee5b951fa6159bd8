package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.databinding.ZwaveNewSceneItemUiBinding;
import com.cydenex.mCamView2.databinding.ZwaveNewSceneViewBinding;
import com.cydenex.models.Scene;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.viewmodel.ZwaveRoomSettingsPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.scene.SelectSceneInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The scenes of a gateway ("CameraData" extra: the gateway), read when the page opens, as are its
 * devices and rooms (read as the room pages read them), which the scene's pickers list. A tap on a
 * scene opens its page (ZwaveSceneIfThenWhen) with the scene and the gateway selected in Realm;
 * renaming a scene saves it on the gateway and reads that scene again.
 */
public class ZwaveNewScenePage extends FragmentActivity {
    /** Reads the gateway's scenes. */
    static final int CMD_GET_ALL_SCENES = 20;
    /** Reads one scene again (selete_scene_id, after a rename). */
    static final int CMD_GET_SCENE = 22;
    static final int REQUEST_SCENE = 1;
    private static final int GSSC_PORT = 6037;
    private static final int TLV_ZWAVE_PAYLOAD = 0xF9;
    private static final int TLV_SCENE = 227;

    /** A read is under way: taps wait for its list. */
    boolean isWaitedForThread;
    /** The next read is of the scene just renamed. */
    boolean change_name;
    int selete_scene_id;
    ZwaveNewSceneViewBinding binding;
    CameraData cd;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SceneListAdapter adapter = new SceneListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        binding = ZwaveNewSceneViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        ZwaveRoomSettingsPageViewModel roomViewModel = new ViewModelProvider(this).get(ZwaveRoomSettingsPageViewModel.class);
        roomViewModel.init(cd.camId, 0, false);
        roomViewModel.getAllRoomData();
        mHandler.post(new ZwaveNewScenePageRunnable(this));
    }

    /** Sends a request to the gateway: CMD_GET_ALL_SCENES reads its scenes, CMD_GET_SCENE the one of scene_id. */
    void send_zwave_cmd(int cmd_type, int scene_id) {
        if (cmd_type != CMD_GET_ALL_SCENES && cmd_type != CMD_GET_SCENE) {
            return;
        }
        GSScSenderObservable.create(GSSC_PORT, ZwaveRequestDataFactory.getScene(cd.camId, cd.save_account, cd.save_password, scene_id))
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(data -> new CameraFailReasonParseData((byte[]) data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> showScenes(cmd_type, scene_id, (CameraFailReasonParseData) reply),
                        error -> showMessage(FailCodeConverter.toString(getResources(), 7)));
    }

    /** The scenes of the reply: all of them, or the one read again in place of its row. */
    private void showScenes(int cmd_type, int scene_id, CameraFailReasonParseData reply) {
        if (reply.responseCode != 0 || reply.failReason != 0) {
            showMessage(FailCodeConverter.toString(getResources(), reply.failReason));
            return;
        }
        List<byte[]> records = new ArrayList<>();
        for (TLV tlv : reply.GSScMessage.getTlvs()) {
            if (tlv.getType() != TLV_ZWAVE_PAYLOAD) continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                if (record.getType() == TLV_SCENE) records.add(record.toByteArray());
            }
        }
        if (cmd_type == CMD_GET_ALL_SCENES) {
            adapter.records = records;
        } else {
            for (byte[] record : records) {
                int at = adapter.indexOf(scene_id);
                if (new Scene(record).sceneId == scene_id && at >= 0) adapter.records.set(at, record);
            }
        }
        adapter.notifyDataSetChanged();
        showMessage(adapter.records.isEmpty() ? getString(R.string.scene_list_empty) : null);
    }

    private void showMessage(String message) {
        isWaitedForThread = false;
        binding.messageText.setVisibility(message == null ? View.GONE : View.VISIBLE);
        binding.messageText.setText(message);
    }

    /** The scene and its gateway become the selected ones, which the scene's page reads. */
    private void openScene(byte[] record) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(SelectCameraInfo.class);
            r.createObject(SelectCameraInfo.class)
                    .setCameraInfo(r.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst());
            r.delete(SelectSceneInfo.class);
            r.createObject(SelectSceneInfo.class).setScenePkt(record);
        });
        realm.close();
        startActivityForResult(new Intent(this, ZwaveSceneIfThenWhen.class), REQUEST_SCENE);
    }

    /** The scene's page saved it: the list is read again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCENE && resultCode == Activity.RESULT_OK) {
            mHandler.post(new ZwaveNewScenePageRunnable(this));
        }
    }

    private void showRenameDialog(byte[] record) {
        EditText name = new EditText(this);
        name.setText(new Scene(record).sceneName);
        new AlertCustomDialog(this).setTitle(R.string.scene_rename_title).setView(name)
                .setPositiveButton(R.string.ok, (dialog, which) -> rename(record, name.getText().toString()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create().show();
    }

    /** Saves the scene under its new name; once the gateway took it, that scene is read again. */
    private void rename(byte[] record, String newName) {
        ZwaveSceneAllInfoData scene = new ZwaveSceneAllInfoData(new Scene(record));
        if (scene.schedule_method == 16) scene.houseMode = record[42] & 0xFF;
        scene.sceneName = newName;
        GSScSenderObservable.create(GSSC_PORT, ZwaveRequestDataFactory.setScene(cd.camId, cd.save_account, cd.save_password, scene.toSceneRecord()))
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(data -> new CameraFailReasonParseData((byte[]) data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    CameraFailReasonParseData result = (CameraFailReasonParseData) reply;
                    if (result.responseCode == 0 && result.failReason == 0) {
                        selete_scene_id = scene.sceneID;
                        change_name = true;
                        mHandler.post(new ZwaveNewScenePageRunnable(this));
                    } else {
                        renameFailed();
                    }
                }, error -> renameFailed());
    }

    private void renameFailed() {
        if (!isFinishing()) new MsgDialog(this, R.string.scene_rename_failed).Show();
    }

    private class SceneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** Each scene's record as the gateway sent it (models.Scene reads it). */
        List<byte[]> records = new ArrayList<>();

        int indexOf(int sceneId) {
            for (int i = 0; i < records.size(); i++) {
                if (new Scene(records.get(i)).sceneId == sceneId) return i;
            }
            return -1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ZwaveNewSceneItemUiBinding item = ZwaveNewSceneItemUiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerView.ViewHolder(item.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ZwaveNewSceneItemUiBinding item = androidx.databinding.DataBindingUtil.getBinding(holder.itemView);
            byte[] record = records.get(position);
            item.sceneName.setText(new Scene(record).sceneName);
            item.getRoot().setOnClickListener(v -> {
                if (!isWaitedForThread) openScene(record);
            });
            item.sceneRenameBt.setOnClickListener(v -> {
                if (!isWaitedForThread) showRenameDialog(record);
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
