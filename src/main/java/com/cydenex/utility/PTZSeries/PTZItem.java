package com.cydenex.utility.PTZSeries;

/**
 * One patrol point of a PTZ camera: its pan (X) and tilt (Y) position and its name.
 */
public class PTZItem {
    public int X = 0;
    public int Y = 0;
    public String name = "";
}
