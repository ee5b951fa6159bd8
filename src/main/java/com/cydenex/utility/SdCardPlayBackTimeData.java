package com.cydenex.utility;

/**
 * The times of the recordings of one day on a camera's SD card, as the day's list keeps them.
 */
public class SdCardPlayBackTimeData {
}
