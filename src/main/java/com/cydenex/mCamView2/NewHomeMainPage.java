package com.cydenex.mCamView2;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.DevicePageUtils.DeviceItemViewHolder;
import com.cydenex.mCamView2.databinding.ZwaveNewInfoItemUiBinding;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.NewDevicePageViewModel;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import com.cydenex.utility.HouseMode.HouseMode;

/**
 * The gateway's page, opened from the camera list for a gateway with its "CameraData" extra: the
 * gateway's devices with their state, read again when a device update arrives. The gateway it
 * shows stays in cd, where the device screens and dialogs opened from it read it.
 */
public class NewHomeMainPage extends AppCompatActivity implements ZwaveDeviceUpdateListener.UpdateListener {
    public static CameraData cd;
    /**
     * The home's picture: cropBitmap as last saved, cropBitmap_new as last picked (NewHomeCropImage); the home
     * info page saves the new one when they differ.
     */
    public static android.graphics.Bitmap cropBitmap;
    public static android.graphics.Bitmap cropBitmap_new;
    /** Set once the video password was changed here, so the next connection does not ask for it again. */
    public static boolean isCurrentVideoPWCorrect;
    /**
     * The house-mode bar of the shown gateway and its current mode, which a pushed house mode
     * updates while the page is open.
     */
    public static RelativeLayout houseModeBackgroundRelativeLayout;
    public static View houseModeInitialButton;
    public static TextView houseModeInitialTextView;
    public static HouseMode houseMode;

    private NewDevicePageViewModel viewModel;
    private final DeviceListAdapter adapter = new DeviceListAdapter();
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        setContentView(R.layout.new_home_main_page_zwave);
        viewModel = new ViewModelProvider(this).get(NewDevicePageViewModel.class);
        RecyclerView deviceList = findViewById(R.id.device_list);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(adapter);
        messageText = findViewById(R.id.device_list_message);
        viewModel.getDevices().observe(this, devices -> {
            adapter.devices = new ArrayList<>(devices);
            adapter.notifyDataSetChanged();
            messageText.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
            messageText.setText(R.string.zwave_not_exist);
        });
        viewModel.getFailReason().observe(this, failReason -> {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(FailCodeConverter.toString(getResources(), failReason));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZwaveDeviceUpdateListener listener = ZwaveDeviceUpdateListener.instance();
        listener.setCamId(cd.camId);
        listener.registerUpdateState(this);
        listener.startAutoUpdate();
    }

    @Override
    protected void onPause() {
        ZwaveDeviceUpdateListener.instance().unRegisterUpdateState(this);
        ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
        super.onPause();
    }

    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState updateState, byte[] buffer,
                                   ZwaveDeviceUpdateListener.DeviceType deviceType) {
        if (updateState == ZwaveDeviceUpdateListener.UpdateState.UPDATE) {
            viewModel.showGatewayUpdate(cd.camId, buffer);
        } else if (updateState == ZwaveDeviceUpdateListener.UpdateState.FORCE_UPDATE_DEVICE) {
            viewModel.loadDevices(cd.camId);
        }
    }

    private class DeviceListAdapter extends RecyclerView.Adapter<DeviceItemViewHolder> {
        List<DeviceInfo> devices = new ArrayList<>();

        @NonNull
        @Override
        public DeviceItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceItemViewHolder(ZwaveNewInfoItemUiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceItemViewHolder holder, int position) {
            holder.bind(devices.get(position), viewModel, cd.camId);
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
