package com.cydenex.mCamView2;

/**
 * Reloads all group info from the page's view model into temp_rd, then rebuilds the page from
 * old_zData_get.
 */
class RefreshUiRunnable implements Runnable{
	ZwaveRoomSettingsPage _par = null;
	RefreshUiRunnable(ZwaveRoomSettingsPage obj) {
		_par = obj;
	}
	@Override
	public void run() {
		_par.temp_rd = _par.viewModel.getAllGroupInfo();
		_par.create_UI(_par.old_zData_get);
		
	}

}
