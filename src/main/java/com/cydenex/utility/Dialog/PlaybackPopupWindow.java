/*
 * Shows a popup with download and delete buttons and forwards each tap to the caller's Callback.
 * The constructor inflates the layout and wires both buttons right away, so enableDownload and
 * enableDelete work straight after construction. setRootLayout and withGravity store the anchor
 * view and placement that show passes to showAtLocation, so they should be called before show.
 * Both setters return this so they can be chained.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cydenex.mCamView2.R;

public class PlaybackPopupWindow {

    private Button delBtn, downloadBtn;
    private Callback mCallback;
    private PopupWindow mPopupWindow;
    private View rootView;
    private Context mContext;
    /**
     * Gravity and the x/y offsets stay 0 until withGravity sets them.
     */
    private int mGravity,x,y;
    public interface Callback {
        void onDownloadClick();
        void onDeleteClick();
    }

    public PlaybackPopupWindow(Context context, Callback callback){
        mContext = context;
        mCallback = callback;
        setupLayout();
    }

    private void setupLayout() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.playback_popupwindow, null);
        setDeleteBtn(convertView);
        setDownloadBtn(convertView);
        // The popup spans the full width and is only as tall as its content.
        mPopupWindow =  new PopupWindow(convertView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.popwindow);
        // PopupWindow.setElevation only exists from API 21, so older versions skip it and show no
        // shadow.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP){
            mPopupWindow.setElevation(5.0f);
        }
    }

    private void setDownloadBtn(View convertView){
        downloadBtn = convertView.findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so the constructor needs a non-null
                // Callback for taps to work.
                mCallback.onDownloadClick();
            }
        });
    }

    private void setDeleteBtn(View convertView){
        delBtn = convertView.findViewById(R.id.del_btn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onDeleteClick();
            }
        });
    }

    public PlaybackPopupWindow setRootLayout(View rootView){
        this.rootView = rootView;
        return this;
    }

    public PlaybackPopupWindow withGravity(int gravity, int x, int y){
        this.mGravity = gravity;
        this.x = x;
        this.y = y;
        return this;
    }

    public void enableDownload(boolean show){
        if (show){
            downloadBtn.setVisibility(View.VISIBLE);
        }else {
            // GONE takes the button out of the layout, so the other button can use its space.
            downloadBtn.setVisibility(View.GONE);
        }
    }

    public void enableDelete(boolean show){
        if (show){
            delBtn.setVisibility(View.VISIBLE);
        }else {
            delBtn.setVisibility(View.GONE);
        }
    }

    public void show(){
        // Uses whatever setRootLayout and withGravity stored; rootView provides the window that
        // the popup is shown over.
        mPopupWindow.showAtLocation(rootView, mGravity,x,y);
    }

    public void dismiss(){
        // The isShowing guard makes dismiss a no-op when the popup is already hidden.
        if (mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }
}
