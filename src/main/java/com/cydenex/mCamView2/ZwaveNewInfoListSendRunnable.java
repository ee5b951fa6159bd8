/*
 * Runnable that calls send_zwave_cmd(2) on the held ZwaveNewInfoList each time it runs.
 */
package com.cydenex.mCamView2;

class ZwaveNewInfoListSendRunnable implements Runnable {
    final ZwaveNewInfoList outer;

    ZwaveNewInfoListSendRunnable(ZwaveNewInfoList outer) {
        this.outer=outer;
    }


    @Override
    public void run() {
        outer.send_zwave_cmd(2);
    }
}
