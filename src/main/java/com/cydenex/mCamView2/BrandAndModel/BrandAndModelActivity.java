/*
 * Lets the user pick a device brand and then a model from a list, to add a device to or remove one
 * from the camera held in the view model's selected camera info. The brand list comes from a
 * BrandAndModelManager built over a raw JSON resource and shared through BrandAndModelViewModel,
 * so the adapter, the search filter and the LiveData events all read one state. A brand tap
 * arrives as a select-brand event: certain brands start their own add or remove helper, and the
 * rest flip the list to the model page. A model tap arrives as a select-model event and opens the
 * add, remove or S2 adding screen. Outcomes go back to the caller as result codes before the
 * activity finishes.
 */
package com.cydenex.mCamView2.BrandAndModel;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.TransitionManager;

import com.darklycoder.wifitool.lib.WiFiConfig;
import com.darklycoder.wifitool.lib.WiFiModule;
import com.cydenex.mCamView2.AllNewAddDeviceSetting;
import com.cydenex.mCamView2.AllNewRemoveDeviceSetting;
import com.cydenex.mCamView2.BrandAndModel.dailkin.DaikinAirConditionManager;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.DeviceBrandModelSelectLayoutBinding;
import com.cydenex.mCamView2.s2Device.S2DeviceAddingActivity;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.ExtGatewayUtils.AddAbusUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtNESSGatewayUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtSVGatewayUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtWiFiDeviceUtility;
import com.cydenex.utility.ExtGatewayUtils.ExtZmoteDeviceUtility;
import com.cydenex.utility.ExtGatewayUtils.SmartStartDialog;
import com.cydenex.utility.SVBaseActivity;
import com.cydenex.viewmodel.BrandAndModelViewModel;

public class BrandAndModelActivity extends SVBaseActivity {
    static final String _TAG = "BrandAndModelActivity";

    private BrandAndModelManager brandAndModelManager;
    private DeviceBrandModelSelectLayoutBinding binding;
    private BrandAndModelViewModel viewModel;
    /**
     * Add or remove mode for the whole screen: any value above 0 means removal, and 0 or the
     * default -1 means adding.
     */
    int isRemoveDevice = -1;
    /**
     * First visible brand row, saved when the model page opens and used to scroll back when the
     * user returns to the brand page; -1 until then.
     */
    private int brandSelectPosition = -1;
    /**
     * Each keystroke pushes the full search text into the view model and redraws the whole list,
     * so the adapter filters against the view model rather than holding its own copy of the text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including the setText(null) in showSearchView, which resets
            // the filter to empty text.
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
     * Request code for the location permission prompt, matched again in onRequestPermissionsResult
     * to resume the Wi-Fi device flow.
     */
    private static final int WIFI_DEVICE_LOCATION_REQUEST_CODE = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed on entry even though the search field is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        binding = DataBindingUtil.setContentView(this, R.layout.device_brand_model_select_layout);
        viewModel = new ViewModelProvider(this).get(BrandAndModelViewModel.class);
        // The manager is handed to the view model right after it is built, so the adapter and the
        // event handlers below work on the same brand and model data.
        brandAndModelManager = new BrandAndModelManager(this, R.raw.myjsonfile,
                viewModel.getSelectCameraInfo());
        viewModel.setBrandAndModelManager(brandAndModelManager);

