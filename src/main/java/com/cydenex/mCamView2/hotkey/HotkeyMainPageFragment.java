/*
 * Edits the action list of the hotkey selected in the view model. onCreateView refreshes the
 * shared node and room maps, binds the list, and registers a Realm change listener. Each time that
 * listener fires it reveals zwaveUpdate, which the rest of the fragment treats as the mark of
 * unsaved edits. Clicks and deletions arrive as view-model events and open the matching dialog,
 * while adding actions goes to SceneThenSelectionFragment, whose return lands in onActivityResult.
 * Leaving goes through goBackEvent, which asks to save while edits are pending; each path that
 * finishes first removes the listener and sets RESULT_OK.
 */
package com.cydenex.mCamView2.hotkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.hotkeyApi.HotkeyDialogFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.HDFragments.SceneThenSelectionFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.HotKeyMainBinding;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.ZwaveHotkeyMainPageModel;
import com.cydenex.viewmodel.models.hotkey.HotkeyActionInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;

public class HotkeyMainPageFragment extends SVFragment {

    public ZwaveHotkeyMainPageModel viewModel;
    private HotKeyMainBinding binding;
    ZwaveShareData shareData = null;

    public static HotkeyMainPageFragment newInstance(Bundle bundle) {
        HotkeyMainPageFragment fragment = new HotkeyMainPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    CameraData cd;
    HotkeyInfo hotkeyInfo;

    @Override
    public void onBackPressed() {

        goBackEvent();
        super.onBackPressed();
    }

    public HotkeyMainPageFragment() {
        shareData = ZwaveShareData.instance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState
    ) {

        binding = HotKeyMainBinding.inflate(inflater);
        ZwaveShareData.instance().setFont(binding.relayout, AppUtils.getTypefaceByCustom(getActivity().getAssets()));

        viewModel = new ViewModelProvider(this).get(ZwaveHotkeyMainPageModel.class);
        setSVFragmentView(binding.getRoot());

        // Both shared maps are cleared before refilling, so entries from an earlier screen do not
        // linger.
        shareData.node_info_map.clear();
        shareData.node_info_map.putAll(viewModel.getDeviceInfoMap());

        shareData.room_info_map.clear();
        shareData.room_info_map.putAll(viewModel.getRoomInfoMap());

        binding.setViewModel(viewModel);
        hotkeyInfo = viewModel.getSelectHotkeyInfoFromRealm();
        // On any change, an empty list swaps add_then for scene_add_then and a non-empty one shows
        // the list; either way zwaveUpdate becomes visible to mark unsaved edits.
        hotkeyInfo.realmGet$actionList().addChangeListener(realmList -> {

            if (hotkeyInfo.realmGet$actionList().size() == 0) {
                findViewById(R.id.add_then).setVisibility(View.GONE);
                findViewById(R.id.scene_add_then).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.add_then).setVisibility(View.VISIBLE);
                findViewById(R.id.scene_add_then).setVisibility(View.GONE);
                findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
            }
            binding.zwaveUpdate.setVisibility(View.VISIBLE);
        });

        // cd must be assigned before initRecyclerView, which reads its camId.
        cd = viewModel.getCurrentCameraDataFromRealm();
        viewModel.getClickHotkeyEdit().observe(this, hotkeyActionInfo -> {

            // Kinds are tested in order: room with no node, then camera value, then sequencer,
            // else device switch. Example: room 255 with node 0 takes the room branch, while room
            // 255 with node 1 and camera value 0 reaches the sequencer branch.
            if (hotkeyActionInfo.getRoom_id() > 0 && hotkeyActionInfo.getNode_id() == 0) {

                    if (checkRoomOrGroup(hotkeyActionInfo)) {
                        // The room dialog is kept in a static field of HotkeyDialogFactory; for
                        // command class 143 it is built but not shown here.
                        HotkeyDialogFactory.roomDialog = HotkeyDialogFactory.room_power_control_setting_AlertDialog(getActivity(), viewModel, hotkeyActionInfo);
                        if (hotkeyActionInfo.getCmd_class() != 143) {
                            HotkeyDialogFactory.roomDialog.show();
                        }

                    } else {

                        // When the room or group is gone, the user is offered removal of the
                        // action instead of an edit dialog.
                        roomNotExist(hotkeyActionInfo).show();

                    }

            } else if (hotkeyActionInfo.getCamera_value() > 0) {

                if (hotkeyActionInfo.getCamera_value() == 64) {
                    // Camera value 64 changes the house mode directly, with no dialog.
                    HotkeyDialogFactory.changeHouseMode(viewModel, hotkeyActionInfo);
                } else {
                    HotkeyDialogFactory.createCameraSettingDialog(getActivity(), viewModel, hotkeyActionInfo).show();
                }

            } else if (hotkeyActionInfo.getRoom_id() == 0xFF && hotkeyActionInfo.getNode_id() == 1){
                //sequencer data

                HotkeyDialogFactory.sequencerDialog(getActivity(),viewModel,hotkeyActionInfo);

            } else {
                AlertCustomDialog switchDialog = HotkeyDialogFactory.switchDeviceDialog(getActivity(), viewModel, hotkeyActionInfo);

                // switchDeviceDialog may return null, and then the click does nothing.
                if (switchDialog != null)
                    switchDialog.show();
            }
        });

        viewModel.getDeleteHotkeyEvent().observe(this, action -> {
            removeDialog(action).show();
        });

        viewModel.getUpdateFinish().observe(this, aVoid -> {
            // Hiding zwaveUpdate first makes goBackEvent take its finishing path instead of asking
            // to save again.
            binding.zwaveUpdate.setVisibility(View.GONE); //hide the button
            goBackEvent();  //for back
        });
        viewModel.getRefreshListEvent().observe(this, actionInfo -> {
            if (binding.recyclerView.getAdapter() != null) binding.recyclerView.getAdapter().notifyDataSetChanged();
        });

        viewModel.getGotoAddActionEvent().observe(this, action -> {
            gotoSelectDevicesPage();
        });


        binding.titleTextView.setText(hotkeyInfo.getHotkeyName());

        binding.zwaveBack.setOnClickListener(v -> {
            goBackEvent();
        });
        initRecyclerView();
        initClickListener();



        // A hotkey without actions opens the selection page at once; if it returns still empty,
        // onActivityResult leaves this page.
        if (hotkeyInfo.realmGet$actionList().size() == 0) gotoSelectDevicesPage();

        return binding.getRoot();
    }


