package com.cydenex.mCamView2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveRequestSender;
import com.cydenex.utility.avirextenderseries.AvModelEditCode;

/**
 * Teaches an AV IR extender its keys: tapping a key asks the extender (on its channel, the
 * "channel" argument, or the one chosen here when none was given) to record the remote's next IR
 * signal as that key's command; the answer says whether it was learnt.
 */
public class AvIrExtenderLearn extends AvIrExtenderControl {
    private Spinner channelSpinner;

    public static AvIrExtenderLearn newInstance(Bundle bundle) {
        AvIrExtenderLearn fragment = new AvIrExtenderLearn();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (channel == 0) {
            channelSpinner = findViewById(R.id.avir_channel_spinner);
            channelSpinner.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    protected int titleId() {
        return R.string.avir_learn_title;
    }

    @Override
    protected void onKey(int avCommand) {
        int learnChannel = channelSpinner != null ? channelSpinner.getSelectedItemPosition() + 1 : channel;
        showLoadingDialog();
        ZwaveRequestSender.send(ZwaveRequestDataFactory.setNodeCommand(cd.camId, cd.save_account, cd.save_password,
                AvModelEditCode.learnKeyFrame(z_Data.node_id, learnChannel, avCommand)), result -> {
            if (isFinishing()) return;
            dismissLoadingDialog();
            if (result != null && result.responseCode == 0) {
                Toast.makeText(getActivity(), R.string.learn_success, Toast.LENGTH_SHORT).show();
            } else {
                new MsgDialog(getActivity(), R.string.warning, R.string.learn_fail).Show();
            }
        });
    }
}
