/*
 * Maps Android layout resource ids and root-view tag strings to this app's layout binding classes,
 * through the androidx data binding DataBinderMapper contract. A layout resource id is first
 * turned into a small local number by INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on
 * that number and checks the root view's tag string to choose which binding class to construct,
 * including a wide-screen variant for six layouts. getLayoutId maps a tag string back to a
 * resource id, and convertBrIdToString names binding variable ids. The three static tables are
 * filled once at class initialization, and the methods here only read them.
 */
package com.cydenex.mCamView2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.databinding.AbusCameraListItemBindingImpl;
import com.cydenex.mCamView2.databinding.AbusDirectionPage1BindingImpl;
import com.cydenex.mCamView2.databinding.AbusDirectionPage2BindingImpl;
import com.cydenex.mCamView2.databinding.AbusDirectionPage3BindingImpl;
import com.cydenex.mCamView2.databinding.AbusDirectionPage4BindingImpl;
import com.cydenex.mCamView2.databinding.AbusDirectionPage5BindingImpl;
import com.cydenex.mCamView2.databinding.AbusDirectionPage6BindingImpl;
import com.cydenex.mCamView2.databinding.AbusHomePageLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.AbusOtherAdminSelectBindingImpl;
import com.cydenex.mCamView2.databinding.AbusOtherNetworkSelectBindingImpl;
import com.cydenex.mCamView2.databinding.AbusSceneIfThanWhenBindingImpl;
import com.cydenex.mCamView2.databinding.AbusSceneItemUiBindingImpl;
import com.cydenex.mCamView2.databinding.AbusZwaveSceneIfThanWhenBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityAbusCameraListBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityBackupRestoreBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityDateRangeSelectBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityHouseModeWithHotkeyBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityIngelecCameraListBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityLtesettingBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityS2DeviceAddingBindingImpl;
import com.cydenex.mCamView2.databinding.ActivitySortCameraListBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityUserDetailBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityUserManagementBindingImpl;
import com.cydenex.mCamView2.databinding.ActivityZwaveResetBindingImpl;
import com.cydenex.mCamView2.databinding.AddIdPasswordPageBindingImpl;
import com.cydenex.mCamView2.databinding.AddIdPasswordPageGenBindingImpl;
import com.cydenex.mCamView2.databinding.AutoRebootFragmentBindingImpl;
import com.cydenex.mCamView2.databinding.AvirExtenderPanelBindingImpl;
import com.cydenex.mCamView2.databinding.CalendarzNewBindingImpl;
import com.cydenex.mCamView2.databinding.CameraGroupDetailItemBindingImpl;
import com.cydenex.mCamView2.databinding.CameraGroupDetailItemForPciBindingImpl;
import com.cydenex.mCamView2.databinding.CameraListFragmentLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.CameraListItemBindingImpl;
import com.cydenex.mCamView2.databinding.CameraListItemForPciBindingImpl;
import com.cydenex.mCamView2.databinding.CameraListLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.CameraListTabWaveBindingImpl;
import com.cydenex.mCamView2.databinding.CameraLivePageBindingImpl;
import com.cydenex.mCamView2.databinding.CheckboxItemLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.ConfigurationPillButtonItemBindingImpl;
import com.cydenex.mCamView2.databinding.ConfigurationSettingListBindingImpl;
import com.cydenex.mCamView2.databinding.ConfigurationSilderItemBindingImpl;
import com.cydenex.mCamView2.databinding.ConfioMainPageBindingImpl;
import com.cydenex.mCamView2.databinding.CustomCameraItemBindingImpl;
import com.cydenex.mCamView2.databinding.CustomCameraListLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.DeviceBrandBindingImpl;
import com.cydenex.mCamView2.databinding.DeviceBrandModelSelectLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.DeviceModelBindingImpl;
import com.cydenex.mCamView2.databinding.DialogCustomLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.DoorbellLocalPlaybackFragmentBindingImpl;
import com.cydenex.mCamView2.databinding.DoorbellPlaybackFragmentBindingImpl;
import com.cydenex.mCamView2.databinding.DoorbellPlaybackListBindingImpl;
import com.cydenex.mCamView2.databinding.DoorbellPlaybackListLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.DropboxPlaybackFragmentBindingImpl;
import com.cydenex.mCamView2.databinding.EventLogItemBindingImpl;
import com.cydenex.mCamView2.databinding.FanControllerLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.FermaxHdGatewayListBindingImpl;
import com.cydenex.mCamView2.databinding.FermaxHdGatewayListBindingSw600dpImpl;
import com.cydenex.mCamView2.databinding.FermaxMainActivityBindingImpl;
import com.cydenex.mCamView2.databinding.FermaxMainActivityBindingSw600dpImpl;
import com.cydenex.mCamView2.databinding.FragmentCameraGroupListBindingImpl;
import com.cydenex.mCamView2.databinding.FragmentCameraGroupListForPciBindingImpl;
import com.cydenex.mCamView2.databinding.FragmentS2AddingBindingImpl;
import com.cydenex.mCamView2.databinding.FragmentS2QrCodeBindingImpl;
import com.cydenex.mCamView2.databinding.GatewayEventHistoryLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.GenHdMainPageBindingImpl;
import com.cydenex.mCamView2.databinding.GenHdMainPageBindingSw600dpImpl;
import com.cydenex.mCamView2.databinding.HotKeyMainBindingImpl;
import com.cydenex.mCamView2.databinding.HotkeyInitDialogBindingImpl;
import com.cydenex.mCamView2.databinding.HotkeyItemBindingImpl;
import com.cydenex.mCamView2.databinding.HotkeyListItemUiBindingImpl;
import com.cydenex.mCamView2.databinding.HouseModeWithHotkeyFragmentBindingImpl;
import com.cydenex.mCamView2.databinding.IdPasswordSettingsBindingImpl;
import com.cydenex.mCamView2.databinding.IncomingCallLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.IncomingCallLayoutBindingSw600dpImpl;
import com.cydenex.mCamView2.databinding.IncomingCallRingingBindingImpl;
import com.cydenex.mCamView2.databinding.IncomingCallRingingBindingSw600dpImpl;
import com.cydenex.mCamView2.databinding.IngelecCameraListItemUiBindingImpl;
import com.cydenex.mCamView2.databinding.IngelecMainPageLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.IngelecMainPageLayoutBindingSw600dpImpl;
import com.cydenex.mCamView2.databinding.Layout1BindingImpl;
import com.cydenex.mCamView2.databinding.Layout2BindingImpl;
import com.cydenex.mCamView2.databinding.LiveFunctionControlLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.LiveFunctionFragmentLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.LiveFunctionPartolTemperatureLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.LiveFunctionVideoinfoLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.LiveRoomItemLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.LiveVideo2BindingImpl;
import com.cydenex.mCamView2.databinding.LiveVideoFragmentLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.LiveVideoWidgetLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.LocalPlaybackConvertMp4BindingImpl;
import com.cydenex.mCamView2.databinding.LocalPlaybackFragmentBindingImpl;
import com.cydenex.mCamView2.databinding.LocalSearchViewBindingImpl;
import com.cydenex.mCamView2.databinding.NewCameraListPageBindingImpl;
import com.cydenex.mCamView2.databinding.NewHomeControlInfoBindingImpl;
import com.cydenex.mCamView2.databinding.NewHomeMainPageZwaveBindingImpl;
import com.cydenex.mCamView2.databinding.OtherSettingsAwsSettingBindingImpl;
import com.cydenex.mCamView2.databinding.OtherSettingsPrivacySettingBindingImpl;
import com.cydenex.mCamView2.databinding.OtherSettingsScheduleDailyBindingImpl;
import com.cydenex.mCamView2.databinding.PermissionLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.PopupDatePickerBindingImpl;
import com.cydenex.mCamView2.databinding.PushEventLogLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.PushRemotePlaybackBindingImpl;
import com.cydenex.mCamView2.databinding.RemotePlaybackFragmentBindingImpl;
import com.cydenex.mCamView2.databinding.RemotePlaybackListLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.RoomScheduleDetailBindingImpl;
import com.cydenex.mCamView2.databinding.RoomSchedulePageViewBindingImpl;
import com.cydenex.mCamView2.databinding.RtmpSettingsLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.ScheduleSelectTimeLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.ScheduleTimeItemBindingImpl;
import com.cydenex.mCamView2.databinding.SdCardInfoViewBindingImpl;
import com.cydenex.mCamView2.databinding.SeleteForePlaybackFunctionBindingImpl;
import com.cydenex.mCamView2.databinding.SignalStrengthMeshBindingImpl;
import com.cydenex.mCamView2.databinding.SortCameraListItemBindingImpl;
import com.cydenex.mCamView2.databinding.UserManagementItemBindingImpl;
import com.cydenex.mCamView2.databinding.UsercodeSerchItemBindingImpl;
import com.cydenex.mCamView2.databinding.ZmoteAirSceneDialogBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveAssociationItemLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveAssociationLayoutBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveFrequencyPageBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveGroupItemUiBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveGroupViewBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveNewGroupItemUiBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveNewInfoItemUiBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveNewInfoViewBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveNewRoomItemUiBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveNewRoomViewBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveNewSceneItemUiBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveNewSceneViewBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveRoomSettingsViewBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveRoomSettingsViewFunctionBindingImpl;
import com.cydenex.mCamView2.databinding.ZwaveRoomSettingsViewOldBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no instance fields, so its answers depend only on the static tables and one instance
 * behaves like any other. The constants below give each R.layout entry a local number from 1 to
 * 125, in alphabetical order of layout name, for use as switch labels.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1 because SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder treats 0 as an unknown layout. Adding a layout needs the next free number, a put
   * in the static block, a case in the switch and a tag entry in InnerLayoutIdLookup. Reusing a
   * number would make two layouts share one case.
   */
  private static final int LAYOUT_ABUSCAMERALISTITEM = 1;

  /**
   * Numbers 2 to 7 go to six separate layouts, abus_direction_page1 to abus_direction_page6, and
   * each has its own case and binding class.
   */
  private static final int LAYOUT_ABUSDIRECTIONPAGE1 = 2;

  private static final int LAYOUT_ABUSDIRECTIONPAGE2 = 3;

  private static final int LAYOUT_ABUSDIRECTIONPAGE3 = 4;

  private static final int LAYOUT_ABUSDIRECTIONPAGE4 = 5;

  private static final int LAYOUT_ABUSDIRECTIONPAGE5 = 6;

  private static final int LAYOUT_ABUSDIRECTIONPAGE6 = 7;

  private static final int LAYOUT_ABUSHOMEPAGELAYOUT = 8;

  private static final int LAYOUT_ABUSOTHERADMINSELECT = 9;

  private static final int LAYOUT_ABUSOTHERNETWORKSELECT = 10;

  private static final int LAYOUT_ABUSSCENEIFTHANWHEN = 11;

  private static final int LAYOUT_ABUSSCENEITEMUI = 12;

  private static final int LAYOUT_ABUSZWAVESCENEIFTHANWHEN = 13;

  /**
   * Values 14 to 24 cover the activity_ layouts. They sit together only because the numbers follow
   * the alphabetical order of the layout names.
   */
  private static final int LAYOUT_ACTIVITYABUSCAMERALIST = 14;

  private static final int LAYOUT_ACTIVITYBACKUPRESTORE = 15;

  private static final int LAYOUT_ACTIVITYDATERANGESELECT = 16;

  private static final int LAYOUT_ACTIVITYHOUSEMODEWITHHOTKEY = 17;

  private static final int LAYOUT_ACTIVITYINGELECCAMERALIST = 18;

  private static final int LAYOUT_ACTIVITYLTESETTING = 19;

  private static final int LAYOUT_ACTIVITYS2DEVICEADDING = 20;

  private static final int LAYOUT_ACTIVITYSORTCAMERALIST = 21;

  private static final int LAYOUT_ACTIVITYUSERDETAIL = 22;

  private static final int LAYOUT_ACTIVITYUSERMANAGEMENT = 23;

  private static final int LAYOUT_ACTIVITYZWAVERESET = 24;

  /**
   * add_id_password_page and add_id_password_page_gen are distinct layouts, numbered 25 and 26,
   * with distinct tags and binding classes.
   */
  private static final int LAYOUT_ADDIDPASSWORDPAGE = 25;

  private static final int LAYOUT_ADDIDPASSWORDPAGEGEN = 26;

  private static final int LAYOUT_AUTOREBOOTFRAGMENT = 27;

  private static final int LAYOUT_AVIREXTENDERPANEL = 28;

  private static final int LAYOUT_CALENDARZNEW = 29;

  /**
   * camera_group_detail_item at 30 and its _for_pci counterpart at 31 are separate layouts. So are
   * camera_list_item at 33 and camera_list_item_for_pci at 34.
   */
  private static final int LAYOUT_CAMERAGROUPDETAILITEM = 30;

  private static final int LAYOUT_CAMERAGROUPDETAILITEMFORPCI = 31;

  private static final int LAYOUT_CAMERALISTFRAGMENTLAYOUT = 32;

  private static final int LAYOUT_CAMERALISTITEM = 33;

  private static final int LAYOUT_CAMERALISTITEMFORPCI = 34;

  private static final int LAYOUT_CAMERALISTLAYOUT = 35;

  private static final int LAYOUT_CAMERALISTTABWAVE = 36;

  private static final int LAYOUT_CAMERALIVEPAGE = 37;

  private static final int LAYOUT_CHECKBOXITEMLAYOUT = 38;

  private static final int LAYOUT_CONFIGURATIONPILLBUTTONITEM = 39;

  private static final int LAYOUT_CONFIGURATIONSETTINGLIST = 40;

  private static final int LAYOUT_CONFIGURATIONSILDERITEM = 41;

  private static final int LAYOUT_CONFIOMAINPAGE = 42;

  private static final int LAYOUT_CUSTOMCAMERAITEM = 43;

  private static final int LAYOUT_CUSTOMCAMERALISTLAYOUT = 44;

  private static final int LAYOUT_DEVICEBRAND = 45;

  private static final int LAYOUT_DEVICEBRANDMODELSELECTLAYOUT = 46;

  private static final int LAYOUT_DEVICEMODEL = 47;

  private static final int LAYOUT_DIALOGCUSTOMLAYOUT = 48;

  private static final int LAYOUT_DOORBELLLOCALPLAYBACKFRAGMENT = 49;

  private static final int LAYOUT_DOORBELLPLAYBACKFRAGMENT = 50;

  private static final int LAYOUT_DOORBELLPLAYBACKLIST = 51;

  private static final int LAYOUT_DOORBELLPLAYBACKLISTLAYOUT = 52;

  private static final int LAYOUT_DROPBOXPLAYBACKFRAGMENT = 53;

  private static final int LAYOUT_EVENTLOGITEM = 54;

  private static final int LAYOUT_FANCONTROLLERLAYOUT = 55;

  /**
   * This number and 57, 63, 70, 71 and 73 belong to layouts that have both a plain and a
   * layout-sw600dp variant. One number serves both variants, and the switch tells them apart by
   * tag.
   */
  private static final int LAYOUT_FERMAXHDGATEWAYLIST = 56;

  private static final int LAYOUT_FERMAXMAINACTIVITY = 57;

  /**
   * fragment_camera_group_list at 58 and its _for_pci form at 59 each accept a single tag.
   */
  private static final int LAYOUT_FRAGMENTCAMERAGROUPLIST = 58;

  private static final int LAYOUT_FRAGMENTCAMERAGROUPLISTFORPCI = 59;

  private static final int LAYOUT_FRAGMENTS2ADDING = 60;

  private static final int LAYOUT_FRAGMENTS2QRCODE = 61;

  private static final int LAYOUT_GATEWAYEVENTHISTORYLAYOUT = 62;

  /**
   * Number 63, gen_hd_main_page, is one of the six two-variant layouts.
   */
  private static final int LAYOUT_GENHDMAINPAGE = 63;

  private static final int LAYOUT_HOTKEYMAIN = 64;

  private static final int LAYOUT_HOTKEYINITDIALOG = 65;

  private static final int LAYOUT_HOTKEYITEM = 66;

  private static final int LAYOUT_HOTKEYLISTITEMUI = 67;

  private static final int LAYOUT_HOUSEMODEWITHHOTKEYFRAGMENT = 68;

  private static final int LAYOUT_IDPASSWORDSETTINGS = 69;

  /**
   * Numbers 70 and 71, incoming_call_layout and incoming_call_ringing, both have a layout-sw600dp
   * variant.
   */
  private static final int LAYOUT_INCOMINGCALLLAYOUT = 70;

  private static final int LAYOUT_INCOMINGCALLRINGING = 71;

  private static final int LAYOUT_INGELECCAMERALISTITEMUI = 72;

  /**
   * Number 73, ingelec_main_page_layout, is the last of the six two-variant layouts. Its neighbour
   * at 72 has only one variant.
   */
  private static final int LAYOUT_INGELECMAINPAGELAYOUT = 73;

  /**
   * layout1 and layout2 get 74 and 75, because sorting by name places them between the ingelec_
   * and live_ layouts.
   */
  private static final int LAYOUT_LAYOUT1 = 74;

  private static final int LAYOUT_LAYOUT2 = 75;

  private static final int LAYOUT_LIVEFUNCTIONCONTROLLAYOUT = 76;

  private static final int LAYOUT_LIVEFUNCTIONFRAGMENTLAYOUT = 77;

  private static final int LAYOUT_LIVEFUNCTIONPARTOLTEMPERATURELAYOUT = 78;

  private static final int LAYOUT_LIVEFUNCTIONVIDEOINFOLAYOUT = 79;

  private static final int LAYOUT_LIVEROOMITEMLAYOUT = 80;

  /**
   * live_video2 at 81 is a different layout from live_video_fragment_layout at 82 and
   * live_video_widget_layout at 83.
   */
  private static final int LAYOUT_LIVEVIDEO2 = 81;

  private static final int LAYOUT_LIVEVIDEOFRAGMENTLAYOUT = 82;

  private static final int LAYOUT_LIVEVIDEOWIDGETLAYOUT = 83;

  private static final int LAYOUT_LOCALPLAYBACKCONVERTMP4 = 84;

  private static final int LAYOUT_LOCALPLAYBACKFRAGMENT = 85;

  private static final int LAYOUT_LOCALSEARCHVIEW = 86;

  private static final int LAYOUT_NEWCAMERALISTPAGE = 87;

  private static final int LAYOUT_NEWHOMECONTROLINFO = 88;

  private static final int LAYOUT_NEWHOMEMAINPAGEZWAVE = 89;

  private static final int LAYOUT_OTHERSETTINGSAWSSETTING = 90;

  private static final int LAYOUT_OTHERSETTINGSPRIVACYSETTING = 91;

  private static final int LAYOUT_OTHERSETTINGSSCHEDULEDAILY = 92;

  private static final int LAYOUT_PERMISSIONLAYOUT = 93;

  private static final int LAYOUT_POPUPDATEPICKER = 94;

  private static final int LAYOUT_PUSHEVENTLOGLAYOUT = 95;

  private static final int LAYOUT_PUSHREMOTEPLAYBACK = 96;

  private static final int LAYOUT_REMOTEPLAYBACKFRAGMENT = 97;

  private static final int LAYOUT_REMOTEPLAYBACKLISTLAYOUT = 98;

  private static final int LAYOUT_ROOMSCHEDULEDETAIL = 99;

  private static final int LAYOUT_ROOMSCHEDULEPAGEVIEW = 100;

  private static final int LAYOUT_RTMPSETTINGSLAYOUT = 101;

  private static final int LAYOUT_SCHEDULESELECTTIMELAYOUT = 102;

  private static final int LAYOUT_SCHEDULETIMEITEM = 103;

  private static final int LAYOUT_SDCARDINFOVIEW = 104;

  /**
   * Names such as selete_fore_playback_function are kept exactly as the resource is named, because
   * the tag literals in the switch must match the resource file names character for character.
   */
  private static final int LAYOUT_SELETEFOREPLAYBACKFUNCTION = 105;

  private static final int LAYOUT_SIGNALSTRENGTHMESH = 106;

  private static final int LAYOUT_SORTCAMERALISTITEM = 107;

  private static final int LAYOUT_USERMANAGEMENTITEM = 108;

  private static final int LAYOUT_USERCODESERCHITEM = 109;

  private static final int LAYOUT_ZMOTEAIRSCENEDIALOG = 110;

  private static final int LAYOUT_ZWAVEASSOCIATIONITEMLAYOUT = 111;

  private static final int LAYOUT_ZWAVEASSOCIATIONLAYOUT = 112;

  private static final int LAYOUT_ZWAVEFREQUENCYPAGE = 113;

  private static final int LAYOUT_ZWAVEGROUPITEMUI = 114;

  private static final int LAYOUT_ZWAVEGROUPVIEW = 115;

  private static final int LAYOUT_ZWAVENEWGROUPITEMUI = 116;

  private static final int LAYOUT_ZWAVENEWINFOITEMUI = 117;

  private static final int LAYOUT_ZWAVENEWINFOVIEW = 118;

  private static final int LAYOUT_ZWAVENEWROOMITEMUI = 119;

  private static final int LAYOUT_ZWAVENEWROOMVIEW = 120;

  private static final int LAYOUT_ZWAVENEWSCENEITEMUI = 121;

  private static final int LAYOUT_ZWAVENEWSCENEVIEW = 122;

  /**
   * Numbers 123 to 125 are three separate zwave_room_settings_view layouts. The _function and _old
   * suffixes produce distinct tags.
   */
  private static final int LAYOUT_ZWAVEROOMSETTINGSVIEW = 123;

  private static final int LAYOUT_ZWAVEROOMSETTINGSVIEWFUNCTION = 124;

  /**
   * 125 is the highest local number and also the count of layout constants. It matches the initial
   * capacity given to INTERNAL_LAYOUT_ID_LOOKUP below.
   */
  private static final int LAYOUT_ZWAVEROOMSETTINGSVIEWOLD = 125;

  /**
   * Maps R.layout resource ids, which are large and sparse, to the local numbers above so the
   * switch in getDataBinder can use small constant labels. The capacity of 125 sizes the backing
   * arrays for the puts below. The field is private and is written only in the static initializer.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(125);

  static {
    // Runs once when the class is initialized, before any method can read the table. Each put
    // pairs one R.layout id with one local number. A duplicated resource id key would overwrite
    // the earlier entry and make that earlier number unreachable from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_camera_list_item, LAYOUT_ABUSCAMERALISTITEM);
    // Example: R.layout.abus_direction_page1 maps to 2. A later getDataBinder call with that id
    // reaches case 2 and accepts only the tag layout/abus_direction_page1_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page1, LAYOUT_ABUSDIRECTIONPAGE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page2, LAYOUT_ABUSDIRECTIONPAGE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page3, LAYOUT_ABUSDIRECTIONPAGE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page4, LAYOUT_ABUSDIRECTIONPAGE4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page5, LAYOUT_ABUSDIRECTIONPAGE5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page6, LAYOUT_ABUSDIRECTIONPAGE6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_home_page_layout, LAYOUT_ABUSHOMEPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_other_admin_select, LAYOUT_ABUSOTHERADMINSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_other_network_select, LAYOUT_ABUSOTHERNETWORKSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_scene_if_than_when, LAYOUT_ABUSSCENEIFTHANWHEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_scene_item_ui, LAYOUT_ABUSSCENEITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_zwave_scene_if_than_when, LAYOUT_ABUSZWAVESCENEIFTHANWHEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_abus_camera_list, LAYOUT_ACTIVITYABUSCAMERALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_backup_restore, LAYOUT_ACTIVITYBACKUPRESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_date_range_select, LAYOUT_ACTIVITYDATERANGESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_house_mode_with_hotkey, LAYOUT_ACTIVITYHOUSEMODEWITHHOTKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ingelec_camera_list, LAYOUT_ACTIVITYINGELECCAMERALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ltesetting, LAYOUT_ACTIVITYLTESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_s2_device_adding, LAYOUT_ACTIVITYS2DEVICEADDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sort_camera_list, LAYOUT_ACTIVITYSORTCAMERALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_detail, LAYOUT_ACTIVITYUSERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_management, LAYOUT_ACTIVITYUSERMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_zwave_reset, LAYOUT_ACTIVITYZWAVERESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_id_password_page, LAYOUT_ADDIDPASSWORDPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_id_password_page_gen, LAYOUT_ADDIDPASSWORDPAGEGEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_reboot_fragment, LAYOUT_AUTOREBOOTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.avir_extender_panel, LAYOUT_AVIREXTENDERPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calendarz_new, LAYOUT_CALENDARZNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_group_detail_item, LAYOUT_CAMERAGROUPDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_group_detail_item_for_pci, LAYOUT_CAMERAGROUPDETAILITEMFORPCI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_fragment_layout, LAYOUT_CAMERALISTFRAGMENTLAYOUT);
    // camera_list_item maps to 33. This pairing is used as the worked example in getDataBinder
    // below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_item, LAYOUT_CAMERALISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_item_for_pci, LAYOUT_CAMERALISTITEMFORPCI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_layout, LAYOUT_CAMERALISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_tab_wave, LAYOUT_CAMERALISTTABWAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_live_page, LAYOUT_CAMERALIVEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkbox_item_layout, LAYOUT_CHECKBOXITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.configuration_pill_button_item, LAYOUT_CONFIGURATIONPILLBUTTONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.configuration_setting_list, LAYOUT_CONFIGURATIONSETTINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.configuration_silder_item, LAYOUT_CONFIGURATIONSILDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confio_main_page, LAYOUT_CONFIOMAINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_camera_item, LAYOUT_CUSTOMCAMERAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_camera_list_layout, LAYOUT_CUSTOMCAMERALISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_brand, LAYOUT_DEVICEBRAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_brand_model_select_layout, LAYOUT_DEVICEBRANDMODELSELECTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_model, LAYOUT_DEVICEMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom_layout, LAYOUT_DIALOGCUSTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doorbell_local_playback_fragment, LAYOUT_DOORBELLLOCALPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doorbell_playback_fragment, LAYOUT_DOORBELLPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doorbell_playback_list, LAYOUT_DOORBELLPLAYBACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doorbell_playback_list_layout, LAYOUT_DOORBELLPLAYBACKLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dropbox_playback_fragment, LAYOUT_DROPBOXPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_log_item, LAYOUT_EVENTLOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fan_controller_layout, LAYOUT_FANCONTROLLERLAYOUT);
    // There is one entry for fermax_hd_gateway_list even though the layout has two variants,
    // because both variants share one resource id. The variant is chosen later from the view tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fermax_hd_gateway_list, LAYOUT_FERMAXHDGATEWAYLIST);
    // As with fermax_hd_gateway_list, a single resource id covers both variants of
    // fermax_main_activity, which maps to 57.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fermax_main_activity, LAYOUT_FERMAXMAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera_group_list, LAYOUT_FRAGMENTCAMERAGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera_group_list_for_pci, LAYOUT_FRAGMENTCAMERAGROUPLISTFORPCI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_s2_adding, LAYOUT_FRAGMENTS2ADDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_s2_qr_code, LAYOUT_FRAGMENTS2QRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gateway_event_history_layout, LAYOUT_GATEWAYEVENTHISTORYLAYOUT);
    // gen_hd_main_page maps to 63. Its layout-sw600dp and plain copies share this one entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gen_hd_main_page, LAYOUT_GENHDMAINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hot_key_main, LAYOUT_HOTKEYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hotkey_init_dialog, LAYOUT_HOTKEYINITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hotkey_item, LAYOUT_HOTKEYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hotkey_list_item_ui, LAYOUT_HOTKEYLISTITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.house_mode_with_hotkey_fragment, LAYOUT_HOUSEMODEWITHHOTKEYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.id_password_settings, LAYOUT_IDPASSWORDSETTINGS);
    // incoming_call_layout maps to 70 and incoming_call_ringing to 71. Each has one entry here
    // despite having two variants.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incoming_call_layout, LAYOUT_INCOMINGCALLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incoming_call_ringing, LAYOUT_INCOMINGCALLRINGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ingelec_camera_list_item_ui, LAYOUT_INGELECCAMERALISTITEMUI);
    // ingelec_main_page_layout maps to 73. Its two variants are split only in the switch and in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ingelec_main_page_layout, LAYOUT_INGELECMAINPAGELAYOUT);
    // Example: getDataBinder(component, view, R.layout.layout1) reads 74 from this entry and then
    // requires the tag layout/layout1_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout1, LAYOUT_LAYOUT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout2, LAYOUT_LAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_function_control_layout, LAYOUT_LIVEFUNCTIONCONTROLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_function_fragment_layout, LAYOUT_LIVEFUNCTIONFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_function_partol_temperature_layout, LAYOUT_LIVEFUNCTIONPARTOLTEMPERATURELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_function_videoinfo_layout, LAYOUT_LIVEFUNCTIONVIDEOINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_room_item_layout, LAYOUT_LIVEROOMITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_video2, LAYOUT_LIVEVIDEO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_video_fragment_layout, LAYOUT_LIVEVIDEOFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_video_widget_layout, LAYOUT_LIVEVIDEOWIDGETLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_playback_convert_mp4, LAYOUT_LOCALPLAYBACKCONVERTMP4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_playback_fragment, LAYOUT_LOCALPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_search_view, LAYOUT_LOCALSEARCHVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_camera_list_page, LAYOUT_NEWCAMERALISTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_home_control_info, LAYOUT_NEWHOMECONTROLINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_home_main_page_zwave, LAYOUT_NEWHOMEMAINPAGEZWAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_settings_aws_setting, LAYOUT_OTHERSETTINGSAWSSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_settings_privacy_setting, LAYOUT_OTHERSETTINGSPRIVACYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_settings_schedule_daily, LAYOUT_OTHERSETTINGSSCHEDULEDAILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_layout, LAYOUT_PERMISSIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_date_picker, LAYOUT_POPUPDATEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_event_log_layout, LAYOUT_PUSHEVENTLOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_remote_playback, LAYOUT_PUSHREMOTEPLAYBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_playback_fragment, LAYOUT_REMOTEPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_playback_list_layout, LAYOUT_REMOTEPLAYBACKLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_schedule_detail, LAYOUT_ROOMSCHEDULEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_schedule_page_view, LAYOUT_ROOMSCHEDULEPAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rtmp_settings_layout, LAYOUT_RTMPSETTINGSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_select_time_layout, LAYOUT_SCHEDULESELECTTIMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_time_item, LAYOUT_SCHEDULETIMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sd_card_info_view, LAYOUT_SDCARDINFOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selete_fore_playback_function, LAYOUT_SELETEFOREPLAYBACKFUNCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signal_strength_mesh, LAYOUT_SIGNALSTRENGTHMESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sort_camera_list_item, LAYOUT_SORTCAMERALISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_management_item, LAYOUT_USERMANAGEMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.usercode_serch_item, LAYOUT_USERCODESERCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zmote_air_scene_dialog, LAYOUT_ZMOTEAIRSCENEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_association_item_layout, LAYOUT_ZWAVEASSOCIATIONITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_association_layout, LAYOUT_ZWAVEASSOCIATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_frequency_page, LAYOUT_ZWAVEFREQUENCYPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_group_item_ui, LAYOUT_ZWAVEGROUPITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_group_view, LAYOUT_ZWAVEGROUPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_group_item_ui, LAYOUT_ZWAVENEWGROUPITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_info_item_ui, LAYOUT_ZWAVENEWINFOITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_info_view, LAYOUT_ZWAVENEWINFOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_room_item_ui, LAYOUT_ZWAVENEWROOMITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_room_view, LAYOUT_ZWAVENEWROOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_scene_item_ui, LAYOUT_ZWAVENEWSCENEITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_scene_view, LAYOUT_ZWAVENEWSCENEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_room_settings_view, LAYOUT_ZWAVEROOMSETTINGSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_room_settings_view_function, LAYOUT_ZWAVEROOMSETTINGSVIEWFUNCTION);
    // This is the last entry, number 125. A layout missing from this block gets null from both
    // getDataBinder overloads, because the lookup yields 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_room_settings_view_old, LAYOUT_ZWAVEROOMSETTINGSVIEWOLD);
  }

  /**
   * Builds the binding object for a single root view. It translates layoutId into a local number,
   * requires a non-null tag on view, then compares that tag with the exact expected strings for
   * the matching case and constructs that binding class with component and view. An unknown
   * layoutId returns null without touching view. A known id with no tag throws RuntimeException,
   * and a known id with an unmatched tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId was never put, for example a layout that is not
    // in this table. Example: R.layout.camera_list_item gives 33, and an id absent from the table
    // gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not handled here, so the method skips to returning null. view is
    // not read in that case, so a null view fails only when the layout is known.
    if(localizedLayoutId > 0) {
      // The root view's tag holds the string that names the resource file the view came from. It
      // is read once and compared by value below. If view is null, this call throws
      // NullPointerException.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to a binding class, so this
      // fails with an exception instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with literal.equals(tag), so tag may be any object type, but only a
      // String with exactly the same characters matches. A non-String tag falls through to the
      // IllegalArgumentException of its case.
      switch(localizedLayoutId) {
        // Number 1. Example: layoutId R.layout.abus_camera_list_item with tag
        // layout/abus_camera_list_item_0 returns a new AbusCameraListItemBindingImpl. The same
        // layoutId with tag layout/camera_list_item_0 reaches the throw below.
        case  LAYOUT_ABUSCAMERALISTITEM: {
          if ("layout/abus_camera_list_item_0".equals(tag)) {
            return new AbusCameraListItemBindingImpl(component, view);
          }
          // The message names the expected layout and includes the received tag, turned into text
          // by string concatenation. A mismatch between layout id and root view therefore shows
          // both sides.
          throw new IllegalArgumentException("The tag for abus_camera_list_item is invalid. Received: " + tag);
        }
        // Cases 2 to 7 repeat this single-tag pattern for the six abus_direction_page layouts. A
        // view from page 1 passed with the id of page 2 is rejected by the tag check.
        case  LAYOUT_ABUSDIRECTIONPAGE1: {
          if ("layout/abus_direction_page1_0".equals(tag)) {
            return new AbusDirectionPage1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_direction_page1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ABUSDIRECTIONPAGE2: {
          if ("layout/abus_direction_page2_0".equals(tag)) {
            return new AbusDirectionPage2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_direction_page2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ABUSDIRECTIONPAGE3: {
          if ("layout/abus_direction_page3_0".equals(tag)) {
            return new AbusDirectionPage3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_direction_page3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ABUSDIRECTIONPAGE4: {
          if ("layout/abus_direction_page4_0".equals(tag)) {
            return new AbusDirectionPage4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_direction_page4 is invalid. Received: " + tag);
        }
        case  LAYOUT_ABUSDIRECTIONPAGE5: {
          if ("layout/abus_direction_page5_0".equals(tag)) {
            return new AbusDirectionPage5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_direction_page5 is invalid. Received: " + tag);
        }
        case  LAYOUT_ABUSDIRECTIONPAGE6: {
          if ("layout/abus_direction_page6_0".equals(tag)) {
            return new AbusDirectionPage6BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_direction_page6 is invalid. Received: " + tag);
        }
        // Number 8. Like most cases it accepts one tag string, so a layout-sw600dp tag for this
        // layout is rejected with the exception below.
        case  LAYOUT_ABUSHOMEPAGELAYOUT: {
          if ("layout/abus_home_page_layout_0".equals(tag)) {
            return new AbusHomePageLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_home_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ABUSOTHERADMINSELECT: {
          if ("layout/abus_other_admin_select_0".equals(tag)) {
            return new AbusOtherAdminSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_other_admin_select is invalid. Received: " + tag);
        }
        // Number 10. The tag text and the exception text must both follow the resource name
        // abus_other_network_select.
        case  LAYOUT_ABUSOTHERNETWORKSELECT: {
          if ("layout/abus_other_network_select_0".equals(tag)) {
            return new AbusOtherNetworkSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_other_network_select is invalid. Received: " + tag);
        }
        // Number 11. abus_scene_if_than_when and abus_zwave_scene_if_than_when at 13 are separate
        // layouts whose tags differ only by the zwave_ segment.
        case  LAYOUT_ABUSSCENEIFTHANWHEN: {
          if ("layout/abus_scene_if_than_when_0".equals(tag)) {
            return new AbusSceneIfThanWhenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_scene_if_than_when is invalid. Received: " + tag);
        }
        case  LAYOUT_ABUSSCENEITEMUI: {
          if ("layout/abus_scene_item_ui_0".equals(tag)) {
            return new AbusSceneItemUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_scene_item_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_ABUSZWAVESCENEIFTHANWHEN: {
          if ("layout/abus_zwave_scene_if_than_when_0".equals(tag)) {
            return new AbusZwaveSceneIfThanWhenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abus_zwave_scene_if_than_when is invalid. Received: " + tag);
        }
        // Number 14, the first of the activity_ layouts. The component object received by the
        // method is passed unchanged to each binding constructor.
        case  LAYOUT_ACTIVITYABUSCAMERALIST: {
          if ("layout/activity_abus_camera_list_0".equals(tag)) {
            return new ActivityAbusCameraListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_abus_camera_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBACKUPRESTORE: {
          if ("layout/activity_backup_restore_0".equals(tag)) {
            return new ActivityBackupRestoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_backup_restore is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDATERANGESELECT: {
          if ("layout/activity_date_range_select_0".equals(tag)) {
            return new ActivityDateRangeSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_date_range_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOUSEMODEWITHHOTKEY: {
          if ("layout/activity_house_mode_with_hotkey_0".equals(tag)) {
            return new ActivityHouseModeWithHotkeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_house_mode_with_hotkey is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINGELECCAMERALIST: {
          if ("layout/activity_ingelec_camera_list_0".equals(tag)) {
            return new ActivityIngelecCameraListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ingelec_camera_list is invalid. Received: " + tag);
        }
        // Number 19. The tag uses activity_ltesetting exactly as the resource is named, so
        // renaming the layout file requires matching changes here, in the message, in the put
        // above and in the getLayoutId table.
        case  LAYOUT_ACTIVITYLTESETTING: {
          if ("layout/activity_ltesetting_0".equals(tag)) {
            return new ActivityLtesettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ltesetting is invalid. Received: " + tag);
        }
        // Number 20. The s2 in the tag is part of the resource name, so the literal must keep it
        // in the same case.
        case  LAYOUT_ACTIVITYS2DEVICEADDING: {
          if ("layout/activity_s2_device_adding_0".equals(tag)) {
            return new ActivityS2DeviceAddingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_s2_device_adding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSORTCAMERALIST: {
          if ("layout/activity_sort_camera_list_0".equals(tag)) {
            return new ActivitySortCameraListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sort_camera_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERDETAIL: {
          if ("layout/activity_user_detail_0".equals(tag)) {
            return new ActivityUserDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERMANAGEMENT: {
          if ("layout/activity_user_management_0".equals(tag)) {
            return new ActivityUserManagementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_management is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYZWAVERESET: {
          if ("layout/activity_zwave_reset_0".equals(tag)) {
            return new ActivityZwaveResetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_zwave_reset is invalid. Received: " + tag);
        }
        // Number 25. Because equals compares whole strings, layout/add_id_password_page_0 cannot
        // match a view tagged for add_id_password_page_gen, which is case 26.
        case  LAYOUT_ADDIDPASSWORDPAGE: {
          if ("layout/add_id_password_page_0".equals(tag)) {
            return new AddIdPasswordPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_id_password_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDIDPASSWORDPAGEGEN: {
          if ("layout/add_id_password_page_gen_0".equals(tag)) {
            return new AddIdPasswordPageGenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_id_password_page_gen is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTOREBOOTFRAGMENT: {
          if ("layout/auto_reboot_fragment_0".equals(tag)) {
            return new AutoRebootFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auto_reboot_fragment is invalid. Received: " + tag);
        }
        // Number 28, a single-tag case like its neighbours.
        case  LAYOUT_AVIREXTENDERPANEL: {
          if ("layout/avir_extender_panel_0".equals(tag)) {
            return new AvirExtenderPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for avir_extender_panel is invalid. Received: " + tag);
        }
        // Number 29. The tag keeps the resource spelling calendarz_new.
        case  LAYOUT_CALENDARZNEW: {
          if ("layout/calendarz_new_0".equals(tag)) {
            return new CalendarzNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendarz_new is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAGROUPDETAILITEM: {
          if ("layout/camera_group_detail_item_0".equals(tag)) {
            return new CameraGroupDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_group_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAGROUPDETAILITEMFORPCI: {
          if ("layout/camera_group_detail_item_for_pci_0".equals(tag)) {
            return new CameraGroupDetailItemForPciBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_group_detail_item_for_pci is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERALISTFRAGMENTLAYOUT: {
          if ("layout/camera_list_fragment_layout_0".equals(tag)) {
            return new CameraListFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_list_fragment_layout is invalid. Received: " + tag);
        }
        // Number 33, the worked example: a camera_list_item view must carry the tag
        // layout/camera_list_item_0. The similarly named camera_list_item_for_pci is number 34
        // with its own tag.
        case  LAYOUT_CAMERALISTITEM: {
          if ("layout/camera_list_item_0".equals(tag)) {
            return new CameraListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERALISTITEMFORPCI: {
          if ("layout/camera_list_item_for_pci_0".equals(tag)) {
            return new CameraListItemForPciBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_list_item_for_pci is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERALISTLAYOUT: {
          if ("layout/camera_list_layout_0".equals(tag)) {
            return new CameraListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERALISTTABWAVE: {
          if ("layout/camera_list_tab_wave_0".equals(tag)) {
            return new CameraListTabWaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_list_tab_wave is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERALIVEPAGE: {
          if ("layout/camera_live_page_0".equals(tag)) {
            return new CameraLivePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_live_page is invalid. Received: " + tag);
        }
        // Number 38. Its binding class is constructed only after its tag matches, so a wrong
        // pairing never creates a partial binding.
        case  LAYOUT_CHECKBOXITEMLAYOUT: {
          if ("layout/checkbox_item_layout_0".equals(tag)) {
            return new CheckboxItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkbox_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIGURATIONPILLBUTTONITEM: {
          if ("layout/configuration_pill_button_item_0".equals(tag)) {
            return new ConfigurationPillButtonItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for configuration_pill_button_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIGURATIONSETTINGLIST: {
          if ("layout/configuration_setting_list_0".equals(tag)) {
            return new ConfigurationSettingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for configuration_setting_list is invalid. Received: " + tag);
        }
        // Number 41. The tag spells configuration_silder_item as the resource does, not as the
        // word slider.
        case  LAYOUT_CONFIGURATIONSILDERITEM: {
          if ("layout/configuration_silder_item_0".equals(tag)) {
            return new ConfigurationSilderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for configuration_silder_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIOMAINPAGE: {
          if ("layout/confio_main_page_0".equals(tag)) {
            return new ConfioMainPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for confio_main_page is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMCAMERAITEM: {
          if ("layout/custom_camera_item_0".equals(tag)) {
            return new CustomCameraItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_camera_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMCAMERALISTLAYOUT: {
          if ("layout/custom_camera_list_layout_0".equals(tag)) {
            return new CustomCameraListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_camera_list_layout is invalid. Received: " + tag);
        }
        // Numbers 45 to 47 are device_brand, device_brand_model_select_layout and device_model. A
        // device_brand_0 tag does not match the longer device_brand_model_select_layout_0 tag.
        case  LAYOUT_DEVICEBRAND: {
          if ("layout/device_brand_0".equals(tag)) {
            return new DeviceBrandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_brand is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEBRANDMODELSELECTLAYOUT: {
          if ("layout/device_brand_model_select_layout_0".equals(tag)) {
            return new DeviceBrandModelSelectLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_brand_model_select_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEMODEL: {
          if ("layout/device_model_0".equals(tag)) {
            return new DeviceModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_model is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOMLAYOUT: {
          if ("layout/dialog_custom_layout_0".equals(tag)) {
            return new DialogCustomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DOORBELLLOCALPLAYBACKFRAGMENT: {
          if ("layout/doorbell_local_playback_fragment_0".equals(tag)) {
            return new DoorbellLocalPlaybackFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for doorbell_local_playback_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DOORBELLPLAYBACKFRAGMENT: {
          if ("layout/doorbell_playback_fragment_0".equals(tag)) {
            return new DoorbellPlaybackFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for doorbell_playback_fragment is invalid. Received: " + tag);
        }
        // Numbers 51 and 52, doorbell_playback_list and doorbell_playback_list_layout, are
        // separate layouts whose tags differ only by the _layout suffix.
        case  LAYOUT_DOORBELLPLAYBACKLIST: {
          if ("layout/doorbell_playback_list_0".equals(tag)) {
            return new DoorbellPlaybackListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for doorbell_playback_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DOORBELLPLAYBACKLISTLAYOUT: {
          if ("layout/doorbell_playback_list_layout_0".equals(tag)) {
            return new DoorbellPlaybackListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for doorbell_playback_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DROPBOXPLAYBACKFRAGMENT: {
          if ("layout/dropbox_playback_fragment_0".equals(tag)) {
            return new DropboxPlaybackFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dropbox_playback_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTLOGITEM: {
          if ("layout/event_log_item_0".equals(tag)) {
            return new EventLogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_log_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FANCONTROLLERLAYOUT: {
          if ("layout/fan_controller_layout_0".equals(tag)) {
            return new FanControllerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fan_controller_layout is invalid. Received: " + tag);
        }
        // Number 56 is a layout with two accepted tags. The wide-screen string is checked first
        // here, but the two strings differ, so the order does not change the result: exactly one
        // of them matches, or neither does.
        case  LAYOUT_FERMAXHDGATEWAYLIST: {
          // The layout-sw600dp prefix marks the copy of this layout kept in the resource directory
          // that Android selects for screens whose smallest width is at least 600dp. That copy
          // gets its own binding class.
          if ("layout-sw600dp/fermax_hd_gateway_list_0".equals(tag)) {
            return new FermaxHdGatewayListBindingSw600dpImpl(component, view);
          }
          // The plain layout/ tag selects the default binding class. Both classes are built for
          // the same resource id, because Android resolves one id to either file depending on the
          // device configuration.
          if ("layout/fermax_hd_gateway_list_0".equals(tag)) {
            return new FermaxHdGatewayListBindingImpl(component, view);
          }
          // Reached when the tag is neither of the two strings above, for example a tag that
          // belongs to a different layout.
          throw new IllegalArgumentException("The tag for fermax_hd_gateway_list is invalid. Received: " + tag);
        }
        // Number 57 follows the same two-tag pattern as number 56, with the sw600dp check first.
        case  LAYOUT_FERMAXMAINACTIVITY: {
          if ("layout-sw600dp/fermax_main_activity_0".equals(tag)) {
            return new FermaxMainActivityBindingSw600dpImpl(component, view);
          }
          if ("layout/fermax_main_activity_0".equals(tag)) {
            return new FermaxMainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fermax_main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERAGROUPLIST: {
          if ("layout/fragment_camera_group_list_0".equals(tag)) {
            return new FragmentCameraGroupListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera_group_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERAGROUPLISTFORPCI: {
          if ("layout/fragment_camera_group_list_for_pci_0".equals(tag)) {
            return new FragmentCameraGroupListForPciBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera_group_list_for_pci is invalid. Received: " + tag);
        }
        // Numbers 60 and 61, fragment_s2_adding and fragment_s2_qr_code, each accept one tag.
        case  LAYOUT_FRAGMENTS2ADDING: {
          if ("layout/fragment_s2_adding_0".equals(tag)) {
            return new FragmentS2AddingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_s2_adding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTS2QRCODE: {
          if ("layout/fragment_s2_qr_code_0".equals(tag)) {
            return new FragmentS2QrCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_s2_qr_code is invalid. Received: " + tag);
        }
        case  LAYOUT_GATEWAYEVENTHISTORYLAYOUT: {
          if ("layout/gateway_event_history_layout_0".equals(tag)) {
            return new GatewayEventHistoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gateway_event_history_layout is invalid. Received: " + tag);
        }
        // Number 63 checks the plain tag first and the sw600dp tag second, the reverse of 56 and
        // 57. Because the strings are distinct, the order can differ without affecting which class
        // is built.
        case  LAYOUT_GENHDMAINPAGE: {
          if ("layout/gen_hd_main_page_0".equals(tag)) {
            return new GenHdMainPageBindingImpl(component, view);
          }
          // Example: getLayoutId("layout-sw600dp/gen_hd_main_page_0") gives
          // R.layout.gen_hd_main_page. Passing that id with the same tagged view then lands here
          // and returns GenHdMainPageBindingSw600dpImpl.
          if ("layout-sw600dp/gen_hd_main_page_0".equals(tag)) {
            return new GenHdMainPageBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gen_hd_main_page is invalid. Received: " + tag);
        }
        // Number 64. The tag is hot_key_main with an underscore, while the neighbouring hotkey_
        // layouts at 65 to 67 have none, so the literals must not be unified.
        case  LAYOUT_HOTKEYMAIN: {
          if ("layout/hot_key_main_0".equals(tag)) {
            return new HotKeyMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hot_key_main is invalid. Received: " + tag);
        }
        case  LAYOUT_HOTKEYINITDIALOG: {
          if ("layout/hotkey_init_dialog_0".equals(tag)) {
            return new HotkeyInitDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hotkey_init_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_HOTKEYITEM: {
          if ("layout/hotkey_item_0".equals(tag)) {
            return new HotkeyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hotkey_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOTKEYLISTITEMUI: {
          if ("layout/hotkey_list_item_ui_0".equals(tag)) {
            return new HotkeyListItemUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hotkey_list_item_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_HOUSEMODEWITHHOTKEYFRAGMENT: {
          if ("layout/house_mode_with_hotkey_fragment_0".equals(tag)) {
            return new HouseModeWithHotkeyFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for house_mode_with_hotkey_fragment is invalid. Received: " + tag);
        }
        // Number 69, a single-tag case.
        case  LAYOUT_IDPASSWORDSETTINGS: {
          if ("layout/id_password_settings_0".equals(tag)) {
            return new IdPasswordSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for id_password_settings is invalid. Received: " + tag);
        }
        // Number 70 checks the plain tag first and then the sw600dp tag, like number 63.
        case  LAYOUT_INCOMINGCALLLAYOUT: {
          if ("layout/incoming_call_layout_0".equals(tag)) {
            return new IncomingCallLayoutBindingImpl(component, view);
          }
          if ("layout-sw600dp/incoming_call_layout_0".equals(tag)) {
            return new IncomingCallLayoutBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for incoming_call_layout is invalid. Received: " + tag);
        }
        // Number 71 checks the sw600dp tag first and then the plain tag, like 56 and 57.
        case  LAYOUT_INCOMINGCALLRINGING: {
          if ("layout-sw600dp/incoming_call_ringing_0".equals(tag)) {
            return new IncomingCallRingingBindingSw600dpImpl(component, view);
          }
          if ("layout/incoming_call_ringing_0".equals(tag)) {
            return new IncomingCallRingingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for incoming_call_ringing is invalid. Received: " + tag);
        }
        case  LAYOUT_INGELECCAMERALISTITEMUI: {
          if ("layout/ingelec_camera_list_item_ui_0".equals(tag)) {
            return new IngelecCameraListItemUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ingelec_camera_list_item_ui is invalid. Received: " + tag);
        }
        // Number 73 is the last of the six two-tag layouts. The neighbouring
        // ingelec_camera_list_item_ui at 72 accepts only the plain tag.
        case  LAYOUT_INGELECMAINPAGELAYOUT: {
          if ("layout-sw600dp/ingelec_main_page_layout_0".equals(tag)) {
            return new IngelecMainPageLayoutBindingSw600dpImpl(component, view);
          }
          if ("layout/ingelec_main_page_layout_0".equals(tag)) {
            return new IngelecMainPageLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ingelec_main_page_layout is invalid. Received: " + tag);
        }
        // Number 74. The tag must be exactly layout/layout1_0. layout/layout2_0 belongs to number
        // 75 and would throw here.
        case  LAYOUT_LAYOUT1: {
          if ("layout/layout1_0".equals(tag)) {
            return new Layout1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout1 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUT2: {
          if ("layout/layout2_0".equals(tag)) {
            return new Layout2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEFUNCTIONCONTROLLAYOUT: {
          if ("layout/live_function_control_layout_0".equals(tag)) {
            return new LiveFunctionControlLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_function_control_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEFUNCTIONFRAGMENTLAYOUT: {
          if ("layout/live_function_fragment_layout_0".equals(tag)) {
            return new LiveFunctionFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_function_fragment_layout is invalid. Received: " + tag);
        }
        // Number 78. The tag keeps the resource spelling live_function_partol_temperature_layout.
        case  LAYOUT_LIVEFUNCTIONPARTOLTEMPERATURELAYOUT: {
          if ("layout/live_function_partol_temperature_layout_0".equals(tag)) {
            return new LiveFunctionPartolTemperatureLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_function_partol_temperature_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEFUNCTIONVIDEOINFOLAYOUT: {
          if ("layout/live_function_videoinfo_layout_0".equals(tag)) {
            return new LiveFunctionVideoinfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_function_videoinfo_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEROOMITEMLAYOUT: {
          if ("layout/live_room_item_layout_0".equals(tag)) {
            return new LiveRoomItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_room_item_layout is invalid. Received: " + tag);
        }
        // Number 81, live_video2, is a different case from live_video_fragment_layout at 82 and
        // live_video_widget_layout at 83.
        case  LAYOUT_LIVEVIDEO2: {
          if ("layout/live_video2_0".equals(tag)) {
            return new LiveVideo2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_video2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEVIDEOFRAGMENTLAYOUT: {
          if ("layout/live_video_fragment_layout_0".equals(tag)) {
            return new LiveVideoFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_video_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEVIDEOWIDGETLAYOUT: {
          if ("layout/live_video_widget_layout_0".equals(tag)) {
            return new LiveVideoWidgetLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_video_widget_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCALPLAYBACKCONVERTMP4: {
          if ("layout/local_playback_convert_mp4_0".equals(tag)) {
            return new LocalPlaybackConvertMp4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for local_playback_convert_mp4 is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCALPLAYBACKFRAGMENT: {
          if ("layout/local_playback_fragment_0".equals(tag)) {
            return new LocalPlaybackFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for local_playback_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCALSEARCHVIEW: {
          if ("layout/local_search_view_0".equals(tag)) {
            return new LocalSearchViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for local_search_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWCAMERALISTPAGE: {
          if ("layout/new_camera_list_page_0".equals(tag)) {
            return new NewCameraListPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_camera_list_page is invalid. Received: " + tag);
        }
        // Numbers 88 and 89, new_home_control_info and new_home_main_page_zwave, are single-tag
        // cases.
        case  LAYOUT_NEWHOMECONTROLINFO: {
          if ("layout/new_home_control_info_0".equals(tag)) {
            return new NewHomeControlInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_home_control_info is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWHOMEMAINPAGEZWAVE: {
          if ("layout/new_home_main_page_zwave_0".equals(tag)) {
            return new NewHomeMainPageZwaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_home_main_page_zwave is invalid. Received: " + tag);
        }
        case  LAYOUT_OTHERSETTINGSAWSSETTING: {
          if ("layout/other_settings_aws_setting_0".equals(tag)) {
            return new OtherSettingsAwsSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for other_settings_aws_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_OTHERSETTINGSPRIVACYSETTING: {
          if ("layout/other_settings_privacy_setting_0".equals(tag)) {
            return new OtherSettingsPrivacySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for other_settings_privacy_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_OTHERSETTINGSSCHEDULEDAILY: {
          if ("layout/other_settings_schedule_daily_0".equals(tag)) {
            return new OtherSettingsScheduleDailyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for other_settings_schedule_daily is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONLAYOUT: {
          if ("layout/permission_layout_0".equals(tag)) {
            return new PermissionLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPDATEPICKER: {
          if ("layout/popup_date_picker_0".equals(tag)) {
            return new PopupDatePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_date_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_PUSHEVENTLOGLAYOUT: {
          if ("layout/push_event_log_layout_0".equals(tag)) {
            return new PushEventLogLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for push_event_log_layout is invalid. Received: " + tag);
        }
        // Number 96, a single-tag case like the playback layouts around it.
        case  LAYOUT_PUSHREMOTEPLAYBACK: {
          if ("layout/push_remote_playback_0".equals(tag)) {
            return new PushRemotePlaybackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for push_remote_playback is invalid. Received: " + tag);
        }
        case  LAYOUT_REMOTEPLAYBACKFRAGMENT: {
          if ("layout/remote_playback_fragment_0".equals(tag)) {
            return new RemotePlaybackFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remote_playback_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REMOTEPLAYBACKLISTLAYOUT: {
          if ("layout/remote_playback_list_layout_0".equals(tag)) {
            return new RemotePlaybackListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remote_playback_list_layout is invalid. Received: " + tag);
        }
        // Numbers 99 and 100 are room_schedule_detail and room_schedule_page_view.
        case  LAYOUT_ROOMSCHEDULEDETAIL: {
          if ("layout/room_schedule_detail_0".equals(tag)) {
            return new RoomScheduleDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_schedule_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMSCHEDULEPAGEVIEW: {
          if ("layout/room_schedule_page_view_0".equals(tag)) {
            return new RoomSchedulePageViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_schedule_page_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RTMPSETTINGSLAYOUT: {
          if ("layout/rtmp_settings_layout_0".equals(tag)) {
            return new RtmpSettingsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rtmp_settings_layout is invalid. Received: " + tag);
        }
        // Numbers 102 and 103, schedule_select_time_layout and schedule_time_item, each check one
        // tag.
        case  LAYOUT_SCHEDULESELECTTIMELAYOUT: {
          if ("layout/schedule_select_time_layout_0".equals(tag)) {
            return new ScheduleSelectTimeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_select_time_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULETIMEITEM: {
          if ("layout/schedule_time_item_0".equals(tag)) {
            return new ScheduleTimeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_time_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SDCARDINFOVIEW: {
          if ("layout/sd_card_info_view_0".equals(tag)) {
            return new SdCardInfoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sd_card_info_view is invalid. Received: " + tag);
        }
        // Number 105. The literal keeps the resource spelling selete_fore_playback_function and
        // must stay identical to the file name for the match to succeed.
        case  LAYOUT_SELETEFOREPLAYBACKFUNCTION: {
          if ("layout/selete_fore_playback_function_0".equals(tag)) {
            return new SeleteForePlaybackFunctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for selete_fore_playback_function is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNALSTRENGTHMESH: {
          if ("layout/signal_strength_mesh_0".equals(tag)) {
            return new SignalStrengthMeshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signal_strength_mesh is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTCAMERALISTITEM: {
          if ("layout/sort_camera_list_item_0".equals(tag)) {
            return new SortCameraListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_camera_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_USERMANAGEMENTITEM: {
          if ("layout/user_management_item_0".equals(tag)) {
            return new UserManagementItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_management_item is invalid. Received: " + tag);
        }
        // Number 109, usercode_serch_item, spelled as the resource is. The same spelling appears
        // in the getLayoutId table.
        case  LAYOUT_USERCODESERCHITEM: {
          if ("layout/usercode_serch_item_0".equals(tag)) {
            return new UsercodeSerchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for usercode_serch_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ZMOTEAIRSCENEDIALOG: {
          if ("layout/zmote_air_scene_dialog_0".equals(tag)) {
            return new ZmoteAirSceneDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zmote_air_scene_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVEASSOCIATIONITEMLAYOUT: {
          if ("layout/zwave_association_item_layout_0".equals(tag)) {
            return new ZwaveAssociationItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_association_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVEASSOCIATIONLAYOUT: {
          if ("layout/zwave_association_layout_0".equals(tag)) {
            return new ZwaveAssociationLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_association_layout is invalid. Received: " + tag);
        }
        // Number 113, a single-tag case.
        case  LAYOUT_ZWAVEFREQUENCYPAGE: {
          if ("layout/zwave_frequency_page_0".equals(tag)) {
            return new ZwaveFrequencyPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_frequency_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVEGROUPITEMUI: {
          if ("layout/zwave_group_item_ui_0".equals(tag)) {
            return new ZwaveGroupItemUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_group_item_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVEGROUPVIEW: {
          if ("layout/zwave_group_view_0".equals(tag)) {
            return new ZwaveGroupViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_group_view is invalid. Received: " + tag);
        }
        // Numbers 116 to 122 are the zwave_new_ layouts. Their item_ui and view forms are distinct
        // tags and binding classes.
        case  LAYOUT_ZWAVENEWGROUPITEMUI: {
          if ("layout/zwave_new_group_item_ui_0".equals(tag)) {
            return new ZwaveNewGroupItemUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_new_group_item_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVENEWINFOITEMUI: {
          if ("layout/zwave_new_info_item_ui_0".equals(tag)) {
            return new ZwaveNewInfoItemUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_new_info_item_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVENEWINFOVIEW: {
          if ("layout/zwave_new_info_view_0".equals(tag)) {
            return new ZwaveNewInfoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_new_info_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVENEWROOMITEMUI: {
          if ("layout/zwave_new_room_item_ui_0".equals(tag)) {
            return new ZwaveNewRoomItemUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_new_room_item_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVENEWROOMVIEW: {
          if ("layout/zwave_new_room_view_0".equals(tag)) {
            return new ZwaveNewRoomViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_new_room_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVENEWSCENEITEMUI: {
          if ("layout/zwave_new_scene_item_ui_0".equals(tag)) {
            return new ZwaveNewSceneItemUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_new_scene_item_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVENEWSCENEVIEW: {
          if ("layout/zwave_new_scene_view_0".equals(tag)) {
            return new ZwaveNewSceneViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_new_scene_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ZWAVEROOMSETTINGSVIEW: {
          if ("layout/zwave_room_settings_view_0".equals(tag)) {
            return new ZwaveRoomSettingsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_room_settings_view is invalid. Received: " + tag);
        }
        // Number 124. The _function suffix keeps this tag apart from zwave_room_settings_view at
        // 123.
        case  LAYOUT_ZWAVEROOMSETTINGSVIEWFUNCTION: {
          if ("layout/zwave_room_settings_view_function_0".equals(tag)) {
            return new ZwaveRoomSettingsViewFunctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zwave_room_settings_view_function is invalid. Received: " + tag);
        }
        // Number 125, the last case, matching the last constant and the last put.
        case  LAYOUT_ZWAVEROOMSETTINGSVIEWOLD: {
          if ("layout/zwave_room_settings_view_old_0".equals(tag)) {
            return new ZwaveRoomSettingsViewOldBindingImpl(component, view);
          }
          // The switch has no default branch, so a positive number without a case would leave the
          // switch and reach the null return below.
          throw new IllegalArgumentException("The tag for zwave_room_settings_view_old is invalid. Received: " + tag);
        }
      }
    }
    // Returned when the lookup gave 0, that is, for layouts this table does not hold. The caller
    // gets null rather than an exception.
    return null;
  }

  /**
   * Overload for a binding that spans several root views. It checks the array and the first view's
   * tag for known layouts but constructs no binding, so it either returns null or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted, so views[0] below is read
    // only when at least one element exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload: 0 means the layout is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. A null element at index 0 throws NullPointerException
      // here, and later elements are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same rule as the single-view overload: a known layout whose first view has no tag is an
        // error.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown layouts and for known layouts whose first view has a tag. Example: a
    // views array of length 2 with layoutId R.layout.layout1 and a tagged first view returns null.
    return null;
  }

  /**
   * Maps a root-view tag string back to the R.layout id of the layout it names, using
   * InnerLayoutIdLookup. The result can be passed as layoutId to getDataBinder, which then checks
   * the same tag to choose the binding class. Returns 0 for a null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered before the map is touched, returning the same 0 used for a tag that
    // is not found.
    if (tag == null) {
      return 0;
    }
    // The first use here initializes InnerLayoutIdLookup and runs its static block, because the
    // JVM initializes a nested class on first access to its static field. Example:
    // layout-sw600dp/gen_hd_main_page_0 yields R.layout.gen_hd_main_page, the same value as
    // layout/gen_hd_main_page_0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The conditional has type int, so tmpVal is unboxed only when it is non-null. A missing tag
    // returns 0 without a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name registered for a binding variable id, or null when InnerBrLookup does not
   * hold the id, since SparseArray.get returns null for a missing key. Example: 3 gives viewmodel,
   * 11 gives viewModel and 16 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup. Negative ids and ids above 15 find nothing.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers this one declares as dependencies, here one new instance of the
   * mapper in androidx.databinding.library.baseAdapters.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single element added. A fresh list is built on each call, so a
    // caller that modifies it does not affect later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The dependency mapper is created on each call, since nothing here stores it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds binding variable names keyed by integer id. Putting it in a nested class means the table
   * is built on the first call to convertBrIdToString rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0 to 15 are put below. The initial capacity only sizes the backing arrays.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Id 0 maps to the string _all rather than to one of the variable names that follow.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "adapter");
      // viewmodel here and viewModel at id 11 differ only in case. They are separate keys with
      // separate ids, so code that names a variable must use the exact spelling.
      sKeys.put(3, "viewmodel");
      sKeys.put(4, "listener");
      sKeys.put(5, "isShowNavigateBar");
      // Kept exactly as spelled: id 6 returns viewmodelLeaen, and id 10 returns viewmodelControl.
      sKeys.put(6, "viewmodelLeaen");
      sKeys.put(7, "editing");
      // CameraData starts with a capital letter, unlike cameraInfo at id 15. Each spelling is
      // returned as stored.
      sKeys.put(8, "CameraData");
      sKeys.put(9, "listdata");
      sKeys.put(10, "viewmodelControl");
      sKeys.put(11, "viewModel");
      sKeys.put(12, "cameraIntegrationInfo");
      sKeys.put(13, "sensor");
      sKeys.put(14, "groupInfo");
      sKeys.put(15, "cameraInfo");
    }
  }

  /**
   * Maps tag strings to R.layout ids for getLayoutId, built on first access like InnerBrLookup. It
   * holds 125 plain layout/ tags plus six layout-sw600dp tags, 131 entries in all, the same number
   * passed as its initial capacity.
   */
  private static class InnerLayoutIdLookup {
    /**
     * String keys are compared with equals and hashCode, so a lookup needs the exact tag text. A
     * tag that differs in case or lacks its _0 ending gets null from get.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(131);

    static {
      // Each key is layout/<name>_0 or layout-sw600dp/<name>_0, the same literals getDataBinder
      // compares against. Changing one without the other makes getLayoutId and getDataBinder
      // disagree.
      sKeys.put("layout/abus_camera_list_item_0", com.cydenex.mCamView2.R.layout.abus_camera_list_item);
      sKeys.put("layout/abus_direction_page1_0", com.cydenex.mCamView2.R.layout.abus_direction_page1);
      sKeys.put("layout/abus_direction_page2_0", com.cydenex.mCamView2.R.layout.abus_direction_page2);
      sKeys.put("layout/abus_direction_page3_0", com.cydenex.mCamView2.R.layout.abus_direction_page3);
      sKeys.put("layout/abus_direction_page4_0", com.cydenex.mCamView2.R.layout.abus_direction_page4);
      sKeys.put("layout/abus_direction_page5_0", com.cydenex.mCamView2.R.layout.abus_direction_page5);
      sKeys.put("layout/abus_direction_page6_0", com.cydenex.mCamView2.R.layout.abus_direction_page6);
      sKeys.put("layout/abus_home_page_layout_0", com.cydenex.mCamView2.R.layout.abus_home_page_layout);
      sKeys.put("layout/abus_other_admin_select_0", com.cydenex.mCamView2.R.layout.abus_other_admin_select);
      sKeys.put("layout/abus_other_network_select_0", com.cydenex.mCamView2.R.layout.abus_other_network_select);
      sKeys.put("layout/abus_scene_if_than_when_0", com.cydenex.mCamView2.R.layout.abus_scene_if_than_when);
      sKeys.put("layout/abus_scene_item_ui_0", com.cydenex.mCamView2.R.layout.abus_scene_item_ui);
      sKeys.put("layout/abus_zwave_scene_if_than_when_0", com.cydenex.mCamView2.R.layout.abus_zwave_scene_if_than_when);
      sKeys.put("layout/activity_abus_camera_list_0", com.cydenex.mCamView2.R.layout.activity_abus_camera_list);
      sKeys.put("layout/activity_backup_restore_0", com.cydenex.mCamView2.R.layout.activity_backup_restore);
      sKeys.put("layout/activity_date_range_select_0", com.cydenex.mCamView2.R.layout.activity_date_range_select);
      sKeys.put("layout/activity_house_mode_with_hotkey_0", com.cydenex.mCamView2.R.layout.activity_house_mode_with_hotkey);
      sKeys.put("layout/activity_ingelec_camera_list_0", com.cydenex.mCamView2.R.layout.activity_ingelec_camera_list);
      sKeys.put("layout/activity_ltesetting_0", com.cydenex.mCamView2.R.layout.activity_ltesetting);
      sKeys.put("layout/activity_s2_device_adding_0", com.cydenex.mCamView2.R.layout.activity_s2_device_adding);
      sKeys.put("layout/activity_sort_camera_list_0", com.cydenex.mCamView2.R.layout.activity_sort_camera_list);
      sKeys.put("layout/activity_user_detail_0", com.cydenex.mCamView2.R.layout.activity_user_detail);
      sKeys.put("layout/activity_user_management_0", com.cydenex.mCamView2.R.layout.activity_user_management);
      sKeys.put("layout/activity_zwave_reset_0", com.cydenex.mCamView2.R.layout.activity_zwave_reset);
      sKeys.put("layout/add_id_password_page_0", com.cydenex.mCamView2.R.layout.add_id_password_page);
      sKeys.put("layout/add_id_password_page_gen_0", com.cydenex.mCamView2.R.layout.add_id_password_page_gen);
      sKeys.put("layout/auto_reboot_fragment_0", com.cydenex.mCamView2.R.layout.auto_reboot_fragment);
      sKeys.put("layout/avir_extender_panel_0", com.cydenex.mCamView2.R.layout.avir_extender_panel);
      sKeys.put("layout/calendarz_new_0", com.cydenex.mCamView2.R.layout.calendarz_new);
      sKeys.put("layout/camera_group_detail_item_0", com.cydenex.mCamView2.R.layout.camera_group_detail_item);
      sKeys.put("layout/camera_group_detail_item_for_pci_0", com.cydenex.mCamView2.R.layout.camera_group_detail_item_for_pci);
      sKeys.put("layout/camera_list_fragment_layout_0", com.cydenex.mCamView2.R.layout.camera_list_fragment_layout);
      sKeys.put("layout/camera_list_item_0", com.cydenex.mCamView2.R.layout.camera_list_item);
      sKeys.put("layout/camera_list_item_for_pci_0", com.cydenex.mCamView2.R.layout.camera_list_item_for_pci);
      sKeys.put("layout/camera_list_layout_0", com.cydenex.mCamView2.R.layout.camera_list_layout);
      sKeys.put("layout/camera_list_tab_wave_0", com.cydenex.mCamView2.R.layout.camera_list_tab_wave);
      sKeys.put("layout/camera_live_page_0", com.cydenex.mCamView2.R.layout.camera_live_page);
      sKeys.put("layout/checkbox_item_layout_0", com.cydenex.mCamView2.R.layout.checkbox_item_layout);
      sKeys.put("layout/configuration_pill_button_item_0", com.cydenex.mCamView2.R.layout.configuration_pill_button_item);
      sKeys.put("layout/configuration_setting_list_0", com.cydenex.mCamView2.R.layout.configuration_setting_list);
      sKeys.put("layout/configuration_silder_item_0", com.cydenex.mCamView2.R.layout.configuration_silder_item);
      sKeys.put("layout/confio_main_page_0", com.cydenex.mCamView2.R.layout.confio_main_page);
      sKeys.put("layout/custom_camera_item_0", com.cydenex.mCamView2.R.layout.custom_camera_item);
      sKeys.put("layout/custom_camera_list_layout_0", com.cydenex.mCamView2.R.layout.custom_camera_list_layout);
      sKeys.put("layout/device_brand_0", com.cydenex.mCamView2.R.layout.device_brand);
      sKeys.put("layout/device_brand_model_select_layout_0", com.cydenex.mCamView2.R.layout.device_brand_model_select_layout);
      sKeys.put("layout/device_model_0", com.cydenex.mCamView2.R.layout.device_model);
      sKeys.put("layout/dialog_custom_layout_0", com.cydenex.mCamView2.R.layout.dialog_custom_layout);
      sKeys.put("layout/doorbell_local_playback_fragment_0", com.cydenex.mCamView2.R.layout.doorbell_local_playback_fragment);
      sKeys.put("layout/doorbell_playback_fragment_0", com.cydenex.mCamView2.R.layout.doorbell_playback_fragment);
      sKeys.put("layout/doorbell_playback_list_0", com.cydenex.mCamView2.R.layout.doorbell_playback_list);
      sKeys.put("layout/doorbell_playback_list_layout_0", com.cydenex.mCamView2.R.layout.doorbell_playback_list_layout);
      sKeys.put("layout/dropbox_playback_fragment_0", com.cydenex.mCamView2.R.layout.dropbox_playback_fragment);
      sKeys.put("layout/event_log_item_0", com.cydenex.mCamView2.R.layout.event_log_item);
      sKeys.put("layout/fan_controller_layout_0", com.cydenex.mCamView2.R.layout.fan_controller_layout);
      // Both variants of fermax_hd_gateway_list map to one resource id, so getLayoutId cannot tell
      // them apart. getDataBinder separates them by tag.
      sKeys.put("layout-sw600dp/fermax_hd_gateway_list_0", com.cydenex.mCamView2.R.layout.fermax_hd_gateway_list);
      sKeys.put("layout/fermax_hd_gateway_list_0", com.cydenex.mCamView2.R.layout.fermax_hd_gateway_list);
      // fermax_main_activity follows the same pattern: two keys, one value.
      sKeys.put("layout-sw600dp/fermax_main_activity_0", com.cydenex.mCamView2.R.layout.fermax_main_activity);
      sKeys.put("layout/fermax_main_activity_0", com.cydenex.mCamView2.R.layout.fermax_main_activity);
      sKeys.put("layout/fragment_camera_group_list_0", com.cydenex.mCamView2.R.layout.fragment_camera_group_list);
      sKeys.put("layout/fragment_camera_group_list_for_pci_0", com.cydenex.mCamView2.R.layout.fragment_camera_group_list_for_pci);
      sKeys.put("layout/fragment_s2_adding_0", com.cydenex.mCamView2.R.layout.fragment_s2_adding);
      sKeys.put("layout/fragment_s2_qr_code_0", com.cydenex.mCamView2.R.layout.fragment_s2_qr_code);
      sKeys.put("layout/gateway_event_history_layout_0", com.cydenex.mCamView2.R.layout.gateway_event_history_layout);
      // Here the plain tag is put before the sw600dp one. The two keys differ, so neither
      // overwrites the other.
      sKeys.put("layout/gen_hd_main_page_0", com.cydenex.mCamView2.R.layout.gen_hd_main_page);
      sKeys.put("layout-sw600dp/gen_hd_main_page_0", com.cydenex.mCamView2.R.layout.gen_hd_main_page);
      sKeys.put("layout/hot_key_main_0", com.cydenex.mCamView2.R.layout.hot_key_main);
      sKeys.put("layout/hotkey_init_dialog_0", com.cydenex.mCamView2.R.layout.hotkey_init_dialog);
      sKeys.put("layout/hotkey_item_0", com.cydenex.mCamView2.R.layout.hotkey_item);
      sKeys.put("layout/hotkey_list_item_ui_0", com.cydenex.mCamView2.R.layout.hotkey_list_item_ui);
      sKeys.put("layout/house_mode_with_hotkey_fragment_0", com.cydenex.mCamView2.R.layout.house_mode_with_hotkey_fragment);
      sKeys.put("layout/id_password_settings_0", com.cydenex.mCamView2.R.layout.id_password_settings);
      // incoming_call_layout and incoming_call_ringing below each have two keys that resolve to
      // their single resource id.
      sKeys.put("layout/incoming_call_layout_0", com.cydenex.mCamView2.R.layout.incoming_call_layout);
      sKeys.put("layout-sw600dp/incoming_call_layout_0", com.cydenex.mCamView2.R.layout.incoming_call_layout);
      sKeys.put("layout-sw600dp/incoming_call_ringing_0", com.cydenex.mCamView2.R.layout.incoming_call_ringing);
      sKeys.put("layout/incoming_call_ringing_0", com.cydenex.mCamView2.R.layout.incoming_call_ringing);
      sKeys.put("layout/ingelec_camera_list_item_ui_0", com.cydenex.mCamView2.R.layout.ingelec_camera_list_item_ui);
      // The two keys for ingelec_main_page_layout map to the same value, 73's resource id in the
      // outer table.
      sKeys.put("layout-sw600dp/ingelec_main_page_layout_0", com.cydenex.mCamView2.R.layout.ingelec_main_page_layout);
      sKeys.put("layout/ingelec_main_page_layout_0", com.cydenex.mCamView2.R.layout.ingelec_main_page_layout);
      sKeys.put("layout/layout1_0", com.cydenex.mCamView2.R.layout.layout1);
      sKeys.put("layout/layout2_0", com.cydenex.mCamView2.R.layout.layout2);
      sKeys.put("layout/live_function_control_layout_0", com.cydenex.mCamView2.R.layout.live_function_control_layout);
      sKeys.put("layout/live_function_fragment_layout_0", com.cydenex.mCamView2.R.layout.live_function_fragment_layout);
      sKeys.put("layout/live_function_partol_temperature_layout_0", com.cydenex.mCamView2.R.layout.live_function_partol_temperature_layout);
      sKeys.put("layout/live_function_videoinfo_layout_0", com.cydenex.mCamView2.R.layout.live_function_videoinfo_layout);
      sKeys.put("layout/live_room_item_layout_0", com.cydenex.mCamView2.R.layout.live_room_item_layout);
      sKeys.put("layout/live_video2_0", com.cydenex.mCamView2.R.layout.live_video2);
      sKeys.put("layout/live_video_fragment_layout_0", com.cydenex.mCamView2.R.layout.live_video_fragment_layout);
      sKeys.put("layout/live_video_widget_layout_0", com.cydenex.mCamView2.R.layout.live_video_widget_layout);
      sKeys.put("layout/local_playback_convert_mp4_0", com.cydenex.mCamView2.R.layout.local_playback_convert_mp4);
      sKeys.put("layout/local_playback_fragment_0", com.cydenex.mCamView2.R.layout.local_playback_fragment);
      sKeys.put("layout/local_search_view_0", com.cydenex.mCamView2.R.layout.local_search_view);
      sKeys.put("layout/new_camera_list_page_0", com.cydenex.mCamView2.R.layout.new_camera_list_page);
      sKeys.put("layout/new_home_control_info_0", com.cydenex.mCamView2.R.layout.new_home_control_info);
      sKeys.put("layout/new_home_main_page_zwave_0", com.cydenex.mCamView2.R.layout.new_home_main_page_zwave);
      sKeys.put("layout/other_settings_aws_setting_0", com.cydenex.mCamView2.R.layout.other_settings_aws_setting);
      sKeys.put("layout/other_settings_privacy_setting_0", com.cydenex.mCamView2.R.layout.other_settings_privacy_setting);
      sKeys.put("layout/other_settings_schedule_daily_0", com.cydenex.mCamView2.R.layout.other_settings_schedule_daily);
      sKeys.put("layout/permission_layout_0", com.cydenex.mCamView2.R.layout.permission_layout);
      sKeys.put("layout/popup_date_picker_0", com.cydenex.mCamView2.R.layout.popup_date_picker);
      sKeys.put("layout/push_event_log_layout_0", com.cydenex.mCamView2.R.layout.push_event_log_layout);
      sKeys.put("layout/push_remote_playback_0", com.cydenex.mCamView2.R.layout.push_remote_playback);
      sKeys.put("layout/remote_playback_fragment_0", com.cydenex.mCamView2.R.layout.remote_playback_fragment);
      sKeys.put("layout/remote_playback_list_layout_0", com.cydenex.mCamView2.R.layout.remote_playback_list_layout);
      sKeys.put("layout/room_schedule_detail_0", com.cydenex.mCamView2.R.layout.room_schedule_detail);
      sKeys.put("layout/room_schedule_page_view_0", com.cydenex.mCamView2.R.layout.room_schedule_page_view);
      sKeys.put("layout/rtmp_settings_layout_0", com.cydenex.mCamView2.R.layout.rtmp_settings_layout);
      sKeys.put("layout/schedule_select_time_layout_0", com.cydenex.mCamView2.R.layout.schedule_select_time_layout);
      sKeys.put("layout/schedule_time_item_0", com.cydenex.mCamView2.R.layout.schedule_time_item);
      sKeys.put("layout/sd_card_info_view_0", com.cydenex.mCamView2.R.layout.sd_card_info_view);
      sKeys.put("layout/selete_fore_playback_function_0", com.cydenex.mCamView2.R.layout.selete_fore_playback_function);
      sKeys.put("layout/signal_strength_mesh_0", com.cydenex.mCamView2.R.layout.signal_strength_mesh);
      sKeys.put("layout/sort_camera_list_item_0", com.cydenex.mCamView2.R.layout.sort_camera_list_item);
      sKeys.put("layout/user_management_item_0", com.cydenex.mCamView2.R.layout.user_management_item);
      sKeys.put("layout/usercode_serch_item_0", com.cydenex.mCamView2.R.layout.usercode_serch_item);
      sKeys.put("layout/zmote_air_scene_dialog_0", com.cydenex.mCamView2.R.layout.zmote_air_scene_dialog);
      sKeys.put("layout/zwave_association_item_layout_0", com.cydenex.mCamView2.R.layout.zwave_association_item_layout);
      sKeys.put("layout/zwave_association_layout_0", com.cydenex.mCamView2.R.layout.zwave_association_layout);
      sKeys.put("layout/zwave_frequency_page_0", com.cydenex.mCamView2.R.layout.zwave_frequency_page);
      sKeys.put("layout/zwave_group_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_group_item_ui);
      sKeys.put("layout/zwave_group_view_0", com.cydenex.mCamView2.R.layout.zwave_group_view);
      sKeys.put("layout/zwave_new_group_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_new_group_item_ui);
      sKeys.put("layout/zwave_new_info_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_new_info_item_ui);
      sKeys.put("layout/zwave_new_info_view_0", com.cydenex.mCamView2.R.layout.zwave_new_info_view);
      sKeys.put("layout/zwave_new_room_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_new_room_item_ui);
      sKeys.put("layout/zwave_new_room_view_0", com.cydenex.mCamView2.R.layout.zwave_new_room_view);
      sKeys.put("layout/zwave_new_scene_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_new_scene_item_ui);
      sKeys.put("layout/zwave_new_scene_view_0", com.cydenex.mCamView2.R.layout.zwave_new_scene_view);
      sKeys.put("layout/zwave_room_settings_view_0", com.cydenex.mCamView2.R.layout.zwave_room_settings_view);
      sKeys.put("layout/zwave_room_settings_view_function_0", com.cydenex.mCamView2.R.layout.zwave_room_settings_view_function);
      // This is the last of the 131 entries. The values use the fully qualified R class of this
      // package, the same class the outer static block refers to as R.
      sKeys.put("layout/zwave_room_settings_view_old_0", com.cydenex.mCamView2.R.layout.zwave_room_settings_view_old);
    }
  }
}
