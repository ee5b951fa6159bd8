/*
 * Runnable that flags the scene page as waited-for, then sends command 20 with 0 when change_name
 * is false, or command 22 with selete_scene_id when it is true.
 */
package com.cydenex.mCamView2;

class ZwaveNewScenePageRunnable implements Runnable {
    final ZwaveNewScenePage outer;

    ZwaveNewScenePageRunnable(ZwaveNewScenePage outer) {
        this.outer=outer;
    }


    @Override
    public void run() {
        outer.isWaitedForThread = true;
        if(!outer.change_name) {
            outer.send_zwave_cmd(20, 0);
        } else {
            outer.send_zwave_cmd(22, outer.selete_scene_id);
        }

        // Reset after every run, so the next run sends command 20 unless change_name is set again.
        outer.change_name = false;
    }
}
