/*
 * Builds and runs a dialog that reads and writes one configuration parameter of the Z-Wave node in
 * z_Data.node_id. The user enters a parameter number and a value in decimal or hexadecimal and
 * picks a value width of 0, 1, 2 or 4 bytes. A write validates the input, splits the value into
 * big-endian bytes and sends them with OldSetZwaveCnfigurationTask. A read sends
 * OldGetZwaveCnfigurationTask and, two seconds later, GetNodeidInfoTask, whose reply parseReply
 * decodes into parametersNum, parametersSize and parametersValue. Task callbacks report through
 * mhandler messages that show or hide the loading dialog and the result texts, and a successful
 * write triggers a read-back by clicking bt_get after 200 ms.
 */
package com.cydenex.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.primitives.Ints;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraTask.GetNodeidInfoTask;
import com.cydenex.utility.CameraTask.OldGetZwaveCnfigurationTask;
import com.cydenex.utility.CameraTask.OldSetZwaveCnfigurationTask;
import com.cydenex.utility.Dialog.AlertCustomDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

public class ConfigurationPanel {
    /**
     * Message codes for mhandler; task callbacks send these so that all changes to the loading
     * dialog and the result texts happen inside the handler.
     */
    private static final int DISMISS_DIALOG = 0;
    private static final int GET_NODEINFO = 1;
    private static final int GET_FAIL = 2;
    private static final int SET_FAIL = 3;
    private static final int TASK_SUCESS = 4;
    private static final int CLEAR_MSG = 5;
    public AlertCustomDialog configurationPanelDialog = null;
    Context context;
    TextView errir_msg, successMsg;
    EditText parameter_keyin,value_keyin;
    /**
     * Node that every task in this class targets; it is also passed to DeviceUtil.hasBatteryCmd
     * after a failure.
     */
    ZwaveAllInfoData z_Data;
    /**
     * Set by parseReply when a reply carries a configuration report: the parameter number, its
     * width in bytes and its raw value bytes, which GET_NODEINFO reads as one big-endian number.
     */
    int parametersNum;
    int parametersSize;
    byte [] parametersValue;
    Spinner selectSizeSpinner;
    /**
     * Width of the value in bytes (0, 1, 2 or 4). The spinner sets it, and so does a successful
     * read-back; it selects the range check for input and sizes the byte array sent on a set.
     */
    int valueSize = 1;
    ImageView dismissBtn;
    Button bt_get,bt_set;
    LoadingDialog load_dialog;
    /**
     * Radix tags passed to changeEditTextTo to pick the conversion direction.
     */
    private final int DECIMAL = 10;
    private final int HEXADECIMAL = 16;
    // 0 = decimal input, 1 = hexadecimal input
    int useTypeInt = 0;
    String _TAG = "ConfigurationPanel";
    /**
     * Only stores the context and the node data. createConfigurationDialog must run before any
     * handler message or validation method, because those use views that only it assigns.
     */
    public ConfigurationPanel(Context ctx, int dialogID, ZwaveAllInfoData data){
        context = ctx;
        z_Data = data;
    }

