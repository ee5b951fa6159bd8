/*
 * Asks a local service on port 6037, over UDP, to enable house-mode push for one camera, by
 * sending its push_event with bit 0x0100 set, and then records the result. doInBackground stores
 * the camera in cd, checks that a registration ID can be found and sends the request built by
 * CameraRequestDataFactory. onPostExecute parses the reply with parseReply. On success it sets the
 * bit in cd, saves the camera through ZwaveShareData and Realm, and reports the outcome to an
 * optional callback set through setCallBack.
 */
package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SetHouseModePushAsyncTask extends AsyncTask<CameraData, Void, byte[]> {
	private final String _TAG = "HouseModePushAsyncTask";
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the main
     * thread.
     */
    CameraData cd;
    String deviced_ID ;
	private Callback mCallBack;
	ZwaveShareData shareData;

	public SetHouseModePushAsyncTask(){
		deviced_ID = SplashScreen.deviceId ;
		shareData = ZwaveShareData.instance();
	}
	public interface Callback {
		void onFinish(boolean success);
	}

	/**
	 * Optional: with no callback set, the outcome is only logged and stored.
	 */
	public void setCallBack(Callback callBack){
		mCallBack =callBack;
		
	}
	@Override protected byte[] doInBackground(CameraData... param) {
		cd = param[0] ;
		// For this one camera ID, no request is sent and the null result is reported as a failure.
		if (cd.camId.equals( "001001255")) return null;
		String registrationId = param[0].registerId;
        // If null or empty, the registration ID falls back to SplashScreen's value, and if that is
        // empty, to the Firebase token. If SplashScreen's value is null, the Firebase lookup is
        // skipped.
        if(registrationId==null || (registrationId!= null && registrationId.equalsIgnoreCase(""))) {
			registrationId = SplashScreen.registrationId;
		}

        String camId = param[0].camId;
		if( registrationId !=null && registrationId.equalsIgnoreCase("")){
            registrationId = FirebaseInstanceId.getInstance().getToken();
		}

		
		// The ID only decides whether the request is sent; it is not passed to the request
		// builder.
		if(registrationId !=null){
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
                // Uses a 10-second receive timeout; when it expires, the result is null.
                sock.setSoTimeout(10 * 1000);

				// The request already carries bit 0x0100, but cd.push_event itself changes only
				// after a successful reply.
				byte[] buffer =  CameraRequestDataFactory.setHouseModePush(cd.camId, param[0].save_account, param[0].save_password, param[0].name, (param[0].push_event | 0x0100));
				InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
                DatagramPacket outPacket = new DatagramPacket(buffer, buffer.length, serverAddr, 6037);
                try {
                    sock.send(outPacket);
                    Log.e(_TAG, "SetHouseModePushAsyncTask sock has send...");
                    byte[] msgReceived = new byte[1024];
                    DatagramPacket inPacket = new DatagramPacket(msgReceived, msgReceived.length);
                    sock.receive(inPacket);
                    Log.e(_TAG, "SetHouseModePushAsyncTask sock has received...");
                    sock.close();
                    // Returns the full 1024-byte buffer, whatever the size of the reply.
                    return msgReceived;
                } catch (InterruptedIOException iioe) {
                    Log.e(_TAG, "SetHouseModePushAsyncTask sock.receive timeout!!!");
                } catch ( IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                }
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());				
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			} finally {
				if (sock != null)	sock.close() ;
			}
		}
		return null;
	}

	@Override protected void onPostExecute(byte[] rxMsg) {
		if (rxMsg == null) {
            AppErrorReporter.reportLog("SetHouseModePushAsyncTask fail, rxMsg == null, camId:"+cd.camId );
			Log.e(_TAG, "rxMsg = null 設置 house mode push 失敗 cd.push_event : " + cd.push_event +  " came id  =" + cd.camId );
			if( mCallBack !=null)
				mCallBack .onFinish(false) ;
		} else {
			int failedReason = parseReply(rxMsg);
            if (failedReason == 0) {
                AppErrorReporter.reportLog("SetHouseModePushAsyncTask success, camId:"+cd.camId );
                // E.g. a push_event of 0x0003 becomes 0x0103.
                cd.push_event |= 0x0100;
                Log.e(_TAG, "設置 house mode push 成功 cd.push_event : " + cd.push_event + " came id  =" + cd.camId);
                // The new value goes both to the shared in-memory data and to the stored
                // CameraInfo; a camera missing from Realm is skipped.
                shareData.updateCamera2DB(cd.camId, cd);

                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(r -> {
                    CameraInfo camDB = r.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
                    if (camDB != null) {
                        camDB.setPush_event(cd.push_event);
                    }
                });
                realm.close();

            } else {
                AppErrorReporter.reportLog("SetHouseModePushAsyncTask fail get rxMsg, camId:" + cd.camId + ", failReason:" + failedReason);
                Log.e(_TAG, "設置 house mode push 失敗 failedReason : " + failedReason + " came id  =" + cd.camId);
            }
            // Runs for both outcomes of a parsed reply; a failedReason of 0 means success.
            if (mCallBack !=null)
                mCallBack.onFinish(failedReason == 0 );
		}
	}

	/**
	 * Checks the magic bytes, the version at offset 4 and message type 0x88, then walks
	 * type-length-value fields from offset 6. Returns -1, -2 or -3 for the header checks, 0 when a
	 * 0x09 field holds 0, and otherwise the 0x0A reason, or 1 if none was given. A missing 0x09
	 * field also counts as failure.
	 */
	int parseReply(byte[] pkt) {

        int responseCode = 1;
    	byte modelID = 0;
		byte failedReason = 1;
        
		if (pkt[0] != (byte)0xab || pkt[1] != (byte)0xcd) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		
		if (0x01 != pkt[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			return -2;
		}
		
		if (0x88 != Utility.toUnsigned(pkt[5])) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)", pkt[5], 0x0088));
	    	return -3;
		}
		
		// Both length bytes are read unsigned.
		int endOfMsg = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
		int i = 6; 
		while (i < endOfMsg) {
			switch (pkt[i]) {
                case (byte) 0x09:
                	responseCode = (int)pkt[i+2];
                    break;
                case (byte) 0x0A:
	                failedReason = pkt[i+2];
	                
                    break;
                case (byte) 0x28:
                	modelID = pkt[i+2];
                	break;
                case (byte) 0xE2:
                  	Log.i(_TAG,"push is OK ?" +pkt[i+2]);
                  	break;
                case (byte) 0x01:
                	// known field, nothing to read
                	break;
                default:
                	Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
                    break;
            }
			
			// Each field takes two bytes plus its length, e.g. a field at 6 with length 2 puts the
			// next one at 10.
			i += 2 + Utility.toUnsigned(pkt[i+1]);
		}
		

		Log.d(_TAG, "Parse done!");
		if (0 == responseCode) {
			Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
			return 0;
		} else {
			Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			return (int) failedReason;
		}
		
	}

	
}
