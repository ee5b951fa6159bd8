/*
 * Decodes a binary message into a list of scene records and hands them to a listener. Callers set
 * the bytes with setRxMsg and the listener with setSceneParseListener, then call run directly or
 * on a thread. run stores Parse's code in failedReason and, only on 0, passes the fresh list to
 * onParseFinish. Parse checks a fixed header and then walks tag-length records: a 0x66 record sets
 * the scan limit, and a 0xF9 record of type 0xE3 is searched for scene blocks, each read as a
 * header followed by 40-byte event and 32-byte action records.
 */
package com.cydenex.utility;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatCodePointException;

public class ZwaveSceneParseData implements Serializable,Runnable {
	static final String _TAG = ZwaveSceneParseData.class.getSimpleName();

	ZwaveSceneAllInfoData scene_data;
	public ArrayList<ZwaveSceneAllInfoData> ZwaveSceneAllInfoData = new ArrayList<>();

	int zwave_len, zwave_type, next_value_len=0;

	private static final long serialVersionUID = 1L;

	public int sceneCount;
	/**
	 * scene_count adds one per parsed scene and Parse never resets it, so it counts across calls
	 * while the list is rebuilt each time; failedReason stays -1 until run finishes.
	 */
	public int scene_count=0, failedReason=-1;
	public int GetInt(byte[] msg, int pos) {
		return ((msg[pos] << 24) | (msg[pos + 1] << 16)
				| (msg[pos + 2] << 8) | (msg[pos + 3]));
	}

	public int Get6Int(byte[] msg, int pos) {
		return ((msg[pos] << 40) | (msg[pos + 1] << 32)|
				(msg[pos + 2] << 24) | (msg[pos + 3] << 16)
				| (msg[pos + 4] << 8) | (msg[pos + 5]));
	}