        // Bundle.getInt returns 0 when the key is absent, so an intent without this extra opens
        // the screen in add mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isRemoveDevice = extras.getInt("isRemoveDevice");
            isRemoveDevice = Integer.valueOf(isRemoveDevice);
            Log.e(_TAG, "isRemoveDevice = " + isRemoveDevice);
        }

        if (isRemoveDevice > 0) {
            binding.brandListTitle.setText(getResources().getString(R.string.remove_device));
        } else {
            binding.brandListTitle.setText(getResources().getString(R.string.add_device));
        }

        // Long translated titles get a smaller font; for example, a 21-character title is set to
        // size 16, while a 20-character one keeps its layout size.
        if (((String) binding.brandListTitle.getText()).length() > 20) {
            binding.brandListTitle.setTextSize(16);
        }

        // Listeners and observers are wired before the adapter is attached, so no list row can be
        // tapped before the events it fires are being observed.
        initEditTextChangeListener();
        initClickListener();
        initObserverEvent();

        // After all component ready, create the device category list
        initRecyclerView();
    }

    private void initEditTextChangeListener() {
        binding.searchEditText.addTextChangedListener(textWatcher);
        binding.searchEditText.setHintTextColor(getResources().getColor(R.color.zwave_room_selete_background));
        // The clear button only hides the keyboard; clearing the text itself goes through the text
        // watcher.
        binding.searchEditText.setOnClearTouchListener(() -> {
            dismissKeyBoard();
        });

        // The search key only closes the keyboard, because filtering has already happened on each
        // keystroke. Returning true consumes the action, and other actions fall through to the
        // default handling.
        binding.searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dismissKeyBoard();
                return true;
            }
            return false;
        });
    }

    private void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives only the view model, which is where the page type and search text
        // are kept.
        binding.recyclerView.setAdapter(new BrandListAdapter(viewModel));
    }

    private void initClickListener() {
        binding.cancel.setOnClickListener(v -> {
            doCancelEvent();
        });
        binding.abusOtherDevices.setOnClickListener(v -> {
            // The "other devices" button goes through the same brand event as a list tap, so the
            // observer treats it as the generic Z-Wave path with an empty brand and model.
            viewModel.getSelectBrandEvent().setValue(getResources().getString(R.string.other_zwave_device));
        });
    }

    /**
     * Shared by the cancel button and the back key. On the brand page it closes the screen. On the
     * model page it returns to the brand list, restores the scroll position and resets the title.
     */
    private void doCancelEvent() {
        if (viewModel.getSelectPageEvent().getValue() == BandModelSelectType.BRAND) {
            finish();
        } else if (viewModel.getSelectPageEvent().getValue() == BandModelSelectType.MODEL) {
            showSearchView();
            // The return value is not used; the call matters only for its effect on the manager
            // before the page type switches back to BRAND.
            brandAndModelManager.getAllBrandList();
            viewModel.setSelectPageEvent(BandModelSelectType.BRAND);
            if (binding.recyclerView.getAdapter() != null) {
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            }
            // The check skips scrolling when the saved position is 0 or still the initial -1.
            if (brandSelectPosition > 0) {
                binding.recyclerView.scrollToPosition(brandSelectPosition);
            }
            // The title here uses different strings from the ones set in onCreate for the same
            // mode.
            if (isRemoveDevice > 0) {
                binding.brandListTitle.setText(getResources().getString(R.string.setting_the_room_for_remove_node));
            } else {
                binding.brandListTitle.setText(getResources().getString(R.string.setting_the_room_for_add_node));
            }
        }
    }

    private void initAbusButton() {
        binding.abusTest.setVisibility(View.GONE);
        binding.abusTest.setOnClickListener(view -> {
            addOrRemoveSmartVest();
        });
    }

    /**
     * In remove mode the view model does the work, and the loading dialog is closed by the
     * removeAbusDeviceEvent observer. In add mode the AddAbusUtility instance is not kept; only
     * its success callback matters, and it returns 37.
     */
    private void addOrRemoveSmartVest() {
        if (isRemoveDevice > 0) {
            showLoadingDialog();
            viewModel.setRemoveAbusDevices();
        } else {
            AddAbusUtility addAbusUtility = new AddAbusUtility(this, viewModel.getSelectCameraInfo(), new AddAbusUtility.CallBack() {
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

    @SuppressLint("StringFormatInvalid")
    private void initObserverEvent() {
        // Brand names are compared in order against localized strings and a few literal names; the
        // first match wins, and any other name is treated as an ordinary brand that opens the
        // model page.
        viewModel.getSelectBrandEvent().observe(this, brand -> {
            if (brand.equals(getResources().getString(R.string.other_zwave_device))) {
                // An empty brand and model is what lets startAddingDeviceProcess offer the S2
                // adding flow.
                startAddingDeviceProcess("", "");
            } else if (brand.equals(getResources().getString(R.string.extension_gateway))) {
                // The boolean passed to the helper is true for adding and false for removal. On
                // success, adding returns 36 and removal returns 37. The failure callback is
                // empty, so the screen stays open.
                ExtSVGatewayUtility extSVGatewayUtility = new ExtSVGatewayUtility(this,
                        viewModel.getSelectCameraInfo(), isRemoveDevice > 0 ? false : true, new ExtSVGatewayUtility.CallBack() {
                    @Override
                    public void addSuccess() {
                        if (isRemoveDevice <= 0) {
                            BrandAndModelActivity.this.setResult(36);
                        } else {
                            BrandAndModelActivity.this.setResult(37);
                        }
                        finish();
                    }

                    @Override
                    public void addFailed() {

                    }
                });
            } else if (brand.equals("NESS D8/D16")) {
                // Same add or remove pattern and result codes as the extension gateway branch.
                ExtNESSGatewayUtility extNESSGatewayUtility = new ExtNESSGatewayUtility(this,
                        viewModel.getSelectCameraInfo(), isRemoveDevice > 0 ? false : true, new ExtNESSGatewayUtility.CallBack() {
                    @Override
                    public void addSuccess() {
                        if (isRemoveDevice <= 0) {
                            BrandAndModelActivity.this.setResult(36);
                        } else {
                            BrandAndModelActivity.this.setResult(37);
                        }
                        finish();
                    }

                    @Override
                    public void addFailed() {

                    }
                });
            } else if (brand.equals("MCS")) {
                // Removal goes through the view model, and its outcome arrives on
                // removeDaikinDeviceEvent. Adding runs DaikinAirConditionManager, and its success
                // always returns 37.
                if (isRemoveDevice > 0) {
                    viewModel.setRemoveDaikinDevices();
                } else {
                    DaikinAirConditionManager daikinProcess = new DaikinAirConditionManager(this,
                            viewModel.getSelectCameraInfo(), new DaikinAirConditionManager.CallBack() {
                        @Override
                        public void addSuccess() {
                            Log.i("DevDebug", "Daikin addSuccess");
                            setResult(37);
                            finish();
                        }

                        @Override
                        public void addFailed() {

                        }
                    });
                }
            } else if (brand.equals("Ring")) {
                // Ring is toggled directly in the view model with no callback awaited, and 38 is
                // returned at once in both modes.
                if (isRemoveDevice > 0) {
                    viewModel.disableRingFunction();
                } else {
                    viewModel.enableRingFunction();
                }
                setResult(38);
                finish();
            } else if (brand.equals(getResources().getString(R.string.smart_start))) {
                // A Smart Start success returns 37 whether the screen is adding or removing.
                SmartStartDialog dialog = new SmartStartDialog(this,
                        viewModel.getSelectCameraInfo(), isRemoveDevice > 0 ? false : true,
                        new SmartStartDialog.CallBack() {
                            @Override
                            public void onSuccess() {
                                BrandAndModelActivity.this.setResult(37);
                                finish();
                            }

                            @Override
                            public void onFailed(CameraFailReasonParseData error) {

                            }
                        });
            } else if (brand.equals(getResources().getString(R.string.zmote))) {
                ExtZmoteDeviceUtility extZmoteDeviceUtility = new ExtZmoteDeviceUtility(this,
                        viewModel.getSelectCameraInfo(), isRemoveDevice > 0 ? false : true,
                        new ExtZmoteDeviceUtility.CallBack() {
                            @Override
                            public void addSuccess() {
                                if (isRemoveDevice <= 0) {
                                    BrandAndModelActivity.this.setResult(36);
                                } else {
                                    BrandAndModelActivity.this.setResult(37);
                                }
                                finish();
                            }

                            @Override
                            public void addFailed() {

                            }
                        });
            } else if (brand.equals(getResources().getString(R.string.wifi_ir_controller))) {
                if (isRemoveDevice > 0) {
                    doExtWiFiDevice(false);
                } else {
                    doExtWiFiDevice(true);
                }
            } else {
                // The scroll position is saved before the page type changes, because afterwards
                // the adapter shows model rows and the position would no longer refer to a brand.
                dismissSearchView();
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        binding.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    brandSelectPosition = layoutManager.findFirstVisibleItemPosition();
                }
                viewModel.setSelectPageEvent(BandModelSelectType.MODEL);
                if (binding.recyclerView.getAdapter() != null) {
                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
        viewModel.getSelectModelEvent().observe(this, model -> {
            // Relies on the brand event already holding a value, which it does once the model page
            // has been opened through it.
            if (viewModel.getSelectBrandEvent().getValue().equals("ABUS")
                    && model.equals("Smartvest")) {
                addOrRemoveSmartVest();
            } else {
                startAddingDeviceProcess(viewModel.getSelectBrandEvent().getValue(), model);
            }
        });
        // A responseCode of 0 means the removal succeeded; any other code shows the shared error
        // dialog.
        viewModel.getRemoveAbusDeviceEvent().observe(this, result -> {
            dismissLoadingDialog();
            if (result.responseCode == 0) {
                showRemoveAbusDevicesDoneDialog();
            } else {
                showRemoveDeviceErrorDialog();
            }
        });
        // Same success rule as the ABUS removal, with a confirmation dialog that returns 36 only
        // after the user acknowledges it.
        viewModel.removeDaikinDeviceEvent.observe(this, result -> {
            dismissLoadingDialog();
            if (result.responseCode == 0) {
                MessageDialog dialog = new MessageDialog(this,
                        getResources().getString(R.string.success),
                        getResources().getString(R.string.remove_daikin_done)
                );
                dialog.setCallback(dialog12 -> {
                    setResult(36);
                    finish();
                });
                dialog.show();
            } else {
                showRemoveDeviceErrorDialog();
            }
        });
        viewModel.removeDaikinDeviceErrorEvent.observe(this, view -> {
            showRemoveDeviceErrorDialog();
        });
        viewModel.getRemoveAbusDeviceErrorEvent().observe(this, result -> {
            showRemoveDeviceErrorDialog();
        });
    }

    /**
     * Adding must pass three gates in order: location permission, Wi-Fi on, and WiFiModule set up.
     * Removal skips all three and goes straight to the helper. Each gate that returns early is
     * resumed from a system callback.
     */
    private void doExtWiFiDevice(boolean add) {
        // The prompt appears only when neither fine nor coarse location is granted; if either one
        // is granted, the flow continues.
        if (add && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, WIFI_DEVICE_LOCATION_REQUEST_CODE);
            // Resumed by onRequestPermissionsResult once the user answers.
            return;
        }

        if (add) {
            // When Wi-Fi is off, checkWiFiIsEnable may open the system panel; the flow then
            // resumes in onActivityResult under request code 153.
            if (!checkWiFiIsEnable()) {
                return;
            }
        }

        if (add) {
            // The scan or connect timeout is 20000 ms, that is, 20 seconds.
            WiFiConfig config = new WiFiConfig.Builder().setTimeOut(20000).build();
            WiFiModule.getInstance().setConfig(config);
            WiFiModule.getInstance().init(this);
        }

        ExtWiFiDeviceUtility extWiFiDeviceUtility = new ExtWiFiDeviceUtility(this,
                viewModel.getSelectCameraInfo(), add, new ExtWiFiDeviceUtility.CallBack() {
            @Override
            public void addSuccess() {
                if (isRemoveDevice <= 0) {
                    BrandAndModelActivity.this.setResult(36);
                } else {
                    BrandAndModelActivity.this.setResult(37);
                }
                // The Wi-Fi module is released on success; onDestroy releases it again for the
                // paths that never reach here.
                WiFiModule.getInstance().destroy();
                finish();
            }

            @Override
            public void addFailed() {

            }
        });
    }

    /**
     * Returns true when Wi-Fi is already on. On Android 10 (Q) and later, it opens the Wi-Fi
     * settings panel and returns false; for example, at SDK 29 with Wi-Fi off, the panel opens and
     * the flow waits for request code 153. On older versions it turns Wi-Fi on directly and
     * returns true without waiting for the radio. A null WifiManager gives false.
     */
    private boolean checkWiFiIsEnable() {
        WifiManager wifiManager = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            boolean wifiStatus = wifiManager.isWifiEnabled();
            if (!wifiStatus) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    startActivityForResult(new Intent(Settings.Panel.ACTION_WIFI), 153);
                    return false;
                } else {
                    wifiManager.setWifiEnabled(true);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The success result of 36 is set only after the user closes the dialog.
     */
    private void showRemoveAbusDevicesDoneDialog() {
        String title = getResources().getString(R.string.success);
        String message = getResources().getString(R.string.abus_remove_devices_done);
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.setCallback(dialog12 -> {
            setResult(36);
            finish();
        });
        dialog.show();
    }

    /**
     * The dialog has no callback, so the screen stays open and the user can try again.
     */
    private void showRemoveDeviceErrorDialog() {
        String title = getResources().getString(R.string.error);
        String message = getResources().getString(R.string.remove_device_failed);
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
    }

    private void launchAddDeviceSetting(String selectBrand, String modelName, DialogInterface dialog, int which) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("selectBrand", selectBrand);
        bundle.putString("modelName", modelName);
        bundle.putString("s2Code", "");
        intent.putExtras(bundle);
        intent.setClass(BrandAndModelActivity.this, AllNewAddDeviceSetting.class);
        startActivityForResult(intent, 35);
    }

    /**
     * Removal always goes straight to the remove screen. Adding with an empty brand and model, on
     * a camera whose function bits support S2, first asks whether to use S2. Everything else opens
     * the normal add screen.
     */
    private void startAddingDeviceProcess(String selectBrand, String modelName) {
        if (isRemoveDevice > 0) {
            showRemoveDeviceActivity(selectBrand, modelName);
        } else if (selectBrand.equals("") && modelName.equals("")
                && (CameraUtils.isSupportS2DeviceAddingProcess(viewModel.getSelectCameraInfo().getFunction_bits()))) {
            askS2AddingProcess(selectBrand, modelName);
            return;
        } else {
            showAddingDeviceActivity(selectBrand, modelName);
        }
    }

    /**
     * Every child screen uses request code 35, so onActivityResult handles them all in one way.
     */
    private void showAddingDeviceActivity(String selectBrand, String modelName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("selectBrand", selectBrand);
        bundle.putString("modelName", modelName);
        intent.putExtras(bundle);
        intent.setClass(BrandAndModelActivity.this, AllNewAddDeviceSetting.class);
        startActivityForResult(intent, 35);
    }

    private void showRemoveDeviceActivity(String selectBrand, String modelName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("selectBrand", selectBrand);
        bundle.putString("modelName", modelName);
        intent.putExtras(bundle);
        intent.setClass(BrandAndModelActivity.this, AllNewRemoveDeviceSetting.class);
        startActivityForResult(intent, 35);
    }

    /**
     * Yes opens the S2 adding screen, and No falls back to the add or remove screen for the
     * current mode. The cancel button is hidden, so the user must answer.
     */
    private void askS2AddingProcess(String selectBrand, String modelName) {
        AlertCustomDialog dialog = new AlertCustomDialog(BrandAndModelActivity.this)
                .setMessage(R.string.add_s2_device)
                .setPositiveButton(R.string.yes, (dlg, which) -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("selectBrand", selectBrand);
                    bundle.putString("modelName", modelName);
                    intent.putExtras(bundle);
                    intent.setClass(BrandAndModelActivity.this, S2DeviceAddingActivity.class);
                    startActivityForResult(intent, 35);
                })
                .setNegativeButton(R.string.no, (dlg, which) -> {
                    if (isRemoveDevice > 0) {
                        showRemoveDeviceActivity(selectBrand, modelName);
                    } else {
                        showAddingDeviceActivity(selectBrand, modelName);
                    }
                });
        dialog.setCancelButtonGone().create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == WIFI_DEVICE_LOCATION_REQUEST_CODE) {
            // Both requested permissions must be granted, and the length check guards the index of
            // the second entry. A partial grant or a denial leaves the flow stopped without a
            // message.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                doExtWiFiDevice(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child that returns RESULT_OK makes this screen pass 37 back and close as well.
        if (requestCode == 35) {
            if (resultCode == RESULT_OK) {
                setResult(37);
                finish();
            }
            // A child that finishes with the back view id as its result code closes this screen
            // without setting a result.
            if (resultCode == R.id.back) {
                finish();
            }
        } else if (requestCode == 153) {
            WifiManager wifiManager = (WifiManager)
                    getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                boolean wifiStatus = wifiManager.isWifiEnabled();
                if (wifiStatus) {
                    doExtWiFiDevice(true);
                } else {
                    new AlertCustomDialog(this)
                            .setTitle(R.string.alexa_notice)
                            .setMessage(R.string.please_enable_wifi_before_setup_ir)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone().create().show();
                }
            }
        }
    }

    private void showSearchView() {
        // Starting the transition first animates the visibility change. Clearing the text triggers
        // the watcher, so the full brand list shows again.
        TransitionManager.beginDelayedTransition(binding.searchBarLayout);
        binding.searchEditText.setText(null);
        binding.searchBarLayout.setVisibility(View.VISIBLE);
    }

    private void dismissSearchView() {
        TransitionManager.beginDelayedTransition(binding.searchBarLayout);
        // Hiding the bar does not clear the text; showSearchView does that on return.
        binding.searchBarLayout.setVisibility(View.GONE);
        dismissKeyBoard();
    }

    private void dismissKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the search field, the only text input on this screen.
        imm.hideSoftInputFromWindow(binding.searchEditText.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // On the model page, back returns to the brand list instead of leaving, just as the cancel
        // button does.
        doCancelEvent();
    }

    @Override
    protected void onDestroy() {
        dismissKeyBoard();
        // Called whether or not the Wi-Fi add flow ever initialized the module, so leaving by any
        // path releases it.
        WiFiModule.getInstance().destroy();
        super.onDestroy();
    }
}
