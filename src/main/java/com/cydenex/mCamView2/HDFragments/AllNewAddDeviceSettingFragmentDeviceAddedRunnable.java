/*
 * Runnable that copies the owner fragment's get_node_name into addedDeviceName and then calls the
 * owner's send_zwave_cmd with 2.
 */
package com.cydenex.mCamView2.HDFragments;

class AllNewAddDeviceSettingFragmentDeviceAddedRunnable implements Runnable {
    final AllNewAddDeviceSettingFragment owner;

    AllNewAddDeviceSettingFragmentDeviceAddedRunnable(AllNewAddDeviceSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override  // java.lang.Runnable
    public void run() {
        this.owner.addedDeviceName = this.owner.get_node_name;
        this.owner.send_zwave_cmd(2);
    }
}
