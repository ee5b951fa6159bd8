/*
 * Shows a dialog for picking a volume and a tone for one device node and stores the choice in a
 * scene command. The constructor loads the single selected camera from Realm and finds the device
 * with the command's node id. It reads the device's stored command-class-121 records to build the
 * tone list and the default volume and tone. When the command already holds a 0x8F scene entry,
 * those saved values replace the defaults. On OK, generateSceneData rewrites the same CmdStatus
 * object in place and hands it to the callback.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SoundSwitchSceneSettingDialog
{
    private String TAG              = "SoundSwitchSceneSettingDialog";

    private Context     mContext;
    private AlertCustomDialog   dialog;
    private DiscreteSeekBar     volumeSeekbar;
    private Spinner             toneSpinner;
    private TextView    percentText;

    private CameraInfo              cameraInfo;
    private DeviceInfo              deviceInfo;
    private ZwaveSceneAllInfoData.CmdStatus cmdStatus;
    private Callback    callback;

    private int     nodeId;
    private int     selectVolume    = 50;
    private int     selectPlayTone  = 1;
    private int     d4ToneIdentifer;

    private Spinner d4ToneSpinner;

    public SoundSwitchSceneSettingDialog(Context context, ZwaveSceneAllInfoData.CmdStatus cmdStatus, Callback callback)
    {
        mContext    = context;
        this.cmdStatus = cmdStatus;
        this.callback  = callback;
        Realm mRealm = Realm.getDefaultInstance();
        RealmResults<SelectCameraInfo> selectCameraInfoList = mRealm.where(SelectCameraInfo.class).findAll();
        // Both zero and several selected-camera rows throw, so first() below always has exactly
        // one row to return.
        if (selectCameraInfoList.size() > 1
                || selectCameraInfoList.size() == 0)
        {
            // Exactly one selected camera info is expected.
            throw new RuntimeException("MultiChannel: SelectCameraInfo size error");
        }

        cameraInfo = selectCameraInfoList.first().getCameraInfo();

        if(cameraInfo != null)
        {
            // deviceInfo is not null-checked; parseSoundSwitchData dereferences it, so a device
            // with this node id must exist in the camera's list.
            deviceInfo = cameraInfo.realmGet$deviceInfoList().where().equalTo("node_id", cmdStatus.node_id).findFirst();
            // Device values are read first and saved scene values second, so an existing scene
            // entry wins over the device's last reported volume and tone.
            parseSoundSwitchData();

            if(cmdStatus.cmd_class == 0x8f)
            {
                parseControlTypes(cmdStatus.parameters);
            }

            // When cameraInfo is null, no dialog is built and the callback is never called.
            init();
        }
        else { mRealm.close(); }
    }

    private void parseControlTypes(byte[] parameters)
    {
        // Expects the layout generateSceneData writes: one leading byte (skipped), then records of
        // a length byte followed by that many bytes. For example, 02 04 79 05 32 00 03 79 08 01
        // gives volume 0x32 = 50 and tone 1.
        ByteBuffer bf = ByteBuffer.wrap(parameters);
        bf.get();
        while (bf.hasRemaining())
        {
            int controlCmdLen = bf.get() & 0xFF;
            // The zero padding after the last record reads as length 0 and stops the loop.
            if (controlCmdLen <= 0)
            {
                break;
            }
            byte[] controlCmdArray = new byte[controlCmdLen];
            bf.get(controlCmdArray);
            int controlCmdClass = controlCmdArray[0] & 0xFF;
            // Records for any other command class are skipped whole, because their full length has
            // already been consumed.
            if (controlCmdClass == 0x79)
            {
                int controlCmd = controlCmdArray[1] & 0xFF;
                switch (controlCmd)
                {
                    case 0x05:
                        selectVolume = controlCmdArray[2] & 0xFF;
                        Log.e(TAG,"selectVolume = "+selectVolume);
                        break;

                    case 0x08:
                        selectPlayTone = controlCmdArray[2] & 0xFF;
                        Log.e(TAG,"selectPlayTone = "+selectPlayTone);
                        break;
                }
            }
        }
    }

    /* ******************************************************************************
     *  Interface
     * *******************************************************************************/
    public interface Callback
    {
        /**
         * Receives the same CmdStatus instance passed to the constructor, after it has been
         * overwritten. Only the OK button calls it.
         */
        void onFinish(ZwaveSceneAllInfoData.CmdStatus cmdStatus);
    }


    /**
     *      Tone Data
     */
    private class ToneData
    {
        /**
         * toneDuration is shown in the spinner as a number of seconds; toneChannel is parsed but
         * not displayed.
         */
        int     toneDuration;
        int     toneChannel;
        String  toneName;
    }
    /**
     * The list order follows the order of the Realm query in parseSoundSwitchData, and spinner
     * position p stands for tone identifier p + 1.
     */
    private ArrayList<ToneData>     toneArray           = new ArrayList<ToneData>();

    //********************************************************************
    private void init()
    {
        View DialogView         = LayoutInflater.from(mContext).inflate(R.layout.sound_switch_layout,null);
        List<String> listValue  = new ArrayList<String>();
        List<String> listValue2 = new ArrayList<String>();
        volumeSeekbar           = DialogView.findViewById(R.id.soundSeekbar);

        // Widgets are only filled and wired when the device reported at least one tone; otherwise
        // OK still saves the device or scene defaults.
        if(toneArray.size() > 0 )
        {
            for (ToneData data : toneArray)
            {
                // Each entry reads like "name  12 sec", with the text from the string resource
                // appended after the duration.
                listValue.add(data.toneName +"  "+data.toneDuration+" "+mContext.getString(R.string.sec));
            }
            ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, listValue);
            toneSpinner       = DialogView.findViewById(R.id.spinner);
            toneSpinner.setAdapter(itemsAdapter);
            for (ToneData data : toneArray)
            {
                listValue2.add(data.toneName);
            }

            ArrayAdapter<String> itemsAdapter2 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, listValue2);
            d4ToneSpinner       = DialogView.findViewById(R.id.d4ToneSpinner);
            d4ToneSpinner.setAdapter(itemsAdapter2);

            toneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Converts the zero-based spinner position to the one-based tone identifier
                    // that generateSceneData writes.
                    selectPlayTone = position + 1;
                }

                @Override
                public void onNothingSelected(AdapterView parent)
                {

                }
            });
            percentText     = DialogView.findViewById(R.id.soundValue);

            volumeSeekbar.setMin(0);
            volumeSeekbar.setMax(100);

            volumeSeekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener()
            {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser)
                {

                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar)
                {
                    // The percentage label is hidden while the thumb is being dragged, because
                    // onProgressChanged does not update it.
                    percentText.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar)
                {
                    // selectVolume changes only when the drag ends, so only the final value
                    // reaches the scene data.
                    selectVolume = seekBar.getProgress();
                    percentText.setText(seekBar.getProgress()+"%");
                    percentText.setVisibility(View.VISIBLE);
                }
            });
            // Presets the controls from the values parsed earlier; a stored tone of 3 selects
            // spinner row 2.
            toneSpinner.setSelection(selectPlayTone -1 );
            volumeSeekbar.setProgress(selectVolume);
            percentText.setText(selectVolume+"%");
        }

        // The play button and the second tone spinner are always hidden, so only the volume bar
        // and the first spinner are visible.
        DialogView.findViewById(R.id.soundPlay).setVisibility(View.GONE);
        DialogView.findViewById(R.id.d4ToneSpinner_layout).setVisibility(View.GONE);

        dialog = new AlertCustomDialog(mContext)
                .setView(DialogView)
                .setPositiveButton(R.string.ok,  new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Scene data is built before the callback, so the callback sees the
                        // updated command class, bytes and length.
                        generateSceneData();
                        if (callback != null) { callback.onFinish(cmdStatus); }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }



    private void generateSceneData()
    {
        // Turns the command into a 0x8F entry whatever its class was before.
        cmdStatus.cmd_class = 0x8F;
        cmdStatus.cmd       = (byte)0x01;
        // Only the first 10 of the 25 bytes are written; the other 15 stay zero, and
        // parseControlTypes stops on the first zero.
        ByteBuffer controlMark = ByteBuffer.allocate(25);
        // Layout: a leading byte 0x02, a 4-byte record (0x79, 0x05, volume, 0x00), then a 3-byte
        // record (0x79, 0x08, tone).
        controlMark.put((byte)0x02);
        controlMark.put((byte)0x04);
        controlMark.put((byte) 0x79);
        controlMark.put((byte)0x05);
        // Volume is limited to 0..100 by the seek bar, so the byte cast keeps its value.
        controlMark.put((byte)((byte) selectVolume & 0xFF));
        controlMark.put((byte)0x00);
        controlMark.put((byte)0x03);
        controlMark.put((byte) 0x79);
        controlMark.put((byte)0x08);
        controlMark.put((byte)((byte) selectPlayTone & 0xFF));

        // position() is 10 after the writes above, so cmdLen is 12.
        cmdStatus.cmdLen = controlMark.position() + 2;

        // The backing array of a buffer from allocate(25) has all 25 bytes, padding included.
        cmdStatus.parameters    = controlMark.array();
    }

    //********************************************************************
    private void parseSoundSwitchData()
    {
        toneArray.clear();
        // Only command class 121 records are read. Their cmd field decides how each parameter
        // array is read.
        RealmResults<CmdClassInfo> cmdClassInfoResult = deviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class", 121).findAll();
        /**
         *  read tone list, volume and last tone from the stored command classes
         */
        for (CmdClassInfo cmd: cmdClassInfoResult )
        {
            switch (cmd.getCmd())
            {
                // A cmd 7 record must carry at least two parameter bytes: volume, then a tone
                // identifier.
                case 7:
                    selectVolume   = cmd.getParameters()[0] &0xff;
                    d4ToneIdentifer = cmd.getParameters()[1] &0xff;
                    Log.e(TAG,"d4ToneIdentifer = "+d4ToneIdentifer);
                    break;

                // A cmd 10 record holds the last played tone identifier in its first byte.
                case 10:
                    selectPlayTone = cmd.getParameters()[0] &0xff;
                    Log.e(TAG,"LasttoneIdentifier = "+selectPlayTone);
                    break;

                // Each cmd 4 record describes one tone and adds one entry to toneArray.
                case 4:
                    parseToneDetail(cmd.getParameters() );
                    break;
            }
        }

        Log.e(TAG,"toneArray size = "+toneArray.size());
    }
    //********************************************************************
    private void parseToneDetail(byte[] parameters)
    {
        // Reads a channel byte, a big-endian signed 16-bit duration, a name-length byte, and then
        // that many name bytes.
        ToneData data = new ToneData();
        ByteBuffer bf = ByteBuffer.wrap(parameters);

        data.toneChannel    = bf.get() &0xff;
        data.toneDuration   = bf.getShort();
        int toneNameLen  = bf.get() &0xff;
        byte[] strbyte = new byte[toneNameLen];
        bf.get(strbyte , 0  , strbyte.length);
        // The name bytes are decoded with the platform default charset.
        data.toneName   = new String(strbyte).intern();

        toneArray.add(data);
    }

}
