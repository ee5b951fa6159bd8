package com.cydenex.ZwaveApi;

/**
 * One Z-Wave command ready to go into the payload (TLV 249) of a gateway request: getData is the
 * nested version-2 TLV, and isSend tells whether it has gone out.
 */
public interface ZwavePackage {
    byte[] getData();

    void setData(byte[] bytes);

    boolean isSend();

    void setIsSend(boolean isSend);
}
