package com.cydenex.mCamView2.HDFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveSceneIfThenWhen;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.SceneThermostat;
import com.cydenex.utility.SceneUtil;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.viewmodel.ZwaveSceneWhenSeletetimeViewModel;
import com.cydenex.viewmodel.models.scene.SelectSceneInfo;
import com.triggertrap.seekarc.SeekArc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The scene's page as a fragment (tablets): when it runs, its conditions and actions, each picked
 * on a fragment stacked on this one, and the save to the gateway, as ZwaveSceneIfThenWhen does.
 */
public class SceneIfThenWhenFragment extends SVFragment {
    private static final int GSSC_PORT = 6037;
    ZwaveSceneAllInfoData scene_single_data;
    CameraData cd;
    TextView when_text;
    LinearLayout if_list;
    LinearLayout then_list;

    public static SceneIfThenWhenFragment newInstance(Bundle args) {
        SceneIfThenWhenFragment fragment = new SceneIfThenWhenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zwave_scene_if_then_when, container, false);
        setSVFragmentView(v);
        ZwaveSceneWhenSeletetimeViewModel viewModel = new ViewModelProvider(this).get(ZwaveSceneWhenSeletetimeViewModel.class);
        scene_single_data = viewModel.getSelectSceneInfoFromRealm();
        cd = viewModel.getCurrentCameraDataFromRealm();
        setupCustomTextFont((ViewGroup) findViewById(R.id.relayout));
        ((TextView) findViewById(R.id.title_textView)).setText(scene_single_data.sceneName);
        when_text = findViewById(R.id.when_text);
        if_list = findViewById(R.id.if_list);
        then_list = findViewById(R.id.then_list);
        findViewById(R.id.zwave_back).setOnClickListener(view -> finish());
        findViewById(R.id.when_button).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("selectHouseMode", scene_single_data.houseMode);
            startFragmentForResult(R.id.rightFrameLayout, SceneWhenSelectionFragment.newInstance(bundle), 1);
        });
        findViewById(R.id.add_if).setOnClickListener(view -> startFragmentForResult(R.id.rightFrameLayout, new SceneIfSelectionFragment(), 2));
        findViewById(R.id.add_then).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("scene", true);
            SceneThenSelectionFragment fragment = new SceneThenSelectionFragment();
            fragment.setArguments(bundle);
            startFragmentForResult(R.id.rightFrameLayout, fragment, 3);
        });
        findViewById(R.id.zwave_save).setOnClickListener(view -> saveScene());
        showScene();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode || data == null) return;
        if (1 == requestCode) {
            ZwaveSceneIfThenWhen.applySchedule(scene_single_data, data);
        } else if (2 == requestCode || 3 == requestCode) {
            ZwaveSceneIfThenWhen.addCommand(scene_single_data, data, 2 == requestCode ? 0 : 1);
        }
        showScene();
    }

    void showScene() {
        when_text.setText(ZwaveSceneIfThenWhen.describeSchedule(getActivity(), scene_single_data));
        fillList(if_list, scene_single_data.event_cmd_Status_list, true);
        fillList(then_list, scene_single_data.action_cmd_Status_list, false);
    }

    private void fillList(LinearLayout list, List<ZwaveSceneAllInfoData.CmdStatus> commands, boolean isEvent) {
        list.removeAllViews();
        for (ZwaveSceneAllInfoData.CmdStatus cmd : commands) {
            Button row = new Button(getActivity());
            row.setText(ZwaveSceneIfThenWhen.describe(getActivity(), cmd));
            row.setOnClickListener(v -> editCommand(cmd, commands, isEvent));
            list.addView(row);
        }
    }

    private void editCommand(ZwaveSceneAllInfoData.CmdStatus cmd, List<ZwaveSceneAllInfoData.CmdStatus> commands, boolean isEvent) {
        if (isEvent && ZwaveSceneIfThenWhen.CMD_CLASS_CENTRAL_SCENE == cmd.cmd_class) {
            for_sceneRemote_AlertDialog(cmd, cmd.parameters[1] == 0).show();
        } else if (!isEvent && SceneThermostat.CMD_CLASS_THERMOSTAT_SETPOINT == cmd.cmd_class) {
            THERMOSTAT_TEMPERATURE_DIALOG(cmd).show();
        } else {
            new AlertCustomDialog(getActivity()).setTitle(R.string.remove).setMessage(R.string.remove_action)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        commands.remove(cmd);
                        showScene();
                    }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    }).create().show();
        }
    }

    /** A remote's keys (shape) or gestures (swipe): the one tapped replaces the condition's. */
    AlertCustomDialog for_sceneRemote_AlertDialog(ZwaveSceneAllInfoData.CmdStatus cmd, boolean shape) {
        View view = LayoutInflater.from(getActivity()).inflate(shape ? R.layout.scene_shape_dialog : R.layout.scene_swipe_dialog, null);
        Button[] b = SceneUtil.findRemoteKeys(view);
        final int[] state = new int[]{cmd.parameters[0]};
        SceneUtil.showRemoteKey(state[0], b);
        for (Button key : b) {
            key.setOnClickListener(shape ? new SceneIfThenWhenFragmentShapeKeyClick(state, b[0], b[1], b[2], b[3], b[4], b[5])
                    : new SceneIfThenWhenFragmentSwipeGestureClick(state, b[0], b[1], b[2], b[3], b[4], b[5]));
        }
        return new AlertCustomDialog(getActivity()).setTitle(shape ? R.string.scene_remote_key : R.string.scene_remote_gesture).setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (state[0] > 0) cmd.parameters[0] = (byte) state[0];
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create();
    }

    static void selectShapeKey(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, View view) {
        state[0] = SceneUtil.selectRemoteKey(view, button1, button2, button3, button4, button5, button6);
    }

    static void selectSwipeGesture(int[] state, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, View view) {
        state[0] = SceneUtil.selectRemoteKey(view, button1, button2, button3, button4, button5, button6);
    }

    AlertCustomDialog THERMOSTAT_TEMPERATURE_DIALOG(ZwaveSceneAllInfoData.CmdStatus cmd) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.scene_thermostat_dialog, null);
        SeekArc seekArc = view.findViewById(R.id.seekArc);
        TextView progressText = view.findViewById(R.id.progressText);
        TextView leftDegree = view.findViewById(R.id.leftDegree);
        TextView rightDegree = view.findViewById(R.id.rightDegree);
        TextView switchDegree = view.findViewById(R.id.switchDegree);
        SceneThermostat.show(cd, seekArc, progressText, leftDegree, rightDegree, switchDegree, cmd.parameters);
        switchDegree.setOnClickListener(new SceneIfThenWhenFragmentTemperatureScaleSwitchClick(this, seekArc, progressText, leftDegree, rightDegree, switchDegree));
        return new AlertCustomDialog(getActivity()).setTitle(R.string.scene_thermostat_temperature).setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> SceneThermostat.save(cd, seekArc, cmd))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create();
    }

    /** The scale switch: the other scale, the same arc position. */
    void switchTemperatureScale(SeekArc seekArc, TextView progressText, TextView leftDegree, TextView rightDegree, TextView switchDegree, View view) {
        cd.temperature_scale_is_Celsius = cd.temperature_scale_is_Celsius == 0 ? 1 : 0;
        SceneThermostat.label(cd, seekArc, progressText, leftDegree, rightDegree, switchDegree);
    }

    void saveScene() {
        byte[] record = scene_single_data.toSceneRecord();
        GSScSenderObservable.create(GSSC_PORT, ZwaveRequestDataFactory.setScene(cd.camId, cd.save_account, cd.save_password, record))
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(data -> new CameraFailReasonParseData((byte[]) data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    CameraFailReasonParseData result = (CameraFailReasonParseData) reply;
                    if (result.responseCode == 0 && result.failReason == 0) {
                        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(SelectSceneInfo.class).findFirst().setScenePkt(record));
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        saveFailed();
                    }
                }, error -> saveFailed());
    }

    private void saveFailed() {
        if (!isFinishing()) new MsgDialog(getActivity(), R.string.scene_save_failed).Show();
    }
}
