/*
 * Shows a dialog that asks a service on the local host, over UDP port 6037, to search a node's
 * user codes, then polls it until every code has arrived and lists the codes as they come. The
 * constructor builds and shows the dialog, starts the background search and shows a loading
 * spinner. doSearchAndQueryUserCode works on an IO thread: one search request reads the expected
 * count into userCodeCount, then repeated queries each emit the full code list, which the
 * main-thread subscriber copies into dataArray, the list the adapter reads. Polling stops when a
 * reply holds userCodeCount entries, when a reply fails, on a timeout, or when cancelling sets
 * parseDone and sends a stop request through doStopSerchAndQueryUserCode.
 */
package com.cydenex.utility.Dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class UserCodeSearchDialog {
    private final String TAG = "UserCodeSearchDialog";
    private Context mContext;
    private AlertCustomDialog dialog;
    private Callback mCallback;
    TextView serchProgress;
    ListView listView;
    ImageView loadImage;
    SerchAdapter serchAdapter;
    /**
     * Expected number of codes, read from the first search reply; it is written on the IO thread
     * and read by the main-thread subscriber for the progress text, and by the loop's stop check.
     */
    int userCodeCount = 0;
    /**
     * The same list object is held by SerchAdapter; only the main-thread subscriber replaces its
     * contents, and it then notifies the adapter.
     */
    ArrayList<String> dataArray = new ArrayList<>();
    ObjectAnimator ImageRotate;
    /**
     * Set when a reply holds userCodeCount codes or when the user cancels; the polling loop checks
     * it before each query, and the cancel handlers use it to skip the stop request once the
     * search has finished.
     */
    boolean parseDone;
     LoadingDialog load_dialog ;
    private String camId,admin,password;
    private int nodeId;

    public UserCodeSearchDialog(Context context, String camId, String admin, String password, int nodeId, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        this.camId = camId;
        this.admin = admin;
        this.password = password;
        this.nodeId = nodeId;
        // init must run before the search starts, because the subscriber writes to the views and
        // adapter that init creates.
        init();
        doSearchAndQueryUserCode( camId, admin, password, nodeId ) ;
        // Created after the search has started, so each subscriber handler checks it for null
        // before dismissing it.
        load_dialog = new LoadingDialog(context, Gravity.CENTER);
        load_dialog.setAnimatorStartDelay(0) ;
        load_dialog.show();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.usercode_search_layout, null);
        serchAdapter = new SerchAdapter(mContext, dataArray);
        listView = view.findViewById(R.id.serchList);
        loadImage = view.findViewById(R.id.loadingImage);
        // Spins the loading image once per second at a constant speed, repeating until the
        // completion handler cancels it.
        ImageRotate = ObjectAnimator.ofFloat(loadImage, "rotation",
                0.0f, 360.0f);
        ImageRotate.setRepeatCount(ObjectAnimator.INFINITE);
        ImageRotate.setRepeatMode(ObjectAnimator.RESTART);
        ImageRotate.setInterpolator(new LinearInterpolator());
        ImageRotate.setDuration(1 * 1000);
        listView.setAdapter(serchAdapter);
        serchProgress = view.findViewById(R.id.serchProgress);
        dialog = new AlertCustomDialog(mContext)
                .setTitle("")
                .setView(view)
                .setPositiveButton(R.string.cancel, (dialog, which) -> {
                    // Nothing is sent once the search has finished; otherwise a stop request goes
                    // out, and the parseDone flag it sets ends the polling loop.
                    if(!parseDone) {
                        doStopSerchAndQueryUserCode(camId, admin, password, nodeId) ;
                    }
                })
                .overrideCustomCancelListener((dialog) -> {
                    dialog.dismiss();
                    // The dialog is dismissed first, then the same stop logic as the button runs.
                    if(!parseDone) {
                        doStopSerchAndQueryUserCode(camId, admin, password, nodeId) ;
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();

    }

    private void doSearchAndQueryUserCode(String camId, String admin, String password, int nodeId) {
           // The body runs on an IO thread because the socket send and receive calls block.
           Observable.create(emitter -> {
            byte[] data = ZwaveRequestDataFactory.getSerchUserCodeByNodeId(camId, admin, password, nodeId);
            Log.d(TAG, "do Serch UserCode ");

                DatagramSocket UDPSocket = null;
                try {
                    UDPSocket = new DatagramSocket();
                    // Disposal, for example from the 20-second timeout, closes the socket, which
                    // makes a blocked receive throw and ends the body through the catch.
                    emitter.setCancellable(UDPSocket::close);

                    UDPSocket.send(new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037));
                    byte[] inBuff = new byte[1024];
                    UDPSocket.receive(new DatagramPacket(inBuff, inBuff.length));
                    CameraFailReasonParseData DmanagerData = new CameraFailReasonParseData(inBuff);
                    // A non-zero response code ends the stream with an error before any query is
                    // sent.
                    if (DmanagerData.responseCode != 0) {
                        emitter.onError(new RuntimeException("Operation fail!!!"));
                    }else {

                        // read the user code count
                        for (TLV tlv : DmanagerData.GSScMessage.getTlvs()) {
                            // Only the first type-249 TLV is read; inside it, a type-280 item
                            // holds the count as a big-endian int, the ByteBuffer default, and if
                            // none is found userCodeCount stays 0.
                            if (tlv.getType() == 249) {
                                TLVArray zwaveArray = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
                                for (TLV item : zwaveArray) {
                                    if (item.getType() == 280) {
                                        ByteBuffer bb = ByteBuffer.wrap(item.getBuffer());
                                        userCodeCount = bb.getInt();
                                    }
                                }
                                break;
                            }
                        }
                        // Each round sends a query, waits for the reply, emits the list and sleeps
                        // 5 seconds; a failed reply leaves the loop without an error, and the
                        // stream then completes from the finally block.
                        while (!parseDone) {
                               byte[] query_data = ZwaveRequestDataFactory.getUserCodeByNodeId(camId, admin, password, nodeId);
                               UDPSocket.send(new DatagramPacket(query_data, query_data.length, InetAddress.getLocalHost(), 6037));
                               Log.d(TAG, "do Query UserCode ");

                               UDPSocket.receive(new DatagramPacket(inBuff, inBuff.length));
                               // From the second query on, receive waits at most 180 seconds and
                               // then throws SocketTimeoutException, which the outer catch turns
                               // into an error.
                               UDPSocket.setSoTimeout(180000);
                               CameraFailReasonParseData DmData = new CameraFailReasonParseData(inBuff);
                               if (DmData.responseCode != 0) {
                                   break;
                               }
                               for (TLV tlv : DmData.GSScMessage.getTlvs()) {
                                   if (tlv.getType() == 249) {
                                       // A payload of 4 bytes or less is skipped, so nothing is
                                       // emitted in that round.
                                       if(tlv.getLength()>4) {
                                           TLVArray zwaveArray = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
                                           for (TLV item : zwaveArray) {
                                               if (item.getType() == 281) {
                                                   ByteBuffer bb = ByteBuffer.wrap(item.getBuffer());
                                                   // Each reply carries the full list so far, so the
                                                   // list is rebuilt rather than appended. It is handed
                                                   // to onNext, which copies it into the adapter's list
                                                   // on the main thread.
                                                   ArrayList<String> codes = new ArrayList<>();
                                                   // each user code is a 12-byte, zero-padded entry
                                                   while (bb.hasRemaining()) {
                                                       // Entries are read 12 bytes at a time; a remainder
                                                       // shorter than 12 makes bb.get throw
                                                       // BufferUnderflowException, which ends the stream
                                                       // with an error.
                                                       byte[] codeData = new byte[12];
                                                       bb.get(codeData, 0, codeData.length);
                                                       // The text ends at the first zero byte, so the bytes
                                                       // '1','2','3','4' followed by zeros give "1234".
                                                       int textCount = 0;
                                                       for (byte b : codeData) {
                                                           if (b == 0) {
                                                               break;
                                                           }
                                                           textCount++;
                                                       }
                                                       byte[] resultData = Arrays.copyOfRange(codeData, 0, textCount);
                                                       // new String decodes with the platform default
                                                       // charset.
                                                       codes.add(new String(resultData).intern());
                                                   }
                                                   // The subscriber copies the emitted list into
                                                   // dataArray and reads userCodeCount directly.
                                                   emitter.onNext(codes);
                                                   // Completion is judged by the item length: 48 bytes
                                                   // make 4 entries, so with userCodeCount 4 the loop
                                                   // ends after this round's sleep.
                                                   if ((item.getLength() / 12) == userCodeCount) {
                                                       parseDone = true;
                                                   }
                                               }
                                           }
                                       }
                                       // Only the first type-249 TLV of each reply is examined.
                                       break;
                                   }

                               }
                               try {
                                 Thread.sleep(5 * 1000) ;

                               } catch (Exception e) {
                                   e.printStackTrace();

                               }
                           }
                    }
                } catch (Exception e) {
                    // tryOnError skips delivery when the stream is already disposed or ended, so
                    // closing the socket on disposal raises no global error.
                    emitter.tryOnError(e);
                } finally {
                    if (UDPSocket != null) {
                        UDPSocket.close();
                    }
                    // This also runs after an error, but the emitter ignores it once a terminal
                    // event has been sent, so the completion handler runs only after a normal end.
                    emitter.onComplete();
        }

           })
                .subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Each emission replaces the whole list, so the adapter shows the latest reply
                    // in full; the progress reads, for example, 03/10.
                    dataArray.clear();
                    dataArray.addAll((ArrayList<String>) o);
                    serchAdapter.notifyDataSetChanged();
                    serchProgress.setText(String.format("%02d/%02d", dataArray.size(), userCodeCount));
                    if (load_dialog != null && load_dialog.isShowing()) {
                        load_dialog.dismiss();
                    }
                    // The spinner starts with the first list and keeps running until completion.
                    if (loadImage.getVisibility() != View.VISIBLE)
                        loadImage.setVisibility(View.VISIBLE);
                    if (!ImageRotate.isRunning()) {
                        ImageRotate.start();
                    }
                    Log.d(TAG, "onNext TYPE_ZWAVE_GET_USER_CODES = " + dataArray.size());

                }, e -> {
                    if (load_dialog != null && load_dialog.isShowing()) {
                        load_dialog.dismiss();
                    }
                    Log.e(TAG, "doSearchAndQueryUserCode " + e.toString());
                    // On error the spinner is left as it is and the callback is not called.
                    serchProgress.setText(R.string.fail_code_operation_failed);
                }, () -> {
                    if (load_dialog != null && load_dialog.isShowing()) {
                        load_dialog.dismiss();
                    }
                    // Completion stops and hides the spinner and calls the callback; this includes
                    // the loop ending on a failed query reply.
                    if (ImageRotate.isRunning()) {
                        ImageRotate.cancel();
                    }
                    loadImage.setVisibility(View.GONE);
                    if(mCallback != null) {
                        mCallback.onFinish();
                    }
                    Log.d(TAG, "onComplete doSearchAndQueryUserCode = done ");
                });
    }
        private void doStopSerchAndQueryUserCode(String camId, String admin, String password, int nodeId) {
            // Set before the request is sent, so the polling loop leaves at its next check even if
            // the stop request fails.
            parseDone= true ;
            Observable<Object> observable = Observable.create(emitter -> {
                DatagramSocket UDPSocket = null;
                try {
                        UDPSocket = new DatagramSocket();
                }catch (SocketException e) {
                    e.printStackTrace();
                }
                byte[] data = ZwaveRequestDataFactory.getStopSerchUserCodeByNodeId(camId, admin, password, nodeId);

                    UDPSocket.send(new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037));
                    byte[] inBuff = new byte[1024];
                    emitter.setCancellable(UDPSocket::close);
                try {
                    UDPSocket.receive(new DatagramPacket(inBuff, inBuff.length));
                    emitter.onNext(inBuff);
                } catch (SocketException e) {
                    emitter.tryOnError(e);
                } finally {
                    if (UDPSocket != null) {
                        UDPSocket.close();
                    }
                    emitter.onComplete();
                }
            });
           // There is no observeOn, so these handlers run on the IO thread, and they only log.
           observable.subscribeOn(Schedulers.io())
                    .timeout(20, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        Log.d(TAG, "doStopSerchAndQueryUserCode onNext");
                        byte []inBuffer = (byte []) o ;
                        CameraFailReasonParseData DmanagerData = new CameraFailReasonParseData(inBuffer);
                        // The reply is parsed like the search replies, and a zero response code is
                        // only logged.
                        if (DmanagerData.responseCode == 0) {
                            Log.d(TAG, "doStopSerchAndQueryUserCode OKOK ~ !!");
                        }


                    }, e -> {
                        Log.e(TAG, "doStopSerchAndQueryUserCode " + e.toString());
                    }, () -> {
                        Log.d(TAG, "doStopSerchAndQueryUserCode onComplete");
                    });

    }

    /**
     * onFinish is called from the search's completion handler on the main thread.
     */
    public interface Callback {
        void onFinish();

    }
    /**
     * Lists the shared code list with numbers that start at 1.
     */
    public class SerchAdapter extends BaseAdapter {

        private LayoutInflater myInflater;
        ArrayList<String> dataArray;

        public SerchAdapter(Context c , ArrayList<String> data) {
            myInflater = LayoutInflater.from(c);
            dataArray = data ;
        }


        public int getCount() {
            return dataArray.size();
        }

        public Object getItem(int position) {
            return dataArray.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = myInflater.inflate(R.layout.usercode_serch_item, null);
            TextView name = convertView.findViewById(R.id.name) ;
            TextView positionText=convertView.findViewById(R.id.positionText) ;
            // Position 0 shows "1.", position 1 shows "2.", and so on.
            positionText.setText(String.valueOf(position+1)+".");
            // An empty code is shown as N/A.
            name.setText(dataArray.get(position).equals("")? "N/A":dataArray.get(position));

            return convertView;
        }


    }
}
