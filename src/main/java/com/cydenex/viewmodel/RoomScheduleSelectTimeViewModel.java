/*
 * Backs a screen that adds or edits one time range in a thermostat's day schedule kept in Realm.
 * The constructor loads the schedule, the selected day and, if one exists, the selected set point;
 * with a set point it picks edit mode and prefills the start, end, mode and temperature, otherwise
 * it picks add mode. The screen changes the fields through the setters and the temperature step
 * methods, can check them with checkTimesLogic, checkSelectedMode and canSetData, and commits with
 * updateSetInfoData. The write rewrites the day's fixed array of set points: overlapped points are
 * cleared to all zeros, a start point and an end point that resumes the earlier mode are added,
 * and neighbours with the same mode are merged. A point counts as live when its mode is 1, 2, 4 or
 * 0xFF, which is what getUsefulScheduleTime selects.
 */
package com.cydenex.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SelectDayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SelectSetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

public class RoomScheduleSelectTimeViewModel extends ViewModel {
	public enum MODE {
		ADDMODE, EDITMODE
	}
	
	/**
	 * EDITMODE when a selected set point existed at construction, ADDMODE otherwise; it is never
	 * changed afterwards.
	 */
	private MODE mode;
	
	/**
	 * Fired only by changeHouseModeValue.
	 */
	private SingleLiveEvent<Void> doRefreshUIEvent;
	
	/**
	 * Fired after the Realm transaction in updateSetInfoData has run, so observers see the new
	 * points.
	 */
	private SingleLiveEvent<Void> updateDataInfoFinishEvent;
	
	/**
	 * Opened in the constructor and closed in onCleared; every schedule object held below is
	 * managed by this instance.
	 */
	private Realm realm;
	
	private ThermostatScheduleInfo thermostatScheduleInfo;
	
	private DayScheduleInfo dayScheduleInfo;
	
	/**
	 * In edit mode this is the point being edited; in add mode it is the slot at index numPoints,
	 * just past the live points.
	 */
	private SetPointInfo startSetPointInfo;
	
	/**
	 * Stays null in add mode, and also when the edited point has no following live point.
	 */
	private SetPointInfo endSetPointInfo;
	
	/**
	 * Holds a mode code as an unsigned value, so 0xFF is 255 here, not the byte value -1.
	 */
	private int selectedMode = 0;
	
	private int startHour = 0;
	
	private int startMin = 0;
	
	/**
	 * An end of 00:00 is read by the write and check methods as the end of the day.
	 */
	private int endHour = 0;
	
	private int endMin = 0;
	
	/**
	 * Only stored in a point when the mode is 0xFF; other modes store 0.
	 */
	private int setTemperature = 0;
	
	public RoomScheduleSelectTimeViewModel() {
		doRefreshUIEvent = new SingleLiveEvent<>();
		updateDataInfoFinishEvent = new SingleLiveEvent<>();
		realm = Realm.getDefaultInstance();
		thermostatScheduleInfo = realm.where(ThermostatScheduleInfo.class).findFirst();
		
		// Without a selected day, dayScheduleInfo stays null, and add mode below reads it.
		if (realm.where(SelectDayScheduleInfo.class).findFirst() != null) {
			dayScheduleInfo = realm.where(SelectDayScheduleInfo.class)
			                       .findFirst().
					getDayScheduleInfo();
		}
		
		if (realm.where(SelectSetPointInfo.class).findFirst() != null) {
			mode = MODE.EDITMODE;
			startSetPointInfo = realm.where(SelectSetPointInfo.class).findFirst().getSelectSetPointInfo();
			// The masks turn the stored signed bytes into 0..255, so mode 0xFF compares equal to
			// 0xFF in checkSelectedMode.
			selectedMode = (startSetPointInfo.getHouseMode() & 0xff);
			startHour = (startSetPointInfo.getHour() & 0xff);
			startMin = (startSetPointInfo.getMin() & 0xff);
			setTemperature = (startSetPointInfo.getTemperature() & 0xff);
			findStartTime();
		} else {
			mode = MODE.ADDMODE;
			selectedMode = 0x01;
			// With numPoints 3 this is slot 3, the first free slot after the live ones.
			startSetPointInfo = dayScheduleInfo.getSetPoints().get(dayScheduleInfo.getNumPoints());
		}
	}
	
