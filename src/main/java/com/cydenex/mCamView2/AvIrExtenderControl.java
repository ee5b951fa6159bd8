package com.cydenex.mCamView2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.databinding.AvirExtenderPanelBinding;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveRequestSender;
import com.cydenex.utility.avirextenderseries.AvModelEditCode;

/**
 * The remote of an AV device behind an AV IR extender: each key sends its Simple AV Control
 * command (power toggle, mute, volume, channel) to the extender's channel ("channel" argument; the
 * device "z_Data") on the selected gateway; a failure is reported.
 */
public class AvIrExtenderControl extends SVFragment implements View.OnClickListener {
    /** Simple AV Control commands of the keys. */
    private static final int AV_MUTE = 0x0001;
    private static final int AV_VOLUME_DOWN = 0x0002;
    private static final int AV_VOLUME_UP = 0x0003;
    private static final int AV_CHANNEL_UP = 0x0004;
    private static final int AV_CHANNEL_DOWN = 0x0005;
    private static final int AV_POWER_TOGGLE = 0x0027;
    private static int sequence;

    protected ZwaveAllInfoData z_Data;
    protected int channel;
    protected CameraData cd;

    public static AvIrExtenderControl newInstance(Bundle bundle) {
        AvIrExtenderControl fragment = new AvIrExtenderControl();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AvirExtenderPanelBinding.inflate(inflater, container, false).getRoot();
        setSVFragmentView(view);
        z_Data = (ZwaveAllInfoData) getArguments().getSerializable("z_Data");
        channel = getArguments().getInt("channel", 0);
        cd = AvModelEditCode.selectedGateway();
        String name = z_Data.multi_channel_name.get(channel);
        ((TextView) findViewById(R.id.avir_title)).setText(getString(titleId()) + (channel > 0 ? " #" + channel : "")
                + (name != null ? "(" + name + ")" : ""));
        for (int id : new int[]{R.id.avir_power, R.id.avir_mute, R.id.avir_volume_up, R.id.avir_volume_down,
                R.id.avir_channel_up, R.id.avir_channel_down, R.id.avir_back}) {
            findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    protected int titleId() {
        return R.string.avir_control_title;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avir_back) {
            finish();
        } else if (id == R.id.avir_power) {
            onKey(AV_POWER_TOGGLE);
        } else if (id == R.id.avir_mute) {
            onKey(AV_MUTE);
        } else if (id == R.id.avir_volume_up) {
            onKey(AV_VOLUME_UP);
        } else if (id == R.id.avir_volume_down) {
            onKey(AV_VOLUME_DOWN);
        } else if (id == R.id.avir_channel_up) {
            onKey(AV_CHANNEL_UP);
        } else if (id == R.id.avir_channel_down) {
            onKey(AV_CHANNEL_DOWN);
        }
    }

    /** Sends the key's command to the AV device. */
    protected void onKey(int avCommand) {
        sequence = (sequence + 1) & 0xff;
        ZwaveRequestSender.send(ZwaveRequestDataFactory.setNodeCommand(cd.camId, cd.save_account, cd.save_password,
                AvModelEditCode.avControlFrame(z_Data.node_id, channel, sequence, avCommand)), result -> {
            if (!isFinishing() && (result == null || result.responseCode != 0)) {
                new MsgDialog(getActivity(), R.string.warning, R.string.zwave_operation_failed).Show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