	/**
	 * Returns 0 on success, -1 when the first two bytes are not 0xAB 0xCD, -2 when byte 6 is not 1
	 * and -3 when byte 5 is not 254; the list is replaced first, so a failed call leaves it empty.
	 */
	public int Parse(byte[] msg){
		ZwaveSceneAllInfoData = new ArrayList<ZwaveSceneAllInfoData>();
		next_value_len = 0;
		int offset=0;

		if((byte)0xAB != msg[offset] || (byte)0xCD != msg[offset+1])
		{
			return -1;
		}
		offset+=6;

		if(1 != msg[offset]){
			return -2;
		}

		if(254 != Utility.toUnsigned(msg[offset-1])){// Z-Wave
			return -3;
		}


		// Bytes 2 and 3 give the end bound big-endian, e.g. 0x01 0x20 gives 288; records start at
		// offset 6, and each one advances the walk by 2 plus its own length byte.
		int total_msg_len = (Utility.toUnsigned(msg[2]) << 8)
				+ (Utility.toUnsigned(msg[3]));
		for(int next_value_offset=offset; next_value_offset < total_msg_len;
				next_value_offset+=2+Utility.toUnsigned(msg[next_value_offset+1])){
			switch(msg[next_value_offset]){
				case (byte)(0xF9):
					// Without an earlier 0x66 record, the scene scan runs up to the end bound.
					if(next_value_len==0){
						next_value_len=total_msg_len;
					}
					zwave_type = (Utility.toUnsigned(msg[next_value_offset+2]) << 8)
							+ (Utility.toUnsigned(msg[next_value_offset+3]));

					if(zwave_type == 0xE3){
						// Tries every byte position from the record's type field onward for a
						// 16-bit 0xE3 marker, so the first hit is the type field itself; all block
						// offsets below count from that marker.
						for(int offset_test=next_value_offset+2; offset_test<next_value_len;offset_test++){
							if(0xE3 == (Utility.toUnsigned(msg[offset_test])<<8)+(Utility.toUnsigned(msg[offset_test+1]))){
								byte scene_time_s[] = new byte[4];
								byte scene_time_e[] = new byte[4];
								if(0xE3 == (Utility.toUnsigned(msg[offset_test])<<8)+(Utility.toUnsigned(msg[offset_test+1]))){
									System.out.println("Parse Go!");
									scene_data = new ZwaveSceneAllInfoData();
									zwave_len = (Utility.toUnsigned(msg[offset_test+2]) << 8) + (Utility.toUnsigned(msg[offset_test+3]));

									// for get scene name
									byte parse_scene_name[] = new byte[25];
									int name_index=0;
									// The name occupies bytes +8 to +31 and stops at a zero; that
									// is at most 24 bytes, so the 25-byte buffer always keeps a
									// trailing zero.
									for(offset=offset_test+8;offset<(offset_test+32);offset++,name_index++){
										parse_scene_name[name_index] = msg[offset];
										if(msg[offset] == 0){
											break;
										}else{
											if(offset_test+8 == offset){
												try {
													scene_data.sceneName = String.format("%c",msg[offset]);
												} catch (IllegalFormatCodePointException e) {
													scene_data.sceneName ="";
												}
											}else{
												scene_data.sceneName =scene_data.sceneName + (char)msg[offset];
											}
										}
									}
									// The name built character by character above is replaced by
									// StringUtils.nameFormat applied to the raw copied bytes.
									scene_data.sceneName= StringUtils.nameFormat(parse_scene_name);
									scene_data.sceneID = Utility.toUnsigned(msg[offset_test+32]);
									scene_data.num_event = Utility.toUnsigned(msg[offset_test+33]);

									scene_data.num_action = Utility.toUnsigned(msg[offset_test+34]);

									scene_data.disable = Utility.toUnsigned(msg[offset_test+35]);

									scene_data.scene_status = Utility.toUnsigned(msg[offset_test+36]);



									scene_data.time_weekday_flag= Utility.toUnsigned(msg[offset_test+40]);

									scene_data.schedule_method= Utility.toUnsigned(msg[offset_test+41]);

									// houseMode is read from +42 only for schedule method 0x10;
									// otherwise it keeps the value the new object starts with.
									if(scene_data.schedule_method == 0x10){
										scene_data.houseMode= Utility.toUnsigned(msg[offset_test+42]);
										Log.e("Robin"," Scene Parse scene_data.houseMode = " + scene_data.houseMode);
									}

									// Start and end times are stored low byte first; reversing
									// them into the arrays lets fromByteArray read them
									// big-endian, e.g. bytes 10 27 00 00 at +44 give 0x2710 =
									// 10000.
									scene_time_s[3]=msg[offset_test+44];
									scene_time_s[2]=msg[offset_test+45];
									scene_time_s[1]=msg[offset_test+46];
									scene_time_s[0]=msg[offset_test+47];
									scene_time_e[3]=msg[offset_test+48];
									scene_time_e[2]=msg[offset_test+49];
									scene_time_e[1]=msg[offset_test+50];
									scene_time_e[0]=msg[offset_test+51];
									scene_data.start_time = fromByteArray(scene_time_s);
									scene_data.end_time = fromByteArray(scene_time_e);

									// event records (40 bytes each) follow the scene header, then action records (32 bytes each)
									int event_offset = 51;
									// Event fields are read from offset_test+event_offset+1
									// onward, and actions begin after all events, e.g. two events
									// put the first action at 51+80 = 131.
									int action_offset =event_offset+((scene_data.num_event)*40);

									if(scene_data.num_event > 0){

										for(int y=0; y < scene_data.num_event; y++){
											int ruleType =  Utility.toUnsigned(msg[offset_test+1+event_offset]);
											int overrideEvent = Utility.toUnsigned(msg[offset_test+2+event_offset]);
											int eventContinue =  Utility.toUnsigned(msg[offset_test+3+event_offset]);
											int reserve =  Utility.toUnsigned(msg[offset_test+4+event_offset]);
											// Takes +5 as the low byte and +6 as the high byte.
											int Sensortype=	(msg[offset_test+6+event_offset] << 8)+(msg[offset_test+5+event_offset] & 0xFF);

											int triggervalue =  Utility.toUnsigned(msg[offset_test+7+event_offset]);

											int holdduration =  Utility.toUnsigned(msg[offset_test+13+event_offset]);
											int recurrentDuration = Utility.toUnsigned(msg[offset_test+14+event_offset]);
											int recurrentInterval =  Utility.toUnsigned(msg[offset_test+15+event_offset]);

											// The remaining 24 bytes of each event (+16 to +39)
											// are copied as they are; the last argument 0 marks an
											// event, and the action loop passes 1.
											byte msg_temp[] = Arrays.copyOfRange(msg,(offset_test+16+event_offset) ,(offset_test+event_offset+40));

											int time_duration = 0;

											scene_data.create_event_action_obj(overrideEvent,ruleType,eventContinue,reserve,Sensortype,triggervalue,time_duration,holdduration,recurrentDuration,recurrentInterval,msg_temp,0);

											event_offset+=40;
										}
									}
									if(scene_data.num_action > 0){

										for(int y=0; y< scene_data.num_action; y++){
											int ruleType =  Utility.toUnsigned(msg[offset_test+1+action_offset]);
											int triggervalue =  Utility.toUnsigned(msg[offset_test+2+action_offset]);
											int DeviceID = Utility.toUnsigned(msg[offset_test+3+action_offset]);
											int index_mod =  Utility.toUnsigned(msg[offset_test+4+action_offset]);
											int last_value =  Utility.toUnsigned(msg[offset_test+5+action_offset]);
											int delay_time =  Utility.toUnsigned(msg[offset_test+6+action_offset]);
											int time_duration =  Utility.toUnsigned(msg[offset_test+7+action_offset]);
											// Each action copies its remaining bytes +8 to +31 the
											// same way.
											byte msg_temp[] = Arrays.copyOfRange(msg,(offset_test+8+action_offset) ,(offset_test+action_offset+32));
											scene_data.create_event_action_obj(triggervalue,ruleType,0,DeviceID,index_mod,0,0,last_value,delay_time,time_duration,msg_temp,1);

											action_offset+=32;
										}
									}


									ZwaveSceneAllInfoData.add(scene_data);
									scene_count++;

									// continue scanning after the last record of this scene
									offset_test+=action_offset;
								}
							}
						}
					}
					break;
				// Sets how far the next 0xF9 record's scene scan may run, read from this record's
				// bytes +2 and +3.
				case (byte)(0x66):
					next_value_len = (Utility.toUnsigned(msg[next_value_offset+2]) << 8)
							+ (Utility.toUnsigned(msg[next_value_offset+3]));

					break;
				default:
					break;
			}

		}
		return 0;
	}

