package com.cydenex.ZwaveApi.airCondition;

/** What an air condition command sets. */
public enum AirConditionCmdType {
    Mode,
    Fan,
    WindDirection,
    Temperature
}
