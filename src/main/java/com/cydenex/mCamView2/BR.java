package com.cydenex.mCamView2;

/**
 * Ids of the binding variables, as DataBinderMapperImpl's InnerBrLookup names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int adapter = 2;

  public static final int viewmodel = 3;

  public static final int listener = 4;

  public static final int isShowNavigateBar = 5;

  public static final int viewmodelLeaen = 6;

  public static final int editing = 7;

  public static final int CameraData = 8;

  public static final int listdata = 9;

  public static final int viewmodelControl = 10;

  public static final int viewModel = 11;

  public static final int cameraIntegrationInfo = 12;

  public static final int sensor = 13;

  public static final int groupInfo = 14;

  public static final int cameraInfo = 15;
}
