/*
 * Lets the user pick a brand and then a model of device to add to or remove from the selected
 * camera, and starts the matching add or remove flow. The fragment-scoped view model holds the
 * current page type, search text, selected brand and model, and the camera info; the list adapter
 * is built on that same view model. A brand pick from the list or the extra button reaches the
 * brand observer, which either hands off to a gateway or device helper, flips a feature, or
 * switches the list to a model page. A model pick reaches the model observer, which either runs a
 * special helper or opens the generic add or remove setting fragment. Results come back through
 * onActivityResult, the permission callback and the helpers' callbacks, each ending with setResult
 * and finish.
 */
package com.cydenex.mCamView2.BrandAndModel;

import static com.cydenex.mCamView2.BrandAndModel.BandModelSelectType.BRAND;
import static com.cydenex.mCamView2.BrandAndModel.BandModelSelectType.MODEL;
import static com.cydenex.mCamView2.BrandAndModel.BandModelSelectType.NO_PICTURE_MODEL;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.darklycoder.wifitool.lib.WiFiConfig;
import com.darklycoder.wifitool.lib.WiFiModule;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.BrandAndModel.dailkin.DaikinAirConditionManager;
import com.cydenex.mCamView2.HDFragments.AllNewAddDeviceSettingFragment;
import com.cydenex.mCamView2.HDFragments.AllNewRemoveDeviceSettingFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.DeviceBrandModelSelectLayoutBinding;
import com.cydenex.mCamView2.s2Device.S2DeviceAddingFragment;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.ExtGatewayUtils.AddAbusUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtFermaxDaikinDeviceUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtMCSTypeCUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtNESSGatewayUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtSVGatewayUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtWiFiDeviceUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtZmoteDeviceUtility;
import com.cydenex.utility.ExtGatewayUtils.SmartStartDialog;
import com.cydenex.viewmodel.BrandAndModelViewModel;

public class BrandAndModelFragment extends SVFragment {
    /**
     * Log tag used when reading the launch arguments.
     */
    static final String _TAG = "BrandAndModelFragment";

    /**
     * Request code for the location permission prompt; onRequestPermissionsResult matches on it to
     * resume adding a Wi-Fi device.
     */
    private static final int WIFI_DEVICE_LOCATION_REQUEST_CODE = 0x11;

    private DeviceBrandModelSelectLayoutBinding binding;
    private BrandAndModelViewModel viewModel;
    private BrandAndModelManager brandAndModelManager;
    /**
     * Mode flag read from the arguments: any positive value means remove mode, and 0 or the
     * default -1 means add mode. Every branch below tests it as > 0 or <= 0.
     */
    int isRemoveDevice = -1;
    /**
     * First visible row of the brand list, saved when switching to a model page so going back can
     * scroll there again; -1 until then.
     */
    private int brandSelectPosition = -1;

