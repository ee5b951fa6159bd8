/*
 * Receives the outcome of a GetZwaveConfigurationTask on behalf of a ZwaveEventList screen. Every
 * callback first dismisses that screen's custom_dialog if it is showing. The three failure
 * callbacks then show a warning whose only button closes it. On success the collected
 * configuration list is put in the screen's view model, and a ConfigurationSettingListPage for
 * modelName is added to R.id.frameLayout.
 */
package com.cydenex.mCamView2;

import android.util.Log;

import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.utility.ConfigurationSeries.ConfigurationSettingListPage;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.ZwaveTask.GetZwaveConfigurationTask;

import java.util.ArrayList;

class ZwaveConfigurationCallback implements GetZwaveConfigurationTask.Callback {
    final ZwaveEventList outer;
    /**
     * Raw list; onFinish casts it to ArrayList<ConfigurationData>, so any other element type
     * throws ClassCastException during its loop.
     */
    final ArrayList configurationDataArray;
    final String modelName;

    ZwaveConfigurationCallback(ZwaveEventList outer, ArrayList configurationDataArray, String modelName) {
        this.outer=outer;
        this.configurationDataArray=configurationDataArray;
        this.modelName=modelName;
    }


    @Override
    public void onSocketFail() {
        if(outer.custom_dialog != null && outer.custom_dialog.isShowing()){
            outer.custom_dialog.dismiss();
        }

        String title = outer.getResources().getText(R.string.warning).toString();
        new AlertCustomDialog(outer).setTitle(title)
                .setMessage(R.string.get_settings_failed)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {

                })
                .setCancelButtonGone()
                .create().show();
    }

    @Override
    public void onParseFail(CameraFailReasonParseData failCodeParseData) {
        if(outer.custom_dialog != null && outer.custom_dialog.isShowing()){
            outer.custom_dialog.dismiss();
        }

        String title = outer.getResources().getText(R.string.warning).toString();
        // The numeric failReason is turned into user text by FailCodeConverter, unlike the other
        // failures, which use the fixed get_settings_failed message.
        String dialog_msg = FailCodeConverter.toString(outer.getResources(), failCodeParseData.failReason);
        new AlertCustomDialog(outer).setTitle(title)
                .setMessage(dialog_msg)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {

                })
                .setCancelButtonGone()
                .create().show();
    }

    @Override
    public void onDataFail() {
        if(outer.custom_dialog != null && outer.custom_dialog.isShowing()){
            outer.custom_dialog.dismiss();
        }

        String title = outer.getResources().getText(R.string.warning).toString();
        new AlertCustomDialog(outer).setTitle(title)
                .setMessage(R.string.get_settings_failed)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {

                })
                .setCancelButtonGone()
                .create().show();
    }

    @Override
    public void onFinish() {
        if(outer.custom_dialog != null && outer.custom_dialog.isShowing()){
            outer.custom_dialog.dismiss();
        }

        for(ConfigurationData data : (ArrayList<ConfigurationData>)configurationDataArray) {
            Log.e("devuser", data.toString());
        }

        outer.viewModel.setConfigurationDataArray(configurationDataArray);
        // Uses add rather than replace, so the page is stacked over whatever already occupies
        // frameLayout; it is tagged with its class name for later lookup.
        outer.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, new ConfigurationSettingListPage(modelName), ConfigurationSettingListPage.class.getName()).commit();
    }
}
