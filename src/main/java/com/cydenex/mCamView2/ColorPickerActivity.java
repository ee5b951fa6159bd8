/*
 * Lets the user pick a color and sends its red, green and blue values for one node as a framed UDP
 * request to a local service on port 6037. onCreate reads CmdStatus, CameraData and
 * ZwaveAllInfoData from the intent extras, sends a type-11 command at once, and sends a type-4
 * command with the picked color on each button click. send_zwave_cmd fills a byte template, stores
 * it in set_node_data and req_type, then starts the background task. The task reads those fields,
 * the camera id and the saved account and password, sends one packet and waits up to five seconds
 * for one reply.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ColorPickerActivity extends Activity
{
	static final String _TAG = "mCamView-ColorPickerActivity";
	CameraData cd;
	int node_id;
    private Button button;
    private ColorPicker colorPicker;
    
    /**
     * Only the first element is sent, because the tag-1 field is appended with a length of 1.
     */
    int[] channel_number = new int[]{0, 0};
	/**
	 * Every handled command type sets element 0 to 1; all five elements go out under tag 248.
	 */
	int[] req_type = new int[]{0, 0, 0, 0, 0};
	/**
	 * Written by send_zwave_cmd and read later by the background task under tag 249, so it must be
	 * set before the task runs.
	 */
	int[] set_node_data;
	ZwaveParseData zData_get;
	
	String[] Admin_data = new String[2];
	ZwaveAllInfoData z_Data;
	ZwaveAllInfoData.CmdStatus cmd_data = null;
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	int set_cmd_node_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.act_picker);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup layout= (ViewGroup) findViewById(R.id.relayout);
		
		Typeface typeface = AppUtils.getTypefaceByCustom(getAssets());
		shareData.setFont(layout, typeface);
		
		Bundle bundle = this.getIntent().getExtras();
		// All three extras are read without checks, so each must be present before node_id and the
		// first send can use them.
		cmd_data = (ZwaveAllInfoData.CmdStatus) bundle.getSerializable("CmdStatus");
		cd = (CameraData) bundle.getSerializable("CameraData");
		z_Data = (ZwaveAllInfoData) bundle.getSerializable("ZwaveAllInfoData");
		
		node_id = z_Data.node_id;
		
        colorPicker = (ColorPicker) findViewById(R.id.colorPicker);
        // Sent when the screen opens, before any color is chosen, using the bittn_1 template with
        // node_id at index 4.
        send_zwave_cmd(11,node_id,cmd_data.cmd_class,0,0,0);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				int color = colorPicker.getColor();
				String hexColor = "R: " + Color.red(color) + " G: " + Color.green(color)+" B: "+ Color.blue(color);
				// Each channel is 0 to 255; for example 0xFFFF8000 gives 255, 128 and 0, written
				// to indices 10, 12 and 14 of bittn_level.
				send_zwave_cmd(4,node_id,cmd_data.cmd_class,Color.red(color),Color.green(color),Color.blue(color));
				Toast.makeText(ColorPickerActivity.this, hexColor, Toast.LENGTH_SHORT).show();
			}            
        });  
	}
	
    public void send_zwave_cmd(int cmd_type , int node_id,int cmd_class,int val_1,int val_2,int val_3)
	{
		// The templates are rebuilt on every call, so values written into one never carry over to
		// a later command.
		int[] bittn_1 = new int[]{0, 0xca, 0x0, 0x5, 0x6, 0x3, 0x26, 0x1, 0x63};
		int[] bittn_0 = new int[]{0, 0xca, 0x0, 0x5, 0x6, 0x3, 0x26, 0x1, 0x0};
		int[] bittn_level = new int[]{0, 0xca, 0x0, 0xf, 0xe, 0xd, 0x33, 0x5, 0xa, 0x2, 0x35, 0x3, 0xf, 0x4, 0x35, 0x0, 0x0, 0x1, 0x1};
		int[] req_door = new int[]{0, 0xca, 0x0, 0x5, 0xe, 0x3, 0x26, 0x7, 0x1};
		// other command types keep the previous set_node_data
		switch (cmd_type)
		{		
			// Each handled case writes node_id into index 4 of its own template before making it
			// the outgoing data.
			case 3:
				{
					req_type[0] = 1;
					req_door[4]=node_id;
					set_node_data =req_door; 
				}
				break;
			case 4:
				{
					req_type[0] = 1;
					bittn_level[4]=node_id;
					bittn_level[10] = val_1;
					bittn_level[12] = val_2;
					bittn_level[14] = val_3;
					set_node_data =bittn_level; 
				}
				break; 
			case 12:
			{
					req_type[0] = 1;
					bittn_0[4]=node_id;
					// Only type 12 also overwrites index 6 with cmd_class; type 11 keeps the
					// template value there.
					bittn_0[6]=cmd_class;
					set_node_data = bittn_0; 
			}
			break; 
			case 11:
			{
					req_type[0] = 1;
					bittn_1[4]=node_id;
					set_node_data = bittn_1; 
			}
			break; 
		}	
		
		// Only the camera id is passed; the rest is read from fields when the task runs.
		new zwave_binery_on_off().execute(cd.camId);
		
	}
    
    
    /**
     * Runs the blocking send and receive off the UI thread and returns the reply buffer, or null
     * on failure.
     */
    private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected byte[] doInBackground(String... params1)
		{
        	final byte HEAD_1 = (byte)0xAB; 
        	final byte HEAD_2 = (byte)0xCD;
        	final byte FE = (byte)0xFE;
        	
        	final byte V2_BINARY = (byte)0x02;

        	final byte ZERO = (byte)0;

        	DatagramSocket sock = null;
        	
        	Admin_data[0] = cd.save_account;
        	
        	Admin_data[1]= cd.save_password;

        	String cid = params1[0];
        	// A fresh shared list for each run, since every ByteArrayList.add2 call and
        	// getByteArray work on this one list.
        	ByteArrayList.list = new ArrayList<Byte>();

        	try
        	{
        		sock = new DatagramSocket();
        		// The receive below blocks at most 5000 ms before InterruptedIOException is thrown
        		// and caught.
        		sock.setSoTimeout(5000);
        		// 5 sec

        		// 5 byte head
        		ByteArrayList.list.add(HEAD_1);
        		ByteArrayList.list.add(HEAD_2);
        		ByteArrayList.list.add(ZERO); // LEN MSB
        		ByteArrayList.list.add(ZERO); // LEN LSB
        		ByteArrayList.list.add(V2_BINARY); // VERSION
        	
        		// Fields are appended in this order after the five header bytes.
        		ByteArrayList.add2(253);
        		ByteArrayList.add2(1, channel_number,  1);
        	
        		ByteArrayList.add2(2, cid);
        		ByteArrayList.add2(14, Admin_data[0]);
        		ByteArrayList.add2(15, Admin_data[1]);
        		ByteArrayList.add2(248, req_type,  req_type.length);
        		ByteArrayList.add2(249, set_node_data,  set_node_data.length);

        		// tail
        		ByteArrayList.list.add(FE); // TAIL_TAG_HEAD
        	
        		// offset 2,3
        		int list_size = ByteArrayList.list.size();
        		// The length counts every byte except the first four; for example, a 300-byte list
        		// gives LEN 296.
        		int LEN = list_size - 4; 	// header not include

        		// The zero placeholders can only be replaced now that the size is known; 296 is
        		// 0x0128, giving 0x01 then 0x28.
        		ByteArrayList.list.set(2, ((byte) (LEN >> 8)));		// LEN MSB
        		ByteArrayList.list.set(3, ((byte) (LEN & 0xFF))); 	// LEN LSB
        	
        		byte[] myList = ByteArrayList.getByteArray();

        		try
        		{
        			InetAddress addr = InetAddress.getByName("127.0.0.1");

        			// Sends exactly list_size bytes to the loopback address.
        			DatagramPacket dgmSend = new DatagramPacket(myList, list_size, addr, 6037);

        			sock.send(dgmSend);

        			byte[] buffer = new byte[1024*1024];
        			DatagramPacket dgmRecv = new DatagramPacket(buffer, buffer.length);
        			sock.setReceiveBufferSize(1024*1024);
        			sock.receive(dgmRecv);
        			sock.close();
        			sock = null;
      		
        			// sock is already null here, so the finally block does not close it again.
        			return buffer;
        	
        		}
        		catch (InterruptedIOException iioe)
        		{
        			// Usually timeout happened.
        			Log.i(_TAG, "b sock.receive timeout!!!");
        		}
        		catch (UnknownHostException uhe)
        		{
        			Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
        		}
        		catch (IOException ie)
        		{
        			Log.e(_TAG, "IOException, ie = " + ie.toString());
        		}
        	}
        	catch (SocketException se)
        	{
        		Log.e(_TAG, "SocketException = " + se.toString());
        	}
        	finally
        	{
        		// Closes the socket on every path that left it open, such as a timeout or a send
        		// error.
        		if (sock != null)
        		{
        			sock.close();
        			sock = null;
        		}
        	}
			// Reached after any caught failure.
			return null;
		}
	}

}
