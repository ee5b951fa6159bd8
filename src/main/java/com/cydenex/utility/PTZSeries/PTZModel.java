package com.cydenex.utility.PTZSeries;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraTask.GetPatrolNameTask;
import com.cydenex.utility.CameraTask.GetPatrolXYTask;
import com.cydenex.utility.CameraTask.GotoPatrolXYTask;
import com.cydenex.utility.CameraTask.SetPatrolNameTask;
import com.cydenex.utility.CameraTask.SetPatrolXYTask;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import java.util.ArrayList;

public class PTZModel implements IPTZMode
{
	ZwaveShareData shareData;
	
	IPTZView _view;

	ArrayList<PTZItem> PTZItemArray;

	/**
	 * Five patrol points are kept; the lists from the camera are indexed up to this count, so they
	 * must hold at least five entries.
	 */
	final int ITEM_NUMBER = 5;
    
	CameraData _cameraData;
	int liveingCh;
	
    public PTZModel(CameraData cameraData)
    {
    	PTZItemArray = new ArrayList<PTZItem>();
		shareData = ZwaveShareData.instance();	  
    	_cameraData = cameraData;
    	liveingCh = 0;
    	
    	initArrayItem();

        // This Realm instance is held for the model's lifetime.
        mRealm = Realm.getDefaultInstance();
    }
    
    private void initArrayItem()
    {
    	for(int i=0; i< ITEM_NUMBER; i++)
    	{
    		PTZItemArray.add( new PTZItem() );
    	}
    }
    
    public void setChannel(int channel)
    {
    	liveingCh = channel;
    }
    
    private Callback mCallback;
    public interface Callback
    {
        void onCallSaveAdmin(String account, String password);
    }
    private Realm mRealm;

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    public void SetUpdater(IPTZView updater)
    {
    	_view = updater;
    }

    //============================================================
    // Method for SetPTZXY
    private void SetPTZXY(int channel)
    {
		Log.e("morgan", "SetPTZXY - liveingCh = " + this.liveingCh);
		// After a point is saved, its coordinates are read back so the list shows what the camera
		// stored.
		SetPatrolXYTask setPTZXY = new SetPatrolXYTask(
				new SetPatrolXYTask.Callback()
				{
					@Override
					public void onPreExecute()
					{
						
					}
					@Override
					public void onPostExecute()
					{
						// The set task's result is not checked; every completion triggers a fresh
						// read.
						GetPTZXY();
					}
				});
		setPTZXY.setChannel(this.liveingCh);
		setPTZXY.execute(channel);
    }
    
