/*
 * Empty ColorPickerDialog callback: the adapter is not kept and every request notification does
 * nothing.
 */
package com.cydenex.mCamView2;

import com.cydenex.utility.Dialog.ColorBulb.ColorPickerDialog;

class ListAdapterColorCallback
  implements ColorPickerDialog.CallBack
{
  ListAdapterColorCallback(ZwaveRoomSettingsPage.ListAdapter adapter) {}
  
  public void onReqFail(int code) {}
  
  public void onReqSend() {}
  
  public void onReqSuccess() {}
}
