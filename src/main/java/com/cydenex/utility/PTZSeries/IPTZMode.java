package com.cydenex.utility.PTZSeries;

import java.util.ArrayList;

/**
 * The patrol points of a PTZ camera and the requests that read, save, visit and name them.
 */
public interface IPTZMode {
    ArrayList<PTZItem> getArrayList();

    void CallGetPTZXY();

    void CallSetPTZXY(int channel);

    void CallGotoPTZ(int type);

    void CallGetPTZName();

    void CallSetPTZName(int channel, String patrolStr);

    void CallSetAdminInfo(String account, String password);

    void reCallSetPTZName();
}
