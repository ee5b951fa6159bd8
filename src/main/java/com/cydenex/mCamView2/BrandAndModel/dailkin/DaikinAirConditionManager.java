/*
 * Searches for Daikin air conditioners behind an extension gateway and reports the outcome through
 * CallBack. Construction immediately shows a non-cancelable search dialog and sends one UDP
 * request from an IO thread. It waits up to 15 seconds for a single reply, parses it as a
 * GSScMessage and stores the gateway list in extGatewayInfo. Back on the main thread, the status
 * field set while parsing decides what follows: a result list whose OK button calls addSuccess or
 * addFailed, or a timeout dialog offering retry. All subscriptions live in mCompositeDisposable,
 * and clearAllTask disposes them.
 */
package com.cydenex.mCamView2.BrandAndModel.dailkin;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveDaikinAirConRequestFactory;
import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ExtGatewayUtils.ExtGatewayInfo;
import com.cydenex.utility.ExtGatewayUtils.GatewayInfo;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

public class DaikinAirConditionManager {
    private static final String TAG = "DaikinAirCondition";
    /**
     * Progress marker that the completion handler and showSearchTimeoutDialog read to pick the
     * next dialog. The search sets SEARCHING, then SEARCHNOTFOUND or SEARCHDONE for each reply, or
     * SEARCHTIMEOUT on error.
     */
    private STATUS status = STATUS.NORMAL;
    private Context mContext;
    private CallBack callBack;

    private CustomProgressDialog loadingDialog;
    private AlertCustomDialog searchDialog;
    private AlertCustomDialog selectDialog;
    private CameraInfo cameraInfo;
    private ExtGatewayInfo extGatewayInfo;
    /**
     * Selects which request builder the search uses. Only the four-argument constructor sets it.
     */
    private boolean useNewFunction = false;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public interface CallBack {
        void addSuccess();
        void addFailed();
    }

    /**
     * Disposing cancels any running search. That runs the emitter's cancellable, which closes its
     * socket so a blocked receive ends.
     */
    private void clearAllTask() {
        Log.e(TAG, "clearAllTask");
        if(mCompositeDisposable != null) {
            if(mCompositeDisposable.size() > 0) {
                mCompositeDisposable.dispose();
            }
            mCompositeDisposable.clear();
        }
    }

    private enum STATUS {
        NORMAL,
        SEARCHING,
        SEARCHDONE,
        SEARCHNOTFOUND,
        ADDING,
        ADDSUCCESS,
        ADDFAIL,
        ADDTIMEOUT,
        SEARCHTIMEOUT,
    }

    /**
     * The search starts here, so constructing the object shows a dialog and sends the request at
     * once. cameraInfo must be non-null because startSearchGateway reads it.
     */
    public DaikinAirConditionManager(Context context, CameraInfo cameraInfo, CallBack callBack) {
        mContext = context;
        this.cameraInfo = cameraInfo;
        this.callBack = callBack;
        startSearch();
    }

    /**
     * Works like the other constructor, but when new_gateway is true the request is built with
     * getSearchDaikinNewReqData.
     */
    public DaikinAirConditionManager(Context context, CameraInfo cameraInfo, boolean new_gateway, CallBack callBack) {
        mContext = context;
        this.cameraInfo = cameraInfo;
        useNewFunction = new_gateway;
        this.callBack = callBack;
        startSearch();
    }

