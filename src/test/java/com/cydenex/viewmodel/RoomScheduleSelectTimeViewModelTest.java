package com.cydenex.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.RoomScheduleSelectTime;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SelectDayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SelectSetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomScheduleSelectTimeViewModelTest {

    @After
    public void clearRealm() {
        Realm realm = Realm.getDefaultInstance();
        realm.delete(ThermostatScheduleInfo.class);
        realm.delete(SelectDayScheduleInfo.class);
        realm.delete(SelectSetPointInfo.class);
    }

    /** A day of eight slots whose first points hold {hour, min, mode}; the view model adds to it. */
    private static DayScheduleInfo storeDay(int[]... points) {
        Realm realm = Realm.getDefaultInstance();
        realm.createObject(ThermostatScheduleInfo.class);
        DayScheduleInfo day = new DayScheduleInfo();
        for (int i = 0; i < 8; i++) {
            SetPointInfo slot = new SetPointInfo();
            if (i < points.length) {
                slot.setHour((byte) points[i][0]);
                slot.setMin((byte) points[i][1]);
                slot.setHouseMode((byte) points[i][2]);
            }
            day.getSetPoints().add(slot);
        }
        day.setNumPoints((byte) points.length);
        realm.createObject(SelectDayScheduleInfo.class).setDayScheduleInfo(day);
        return day;
    }

    private static String points(DayScheduleInfo day) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < day.getNumPoints(); i++) {
            SetPointInfo p = day.getSetPoints().get(i);
            text.append(String.format("%02d:%02d/%x/%d ", p.getHour(), p.getMin(), p.getHouseMode() & 0xff, p.getTemperature()));
        }
        return text.toString().trim();
    }

    private static RoomScheduleSelectTimeViewModel range(int startHour, int endHour, int mode) {
        RoomScheduleSelectTimeViewModel model = new RoomScheduleSelectTimeViewModel();
        model.setStartHour(startHour);
        model.setEndHour(endHour);
        model.changeHouseModeValue(mode);
        return model;
    }

    @Test
    public void aRangeOnAnEmptyDayGetsAStartPointAndAnEndPointBackToMode1() {
        DayScheduleInfo day = storeDay();
        RoomScheduleSelectTimeViewModel model = range(8, 17, 0x02);
        assertEquals(RoomScheduleSelectTimeViewModel.MODE.ADDMODE, model.getMode());
        model.updateSetInfoData();
        assertEquals("00:00/1/0 08:00/2/0 17:00/1/0", points(day));
    }

    @Test
    public void aRangeInsideAnotherResumesTheOuterModeAtItsEnd() {
        DayScheduleInfo day = storeDay(new int[]{0, 0, 1}, new int[]{8, 0, 2}, new int[]{17, 0, 1});
        RoomScheduleSelectTimeViewModel model = range(10, 12, 0xFF);
        model.setSetTemperature(21);
        model.updateSetInfoData();
        assertEquals("00:00/1/0 08:00/2/0 10:00/ff/21 12:00/2/0 17:00/1/0", points(day));
    }

    @Test
    public void aRangeOverTheStartOfAnotherResumesThatOneAtItsEnd() {
        DayScheduleInfo day = storeDay(new int[]{0, 0, 1}, new int[]{8, 0, 2}, new int[]{17, 0, 1});
        RoomScheduleSelectTimeViewModel model = range(7, 12, 0xFF);
        model.setSetTemperature(21);
        model.updateSetInfoData();
        assertEquals("00:00/1/0 07:00/ff/21 12:00/2/0 17:00/1/0", points(day));
    }

    @Test
    public void timesMustRunForwardUnlessTheyEndAtMidnight() {
        storeDay();
        assertFalse(range(17, 8, 1).checkTimesLogic());
        assertFalse(range(8, 8, 1).checkTimesLogic());
        assertTrue(range(22, 0, 1).checkTimesLogic());
        assertTrue(range(0, 0, 1).checkTimesLogic());
    }

    @Test
    public void onlyTheFourScheduleModesAreAccepted() {
        storeDay();
        assertTrue(range(8, 9, 0xFF).checkSelectedMode());
        assertFalse(range(8, 9, 0x03).checkSelectedMode());
    }

    @Test
    public void aCelsiusTemperatureStepsWithin10To28() {
        storeDay();
        RoomScheduleSelectTimeViewModel model = range(8, 9, 0xFF);
        model.setSetTemperature(28);
        model.addCustomTemperature();
        assertEquals(28, model.getSetTemperature());
        model.setSetTemperature(3);
        model.lessCustomTemperature();
        assertEquals(10, model.getSetTemperature());
    }

    @Test
    public void theTimeScreenRefusesARangeADayOfSevenPointsHasNoRoomFor() {
        DayScheduleInfo day = storeDay(new int[]{0, 0, 1}, new int[]{3, 0, 2}, new int[]{5, 0, 1}, new int[]{8, 0, 4},
                new int[]{12, 0, 1}, new int[]{18, 0, 2}, new int[]{21, 0, 1});
        RoomScheduleSelectTime screen = Robolectric.buildActivity(RoomScheduleSelectTime.class).setup().get();
        ((NumberPicker) screen.findViewById(R.id.start_hour)).setValue(14);
        ((NumberPicker) screen.findViewById(R.id.end_hour)).setValue(16);
        screen.findViewById(R.id.save_bt).performClick();
        assertEquals(screen.getString(R.string.schedule_full_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(7, day.getNumPoints());
    }
}