    /**
     * Inflates the layout, wires the size spinner, the decimal/hex radio group, the three dialog
     * buttons and the in-layout get, set and back controls, then shows the dialog. The dialog
     * buttons and bt_get/bt_set run mostly the same get and set flows.
     */
    public void createConfigurationDialog(){

        // 설정 다이얼로그 인플레이팅
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View DialogView = layoutInflater.inflate(R.layout.configuration_dialog, null);
        // One loading dialog is shared by all tasks. onPreExecute shows it only when it is not
        // already showing, so a chained set, get and node-info sequence keeps a single dialog up
        // until DISMISS_DIALOG arrives.
        load_dialog = new LoadingDialog(context,
                Gravity.CENTER);
        parameter_keyin = (EditText) DialogView.findViewById(R.id.parameter_keyin);
        value_keyin = (EditText) DialogView.findViewById(R.id.value_keyin);
        errir_msg = (TextView) DialogView.findViewById(R.id.errir_msg);
        successMsg = (TextView) DialogView.findViewById(R.id.success_msg);

        selectSizeSpinner = (Spinner) DialogView.findViewById(R.id.spinner_size);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.configuration_size, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        selectSizeSpinner.setAdapter(adapter);
        selectSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps spinner position to byte width: 0→0, 1→1, 2→2. Position 3 becomes 4 because
                // no 3-byte width exists.
                valueSize = position  ==  3 ? position+1:position;
                Log.e(_TAG,"ValueSize = " + valueSize);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                valueSize = 1;
            }
        });
        // Starts at position 1, which is a 1-byte width.
        selectSizeSpinner.setSelection(1);
        RadioGroup radioGroup;
        radioGroup = (RadioGroup) DialogView.findViewById(R.id.useType);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The useTypeInt guard makes re-checking the current radix do nothing. A real
                // switch changes the keyboard type, converts the existing text of both fields with
                // StringUtils, and only then records the new mode.
                switch (checkedId){
                    case R.id.decimal:
                        if(useTypeInt == 1) {
                            setTextViewInputType(InputType.TYPE_CLASS_NUMBER);
                            changeEditTextTo(DECIMAL);
                            useTypeInt = 0;
                        }
                        break;
                    case R.id.hexadecimal:
                        if(useTypeInt == 0) {
                            setTextViewInputType(InputType.TYPE_CLASS_TEXT);
                            changeEditTextTo(HEXADECIMAL);
                            useTypeInt = 1;
                        }
                        break;
                }

            }
        });
        // The lambdas given to the builder do nothing. The working handlers are set on the buttons
        // after show(), and Cancel dismisses the dialog itself.
        configurationPanelDialog = new AlertCustomDialog(context).setView(DialogView).setTitle(R.string.configuration)
                .setPositiveButton(R.string.set, (DialogInterface.OnClickListener) (dialog, which) -> {
                })
                .setNegativeButton(R.string.get, (DialogInterface.OnClickListener) (dialog, which) -> {

                })
                .setNeutralButton(R.string.cancel , (DialogInterface.OnClickListener)(dialog, which) -> {

                })
                .setCancelable(false)
                .create();
        configurationPanelDialog.show();
        /*dialog的button click control*/
        configurationPanelDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((View view) -> {
            // Set: checks width, value and parameter in that order, stops at the first failure
            // with its message, and otherwise sends the value. Unlike bt_set, this path also
            // reports a width of 0 with its own message.
            Log.i(_TAG, "createConfigurationDialog: BUTTON_POSITIVE");
            int valuevalue;
            int parameterValue;
            errir_msg.setVisibility(View.INVISIBLE);
            parameterValue =getParameterEdit();
            valuevalue = getValueEditText();
            if (valueSize == 0) {
                errir_msg.setVisibility(View.VISIBLE);
                errir_msg.setText(R.string.configuration_Size_is_out_of_range);
                return;
            }
            // The parsers return -1 for both empty and invalid input. Accepted values are never
            // negative, so any negative result means rejection.
            if (valuevalue < 0) {
                errir_msg.setVisibility(View.VISIBLE);
                errir_msg.setText(R.string.configuration_value_is_out_of_range);
                return;
            }
            if (parameterValue < 0) {
                errir_msg.setVisibility(View.VISIBLE);
                errir_msg.setText(R.string.configuration_parameter_is_out_of_range);
                return;
            }
            // Splits the value into bytes, least significant first, then reverses the array in
            // place through the Guava list view so the bytes go out most significant first.
            // Example: 300 (0x012C) with valueSize 2 gives [0x2C, 0x01], which is reversed to
            // [0x01, 0x2C].
            int [] value = new int[valueSize];
            for(int i = 0; i < value.length ;i++){
                value[i] = valuevalue >> (i * 8) & 0xFF;
            }
            Collections.reverse(Ints.asList(value));
            errir_msg.setVisibility(View.INVISIBLE);
            new OldSetZwaveCnfigurationTask(NewHomeMainPage.cd, z_Data.node_id, parameterValue, value, new OldSetZwaveCnfigurationTask.Callback() {
                @Override
                public void onPreExecute() {
                    if(!load_dialog.isShowing()) {
                        load_dialog.show();
                    }
                }

                @Override
                public void onPostExecute(byte[] result) {
                    // parseReply returns 0 for success. On success a read-back is scheduled 200 ms
                    // later by clicking bt_get, and the loading dialog stays up. On failure the
                    // dialog is dismissed and the set-failure text is shown.
                    int res = parseReply(result);
                    Log.e(_TAG,"OldSetZwaveCnfigurationTask failedReason = "+res);
                    if(res == 0){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bt_get.performClick();
                            }
                        }, 200);
                    }else{
                        // The handler processes messages in the order they were sent, so the
                        // loading dialog closes before the error text appears.
                        mhandler.sendEmptyMessage(DISMISS_DIALOG);
                        mhandler.sendEmptyMessage(SET_FAIL);
                    }

                }
            }).execute();
        });
        // Get: clears the value field first, so it stays empty until GET_NODEINFO fills it from
        // the node-info reply, or stays empty if the request fails.
        configurationPanelDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener((View view) -> {
            Log.i(_TAG, "createConfigurationDialog: BUTTON_NEGATIVE");
            int parameterValue;
            errir_msg.setVisibility(View.INVISIBLE);
            value_keyin.setText("");
            parameterValue =getParameterEdit();
            if (parameterValue < 0) {
                errir_msg.setVisibility(View.VISIBLE);
                errir_msg.setText(R.string.configuration_parameter_is_out_of_range);
                return;
            }
            // A 0 result here only confirms the request. The value is read later from the
            // GetNodeidInfoTask reply that GET_NODEINFO starts.
            new OldGetZwaveCnfigurationTask(NewHomeMainPage.cd, z_Data.node_id, parameterValue, new OldGetZwaveCnfigurationTask.Callback() {
                @Override
                public void onPreExecute() {
                    if(!load_dialog.isShowing()) {
                        load_dialog.show();
                    }
                }

                @Override
                public void onPostExecute(byte[] result) {
                    int res = parseReply(result);
                    Log.e(_TAG,"OldGetZwaveCnfigurationTask failedReason = "+res);
                    if(res == 0){
                        mhandler.sendEmptyMessage(GET_NODEINFO);
                    }else {
                        mhandler.sendEmptyMessage(DISMISS_DIALOG);
                        mhandler.sendEmptyMessage(GET_FAIL);
                    }

                }
            }).execute();
        });
        // Hides the soft keyboard before dismissing, using the clicked button's window token.
        configurationPanelDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener((View view) -> {
            Log.i(_TAG, "createConfigurationDialog: BUTTON_NEUTRAL");
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            configurationPanelDialog.dismiss();
        });
        // Unlike Cancel, the back image dismisses the dialog without hiding the keyboard.
        dismissBtn = (ImageView) DialogView.findViewById(R.id.back);
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configurationPanelDialog.dismiss();
            }
        });
        // Same get flow as the dialog's Get button, except it keeps the current value text. This
        // is also the target of performClick after a successful set.
        bt_get = (Button) DialogView.findViewById(R.id.bt_get);
        bt_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get ZW CFG
                int parameterValue;
                errir_msg.setVisibility(View.INVISIBLE);
                parameterValue =getParameterEdit();
                if (parameterValue < 0) {
                    errir_msg.setVisibility(View.VISIBLE);
                    errir_msg.setText(R.string.configuration_parameter_is_out_of_range);
                    return;
                }
                new OldGetZwaveCnfigurationTask(NewHomeMainPage.cd, z_Data.node_id, parameterValue, new OldGetZwaveCnfigurationTask.Callback() {
                    @Override
                    public void onPreExecute() {
                        if(!load_dialog.isShowing()) {
                            load_dialog.show();
                        }
                    }

                    @Override
                    public void onPostExecute(byte[] result) {
                        int res = parseReply(result);
                        Log.e(_TAG,"OldGetZwaveCnfigurationTask failedReason = "+res);
                        if(res == 0){
                            mhandler.sendEmptyMessage(GET_NODEINFO);
                        }else {
                            mhandler.sendEmptyMessage(DISMISS_DIALOG);
                            mhandler.sendEmptyMessage(GET_FAIL);
                        }

                    }
                }).execute();
            }
        });
        bt_set = (Button) DialogView.findViewById(R.id.bt_set);
        // Same set flow as the dialog's Set button, but without the separate width-0 check. A
        // width of 0 still fails at the value check, because both value parsers return -1 for that
        // width.
        bt_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int valuevalue;
                int parameterValue;
                errir_msg.setVisibility(View.INVISIBLE);
                parameterValue =getParameterEdit();
                valuevalue = getValueEditText();

                if (valuevalue < 0) {
                    errir_msg.setVisibility(View.VISIBLE);
                    errir_msg.setText(R.string.configuration_value_is_out_of_range);
                    return;
                }
                if (parameterValue < 0) {
                    errir_msg.setVisibility(View.VISIBLE);
                    errir_msg.setText(R.string.configuration_parameter_is_out_of_range);
                    return;
                }
                int [] value = new int[valueSize];
                for(int i = 0; i < value.length ;i++){
                    value[i] = valuevalue >> (i * 8) & 0xFF;
                }
                Collections.reverse(Ints.asList(value));
                errir_msg.setVisibility(View.INVISIBLE);
                new OldSetZwaveCnfigurationTask(NewHomeMainPage.cd, z_Data.node_id, parameterValue, value, new OldSetZwaveCnfigurationTask.Callback() {
                    @Override
                    public void onPreExecute() {
                        if(!load_dialog.isShowing()) {
                            load_dialog.show();
                        }
                    }

                    @Override
                    public void onPostExecute(byte[] result) {
                        int res = parseReply(result);
                        Log.e(_TAG,"OldSetZwaveCnfigurationTask failedReason = "+res);
                        if(res == 0){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bt_get.performClick();
                                }
                            }, 200);
                        }else{
                            mhandler.sendEmptyMessage(DISMISS_DIALOG);
                            mhandler.sendEmptyMessage(SET_FAIL);
                        }
                    }
                }).execute();
            }
        });
        // Puts the cursor in the parameter field when the dialog opens.
        parameter_keyin.requestFocus();
    }

    /**
     * Rewrites the text of both fields into the target radix using StringUtils. What empty or
     * malformed text turns into depends on those helpers.
     */
    private void changeEditTextTo(int size) {
        String keyPm = parameter_keyin.getText().toString();
        String keyvl = value_keyin.getText().toString();

        switch (size){
            case DECIMAL:
                parameter_keyin.setText(StringUtils.convertHex2Int(keyPm));
                value_keyin.setText(StringUtils.convertHex2Int(keyvl));
                break;
            case HEXADECIMAL:
                parameter_keyin.setText(StringUtils.convertInt2Hex(keyPm));
                value_keyin.setText(StringUtils.convertInt2Hex(keyvl));
                break;
        }

    }

    /**
     * A numeric keyboard is used in decimal mode and a text keyboard in hex mode, so that a–f and
     * x can be typed.
     */
    private void setTextViewInputType(int inputType) {

        parameter_keyin.setInputType(inputType);
        value_keyin.setInputType(inputType);
    }

    /**
     * Returns -1 for empty or whitespace-only text. Decimal parsing runs only when
     * StringUtils.hasText reports false, hex parsing runs whenever the mode is hex, and any other
     * case returns -1.
     */
    private int getValueEditText() {


        String keyin = value_keyin.getText().toString();
        int length  = keyin.length();
        int value;
        if(length == 0 || keyin.trim().isEmpty()){
            return -1;
        }
        if(useTypeInt == 0 && StringUtils.hasText(keyin) == false){
            value = getValueOnDecimal(keyin);
        }else if (useTypeInt == 1){
            value = getValueOnHex(keyin);
        }else {
            value = -1;
        }

        return value;
    }

    /**
     * Accepts the number only if it fits the positive range of a signed value of valueSize bytes:
     * at most 127, 32767 or 2147483647. Width 0 matches no case and gives -1. Example: 200 is
     * rejected at width 1 and accepted at width 2. Text that Integer.parseInt cannot read also
     * gives -1.
     */
    private int getValueOnDecimal(String keyin) {
        int value;
        int intKeyin;
        try {
            intKeyin = Integer.parseInt(keyin);
        } catch (NumberFormatException e) {
            return -1;
        }
        if(
                (valueSize == 1 && intKeyin <= 0x7F)
                        ||(valueSize == 2 && intKeyin <= 0x7FFF)
                        ||(valueSize == 4 && intKeyin <= 0x7FFFFFFF)
        ){
            value =  intKeyin;
        }else{
            value = -1;
        }
        return value;
    }

    /**
     * Strips any hex prefix, then checks the digits by width. A width of 0 matches no case and
     * keeps -1.
     */
    private int getValueOnHex(String keyin) {
        int value = -1;
        String value_String = StringUtils.removeHexPrefix(keyin);
        switch (valueSize){
            case 1:
                value = checkValue8Bit(value_String);

                break;
            case 2:
                value = checkValue16Bit(value_String);
                break;
            case 4:
                value = checkValue32Bit(value_String);
                break;
        }
        return value;
    }

    /**
     * Allows at most 2 hex digits. The formatted string must begin with 0–7, which caps the result
     * at 0x7F. Example: a formatted "7f" decodes to 127, while "80" fails the first-digit rule and
     * gives -1.
     */
    private int checkValue8Bit(String value_String) {
        int length = value_String.length();
        int value ;
        if(length > 2){
            return -1;
        }
        String reg = "^[0-7][a-fA-F0-9]{1,2}$";
        Pattern pattern = Pattern.compile(reg);
        String formatHex = StringUtils.formatStringWithZero(value_String, 2);
        if (pattern.matcher(formatHex).matches()) {
            value = Integer.decode("0x" + formatHex);
        }else{
            value = -1;
        }
        return value;
    }
    /**
     * Same rule for 2 bytes: at most 4 digits, first digit 0–7, so the largest value is 0x7FFF
     * (32767).
     */
    private int checkValue16Bit(String value_String) {
        int length = value_String.length();
        int value ;
        if(length > 4){
            return -1;
        }
        String reg = "^[0-7][a-fA-F0-9]{1,3}$";
        Pattern pattern = Pattern.compile(reg);
        String formatHex = StringUtils.formatStringWithZero(value_String, 4);
        if (pattern.matcher(formatHex).matches()) {
            value = Integer.decode("0x" + formatHex);
        }else{
            value = -1;
        }
        return value;
    }

    /**
     * Same rule for 4 bytes: at most 8 digits, first digit 0–7, so the largest value is
     * 0x7FFFFFFF, which still fits Integer.decode.
     */
    private int checkValue32Bit(String value_String) {
        int length = value_String.length();
        int value ;
        if(length > 8){
            return -1;
        }
        String reg = "^[0-7][a-fA-F0-9]{1,7}$";
        Pattern pattern = Pattern.compile(reg);
        String formatHex = StringUtils.formatStringWithZero(value_String, 8);
        if (pattern.matcher(formatHex).matches()) {
            value = Integer.decode("0x" + formatHex);
        }else{
            value = -1;
        }
        return value;
    }

    /**
     * Decodes a reply packet. Returns -1 for a short packet or wrong magic bytes, -2 for a format
     * version other than 1, -3 for a message type other than 254, and otherwise 0 or failedReason.
     * As a side effect it stores any configuration report it finds in parametersNum,
     * parametersSize and parametersValue.
     */
    int parseReply(byte[] pkt) {
        int i;
        int statusCode = 0;
        int responseCode = 1;
        int failedReason = 0;
        int len;
        boolean configuration_flag = false;

        // Header layout: bytes 0–1 are the magic bytes, 2–3 the length, 5 the message type and 6
        // the format version. At least 7 bytes are needed to read them.
        if (pkt == null || pkt.length < 7) {
            Log.e(_TAG, "packet too short");
            return -1;
        }
        if (pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        if (1 != pkt[6]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
            return -2;
        }
        // 254 = GSS_MSG_TRANSPARENT_REP
        if (254 != Utility.toUnsigned(pkt[5])) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
            return -3;
        }
        // Declared length from bytes 2–3, big-endian, capped at the array length so the loop bound
        // cannot exceed the packet. Example: 0x00, 0x40 gives 64.
        len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        len = Math.min(len, pkt.length);
        // Walks tag-length records starting at index 6: the tag is at i, the payload length at
        // i+1, and each step skips length+2 bytes. Tags are compared as signed bytes, so case -7
        // matches 0xF9.
        for (i = 6; i + 1 < len; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
            switch (pkt[i]) {
                case -7:

                    // j points at a 2-byte big-endian sub-type. The j+34 check keeps the later
                    // node-count read inside the array.
                    int j = i + 2;
                    if (j + 34 >= pkt.length) {
                        break;
                    }
                    int zwave_type = (Utility.toUnsigned(pkt[j++]) << 8);
                    zwave_type += Utility.toUnsigned(pkt[j]);
                    Log.e(_TAG, "zwave_type = " + zwave_type);
                    switch (zwave_type) {
                        case 211:
                            // After the sub-type read, j sits on its second byte. The count is 34
                            // bytes further on, and entries follow from j+35: length, command
                            // class, report type, then a 25-byte value block read as parameter
                            // number, size and value bytes.
                            int node_count = Utility.toUnsigned(pkt[j + 34]);

                            if (node_count > 0) {
                                for (int count = 0; count < node_count; count++) {
                                    if (j + 38 >= pkt.length) {
                                        break;
                                    }
                                    int len2 = Utility.toUnsigned(pkt[j + 35]);
                                    int commodClass = Utility.toUnsigned(pkt[j + 36]);
                                    int reportType = Utility.toUnsigned(pkt[j + 37]);

                                    // This local valueSize shadows the field; the field is not
                                    // changed here.
                                    int valueSize = Utility.toUnsigned(pkt[j + 38]);
                                    byte[] value = Arrays.copyOfRange(pkt, j + 38, j + 63);

                                    // COMMAND_CLASS_CONFIGURATION (0x70), CONFIGURATION_REPORT (0x06)
                                    if (commodClass == 112
                                            &&
                                            reportType == 6) {
                                        parametersNum = Utility.toUnsigned(value[0]);
                                        parametersSize = Utility.toUnsigned(value[1]);
                                        // If parametersSize exceeds the 23 bytes left in the
                                        // block, Arrays.copyOfRange pads the copy with zeros.
                                        parametersValue = Arrays.copyOfRange(value, 2, 2 + parametersSize);
                                        Log.i(_TAG, "parseReply: parametersNum = " + parametersNum);
                                        Log.i(_TAG, "parseReply: parametersSize = " + parametersSize);
                                        Log.i(_TAG, "parseReply: parametersValue = " + parametersValue);
                                        configuration_flag = true;
                                    }
                                    // Entries are 28 bytes apart, so the offsets above move to the
                                    // next entry.
                                    j += 0x1C;
                                }
                                // Reason 9 is set only when entries were present but none was a
                                // configuration report. A count of 0 leaves failedReason
                                // untouched.
                                if(!configuration_flag) {
                                    failedReason = 9;
                                }
                            }
                            break;
                    }
                    break;
                // Tag 10 carries a failure reason, read as a signed byte.
                case 10:
                    if (i + 2 < pkt.length) {
                        failedReason = pkt[i + 2];
                    }
                    break;
                // Tag 102 carries a 16-bit big-endian status code.
                case 102:
                    if (i + 3 < pkt.length) {
                        statusCode = (Utility.toUnsigned(pkt[i + 2]) << 8);
                        statusCode += Utility.toUnsigned(pkt[i + 3]);
                    }
                    break;
                // Tag 9 carries the response code. Without it, responseCode stays at its initial
                // value of 1.
                case 9:
                    if (i + 2 < pkt.length) {
                        responseCode = pkt[i + 2];
                    }
                    break;
            }
        }
        // A nonzero status code clears both codes, so the reply counts as success whatever tags 9
        // and 10 said.
        if (statusCode != 0) {
            responseCode = 0;
            failedReason = 0;
        }

        Log.d(_TAG, "Parse done!");
        // The else branch returns failedReason, which can still be 0. Example: with no tag 9 and
        // no tag 10, responseCode stays 1 and failedReason stays 0. The result is 0, and callers,
        // which test only for 0, treat it as success.
        if (0 == responseCode && 0 == failedReason) {
            Log.i(_TAG, String.format("Play success! modelID = %d", (byte) 0));
            return 0;
        } else {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
             return failedReason;
        }

    }
    /**
     * Digit table used by toHex.
     */
    private final char[] cs = {'0', '1', '2',
            '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };
    /**
     * Formats a byte as two uppercase hex digits, high nibble first. Masking each shifted nibble
     * with 0xF discards sign extension. Example: (byte)0xAB gives 'A' then 'B'.
     */
    public String toHex(byte b) {
        String hex = "";

        for (int i = 4; i >= 0; i -= 4) {

            hex += cs[b >> i & 0xF];

        }

        return hex;
    }
    /**
     * Built by the no-argument Handler constructor while the panel is constructed, so messages run
     * on the Looper of the thread that creates the panel, in the order they were sent.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_NODEINFO:
                    // query the node info after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new GetNodeidInfoTask(NewHomeMainPage.cd, z_Data.node_id, new GetNodeidInfoTask.Callback() {
                                @Override
                                public void onPreExecute() {

                                }
                                @Override
                                public void onPostExecute(byte[] result) {
                                    int res = parseReply(result);
                                    Log.e(_TAG, "GetNodeidInfoTask failedReason = " + res);
                                    if(res == 0){
                                        // Adopts the reported width and moves the spinner to
                                        // match, with 4 mapping to position 3. Any other reported
                                        // size leaves the spinner where it was.
                                        valueSize = parametersSize;
                                        switch(parametersSize){
                                            case 0:
                                                selectSizeSpinner.setSelection(0);
                                                break;
                                            case 1:
                                                selectSizeSpinner.setSelection(1);
                                                break;
                                            case 2:
                                                selectSizeSpinner.setSelection(2);
                                                break;
                                            case 4:
                                                selectSizeSpinner.setSelection(3);
                                                break;
                                        }
                                        // Joins each byte's two hex digits and reads the result as
                                        // one big-endian number. Example: bytes 0x01, 0x2C give
                                        // "012C", shown as 300 in decimal mode or 0x012c in hex
                                        // mode. Long.decode also handles 4-byte values above the
                                        // int range.
                                        if(parametersValue != null && parametersValue.length > 0){
                                            String value = "";
                                            for(int i = 0;i < parametersValue.length; i++){
                                                value += toHex(parametersValue[i]);
                                            }
                                            if(useTypeInt  == 0) {
                                                String value_Decimal = "" + Long.decode("0x" + value.toLowerCase());
                                                value_keyin.setText(value_Decimal);
                                            }else{
                                                String value_hex = "0x" + value.toLowerCase();
                                                value_keyin.setText(value_hex);
                                            }
                                        }else{
                                            // A report with no value bytes is shown as 0.
                                            value_keyin.setText("0");
                                        }
                                        mhandler.sendEmptyMessage(TASK_SUCESS);
                                    }else{
                                        mhandler.sendEmptyMessage(GET_FAIL);
                                    }
                                    // Sent on both success and failure, so the loading dialog
                                    // always closes after the node-info reply.
                                    mhandler.sendEmptyMessage(DISMISS_DIALOG);
                                }
                            }).execute();
                        }
                    }, 2000);
                    break;

                case DISMISS_DIALOG:
                    load_dialog.dismiss();
                    break;
                // Shows the failure text, plus the wake-up toast for battery devices. SET_FAIL
                // does the same and also clears the value field.
                case GET_FAIL:
                    errir_msg.setVisibility(View.VISIBLE);
                    errir_msg.setText(R.string.getsettings_get_video_settings_failed);
                    checkBattryCmd();
                    break;
                case SET_FAIL:
                    errir_msg.setVisibility(View.VISIBLE);
                    errir_msg.setText(R.string.setsettings_set_video_settings_failed);
                    value_keyin.setText("");
                    checkBattryCmd();
                    break;
                case TASK_SUCESS:
                    successMsg.setVisibility(View.VISIBLE);
                    successMsg.setText(R.string.success);
                    // Both result texts are hidden 2000 ms after a success.
                    mhandler.sendEmptyMessageDelayed(CLEAR_MSG, 2000);
                    break;
                case CLEAR_MSG:
                    errir_msg.setVisibility(View.INVISIBLE);
                    successMsg.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Shows the wake-up-button toast only when DeviceUtil.hasBatteryCmd reports true for this
     * node.
     */
    private void checkBattryCmd() {

        if(DeviceUtil.hasBatteryCmd(z_Data)){
            Toast.makeText(context, context.getString(R.string.please_press_the_wakeup_button_on_the_device_when_doing_the_configuration), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the parameter number in 0–255, or -1. Decimal mode takes 1–3 digits up to 255. Hex
     * mode takes 1–2 digits, with or without a 0x prefix. Examples: "0x1f" gives 31, "ff" gives
     * 255, "256" gives -1.
     */
    private int getParameterEdit() {
        Log.e(_TAG, "useTypeInt = " + useTypeInt);
        String value = parameter_keyin.getText().toString();
        int length = value.length();
        if(length == 0 || value.trim().isEmpty()){
            return -1;
        }
        int result ;
        if (useTypeInt == 0) {
            String reg = "[0-9]{1,3}";
            Pattern pattern = Pattern.compile(reg);
            if (pattern.matcher(value).matches()) {
                result = Integer.valueOf(value);
                if(Math.abs(result) > 255){
                    result = -1;
                }
            } else {
                result = -1;
            }
        } else {
            if(checkParameterHexFormatWithPrefix(value)){
                result = Integer.decode(value);
            }else{
                if(checkParameterHexFormat(value)){
                    result = Integer.decode("0x"+value);
                }else{
                    result = -1;
                }
            }
        }
        return result;
    }

    /**
     * True only for "0x" or "0X" followed by one or two hex digits, so Integer.decode can read the
     * text as it stands.
     */
    private boolean checkParameterHexFormatWithPrefix(String value) {
        boolean result;
        int length = value.length();
        if(length > 4){
            result = false;
        }else{
            String reg = "[0]{1}[xX]{1}[a-fA-F0-9][a-fA-F0-9]?";
            Pattern pattern = Pattern.compile(reg);
            if(pattern.matcher(value).matches()){
                result = true;
            }else{
                result = false;
            }
        }
        return result;
    }

    /**
     * True only for one or two bare hex digits; the caller adds "0x" before decoding.
     */
    private boolean checkParameterHexFormat(String value) {
        boolean result;
        int length = value.length();
        if(length > 2){
            result = false;
        }else{
            String reg = "^[a-fA-F0-9]{1,2}$";
            Pattern pattern = Pattern.compile(reg);
            if(pattern.matcher(value).matches()){
                result = true;
            }else{
                result = false;
            }
        }
        return result;
    }

}
