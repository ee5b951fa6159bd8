/*
 * Runnable that keeps the remove-device settings fragment passed to it and, when run, calls that
 * fragment's send_zwave_cmd with 2.
 */
package com.cydenex.mCamView2.HDFragments;

class AllNewRemoveDeviceSettingFragmentDeviceRemovedRunnable implements Runnable {
    final AllNewRemoveDeviceSettingFragment owner;

    AllNewRemoveDeviceSettingFragmentDeviceRemovedRunnable(AllNewRemoveDeviceSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override  // java.lang.Runnable
    public void run() {
        this.owner.send_zwave_cmd(2);
    }
}
