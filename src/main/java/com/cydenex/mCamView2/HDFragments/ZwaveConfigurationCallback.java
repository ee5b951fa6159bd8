/*
 * Receives the result of GetZwaveConfigurationTask for a ZwaveEventListFragment and closes its
 * loading dialog in every outcome. Each of the three failure callbacks shows a warning dialog with
 * only an OK button that just closes it. On success the configuration list given at construction
 * is handed to the fragment's view model, and a ConfigurationSettingListPage for the model name is
 * opened in the fragment's frame layout.
 */
package com.cydenex.mCamView2.HDFragments;

import android.util.Log;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.utility.ConfigurationSeries.ConfigurationSettingListPage;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.ZwaveTask.GetZwaveConfigurationTask;

import java.util.ArrayList;

class ZwaveConfigurationCallback implements GetZwaveConfigurationTask.Callback {
    final ZwaveEventListFragment fragment;
    /**
     * A raw list shared by reference; onFinish casts it and expects only ConfigurationData
     * entries, and any other element type throws ClassCastException there.
     */
    final ArrayList configurationDataArray;
    final String modelName;

    ZwaveConfigurationCallback(ZwaveEventListFragment fragment, ArrayList configurationDataArray, String modelName) {
        this.fragment = fragment;
        this.configurationDataArray = configurationDataArray;
        this.modelName = modelName;
    }

    @Override
    public void onSocketFail() {
        fragment.dismissLoadingDialog();

        String warning = fragment.getResources().getText(R.string.warning).toString();
        // The OK action is empty and the cancel button is hidden, so the dialog only informs.
        new AlertCustomDialog(fragment.getActivity()).setTitle(warning).setMessage(R.string.get_settings_failed).setPositiveButton(R.string.ok, (dialog, which) -> {
        }).setCancelButtonGone().create().show();
    }

    @Override
    public void onParseFail(CameraFailReasonParseData failReasonParseData) {
        fragment.dismissLoadingDialog();

        String warning = fragment.getResources().getText(R.string.warning).toString();
        // The numeric fail reason is turned into readable text using the fragment's resources.
        String errorReason = FailCodeConverter.toString(fragment.getResources(), failReasonParseData.failReason);
        new AlertCustomDialog(fragment.getActivity()).setTitle(warning).setMessage(errorReason).setPositiveButton(R.string.ok, (dialog, which) -> {
        }).setCancelButtonGone().create().show();
    }

    @Override
    public void onDataFail() {
        fragment.dismissLoadingDialog();

        String warningString = fragment.getResources().getText(R.string.warning).toString();
        new AlertCustomDialog(fragment.getActivity()).setTitle(warningString).setMessage(R.string.get_settings_failed).setPositiveButton(R.string.ok, (dialog, which) -> {
        }).setCancelButtonGone().create().show();
    }

    @Override
    public void onFinish() {
        fragment.dismissLoadingDialog();

        for (ConfigurationData configurationData : (ArrayList<ConfigurationData>)configurationDataArray) {
            Log.e("devuser", configurationData.toString());
        }

        // Stored before the child page starts, so the page can read the list from the shared view
        // model.
        fragment.viewModel.setConfigurationDataArray(configurationDataArray);

        fragment.startChildFragment(R.id.frameLayout, new ConfigurationSettingListPage(modelName));
    }
}
