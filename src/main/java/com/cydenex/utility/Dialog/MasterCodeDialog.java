package com.cydenex.utility.Dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.ZwaveAllInfoData;

import java.nio.charset.StandardCharsets;

/**
 * The master code of a Ness alarm panel's bridge, which the app needs to switch the panel's
 * outputs: it opens at once with the code the bridge holds; a new code of four to six digits goes
 * to the bridge (the bridge's own command 0xFF 0xFE, as it reports the code) and, once taken,
 * to the callback.
 */
public class MasterCodeDialog {
    private static final int MIN_DIGITS = 4;
    private static final int MAX_DIGITS = 6;

    public interface Callback {
        void onMasterCodeSet(String masterCode);
    }

    public MasterCodeDialog(Context context, CameraData cd, ZwaveAllInfoData zData, Callback callback) {
        EditText codeText = new EditText(context);
        codeText.setId(R.id.master_code_edit);
        codeText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        codeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS)});
        codeText.setText(zData.nessMasterCode);
        new AlertCustomDialog(context).setTitle(R.string.ness_master_code).setView(codeText)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String code = codeText.getText().toString();
                    if (code.length() < MIN_DIGITS) {
                        new AlertCustomDialog(context).setMessage(R.string.ness_master_code_length)
                                .setPositiveButton(R.string.ok, (d, w) -> {
                                }).setCancelButtonGone().create().show();
                        return;
                    }
                    byte[] digits = code.getBytes(StandardCharsets.UTF_8);
                    byte[] command = new byte[digits.length + 4];
                    command[0] = (byte) zData.node_id;
                    command[1] = (byte) (digits.length + 2);
                    command[2] = (byte) 0xFF;
                    command[3] = (byte) 0xFE;
                    System.arraycopy(digits, 0, command, 4, digits.length);
                    GatewayRequest.send(ZwaveRequestDataFactory.setNodeCommand(cd.camId, cd.save_account, cd.save_password, command), result -> {
                        if (GatewayRequest.succeeded(result)) {
                            callback.onMasterCodeSet(code);
                        } else {
                            new AlertCustomDialog(context).setTitle(R.string.warning)
                                    .setMessage(FailCodeConverter.toString(context.getResources(), result == null ? 7 : result.failReason))
                                    .setPositiveButton(R.string.ok, (d, w) -> {
                                    }).setCancelButtonGone().create().show();
                        }
                    });
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).create().show();
    }
}