    /**
     * Builds the fragment with the caller's arguments, which may carry the "isRemoveDevice" int.
     */
    public static BrandAndModelFragment newInstance(Bundle args) {
        BrandAndModelFragment fragment = new BrandAndModelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the same step-back logic as the cancel button before the base class handles back.
     */
    @Override
    public void onBackPressed() {
        doCancelEvent();
        super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept in a field because the watcher, observers and helpers reach the
        // views through it after this method returns.
        binding = DeviceBrandModelSelectLayoutBinding.inflate(inflater);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setupCustomTextFont(binding.rootView);

        // ViewModelProvider(this) scopes the view model to this fragment, so it lasts across view
        // rebuilds but is not shared with other fragments.
        viewModel = new ViewModelProvider(this).get(BrandAndModelViewModel.class);
        // The manager is built from a bundled raw JSON resource and the selected camera's info,
        // then handed to the view model, which serves the list data from it.
        brandAndModelManager = new BrandAndModelManager(getActivity(), R.raw.myjsonfile, viewModel.getSelectCameraInfo());
        viewModel.setBrandAndModelManager(brandAndModelManager);

        Bundle args = this.getArguments();
        if (args != null) {
            isRemoveDevice = args.getInt("isRemoveDevice", -1);
            Log.e(_TAG, "isRemoveDevice = " + isRemoveDevice);
        }

        // The title reflects the mode; for example an argument of 1 shows the remove-device text
        // and -1 shows the add-device text.
        if (isRemoveDevice > 0) {
            binding.brandListTitle.setText(getResources().getString(R.string.remove_device));
        } else {
            binding.brandListTitle.setText(getResources().getString(R.string.add_device));
        }
        // Long localized titles are shrunk so they fit: any title over 20 characters is set to
        // size 16.
        if (binding.brandListTitle.getText().length() > 20) {
            binding.brandListTitle.setTextSize(16);
        }

        // Listeners and observers are set up before the adapter is attached; the list reads its
        // data from the same view model.
        initEditTextChangeListener();
        initClickListener();
        initObserverEvent();
        initRecyclerView();

        return binding.getRoot();
    }

    /**
     * On each keystroke the search text goes into the view model and the whole list is redrawn, so
     * the adapter built on that view model can show the filtered rows.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for every change, including the clear done by showSearchView, which resets the
            // search to an empty string.
            viewModel.setSearchName(s.toString());
            if (binding.recyclerView.getAdapter() != null) {
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Hooks the search box: text changes filter the list, and both the clear control and the
     * keyboard's search action hide the keyboard.
     */
    private void initEditTextChangeListener() {
        binding.searchEditText.addTextChangedListener(textWatcher);
        binding.searchEditText.setHintTextColor(getResources().getColor(R.color.zwave_room_selete_background));
        binding.searchEditText.setOnClearTouchListener(() -> dismissKeyBoard());
        binding.searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; other editor actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dismissKeyBoard();
                return true;
            }
            return false;
        });
    }

    /**
     * A vertical list whose single adapter serves the brand page and the model pages, as the page
     * type in the view model decides.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        BrandListAdapter adapter = new BrandListAdapter(viewModel);
        recyclerView.setAdapter(adapter);
    }

    private void initClickListener() {
        // Cancel and back share doCancelEvent, so both step from a model page back to brands
        // before leaving.
        binding.cancel.setOnClickListener(view -> doCancelEvent());
        binding.abusOtherDevices.setOnClickListener(view -> {
            // Posting this string into the brand event sends the button through the same observer
            // branch as picking that entry from the list, which starts adding with empty brand and
            // model.
            viewModel.getSelectBrandEvent().setValue(getResources().getString(R.string.other_zwave_device));
        });
    }

    /**
     * On the brand page this closes the fragment; on either model page it returns to brands: the
     * search bar comes back with empty text, the full brand list is requested again, the page type
     * is set to BRAND and the list is redrawn.
     */
    private void doCancelEvent() {
        if (viewModel.getSelectPageEvent().getValue() == BRAND) {
            this.finish();
        } else if (viewModel.getSelectPageEvent().getValue() == MODEL || viewModel.getSelectPageEvent().getValue() == NO_PICTURE_MODEL) {
            showSearchView();
            brandAndModelManager.getAllBrandList();
            viewModel.setSelectPageEvent(BRAND);
            if (binding.recyclerView.getAdapter() != null) {
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            }
            // A saved position of 0 or -1 leaves the list at the top, where showModelLists already
            // scrolled it.
            if (brandSelectPosition > 0) {
                binding.recyclerView.scrollToPosition(brandSelectPosition);
            }

            if (isRemoveDevice > 0) {
                binding.brandListTitle.setText(getResources().getString(R.string.setting_the_room_for_remove_node));
            } else {
                binding.brandListTitle.setText(getResources().getString(R.string.setting_the_room_for_add_node));
            }
        }
    }

    private void initAbusButton() {
        binding.abusTest.setVisibility(View.GONE);
        binding.abusTest.setOnClickListener(v -> {
            addOrRemoveSmartVest();
        });
    }

    /**
     * In remove mode this shows a loading dialog and asks the view model to remove; the outcome
     * arrives through the remove observers, which dismiss the dialog. In add mode a helper runs
     * the flow and finishes with result 37 on success.
     */
    private void addOrRemoveSmartVest() {
        if (isRemoveDevice > 0) {
            showLoadingDialog();
            viewModel.setRemoveAbusDevices();
        } else {
            new AddAbusUtility(getActivity(), viewModel.getSelectCameraInfo(), new AddAbusUtility.CallBack() {
                @Override
                public void addSuccess() {
                    setResult(37);
                    finish();
                }

                @Override
                public void addFailed() {

                }
            });

        }
    }

    /**
     * Wires every view model event to its handler; the observers use the view lifecycle, so they
     * stop when the view is destroyed.
     */
    private void initObserverEvent() {
        // Dispatches on the picked brand string. Resource strings are compared in the current
        // locale, while some brands are compared as fixed literals; the first match wins, and any
        // brand not named here opens the picture model list.
        viewModel.getSelectBrandEvent().observe(getViewLifecycleOwner(), brand -> {
            if (brand.equals(getResources().getString(R.string.other_zwave_device))) {
                startAddingDeviceProcess("", "");
            } else if (brand.equals(getResources().getString(R.string.extension_gateway))) {
                // extension gateway
                new ExtSVGatewayUtility(getActivity(), viewModel.getSelectCameraInfo(), isRemoveDevice>0?false:true, new ExtSVGatewayUtility.CallBack() {
                    @Override
                    public void addSuccess() {

                        if (isRemoveDevice <= 0) {
                            setResult(36);
                        } else {
                            setResult(37);
                        }
                        finish();
                    }

                    @Override
                    public void addFailed() {

                    }
                });
            } else if (brand.equals("NESS D8/D16")) {
                new ExtNESSGatewayUtility(getActivity(), viewModel.getSelectCameraInfo(), isRemoveDevice>0?false:true, new ExtNESSGatewayUtility.CallBack() {
                    @Override
                    public void addSuccess() {

                        if (isRemoveDevice <= 0) {
                            setResult(36);
                        } else {
                            setResult(37);
                        }
                        finish();
                    }

                    @Override
                    public void addFailed() {

                    }
                });
            } else if (brand.equals("MCS")) {
                // In remove mode the removal goes through the view model and its result arrives in
                // removeDaikinDeviceEvent. In add mode, firmware that supports type C gets a model
                // page without pictures, whose pick reaches the model observer; other firmware
                // starts the add helper at once.
                if (isRemoveDevice > 0) {
                    viewModel.setRemoveDaikinDevices();
                } else {
                    if (CameraUtils.isSupportDaikinTypeC(viewModel.getSelectCameraInfo().getFirmware_version())) {
                        showModelLists(NO_PICTURE_MODEL);
                    } else {
                        new DaikinAirConditionManager(getActivity(), viewModel.getSelectCameraInfo(), new DaikinAirConditionManager.CallBack() {
                            @Override
                            public void addSuccess() {
                                setResult(37);
                                finish();
                            }

                            @Override
                            public void addFailed() {

                            }
                        });
                    }

                }
            } else if (brand.equals("Ring")) {
                // This brand only turns a feature on or off through the view model and finishes
                // with result 38 at once, without waiting for a response.
                if (isRemoveDevice > 0) {
                    viewModel.disableRingFunction();
                } else {
                    viewModel.enableRingFunction();
                }
                setResult(38);
                finish();
            } else if (brand.equals(getResources().getString(R.string.smart_start))) {
                // smart start card
                new SmartStartDialog(getActivity(), viewModel.getSelectCameraInfo(), isRemoveDevice>0?false:true, new SmartStartDialog.CallBack() {
                    @Override
                    public void onSuccess() {
                        setResult(37);
                        finish();
                    }

                    @Override
                    public void onFailed(CameraFailReasonParseData reasonData) {

                    }                    
                });
            } else if (brand.equals(getResources().getString(R.string.zmote))) {
                // Same add or remove pattern as the other helpers: result 36 when adding and 37
                // when removing.
                new ExtZmoteDeviceUtility(getActivity(), viewModel.getSelectCameraInfo(), isRemoveDevice>0?false:true, new ExtZmoteDeviceUtility.CallBack() {
                    @Override
                    public void addSuccess() {
                        if (isRemoveDevice <= 0) {
                            setResult(36);
                        } else {
                            setResult(37);
                        }
                        finish();
                    }

                    @Override
                    public void addFailed() {

                    }
                });
            } else if (brand.equals("Daikin Aircon")) {
                // fermax daikin device
                new ExtFermaxDaikinDeviceUtility(getActivity(), viewModel.getSelectCameraInfo(), isRemoveDevice>0?false:true, new ExtFermaxDaikinDeviceUtility.CallBack() {
                    @Override
                    public void addSuccess() {
                        if (isRemoveDevice <= 0) {
                            setResult(36);
                        } else {
                            setResult(37);
                        }
                        finish();
                    }

                    @Override
                    public void addFailed() {

                    }
                });
            } else if (brand.equals(getResources().getString(R.string.wifi_ir_controller))) {
                // Adding needs location permission and Wi-Fi before the helper starts; removing
                // skips those checks.
                if (isRemoveDevice > 0) {
                    doExtWiFiDevice(false);
                } else {
                    doExtWiFiDevice(true);
                }
            } else {
                // Any other brand switches the list to its model page.
                showModelLists(MODEL);
            }
        });

        // Model picks are matched together with the brand still held in the brand event. Three
        // brand and model pairs run their own helpers, and all others open the generic add or
        // remove fragment with that brand and model.
        viewModel.getSelectModelEvent().observe(getViewLifecycleOwner(), model -> {
            if ((viewModel.getSelectBrandEvent().getValue()).equals("ABUS") && model.equals("Smartvest")) {
                addOrRemoveSmartVest();
            } else if (viewModel.getSelectBrandEvent().getValue().equals("MCS") && model.equals("Type A/B")) {
                // This constructor adds a boolean argument that the type-C-unsupported path in the
                // brand observer does not pass.
                new DaikinAirConditionManager(getActivity(), viewModel.getSelectCameraInfo(), true, new DaikinAirConditionManager.CallBack() {
                    @Override
                    public void addSuccess() {
                        setResult(37);
                        finish();
                    }

                    @Override
                    public void addFailed() {

                    }
                });
            } else if (viewModel.getSelectBrandEvent().getValue().equals("MCS") && model.equals("Type C")) {
                new ExtMCSTypeCUtility(getActivity(), viewModel.getSelectCameraInfo(), new ExtMCSTypeCUtility.CallBack() {
                    @Override
                    public void addSuccess() {
                        setResult(37);
                        finish();
                    }

                    @Override
                    public void addFailed() {

                    }
                });
            } else {
                startAddingDeviceProcess(viewModel.getSelectBrandEvent().getValue(), model);
            }
        });

        // A response code of 0 counts as success and shows a dialog that finishes with result 36
        // once tapped; any other code shows the generic error dialog.
        viewModel.getRemoveAbusDeviceEvent().observe(getViewLifecycleOwner(), data -> {
            dismissLoadingDialog();
            if (data.responseCode == 0) {
                showRemoveAbusDevicesDoneDialog();
            } else {
                showRemoveDeviceErrorDialog();
            }
        });

        // Same handling for the other removal, which reaches this event through
        // viewModel.setRemoveDaikinDevices.
        viewModel.removeDaikinDeviceEvent.observe(getViewLifecycleOwner(), data -> {
            dismissLoadingDialog();
            if (data.responseCode == 0) {
                MessageDialog dialog = new MessageDialog(getActivity(), getResources().getString(R.string.success), getResources().getString(R.string.remove_daikin_done));
                dialog.setCallback(which -> {
                    setResult(36);
                    finish();
                });
                dialog.show();
            } else {
                showRemoveDeviceErrorDialog();
            }
        });

        // The error events only show the error dialog and do not dismiss the loading dialog.
        viewModel.removeDaikinDeviceErrorEvent.observe(getViewLifecycleOwner(), data -> showRemoveDeviceErrorDialog());
        viewModel.getRemoveAbusDeviceErrorEvent().observe(getViewLifecycleOwner(), data -> showRemoveDeviceErrorDialog());
    }

    /**
     * The first visible brand row is saved before the page type changes so doCancelEvent can
     * scroll back to it. The list then redraws as the given model page and scrolls to the top.
     */
    private void showModelLists(BandModelSelectType selectType) {

        dismissSearchView();

        LinearLayoutManager manager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (manager != null) {
            brandSelectPosition = manager.findFirstVisibleItemPosition();
        }

        viewModel.setSelectPageEvent(selectType);
        if (binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
        binding.recyclerView.scrollToPosition(0);
    }

    /**
     * Adding stops and asks for location when neither fine nor coarse location is granted; if
     * either one is held it goes on. It also stops when Wi-Fi is off, and resumes from
     * onRequestPermissionsResult or from onActivityResult with code 153.
     */
    private void doExtWiFiDevice(boolean adding) {
        if (adding && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, WIFI_DEVICE_LOCATION_REQUEST_CODE);
            return;
        }
        if (adding) {
            if (!checkWiFiIsEnable()) {
                return;
            }
            // The Wi-Fi module is a singleton, set up here with a 20000 timeout before the helper
            // runs; it is torn down on success and again in onDestroy.
            WiFiConfig config = new WiFiConfig.Builder()
                    .setTimeOut(20000)
                    .build();
            WiFiModule.getInstance().setConfig(config);
            WiFiModule.getInstance().init(getActivity());
        }

        new ExtWiFiDeviceUtility(getActivity(), viewModel.getSelectCameraInfo(), adding, new ExtWiFiDeviceUtility.CallBack() {
            @Override
            public void addSuccess() {
                if (isRemoveDevice <= 0) {
                    setResult(36);
                } else {
                    setResult(37);
                }
                WiFiModule.getInstance().destroy();
                finish();
            }

            @Override
            public void addFailed() {

            }
        });
    }

    /**
     * Returns true only when Wi-Fi is on or can be turned on directly. On API 29 and above it
     * opens the system Wi-Fi panel and returns false, and the flow resumes in onActivityResult
     * with code 153. Below 29 it turns Wi-Fi on and returns true at once. A missing WifiManager
     * returns false.
     */
    private boolean checkWiFiIsEnable() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (!wifiManager.isWifiEnabled()) {
                if (Build.VERSION.SDK_INT >= 29) {
                    Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                    startActivityForResult(panelIntent, 153);
                    return false;
                } else {
                    wifiManager.setWifiEnabled(true);
                }
            }
            return true;
        }
        return false;
    }

    private void showRemoveAbusDevicesDoneDialog() {
        String title = getResources().getString(R.string.success);
        String content = getResources().getString(R.string.abus_remove_devices_done);
        MessageDialog dialog = new MessageDialog(getActivity(), title, content);
        dialog.setCallback(which -> {
            setResult(36);
            finish();
        });
        dialog.show();
    }

    /**
     * Only informs the user; the fragment stays open so another try is possible.
     */
    private void showRemoveDeviceErrorDialog() {
        String title = getResources().getString(R.string.error);
        String content = getResources().getString(R.string.remove_device_failed);
        MessageDialog dialog = new MessageDialog(getActivity(), title, content);
        dialog.show();
    }

    private void startAddDeviceSettingFragment(String selectBrand, String selectModel, DialogInterface dialog, int which) {
        Bundle bundle = new Bundle();
        bundle.putString("selectBrand", selectBrand);
        bundle.putString("modelName", selectModel);
        bundle.putString("s2Code", "");
        startFragmentForResult(R.id.rightFrameLayout, AllNewAddDeviceSettingFragment.newInstance(bundle), 35);
    }

    private void startAddingDeviceProcess(String selectBrand, String selectModel) {
        if (isRemoveDevice > 0) {
            showRemoveDeviceActivity(selectBrand, selectModel);
        } else {
            if (selectBrand.equals("") && selectModel.equals("")
                    && CameraUtils.isSupportS2DeviceAddingProcess(viewModel.getSelectCameraInfo().getFunction_bits())) {
                askS2AddingProcess(selectBrand, selectModel);
            } else {
                showAddingDeviceActivity(selectBrand, selectModel);
            }
        }
    }

    /**
     * The bundle carries "selectBrand" and "modelName" to the add fragment; request code 35 routes
     * its result to onActivityResult.
     */
    private void showAddingDeviceActivity(String selectBrand, String selectModel) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("selectBrand", selectBrand);
        bundle.putString("modelName", selectModel);
        intent.putExtras(bundle);
        startFragmentForResult(R.id.rightFrameLayout, AllNewAddDeviceSettingFragment.newInstance(bundle), 35);
    }

    private void showRemoveDeviceActivity(String selectBrand, String selectModel) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("selectBrand", selectBrand);
        bundle.putString("modelName", selectModel);
        intent.putExtras(bundle);
        startFragmentForResult(R.id.rightFrameLayout, AllNewRemoveDeviceSettingFragment.newInstance(bundle), 35);
    }

    /**
     * Yes opens the S2 adding fragment with the same bundle keys and request code 35; No falls
     * back to the normal add or remove fragment. There is no cancel button, so one of the two is
     * required.
     */
    private void askS2AddingProcess(String selectBrand, String selectModel) {
        new AlertCustomDialog(getActivity())
                .setMessage(R.string.add_s2_device)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("selectBrand", selectBrand);
                    bundle.putString("modelName", selectModel);
                    intent.putExtras(bundle);
                    startFragmentForResult(R.id.rightFrameLayout, S2DeviceAddingFragment.newInstance(bundle), 35);
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    if (isRemoveDevice > 0) {
                        showRemoveDeviceActivity(selectBrand, selectModel);
                    } else {
                        showAddingDeviceActivity(selectBrand, selectModel);
                    }
                })
                .setCancelButtonGone()
                .create()
                .show();
    }

    /**
     * Adding is retried only when at least two results came back and the first two, fine and
     * coarse location, were both granted; a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == WIFI_DEVICE_LOCATION_REQUEST_CODE) {
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                doExtWiFiDevice(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child fragment that reports RESULT_OK ends this screen with result 37; code 42 only
        // closes it without setting a result here; any other code keeps the user on the list.
        if (requestCode == 35) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(37);
                finish();
            }
            if (resultCode == 42) {
                finish();
            }
        } else if (requestCode == 153) {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                if (wifiManager.isWifiEnabled()) {
                    doExtWiFiDevice(true);
                } else {
                    new AlertCustomDialog(getActivity())
                            .setTitle(R.string.alexa_notice)
                            .setMessage(R.string.please_enable_wifi_before_setup_ir)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                }
            }
        }

    }

    /**
     * Setting the text to null fires the text watcher, which clears the search filter before the
     * brand list is shown again.
     */
    private void showSearchView() {
        TransitionManager.beginDelayedTransition(binding.searchBarLayout);
        binding.searchEditText.setText(null);
        binding.searchBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the search bar with an animated transition and closes the keyboard so it does not
     * remain over the model list.
     */
    private void dismissSearchView() {
        TransitionManager.beginDelayedTransition(binding.searchBarLayout);
        binding.searchBarLayout.setVisibility(View.GONE);
        dismissKeyBoard();
    }

    /**
     * Hides the keyboard using the search box's window token.
     */
    private void dismissKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.searchEditText.getWindowToken(), 0);
    }

    /**
     * The keyboard is hidden and the Wi-Fi module torn down here as well, so neither outlives the
     * fragment when the flow is left without success.
     */
    @Override
    public void onDestroy() {
        dismissKeyBoard();
        WiFiModule.getInstance().destroy();
        super.onDestroy();
    }
}