    private void startSearch() {
        Log.w(TAG, "startSearch Daikin AirCon");
        status = STATUS.SEARCHING;
        searchDialog = new AlertCustomDialog(mContext).setTitle(R.string.add_daikin_air_conditioner)
                .setMessage(R.string.search_daikin_air_conditioner)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialog, which) -> {
                    // Cancel only disposes the search. Once the subscription is disposed none of
                    // its handlers run, so this button fires no callback.
                    clearAllTask();
                })
                .create();
        searchDialog.show();
        startSearchGateway();
    }

    private void startSearchGateway() {
        String camId = cameraInfo.getCamId();
        String svid = cameraInfo.getSave_account();
        String svpassword = cameraInfo.getSave_password();
        mCompositeDisposable.add(Observable.create(
                        new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                byte[] data = ZwaveDaikinAirConRequestFactory.getSearchDaikinReqData(camId, svid, svpassword);
                                if(useNewFunction) {
                                    data = ZwaveDaikinAirConRequestFactory.getSearchDaikinNewReqData(camId, svid, svpassword);
                                }
                                DatagramSocket socket = new DatagramSocket();
                                // Disposal closes the socket, for example on cancel or on the
                                // 15-second timeout. This makes a blocked receive throw, and the
                                // empty catch below absorbs it.
                                emitter.setCancellable(socket::close);
                                // The request goes to a fixed port on the local host, and a single
                                // reply is awaited on the same socket.
                                socket.send(new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037));
                                byte[] buffer = new byte[2048];
                                try {
                                    DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
                                    socket.receive(receivePacket);
                                    // The whole 2048-byte buffer is emitted, not only the received
                                    // length, so bytes after the reply stay zero for the parser.
                                    emitter.onNext(buffer);
                                }catch (SocketException se) {

                                }finally {
                                    socket.close();
                                }
                                // If receive failed, nothing was emitted and completion arrives
                                // with status still SEARCHING. The completion handler below then
                                // only dismisses the search dialog.
                                emitter.onComplete();
                            }
                        }
                ).subscribeOn(Schedulers.io())
                .timeout(15, TimeUnit.SECONDS)
                .map(recData -> new GSScMessage((byte[]) recData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ( 
                        recData -> {
                            // Each reply starts as not found. It becomes SEARCHDONE only when a
                            // gateway id list with a positive total count is found inside an
                            // extension gateway TLV.
                            status = STATUS.SEARCHNOTFOUND;
                            for(TLV tlv : recData.getTlvs()) {
                                // extension gateway TLV
                                if(tlv.getType() == 249) {
                                    TLVArray array = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
                                    for (TLV data : array) {
                                        // gateway id list TLV
                                        if (data.getType() == 265) {
                                            extGatewayInfo = new ExtGatewayInfo(data.getBuffer());
                                            if (extGatewayInfo.gatewayTotalCount > 0) {
                                                status = STATUS.SEARCHDONE;
                                                for (GatewayInfo gatewayInfo : extGatewayInfo.gatewayList) {
                                                    Log.w(TAG, "gatewayId:" + gatewayInfo.gatewayId + ",status:" + gatewayInfo.status);
                                                }
                                            } else {
                                                status = STATUS.SEARCHNOTFOUND;
                                            }
                                            // Only the first id list inside each outer TLV is
                                            // read. A later matching outer TLV would replace
                                            // extGatewayInfo.
                                            break;
                                        }
                                    }
                                }
                            }
                        },
                        error -> {
                            // Status is set before the call because showSearchTimeoutDialog
                            // switches on it to choose its message.
                            status = STATUS.SEARCHTIMEOUT;
                            showSearchTimeoutDialog();
                            searchDialog.dismiss();
                            Log.i(TAG, "startSearchGateway: " + error.toString());
                        },
                        () -> {
                            // Both outcomes open the result dialog, and when nothing is found it
                            // reports a count of 0 with an empty list. Any other status, such as
                            // SEARCHING after a failed receive, shows nothing.
                            switch (status) {
                                case SEARCHDONE:
                                case SEARCHNOTFOUND:
                                    showDisplayDialog();
                                    break;
                            }
                            searchDialog.dismiss();
                            Log.i(TAG, "startSearchGateway: complete");
                        }
                ));
    }

    /**
     * Lists the found gateways through DaikinListAdapter inside the add_abus_search_layout view.
     * The OK button chooses the callback from the list size, not from status.
     */
    private void showDisplayDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.add_abus_search_layout, null);
        ListView gatewayListView = (ListView) rootView.findViewById(R.id.gatewayList);
        gatewayListView.setVisibility(View.VISIBLE);
        gatewayListView.setAdapter(new DaikinAirConditionManager.DaikinListAdapter(mContext));
        String foundX = mContext.getResources().getString(R.string.found_x_aircons);
        // Fills the format string's placeholder with the number of gateways, or 0 when no reply
        // was parsed.
        String message = String.format(foundX, extGatewayInfo != null ? extGatewayInfo.gatewayList.size() : 0);
        selectDialog = new AlertCustomDialog(mContext).setTitle(R.string.search_daikin_title)
                .setMessage(message)
                .setView(rootView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    clearAllTask();
                    if(extGatewayInfo != null && extGatewayInfo.gatewayList.size() > 0) {
                        callBack.addSuccess();
                    } else {
                        callBack.addFailed();
                    }
                })
                .create();
        selectDialog.show();
    }

    /**
     * Reads the outer extGatewayInfo on every call, so the rows reflect the latest search result.
     * getItem and getItemId carry no data.
     */
    private class DaikinListAdapter extends BaseAdapter {
        private Context mContext;
        public DaikinListAdapter(Context c) {
            mContext = c;
        }
        public int getCount() {
            return extGatewayInfo != null ? extGatewayInfo.gatewayList.size() : 0;
        }
        public Object getItem(int i) {
            return null;
        }
        public long getItemId(int i) {
            return 0;
        }
        /**
         * Inflates a new row on each call rather than reusing the view passed in. A gateway status
         * of 0 hides the status indicator, and any other value shows it.
         */
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.daikin_item, viewGroup, false);
            TextView textView = (TextView) rowView.findViewById(R.id.gatewayId);
            textView.setText("ID:" + extGatewayInfo.gatewayList.get(position).gatewayId);
            if (extGatewayInfo.gatewayList.get(position).status == 0) {
                rowView.findViewById(R.id.gatewayStatus).setVisibility(View.GONE);
            } else {
                rowView.findViewById(R.id.gatewayStatus).setVisibility(View.VISIBLE);
            }
            return rowView;
        }
    }

    /**
     * Error dialog for a failed search. Cancel disposes the tasks and reports addFailed, and retry
     * starts a new search with a fresh search dialog.
     */
    private void showSearchNotFoundDialog() {
        String title = mContext.getResources().getString(R.string.error);
        String message = mContext.getResources().getString(R.string.search_daikin_gateway_fail);
        new AlertDialogiOSLike(mContext).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialog, which) -> {
                    clearAllTask();
                    callBack.addFailed();
                })
                .setNegativeButton(R.string.download_retry, (dialog, which) -> {
                    startSearch();
                })
                .create()
                .show();
    }

    /**
     * Chooses the warning text from status, and only SEARCHTIMEOUT and ADDTIMEOUT show a dialog.
     * In every case an open loadingDialog is dismissed afterwards.
     */
    private void showSearchTimeoutDialog() {
        String title = mContext.getResources().getString(R.string.warning);
        switch (status) {
            case SEARCHTIMEOUT:
                String message = mContext.getResources().getString(R.string.daikin_search_timeout);
                new AlertDialogiOSLike(mContext).setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.cancel, (dialog, which) -> {
                            clearAllTask();
                            callBack.addFailed();
                        })
                        .setNegativeButton(R.string.download_retry, (dialog, which) -> {
                            // Retry reuses this manager, so the new search writes its results into
                            // the same fields and status.
                            startSearch();
                        })
                        .create()
                        .show();
                break;
            case ADDTIMEOUT:
                message = mContext.getResources().getString(R.string.abus_connect_timeout);
                new AlertDialogiOSLike(mContext).setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.cancel, (dialog, which) -> {
                            clearAllTask();
                            callBack.addFailed();
                        })
                        .setNegativeButton(R.string.download_retry, (dialog, which) -> {

                        })
                        .create()
                        .show();
                break;
        }

        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