	public SingleLiveEvent<Void> getDoRefreshUIEvent() {
		return doRefreshUIEvent;
	}
	
	public SingleLiveEvent<Void> getUpdateDataInfoFinishEvent() {
		return updateDataInfoFinishEvent;
	}
	
	/**
	 * The end time is the time of the point after the edited one. With live points 06:00, 08:00
	 * and 22:00, editing 08:00 gives position 1 and an end of 22:00; editing 22:00 gives position
	 * 2, and 3 is not below numPoints 3, so the end stays 00:00.
	 */
	private void findStartTime() {
		SetPointInfo setPointInfo = dayScheduleInfo.getSetPoints().where()
		                                           .equalTo("hour", startSetPointInfo.getHour())
		                                           .equalTo("min", startSetPointInfo.getMin())
		                                           .findFirst();
		
		int position = dayScheduleInfo.getSetPoints().indexOf(setPointInfo);
		
		if ((position + 1 >= 0) && (position + 1 < dayScheduleInfo.getNumPoints())) {
			endSetPointInfo = dayScheduleInfo.getSetPoints().get(position + 1);
			endHour = endSetPointInfo.getHour() & 0xff;
			endMin = endSetPointInfo.getMin() & 0xff;
		}
		
	}
	
	public MODE getMode() {
		return mode;
	}
	
	public ThermostatScheduleInfo getThermostatScheduleInfo() {
		return thermostatScheduleInfo;
	}
	
	public DayScheduleInfo getDayScheduleInfo() {
		return dayScheduleInfo;
	}
	
	public SetPointInfo getStartSetPointInfo() {
		return startSetPointInfo;
	}
	
	public SetPointInfo getEndTimeInfo() {
		return endSetPointInfo;
	}
	
	public int getSelectedMode() {
		return selectedMode;
	}
	
	public int getSetTemperature() {
		return setTemperature;
	}
	
	public int getStartHour() {
		return startHour;
	}
	
	public int getStartMin() {
		return startMin;
	}
	
	public int getEndHour() {
		return endHour;
	}
	
	public int getEndMin() {
		return endMin;
	}
	