    //============================================================
    // Method for GetPTZXY
    private void GetPTZXY()
    {
		Log.e("morgan", "GetPTZXY - liveingCh = " + this.liveingCh);
		GetPatrolXYTask getPTZXY = new GetPatrolXYTask(
				new GetPatrolXYTask.Callback()
				{					
					@Override
					public void onPostExecute(int[] patrolX,
							int[] patrolY)
					{
						for(int i=0; i<PTZItemArray.size(); i++)
						{
							PTZItemArray.get(i).X = patrolX[i];
							PTZItemArray.get(i).Y = patrolY[i];
						}
				        // Bit 4 of function byte 3 decides whether names are fetched too; without
				        // it the UI refreshes with coordinates only.
				        if(Utility.byteToBit(_cameraData.function_bits[3]).get(4)){ // 讀取解碼器PTZ名稱
				        	CallGetPTZName();
						}
				        else{
				        	doUpdateUI(PTZType.TYPE_NORMAL);
						}
						
					}
					
					@Override
					public void onFail() {
						doUpdateUI(PTZType.TYPE_GET_FAIL);
					}
				});
		getPTZXY.setChannel(this.liveingCh);
		getPTZXY.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //============================================================
    // Method for GotoPTZ
    private void GotoPTZ(int channel)
    {
    	GotoPatrolXYTask gotoPTZXY = new GotoPatrolXYTask(
   			 new GotoPatrolXYTask.Callback()
   			    {
   					@Override
   					public void onPreExecute()
   					{
   						
   					}
   					@Override
   					public void onPostExecute()
   					{
   						
   					}
   			    });
    	gotoPTZXY.setChannel(this.liveingCh);
    	gotoPTZXY.execute(channel);
    }
    
    //============================================================
    // Method for SetPTZName

	int failchannel = -1;
	String failStr = "";
    
    private void SetPTZName(final int channel,final String str)
    {
		// Setting a name equal to the current one sends nothing and gives no UI update.
		if(str.equals(PTZItemArray.get(channel).name))
        	return;

		SetPatrolNameTask SetPTZName = new SetPatrolNameTask(_cameraData, channel, str,
				new SetPatrolNameTask.Callback()
				{
					@Override
					public void onAdminError() {
						failchannel = channel;
						failStr = str;
						doUpdateUI( PTZType.TYPE_SET_FAIL_ADMIN_ERROR );
					}

					@Override
					public void onFail() {
						doUpdateUI( PTZType.TYPE_SET_FAIL );
					}
					
					@Override
					public void onNameFail(){
						doUpdateUI( PTZType.TYPE_SET_FAIL_NAME_ERROR );
					}
					
					@Override
					public void onPostExecute(byte[] result)
					{
						// A successful rename rereads all names so the list matches the camera.
						GetPTZName();
					}
				});
		SetPTZName.execute();
    }

    //============================================================
    // Method for GetPTZName
    private void GetPTZName()
    {
    	// Names are read for the live channel, while SetPTZName uses its argument as the index of
    	// the patrol point.
    	GetPatrolNameTask getPTZName = new GetPatrolNameTask(_cameraData, liveingCh,
				new GetPatrolNameTask.Callback()
				{
					@Override
					public void onAdminError() {
						doUpdateUI( PTZType.TYPE_GET_FAIL_ADMIN_ERROR );
					}
					@Override
					public void onFail() {
						doUpdateUI( PTZType.TYPE_GET_FAIL );
					}
					
					@Override
					public void onPostExecute (ArrayList<String> patrolName)
					{	
						for(int i=0; i<PTZItemArray.size(); i++)
	    				{
	    					// patrolName must have at least as many entries as PTZItemArray or
	    					// this throws.
	    					PTZItemArray.get(i).name = patrolName.get(i);
	    				}
						doUpdateUI(PTZType.TYPE_NORMAL);
					}
				});
    	getPTZName.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void doUpdateUI(PTZType type)
    {
    	if (_view != null)
    		_view.onUpdateUI(type);
    }
    //=============================================================================================================
	// Public 

    @Override
    public ArrayList<PTZItem> getArrayList()
    {
    	return PTZItemArray;
    }

	@Override
	public void CallGetPTZXY()
	{
		GetPTZXY();
	}

	@Override
	public void CallSetPTZXY(int channel)
	{
		SetPTZXY(channel);
	}

	@Override
	public void CallGotoPTZ(int type)
	{
		GotoPTZ(type);		
	}
	@Override
	public void CallGetPTZName()
	{
		GetPTZName();
	}	
	@Override
	public void CallSetPTZName(int channel, String patrolStr)
	{
		SetPTZName(channel, patrolStr);
	}

	@Override
	public void CallSetAdminInfo(String account, String password)
	{
		_cameraData.save_account = account;
        _cameraData.save_password = password;

        // The credentials are always kept on _cameraData, but they are persisted and reported to
        // the callback only when save_admin is 1.
        if(_cameraData.save_admin == 1)
        {
            // 設定密碼
            Realm realm = Realm.getDefaultInstance();
            final Realm finalRealm = realm;
            realm.executeTransaction(new Realm.Transaction()
            {
                @Override
                public void execute(Realm r)
                {
                    // A camera with no stored record is left unchanged without error.
                    CameraInfo cameraInfo = finalRealm.where(CameraInfo.class).equalTo("camId", _cameraData.camId).findFirst();
                    if(cameraInfo == null)
                    {
                        return;
                    }
                    cameraInfo.setSave_account(_cameraData.save_account);
                    cameraInfo.setSave_password(_cameraData.save_password);
                }
            });
            realm.close();

            if(mCallback != null)
            {
                mCallback.onCallSaveAdmin(account,password);
            }
        }
	}

	@Override
	public void reCallSetPTZName() {
		// Retries with the last admin-failed values; they are not cleared, so a later call repeats
		// the same set.
		if(failchannel!=-1)
			SetPTZName(failchannel,failStr);
	}

}