    private void onAddClick(View view) {

        gotoSelectDevicesPage();
    }


    private void onAddThenClick(View view) {

        gotoSelectDevicesPage();
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setItemAnimator(null);//disable change animation
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(new HotkeyListAdapter(viewModel, cd.camId));

    }

    private void initClickListener() {
        binding.addThen.setOnClickListener(this::onAddThenClick);
        binding.sceneAddThen.setOnClickListener(this::onAddClick);
    }

    private void gotoSelectDevicesPage() {
        SceneThenSelectionFragment fragment = new SceneThenSelectionFragment();
        startFragmentForResult(R.id.rightFrameLayout, fragment, 1);
    }

    private boolean checkRoomOrGroup(HotkeyActionInfo info) {

        return viewModel.checkRoomGroupExist(info.getRoom_id());
    }

    private void removeDataChangeListener() {
        // Removes every listener on this Realm list, not only the one added in onCreateView.
        hotkeyInfo.realmGet$actionList().removeAllChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /*this result call back is used for back from device selection page*/
    /*if there is no action, will return to hotkey list page*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither the request code nor the result code is inspected; only whether the hotkey now
        // has actions decides between leaving and refreshing the list.
        if (viewModel.getSelectHotkeyInfoFromRealm().realmGet$actionList() == null || viewModel.getSelectHotkeyInfoFromRealm().realmGet$actionList().size() == 0) {
            goBackEvent();
        } else {
            viewModel.getRefreshListEvent().call();

        }

        super.onActivityResult(requestCode, resultCode, data);

    }


    /*this msg will shown when go back*/

    private void goBackEvent() {
        // A visible zwaveUpdate marks pending edits, so the user is asked to save first; otherwise
        // the listener is removed and the page finishes with RESULT_OK.
        if (binding.zwaveUpdate.getVisibility() == View.VISIBLE ) {

            askUpdateDialog().show();

        } else {

            removeDataChangeListener();
            setResult(Activity.RESULT_OK);

            finish();
        }
    }


    private AlertCustomDialog roomNotExist(HotkeyActionInfo action) {

        AlertCustomDialog dialog = new AlertCustomDialog(getActivity())
                .setMessage(R.string.zwave_room_not_exist)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {

                    // Showing zwaveUpdate marks the removal as unsaved; updataHotkeyByHotkeyId is
                    // called only from askUpdateDialog.
                    binding.zwaveUpdate.setVisibility(View.VISIBLE);
                    viewModel.removeAction(action);

                }).setNegativeButton(R.string.cancel, null)

                .create();

        return dialog;
    }

    private AlertCustomDialog removeDialog(HotkeyActionInfo action) {

        AlertCustomDialog dialog = new AlertCustomDialog(getActivity())
                .setTitle(getResources().getString(R.string.remove))
                .setMessage(getResources().getString(R.string.remove_action))
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    // Same handling as the room-not-found dialog: the action is removed and
                    // zwaveUpdate shows until the user saves or leaves without saving.
                    binding.zwaveUpdate.setVisibility(View.VISIBLE);
                    viewModel.removeAction(action);

                }).setNegativeButton(R.string.cancel, (dialog12, which) -> {
                })
                .create();

        return dialog;
    }

    private AlertCustomDialog askUpdateDialog() {
        // Yes removes the listener and starts the save, and the page finishes later when
        // getUpdateFinish fires. No and the custom cancel both remove the listener and finish at
        // once with RESULT_OK without calling the save.
        AlertCustomDialog dialog = new AlertCustomDialog(getActivity())
                .setMessage(R.string.do_you_want_save)
                .setPositiveButton(R.string.yes, (dialog1, which) -> {
                    removeDataChangeListener();
                    viewModel.updataHotkeyByHotkeyId();

                }).setNegativeButton(R.string.no, (dialog12, which) -> {
                    removeDataChangeListener();

                    setResult(Activity.RESULT_OK);

                    finish();

                })
                .overrideCustomCancelListener(x -> {
                    x.dismiss();
                    removeDataChangeListener();

                    setResult(Activity.RESULT_OK);
                    finish();
                })
                .setCancelable(false)
                .create();

        return dialog;
    }



}
