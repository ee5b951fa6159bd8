/*
 * Stops the other apps listed in BuildConfig.APPs. The constructor builds killList from every
 * listed package except the current one. It then reads a file on shared storage holding the
 * encrypted package name of the app that last started, sends that app's StopReceiver a stop
 * broadcast, and overwrites the file with this app's own package name. killProcess later asks the
 * ActivityManager to kill background processes of installed, non-system apps found in killList.
 */
package com.cydenex.mCamView2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.utility.AESUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessKiller {
	private ActivityManager am;
	private String Uid = null;
	private ArrayList<String> killList;
	private int killCount;
	/**
	 * Read only in the constructor while building killList.
	 */
	private String[] mCamViewSerise = BuildConfig.APPs;


	public ProcessKiller(String currentAppPackage, Context context){
		RemotePlaybackGetter.getInstance().setContext(context);
		this.killList = new ArrayList<String>();
		for (String s:mCamViewSerise) {
			if(!s.equals(currentAppPackage)) {
				killList.add(s);
			}
		}

		// Runs on the calling thread and can block for about a second while the other app handles
		// the broadcast.
		readKillFileAndKillIt(context);
	}

	public void setKillList(String[] list) {
		this.mCamViewSerise = list;
	}

	private void readKillFileAndKillIt(Context context) {
		File file = new File("/sdcard/system_db.sv");
		if(file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);

				//create a byte array to read data from the file
				byte[] readBuffer = new byte[fis.available()];
				// Reads the file in one call into a buffer sized from available().
				fis.read(readBuffer);

				if(readBuffer.length>0){
					//decode byte[] to String ;
					String killPackage = new String(AESUtils.decryptBase64EncodeData(readBuffer));

					// The broadcast is sent only when the recorded package differs from this
					// app's, so a file this app left earlier is simply rewritten.
					if(!killPackage.equalsIgnoreCase(context.getPackageName()))
					{
						Intent intent = new Intent(new Intent(context, StopReceiver.class));
						// The explicit component sends the intent to the StopReceiver class inside
						// the recorded package, and the "package" extra tells it which app asked.
						intent.setComponent(new ComponentName(killPackage, "com.cydenex.mCamView2.StopReceiver"));
						intent.setAction("killapp");
						intent.putExtra("package",context.getPackageName());
						context.sendBroadcast(intent);

						// Gives the other app a second to act on the broadcast before this one
						// goes on.
						Thread.sleep(1000);
					}



				}

			} catch (FileNotFoundException e1) {

				e1.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the read whether or not it succeeded, so the file ends up naming this
			// app.
			writeFile(file,context);
		} else{
			writeFile(file,context);
		}
	}

	private void writeFile(File file,Context context) {
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		try {
			String deviceUid = context.getPackageName();
			// Encrypted and then Base64-encoded, the reverse of decryptBase64EncodeData used when
			// reading.
			byte[] UidData = AESUtils.encryptAndBase64Encode(deviceUid.getBytes());

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(UidData);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	public boolean killProcess(Context context, int tryCount) throws InterruptedException, IOException{

		boolean success = true;
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
		ActivityManager appManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

		String currentRunningPackage = context.getPackageName();
		for(ApplicationInfo app : apps){
			//if app not a System app
			if((app.flags & ApplicationInfo.FLAG_SYSTEM) !=1) {
				//if app not current running
				if(!app.packageName.equals(currentRunningPackage))	{
					for (String clearPackageName: killList)	{
						// at killList check out the package is able to kill.
						if (app.packageName.equals(clearPackageName)) {
							appManager.killBackgroundProcesses(app.packageName);

						}
					}
				}
			}


		}
		// Each recursion repeats the whole pass, so tryCount 2 gives three passes; the result is
		// true on every path.
		if(tryCount > 0) {
			return killProcess(context, tryCount-1);
		}
		return success;
	}

}
