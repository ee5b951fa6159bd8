package com.cydenex.mCamView2.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.cydenex.mCamView2.DataBinderMapperImpl;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveSortCameraListActivity;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void cameraListScreenGetsItsBindingWithViewsFound() {
        CameraInfo info = new CameraInfo();
        info.setCamId("CAM7");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.where(CameraInfo.class).findAll().deleteAllFromRealm();
            r.copyToRealmOrUpdate(info);
        });
        ZwaveSortCameraListActivity activity = Robolectric.buildActivity(ZwaveSortCameraListActivity.class).setup().get();
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ActivitySortCameraListBinding binding = DataBindingUtil.getBinding(root);
        assertTrue(binding instanceof ActivitySortCameraListBindingImpl);
        assertSame(root.findViewById(R.id.cameraList), binding.cameraList);
        assertEquals(1, binding.cameraList.getAdapter().getCount());
        assertEquals(View.GONE, binding.emptyText.getVisibility());
        realm.executeTransaction(r -> r.where(CameraInfo.class).findAll().deleteAllFromRealm());
    }

    @Test
    public void groupRowShowsTheVariablesItIsBoundTo() {
        byte[] record = new byte[40];
        byte[] name = "Kitchen".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(name, 0, record, 4, name.length);
        record[28] = 3;
        ZwaveGroupItemUiBinding binding = ZwaveGroupItemUiBinding.inflate(inflater);
        binding.setGroupInfo(new GroupInfo(record));
        binding.setEditing(true);
        binding.executePendingBindings();
        assertEquals("Kitchen", binding.zwaveGroupName.getText().toString());
        assertEquals(View.VISIBLE, binding.deleteImg.getVisibility());
        assertEquals(View.GONE, binding.forwareImage.getVisibility());
        // no view model: the row cannot switch its devices
        assertEquals(View.GONE, binding.roomPower.getVisibility());

        binding.setEditing(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.deleteImg.getVisibility());
        assertEquals(View.VISIBLE, binding.forwareImage.getVisibility());
    }

    @Test
    public void layoutsTheMapperDoesNotKnowOrWrongTagsAreRefused() {
        assertNull(DataBindingUtil.inflate(inflater, R.layout.splash, null, false));
        assertThrows(IllegalArgumentException.class, () -> DataBindingUtil.bind(inflater.inflate(R.layout.splash, null)));

        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View wrongTag = inflater.inflate(R.layout.dialog_custom_layout, null);
        wrongTag.setTag("layout-sw600dp/dialog_custom_layout_0");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, wrongTag, R.layout.dialog_custom_layout));
        assertTrue(e.getMessage().contains("dialog_custom_layout"));
        View noTag = new View(RuntimeEnvironment.getApplication());
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, noTag, R.layout.dialog_custom_layout));

        assertEquals(R.layout.incoming_call_ringing, mapper.getLayoutId("layout-sw600dp/incoming_call_ringing_0"));
        assertEquals(0, mapper.getLayoutId("layout/splash_0"));
    }
}
