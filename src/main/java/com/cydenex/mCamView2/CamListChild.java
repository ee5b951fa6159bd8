/*
 * Builds one tile in the camera list: a camera name, a round picture, a shell overlay and a
 * checkbox that selects the tile for deletion. Each constructor stores the owning
 * CameraListActivity and a default icon before initView inflates the layout and sizes the picture
 * from the activity's mIcon. setAttr either binds a camera and wires the checkbox to the
 * activity's removeList, or hides everything for an empty slot. checkStatus then shows the
 * checkbox only in edit mode.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CamListChild extends RelativeLayout{
	CameraData cd;
	TextView camName;
	CircleImageView camPic;
	ImageView shell;
    CameraListActivity cameraList;
	LayoutInflater inflater;
	View view;
	float dpi;
	/**
	 * Read back by isNotPrivacyMode; it starts as true.
	 */
	public boolean lock = true;
	CheckBox delete_btn;
	int w,h,padding;
	int blur = 10;
	private CameraListActivity mCamList;
	Bitmap default_icon;
	/**
	 * default_icon must be assigned before initView, because initView reads its height and width.
	 */
	public CamListChild(Context context, CameraListActivity cameraList, Bitmap default_icon) {
		super(context);
		this.cameraList = cameraList;
		this.default_icon = default_icon;
		initView(cameraList);
	}

	public CamListChild(Context context, AttributeSet attrs, CameraListActivity cameraList, Bitmap default_icon) {
		super(context, attrs);
		this.cameraList = cameraList;
		this.default_icon = default_icon;
		initView(cameraList);
	}

	public CamListChild(Context context, AttributeSet attrs, int defStyle, CameraListActivity cameraList, Bitmap default_icon) {
		super(context, attrs, defStyle);
		this.cameraList = cameraList;
		this.default_icon = default_icon;
		initView(cameraList);
	}
	
	public void checkStatus(boolean editMode){
		boolean eMode = false;
		// A tile with no bound camera keeps its checkbox hidden even in edit mode.
		if(editMode && (!(cd==null)))
			eMode = true;
		final boolean boo= eMode;
		// The visibility change is posted through the activity's handler rather than applied
		// directly from the caller's thread.
		cameraList.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(boo)
					delete_btn.setVisibility(VISIBLE);
				else {
					// Leaving edit mode also unchecks the box, so the next edit session starts
					// unselected.
					delete_btn.setVisibility(INVISIBLE);
					delete_btn.setChecked(false);
				}
			}
		});
	}

	private void initView(CameraListActivity cameraListActivity) {

		mCamList = cameraListActivity;

        dpi = getResources().getDisplayMetrics().density;
		inflater = (LayoutInflater)getContext().getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		h = default_icon.getHeight();
		w = default_icon.getWidth();
		// With attachToRoot true, inflate returns this layout itself, so view is the tile that
		// removeList stores.
		view = inflater.inflate(R.layout.hor_camlist_layout, this, true);
        camName = (TextView)view.findViewById(R.id.camName);
		camPic = (CircleImageView)view.findViewById(R.id.cam_Pic);
		camName.setTextColor(getResources().getColor(R.color.white));
		delete_btn = (CheckBox)view.findViewById(R.id.delete_btn);
		Typeface tf = Typeface.createFromAsset(cameraListActivity.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup parentLayout = (ViewGroup) view.findViewById(R.id.cameraListLayout);
		// Sizes are in pixels from the activity's icon. For example, a 100x100 mIcon gives a
		// picture 130 tall and 80 wide.
		camPic.getLayoutParams().height =cameraListActivity.mIcon.getHeight() + 30;
		camPic.getLayoutParams().width =cameraListActivity.mIcon.getWidth() - 20;
		shell = (ImageView)view.findViewById(R.id.shell);
		cameraListActivity.shareData.setFont(parentLayout, tf);
	}
	
	public void removeShell(){
		shell.setVisibility(GONE);
	}

	public void buildShell(){
		shell.setVisibility(VISIBLE);
	}
	
	public boolean isNotPrivacyMode(){	
		return lock;
	}
	
	public void setLock(boolean lock){
		this.lock = lock;
	}
	
	
    public void setAttr(CameraData c){
    	if(c!=null){
        	this.cd = c;
        	camName.setText(c.name);
        	delete_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The click has already toggled the box, so unchecked means just deselected.
					// The tile leaves removeList then, and joins it when checked.
					if (!delete_btn.isChecked()){
						delete_btn.setChecked(false);
						cameraList.removeList.remove(view);
					}else{
						delete_btn.setChecked(true);
						cameraList.removeList.add(view);
					}
				}
			});
			// Every new binding starts with the checkbox hidden and unchecked.
			checkStatus(false);
    	}else{
    		// A null camera turns the tile into an empty placeholder; the delete listener is not
    		// attached, and cd keeps any earlier value.
    		camName.setVisibility(INVISIBLE);
    		camPic.setVisibility(INVISIBLE);
    		delete_btn.setVisibility(INVISIBLE);
    		shell.setVisibility(GONE);
    	}
    }
}