	/**
	 * Cleared slots have mode 0, so this skips them; its size is used below as the live point
	 * count.
	 */
	public RealmResults<SetPointInfo> getUsefulScheduleTime() {
		return dayScheduleInfo.getSetPoints()
		                      .where()
		                      .equalTo("houseMode", (byte) 0x01)
		                      .or()
		                      .equalTo("houseMode", (byte) 0x02)
		                      .or()
		                      .equalTo("houseMode", (byte) 0x04)
		                      .or()
		                      .equalTo("houseMode", (byte) 0xFF)
		                      .findAll();
	}
	
	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}
	
	public void setStartMin(int startMin) {
		this.startMin = startMin;
	}
	
	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}
	
	public void setEndMin(int endMin) {
		this.endMin = endMin;
	}
	
	public void setSetTemperature(int setTemperature) {
		this.setTemperature = setTemperature;
	}
	
	/**
	 * Unlike the other setters, this one also asks the UI to redraw.
	 */
	public void changeHouseModeValue(int selectedMode) {
		this.selectedMode = selectedMode;
		doRefreshUIEvent.call();
	}
	
	/**
	 * Scale 0 steps within 10..28 and any other scale within 50..82. A value below the range jumps
	 * to its minimum, so 5 becomes 10; at the maximum it stays put, so 28 stays 28.
	 */
	public void addCustomTemperature() {
		if (thermostatScheduleInfo.getTemperatureScale() == 0x00) {
			if (setTemperature >= 10 && setTemperature < 28) {
				setTemperature = setTemperature + 1;
			} else {
				if (setTemperature < 10)
					setTemperature = 10;
				else if (setTemperature > 28)
					setTemperature = 28;
			}
		} else {
			if (setTemperature >= 50 && setTemperature < 82) {
				setTemperature = setTemperature + 1;
			} else {
				if (setTemperature < 50)
					setTemperature = 50;
				else if (setTemperature > 82)
					setTemperature = 82;
			}
		}
	}
	
	/**
	 * Steps down within the same ranges; the minimum is kept, so 10 stays 10, and a value below
	 * the range jumps to its minimum.
	 */
	public void lessCustomTemperature() {
		if (thermostatScheduleInfo.getTemperatureScale() == 0x00) {
			if (setTemperature > 10 && setTemperature <= 28) {
				setTemperature = setTemperature - 1;
			} else if (setTemperature < 10)
				setTemperature = 10;
		} else {
			if (setTemperature > 50 && setTemperature <= 82) {
				setTemperature = setTemperature - 1;
			} else if (setTemperature < 50)
				setTemperature = 50;
		}
	}
	
	public void updateSetInfoData() {
		addSetInfoData();
		updateDataInfoFinishEvent.call();
	}
	
	private void addSetInfoData() {
		
		realm.executeTransaction((realm) -> {
			// All four times at 00:00 means the whole day: every slot is cleared and slot 0 alone
			// carries the selected mode from 00:00.
			if (startHour == 0 && startMin == 0 && endHour == 0 && endMin == 0) {
				dayScheduleInfo.setNumPoints((byte) 1);
				for (SetPointInfo info : dayScheduleInfo.getSetPoints()) {
					info.setTemperature((byte) 0x00);
					info.setHour((byte) 0x00);
					info.setMin((byte) 0x00);
					info.setHouseMode((byte) 0x00);
				}
				SetPointInfo tempSetPointInfo = dayScheduleInfo.getSetPoints().get(0);
				tempSetPointInfo.setHouseMode((byte) selectedMode);
				if (selectedMode == 0xFF) {
					tempSetPointInfo.setTemperature((byte) setTemperature);
				} else {
					tempSetPointInfo.setTemperature((byte) 0x00);
				}
				tempSetPointInfo.setHour((byte) 0x00);
				tempSetPointInfo.setMin((byte) 0x00);
			} else {
				if (dayScheduleInfo.getNumPoints() == 0) { // no set points yet
					// A range that starts at midnight needs only two points, the start and an end
					// that falls back to mode 1.
					if (startHour == 0x00 && startMin == 0x00) {
						dayScheduleInfo.setNumPoints((byte) 2);
						SetPointInfo setPointTmp = dayScheduleInfo.getSetPoints().get(0);
						setPointTmp.setHouseMode((byte) selectedMode);
						if (selectedMode == 0xFF) {
							setPointTmp.setTemperature((byte) setTemperature);
						} else {
							setPointTmp.setTemperature((byte) 0x00);
						}
						setPointTmp.setHour((byte) startHour);
						setPointTmp.setMin((byte) startMin);
						setPointTmp = dayScheduleInfo.getSetPoints().get(1);
						setPointTmp.setHouseMode((byte) 0x01);
						setPointTmp.setHour((byte) endHour);
						setPointTmp.setMin((byte) endMin);
						
					} else {
						// For example, 08:00–17:00 on an empty day gives 00:00 mode 1, 08:00 with
						// the selected mode, and 17:00 mode 1.
						dayScheduleInfo.setNumPoints((byte) 3);
						SetPointInfo setPointTmp = dayScheduleInfo.getSetPoints().get(0);
						setPointTmp.setHouseMode((byte) 0x01);
						setPointTmp.setHour((byte) 0x00);
						setPointTmp.setMin((byte) 0x00);
						
						setPointTmp = dayScheduleInfo.getSetPoints().get(1);
						setPointTmp.setHouseMode((byte) selectedMode);
						if (selectedMode == 0xFF) {
							setPointTmp.setTemperature((byte) setTemperature);
						} else {
							setPointTmp.setTemperature((byte) 0x00);
						}
						setPointTmp.setHour((byte) startHour);
						setPointTmp.setMin((byte) startMin);
						
						setPointTmp = dayScheduleInfo.getSetPoints().get(2);
						setPointTmp.setHouseMode((byte) 0x01);
						setPointTmp.setHour((byte) endHour);
						setPointTmp.setMin((byte) endMin);
					}
				} else {
					// The queries are copied into lists so that clearing a point, which drops it
					// out of the mode filter, cannot change the lists being looped over.
					ArrayList<SetPointInfo> usefulDataLessThanStart = new ArrayList<>(getUsefulScheduleTime().where().lessThanOrEqualTo("hour", startHour).findAll());
					ArrayList<SetPointInfo> usefulDataUpThanEnd = new ArrayList<>(getUsefulScheduleTime().where().greaterThanOrEqualTo("hour", endHour).findAll());
					ArrayList<SetPointInfo> usefulAllData = new ArrayList<>(getUsefulScheduleTime().where().not().lessThan("hour", startHour)
					                                                                                .not()
					                                                                                .greaterThan("hour", endHour)
					                                                                                .findAll());
					// 在設定結束時間為00:00 時,另一套方式過濾資料
					if (endHour == 0x00 && endMin == 0x00) {
						// A midnight end is the end of the day, so hour >= 0 would match every
						// point; the range instead runs from the start hour up to 24.
						usefulDataUpThanEnd = new ArrayList<>(getUsefulScheduleTime().where()
						                                                             .greaterThanOrEqualTo("hour", startHour)
						                                                             .lessThanOrEqualTo("hour", 24)
						                                                             .findAll());
						usefulAllData = new ArrayList<>(getUsefulScheduleTime().where().greaterThanOrEqualTo("hour", startHour)
						                                                       .lessThanOrEqualTo("hour", 24)
						                                                       .findAll());
					}
					
					//找出起始與結束時間中間所有資料
					byte endTimeMode = 0x00;
					byte endTimeTemperature = 0x00; // no temperature
					
					// Clears each point strictly inside the new range and remembers the mode and
					// temperature of the last one cleared, so that the end point can resume it.
					// Example: with points at 10:00 and 14:00 and a new range 09:00–15:00, both
					// are cleared and the 14:00 mode is kept.
					for (SetPointInfo info : usefulAllData) {
						if (info.getHour() > startHour && (info.getHour() < endHour || ((info.getHour() == endHour) && (info.getMin() < endMin)))) {
							endTimeTemperature = info.getTemperature();
							endTimeMode = info.getHouseMode();
							info.setHour((byte) 0x00);
							info.setMin((byte) 0x00);
							info.setHouseMode((byte) 0x00);
							info.setTemperature((byte) 0x00);
						} else if (info.getHour() == startHour && info.getMin() > startMin) {
							endTimeTemperature = info.getTemperature();
							endTimeMode = info.getHouseMode();
							info.setHour((byte) 0x00);
							info.setMin((byte) 0x00);
							info.setHouseMode((byte) 0x00);
							info.setTemperature((byte) 0x00);
						} else if (endHour == 0x00 && endMin == 0x00 && info.getHour() > startHour) {
							endTimeTemperature = info.getTemperature();
							endTimeMode = info.getHouseMode();
							info.setHour((byte) 0x00);
							info.setMin((byte) 0x00);
							info.setHouseMode((byte) 0x00);
							info.setTemperature((byte) 0x00);
						} else if (endHour == 0x00 && endMin == 0x00 && (info.getHour() > startHour && info.getHour() <= 23) && info.getMin() == startMin) {
							endTimeTemperature = info.getTemperature();
							endTimeMode = info.getHouseMode();
							info.setHour((byte) 0x00);
							info.setMin((byte) 0x00);
							info.setHouseMode((byte) 0x00);
							info.setTemperature((byte) 0x00);
						}
					}
					
					//跟起始時間比較
					boolean endTimeFound = endTimeMode != 0x00;
					for (SetPointInfo info : usefulDataLessThanStart) {
						// Points at or before the start feed endTimeMode only when no point
						// inside the new range was found. Cleared entries are skipped and the
						// last used one in list order wins.
						if (!endTimeFound && info.getHouseMode() != 0x00) {
							endTimeTemperature = info.getTemperature();
							endTimeMode = info.getHouseMode();
						}
						// A point at the start time, or later in the start hour, gives way to the
						// new start point.
						if (info.getHour() == startHour && info.getMin() >= startMin) {
							info.setHour((byte) 0x00);
							info.setMin((byte) 0x00);
							info.setHouseMode((byte) 0x00);
							info.setTemperature((byte) 0x00);
						}
					}
					
					//跟結束時間比較
					for (SetPointInfo info : usefulDataUpThanEnd) {
						// Points later in the end hour lie past the end time and are kept; only a
						// point inside the end hour but after endMin is cleared.
						if (info.getHour() == endHour && info.getMin() > endMin) {
							info.setHour((byte) 0x00);
							info.setMin((byte) 0x00);
							info.setHouseMode((byte) 0x00);
							info.setTemperature((byte) 0x00);
						}
					}
					
					//資料比較之後進行sort排序
					Collections.sort(dayScheduleInfo.getSetPoints());
					
					// The new start takes slot count+1−1, i.e. index equal to the live count
					// before it was added; with two live points that is slot 2.
					dayScheduleInfo.setNumPoints((byte) (getUsefulScheduleTime().size() + 1));//新的startPoint
					SetPointInfo setPointTmp = dayScheduleInfo.getSetPoints().get(dayScheduleInfo.getNumPoints() - 1);
					setPointTmp.setHouseMode((byte) selectedMode);
					if (selectedMode == 0xFF) {
						setPointTmp.setTemperature((byte) setTemperature);
					} else {
						setPointTmp.setTemperature((byte) 0x00);
					}
					setPointTmp.setHour((byte) startHour);
					setPointTmp.setMin((byte) startMin);
					// add an end point only if none exists at the end time yet
					SetPointInfo lastSetPointInfo = getUsefulScheduleTime().where()
					                                                       .equalTo("hour", endHour)
					                                                       .equalTo("min", endMin)
					                                                       .findFirst();
					// A point already at the end time is reused, and the day never grows past 8
					// points.
					if (lastSetPointInfo == null && (getUsefulScheduleTime().size() + 1) <= 8) {
						dayScheduleInfo.setNumPoints((byte) (getUsefulScheduleTime().size() + 1)); //新的endPoint
						setPointTmp = dayScheduleInfo.getSetPoints().get(dayScheduleInfo.getNumPoints() - 1);
						// With nothing to resume, the end point falls back to mode 1.
						if (endTimeMode == 0x00) {
							endTimeMode = 0x01;
						}
						setPointTmp.setHouseMode(endTimeMode);
						// The temperature is only copied when checkUsefulMode accepts the mode.
						if (setPointTmp.checkUsefulMode(endTimeMode)) {
							setPointTmp.setTemperature(endTimeTemperature);
						}
						setPointTmp.setHour((byte) endHour);
						setPointTmp.setMin((byte) endMin);
					}
					
					Collections.sort(dayScheduleInfo.getSetPoints());
					if (dayScheduleInfo.getNumPoints() > 1) {
						// Merges neighbours repeatedly: when two adjacent live points share a
						// mode, the later one is cleared, but for 0xFF only when the temperatures
						// also match. Each pass re-sorts and recounts, and the loop stops after a
						// pass that cleared nothing, so a run of three equal points shrinks to
						// one.
						boolean reSort = true;
						while (reSort) {
							reSort = false;
							for (int i = 1; i < dayScheduleInfo.getNumPoints(); i++) {
								SetPointInfo previousSetPointInfo = dayScheduleInfo.getSetPoints().get(i - 1);
								SetPointInfo currentSetPointInfo = dayScheduleInfo.getSetPoints().get(i);
								if (previousSetPointInfo.getHouseMode() == currentSetPointInfo.getHouseMode()) {
									if (previousSetPointInfo.checkUsefulMode(previousSetPointInfo.getHouseMode()) && currentSetPointInfo.checkUsefulMode(currentSetPointInfo.getHouseMode())) {
										if (previousSetPointInfo.getHouseMode() == (byte) 0xFF) {
											if (previousSetPointInfo.getTemperature() == currentSetPointInfo.getTemperature()) {
												currentSetPointInfo.setHouseMode((byte) 0x00);
												currentSetPointInfo.setTemperature((byte) 0x00);
												currentSetPointInfo.setHour((byte) 0x00);
												currentSetPointInfo.setMin((byte) 0x00);
												//reSort data
												reSort = true;
											}
										} else {
											currentSetPointInfo.setHouseMode((byte) 0x00);
											currentSetPointInfo.setTemperature((byte) 0x00);
											currentSetPointInfo.setHour((byte) 0x00);
											currentSetPointInfo.setMin((byte) 0x00);
											//reSort data
											reSort = true;
										}
									}
								}
							}
							Collections.sort(dayScheduleInfo.getSetPoints());
							// numPoints is refreshed here because the for loop above uses it as
							// its bound on the next pass.
							dayScheduleInfo.setNumPoints((byte) getUsefulScheduleTime().size());
						}
					} else {
						Collections.sort(dayScheduleInfo.getSetPoints());
						dayScheduleInfo.setNumPoints((byte) getUsefulScheduleTime().size());
					}
					Log.e("Morgan", "usefulData Size:" + getUsefulScheduleTime().size());
				}
				
			}
			
			
		});
		
	}
	
	/**
	 * A whole-day selection passes. Otherwise the start must come before the end, with a 00:00 end
	 * counting as midnight. Examples: 10:00–09:00 and 10:00–10:00 fail, while 10:15–10:45 and
	 * 22:00–00:00 pass.
	 */
	public boolean checkTimesLogic() {
		if ((endHour == 0x00 && endMin == 0x00) && (startHour == 0x00 && startMin == 0x00)) {
			return true;
		} else if (startHour >= endHour && !(startHour == 0x00 && endHour == 0x00 && startMin < endMin) && !(startHour == endHour && startMin < endMin) && !((startHour > 0x00) && (endHour == 0x00 && endMin == 0x00))) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Accepts the same four mode codes that mark a point as live.
	 */
	public boolean checkSelectedMode() {
		return selectedMode == 0x01 || selectedMode == 0x02 || selectedMode == 0x04 || selectedMode == 0xFF;
	}
	
	/**
	 * Predicts whether the write stays within 8 points.
	 */
	public boolean canSetData() {
		
		ArrayList<SetPointInfo> tempListSetPointInfo = new ArrayList<>(getUsefulScheduleTime());
		int removeTime = 0;
		if (!((startHour == 0x00 && startMin == 0x00) && (endHour == 0x00 && endMin == 0x00))) {
			// With 6 or fewer points there is room for both new points, so only larger days are
			// counted.
			if (dayScheduleInfo.getNumPoints() < 0 || dayScheduleInfo.getNumPoints() > 6) {
				if (endHour == 0x00 && endMin == 0x00) {
					for (SetPointInfo info : tempListSetPointInfo) {
						// A midnight end clears everything from the start on and adds only the
						// start point. Example: 8 live points with 3 at or after the start gives
						// 8−3+1 = 6, which passes.
						if (info.getHour() > startHour || ((info.getHour() == startHour) && (info.getMin() >= startMin))) {
							removeTime++;
						}
					}
					if (((getUsefulScheduleTime().size()) - removeTime + 1) <= 8) {
						return true;
					}
				} else {
					
					for (SetPointInfo info : tempListSetPointInfo) {
						// Counts the points at the start, inside the range, or at the end; the new
						// start and end points then add 2, so 7 live points with 2 in range gives
						// 7.
						if (((info.getHour() == startHour) && (info.getMin() == startMin)) || (info.getHour() > startHour && info.getHour() < endHour) || (info.getHour() == startHour && info.getMin() > startMin) || (info.getHour() == endHour && info.getMin() < endMin) || (info.getHour() == endHour && info
								.getMin() == endMin)) {
							removeTime++;
						}
					}
					if (((getUsefulScheduleTime().size()) - removeTime + 2) <= 8) {
						return true;
					}
				}
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void onCleared() {
		// Closing the instance makes the managed objects held in the fields unusable, so none of
		// the getters may be used after this.
		realm.close();
		super.onCleared();
	}
}