	/**
	 * Combines four bytes big-endian with each byte masked, e.g. {0,0,1,0} gives 256.
	 */
	int fromByteArray(byte[] bytes) { 
		return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | 
				((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF ); 
	}

	/**
	 * Writes to a file called name in the app's external files directory; FileNotFoundException is
	 * only printed, while other IOExceptions reach the caller.
	 */
	private void exportByteArrayFile(byte[] photoBytes, String name) throws IOException {
		File mImageFile = null;
		FileOutputStream mFileOutputStream = null;
		try{
			// Create and open the output file
			mImageFile = new File(AppUtils.mContext1.getExternalFilesDir(null),name);

			mFileOutputStream = new FileOutputStream(mImageFile);

			// Write the bytes to the file
			mFileOutputStream.write(photoBytes);

		}catch(FileNotFoundException e1){
			e1.printStackTrace();
		} 

	}

	byte []rxMsg;
	/**
	 * Resetting failedReason to -1 keeps an earlier result from being read as this message's
	 * outcome before run completes.
	 */
	public void setRxMsg(byte []rxMsg){
		this.rxMsg=rxMsg;
		failedReason=-1;
	}

	@Override
	public void run() {
		// On a non-zero code the listener is not called, so callers must read failedReason; on
		// success the listener has to be set already.
		failedReason = Parse(rxMsg);
		if (failedReason == 0) {
			sceneParseListener.onParseFinish(ZwaveSceneAllInfoData);
		}
	}

	/**
	 * Maps a byte to 0..255 by adding its sign bit back as 128, e.g. -1 gives 127 + 128 = 255.
	 */
	int toUnsigned(byte value){
		return (value & 0x7F) + (value & 0x80);
	}

	public void setSceneParseListener(SceneParseListener sceneParseListener){
		this.sceneParseListener=sceneParseListener;
	}
	private SceneParseListener sceneParseListener;



	public interface SceneParseListener{
		void onParseFinish( ArrayList<ZwaveSceneAllInfoData> scenes);
	}

	public static Bitmap convertGreyImg(Bitmap bitmap) {
		return null;

	}	

}
