package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SelectDayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.github.mikephil.charting.charts.LineChart;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.gssc.GSScPeer;

/** A room's settings page against the peer holding a gateway with rooms (gssc/rooms.txt). */
@RunWith(RobolectricTestRunner.class)
public class ZwaveRoomSettingsPageTest {
    private static final String GATEWAY = "GW0000004";
    /** The same gateway with a sensor room (1), a thermostat room (2) and room 1's temperature history. */
    private static final Path CLIMATE = Paths.get("src/test/resources/gssc/room_climate.txt");

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/rooms.txt"));
        CameraInfo gateway = new CameraInfo();
        gateway.setCamId(GATEWAY);
        gateway.setName("Home");
        gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
        gateway.setSave_password(AESUtils.encryptDecryptString("secret"));
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(gateway));
    }

    @After
    public void clear() {
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(CameraInfo.class));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    private static ZwaveRoomSettingsPage open(int roomId) {
        CameraData cd = new CameraData();
        cd.camId = GATEWAY;
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString("secret");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZwaveRoomSettingsPage.class)
                .putExtra("CameraData", cd).putExtra("RoomID", roomId);
        ZwaveRoomSettingsPage page = Robolectric.buildActivity(ZwaveRoomSettingsPage.class, intent).setup().get();
        waitFor(() -> page.binding.list.getAdapter() != null);
        return page;
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static View header(ZwaveRoomSettingsPage page) {
        return page.binding.list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String shownMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static RoomInfo room(int roomId) {
        return Realm.getDefaultInstance().where(CameraInfo.class).equalTo("camId", GATEWAY).findFirst()
                .realmGet$roomInfoList().where().equalTo("room_id", roomId).findFirst();
    }

    @Test
    public void theRoomIsRenamedAndADeviceMovedToAnotherRoom() {
        ZwaveRoomSettingsPage page = open(1);
        RecyclerView list = page.binding.list;
        assertEquals(3, list.getAdapter().getItemCount());
        ClearableEditText name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roomNameEt);
        assertEquals("Living room", name.getText());
        assertEquals("Lamp", rowText(list, 1, R.id.zwaveName));
        assertEquals("Room: Living room", rowText(list, 2, R.id.zwaveRoomName));

        // rename: typing shows the update button, which saves the room on the gateway
        name.editText.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        name.editText.setText("Lounge");
        assertEquals(View.VISIBLE, page.binding.updateBt.getVisibility());
        page.binding.updateBt.performClick();
        waitFor(() -> "Lounge".equals(room(1).getRoom_name()) && !page.custom_dialog.isShowing());
        assertEquals("Lounge", room(1).getRoom_name());

        // move the lamp to the bedroom
        list = page.binding.list;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roomEditBt).performClick();
        page.move_node[0].setChecked(true);
        page.moveDeviceDialog.findViewById(R.id.move_device_next_bt).performClick();
        page.choose_move_node[page.move_room_id_list.indexOf(2)].setChecked(true);
        page.moveRoomDeviceDialog.findViewById(R.id.move_room_confirm_bt).performClick();
        waitFor(() -> room(2).getNum_nodes() == 1);
        assertEquals(5, room(2).getRoom_node_id().get(0).getNode_id());
        assertEquals(1, room(1).getNum_nodes());
        assertEquals("Lounge", room(1).getRoom_name());
        waitFor(() -> page.binding.list.getAdapter().getItemCount() == 2);
        assertEquals("Double switch", rowText(page.binding.list, 1, R.id.zwaveName));
    }

    @Test
    public void anEmptyRoomShowsItsHeaderAndNoDeviceToMove() {
        ZwaveRoomSettingsPage page = open(2);
        assertEquals(1, page.binding.list.getAdapter().getItemCount());
        page.binding.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roomEditBt).performClick();
        assertEquals(0, page.move_node.length);
        assertEquals(page.getString(R.string.zwave_room_no_zwave_device_in_the_room), page.edit_dialog_text.getText().toString());
    }

    @Test
    public void aSaveTheGatewayRefusesIsReportedAndNothingChanges() {
        ZwaveRoomSettingsPage page = open(1);
        GSScPeer.addCamera(GATEWAY, "admin", "changed");
        ClearableEditText name = page.binding.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roomNameEt);
        name.editText.setText("Lounge");
        page.binding.updateBt.performClick();
        waitFor(() -> !page.custom_dialog.isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Living room", room(1).getRoom_name());
        assertTrue(page.viewModel.getShowPasswordError());

        // the header warns of the password; a tap opens the gateway's account and password
        View warning = header(page).findViewById(R.id.warningPwError);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(NewHomeControlInfo.class.getName(), opened.getComponent().getClassName());
        NewHomeControlInfo info = Robolectric.buildActivity(NewHomeControlInfo.class, opened).setup().get();
        assertEquals("Home", ((ClearableEditText) info.findViewById(R.id.home_name_et)).getText());
    }

    @Test
    public void theSensorButtonReadsTheRoomsTemperatureHistoryAndOpensTheChartOnIt() throws Exception {
        GSScPeer.start(CLIMATE);
        ZwaveRoomSettingsPage page = open(1);
        View sensors = header(page).findViewById(R.id.room_temp);

        // a read the gateway refuses opens nothing
        GSScPeer.addCamera(GATEWAY, "admin", "changed");
        sensors.performClick();
        waitFor(() -> !page.custom_dialog.isShowing());
        assertEquals(page.getString(R.string.zwave_room_get_history_failed), shownMessage());
        assertNull(shadowOf(page).getNextStartedActivity());

        GSScPeer.addCamera(GATEWAY, "admin", "secret");
        sensors.performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        RoomSensorChart chart = Robolectric.buildActivity(RoomSensorChart.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Living room", ((TextView) chart.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(24, ((LineChart) chart.findViewById(R.id.lineChart)).getLineData().getEntryCount());
        String value = ((TextView) chart.findViewById(R.id.valueDisplayText)).getText().toString();
        assertTrue(value, value.endsWith("23.0°C"));
    }

    @Test
    public void theScheduleButtonOfTheThermostatsRoomOpensTheTimeScreenWhichSavesARangeItsChecksAllow() throws Exception {
        GSScPeer.start(CLIMATE);
        // the gateway does thermostat schedules (bit 1 of its function bits' byte 6)
        Realm.getDefaultInstance().executeTransaction(r -> r.where(CameraInfo.class).equalTo("camId", GATEWAY).findFirst()
                .setFunction_bits(new byte[]{0, 0, 0, 0, 0, 0, 0x02}));
        ZwaveRoomSettingsPage page = open(2);
        View schedule = header(page).findViewById(R.id.roomSchedule);
        assertEquals(View.VISIBLE, schedule.getVisibility());
        schedule.performClick();
        RoomScheduleSelectTime screen = Robolectric.buildActivity(RoomScheduleSelectTime.class, shadowOf(page).getNextStartedActivity()).setup().get();

        // 17:00 to 08:00 runs backwards
        screen.binding.startHour.setValue(17);
        screen.binding.endHour.setValue(8);
        screen.binding.saveBt.performClick();
        assertEquals(screen.getString(R.string.schedule_time_error), shownMessage());
        assertFalse(screen.isFinishing());

        // 08:00 to 17:00 at 21 °C (Celsius steps start at 10)
        screen.binding.startHour.setValue(8);
        screen.binding.endHour.setValue(17);
        screen.findViewById(R.id.mode_temperature).performClick();
        for (int i = 0; i < 12; i++) screen.binding.addTemperatureBt.performClick();
        assertEquals("21", screen.binding.temperatureText.getText().toString());
        screen.binding.saveBt.performClick();
        assertTrue(screen.isFinishing());
        DayScheduleInfo day = Realm.getDefaultInstance().where(SelectDayScheduleInfo.class).findFirst().getDayScheduleInfo();
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < day.getNumPoints(); i++) {
            SetPointInfo p = day.getSetPoints().get(i);
            points.append(String.format("%02d:%02d/%x/%d ", p.getHour(), p.getMin(), p.getHouseMode() & 0xff, p.getTemperature()));
        }
        assertEquals("00:00/1/0 08:00/ff/21 17:00/1/0", points.toString().trim());
    }

    @Test
    public void theThermostatsRowShowsItsTwoByteSetPoint() throws Exception {
        GSScPeer.start(CLIMATE);
        ZwaveRoomSettingsPage page = open(2);
        assertEquals("Thermostat", rowText(page.binding.list, 1, R.id.zwaveName));
        // 0x00CD with precision 1 (20.5 °C), read as the gateway's parse reads it
        assertEquals("20°C", rowText(page.binding.list, 1, R.id.thermostat_temp_value));
    }

    @Test
    public void theRoomListOpensTheSettingsOfTheRoomTapped() {
        CameraData cd = new CameraData();
        cd.camId = GATEWAY;
        ZwaveNewRoomPage rooms = Robolectric.buildActivity(ZwaveNewRoomPage.class,
                new Intent(RuntimeEnvironment.getApplication(), ZwaveNewRoomPage.class).putExtra("CameraData", cd)).setup().get();
        RecyclerView list = rooms.binding.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Bedroom", rowText(list, 1, R.id.roomName));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ZwaveRoomSettingsPage.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("RoomID", -1));
    }
}
