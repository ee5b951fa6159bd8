package com.cydenex.utility;

import com.cydenex.mCamView2.CameraData;

/**
 * What a camera supports, read from the feature bits it reports (CameraData.function_bits, one
 * bit a feature, bit 0 the lowest of its byte).
 */
public class CameraUtils {
    /**
     * User management (accounts with their own rights) is bit 0 of function_bits[4].
     */
    private static final int USER_MANAGEMENT_BYTE = 4;
    private static final int USER_MANAGEMENT_BIT = 0;

    /**
     * False for a camera that reported too few feature bytes, or none.
     */
    public static boolean isSupportUserManagement(CameraData cd) {
        return isBitSet(cd.function_bits, USER_MANAGEMENT_BYTE, USER_MANAGEMENT_BIT);
    }

    public static boolean isSupportUserManagement(byte[] functionBits) {
        return isBitSet(functionBits, USER_MANAGEMENT_BYTE, USER_MANAGEMENT_BIT);
    }

    private static boolean isBitSet(byte[] functionBits, int index, int bit) {
        return functionBits != null && functionBits.length > index && ((functionBits[index] >> bit) & 1) == 1;
    }

    /** Z-Wave (the camera is also a gateway's controller) is bit 1 of function_bits[4]. */
    private static final int ZWAVE_FUNCTION_BYTE = 4;
    private static final int ZWAVE_FUNCTION_BIT = 1;
    /** Model ids of the home gateways, which have no video of their own. */
    private static final int[] GATEWAY_MODEL_IDS = {100, 101};
    /** Model id of the 727 LTE camera, which takes longer to restart. */
    private static final int MODEL_ID_727_LTE = 75;

    public static boolean isSupportZwaveFunction(byte[] functionBits) {
        return isBitSet(functionBits, ZWAVE_FUNCTION_BYTE, ZWAVE_FUNCTION_BIT);
    }

    public static boolean isSupportGateway(int modelId) {
        for (int id : GATEWAY_MODEL_IDS) {
            if (id == modelId) return true;
        }
        return false;
    }

    public static boolean isSupport727LTE(int modelId) {
        return modelId == MODEL_ID_727_LTE;
    }

    /** Which streams a model sends: the normal one, the mobile (smaller) one, or both. */
    public enum streamType { NORMAL, MOBILE, NORMAL_AND_MOBILE }

    /** The first models, which send the mobile stream only. */
    private static final int[] MOBILE_ONLY_MODEL_IDS = {23, 24, 25, 26};
    /** Models from this id on send both streams. */
    private static final int FIRST_DUAL_STREAM_MODEL_ID = 110;
    /** Pan-tilt models that keep patrol points. */
    private static final int[] PATROL_MODEL_IDS = {112, 121, 134, 135, 136};
    /** Models with a speaker that can sound an alarm. */
    private static final int[] SPEAKER_MODEL_IDS = {131, 132, 133, 141, 142, 151, 152};
    /** Models with a speaker the phone can talk through. */
    private static final int[] MIC_MODEL_IDS = {23, 24, 25, 26, 101, 102, 110, 111, 112, 113, 114, 121, 131, 132, 133,
            134, 135, 136, 141, 142, 151, 152};
    /** Firmware upgrades over HTTP (the firmware lists' server) are bit 2 of function_bits[4]. */
    private static final int HTTP_UPGRADE_BYTE = 4;
    private static final int HTTP_UPGRADE_BIT = 2;

    private static boolean contains(int[] modelIds, int modelId) {
        for (int id : modelIds) {
            if (id == modelId) return true;
        }
        return false;
    }

    public static streamType getStreamType(int modelId) {
        if (contains(MOBILE_ONLY_MODEL_IDS, modelId)) return streamType.MOBILE;
        if (modelId >= FIRST_DUAL_STREAM_MODEL_ID) return streamType.NORMAL_AND_MOBILE;
        return streamType.NORMAL;
    }

    public static boolean isSupportPartol(int modelId) {
        return contains(PATROL_MODEL_IDS, modelId);
    }

    public static boolean supportSpeakerModel(int modelId) {
        return contains(SPEAKER_MODEL_IDS, modelId);
    }

    public static boolean supportMicModel(int modelId) {
        return contains(MIC_MODEL_IDS, modelId);
    }

    public static boolean isSupportHttpUpgrade(byte[] functionBits) {
        return isBitSet(functionBits, HTTP_UPGRADE_BYTE, HTTP_UPGRADE_BIT);
    }

    /**
     * Extension gateways (an SV gateway added under this one) are bit 2 of function_bits[5].
     */
    private static final int EXTENSION_SV_GATEWAY_BYTE = 5;
    private static final int EXTENSION_SV_GATEWAY_BIT = 2;

    public static boolean isSupportExtensionSVGateway(byte[] functionBits) {
        return isBitSet(functionBits, EXTENSION_SV_GATEWAY_BYTE, EXTENSION_SV_GATEWAY_BIT);
    }

    /**
     * Z-Wave SmartStart inclusion (adding a device from its QR code) is bit 3 of function_bits[5].
     */
    private static final int SMART_START_BYTE = 5;
    private static final int SMART_START_BIT = 3;

    public static boolean isSupportSmartStart(byte[] functionBits) {
        return isBitSet(functionBits, SMART_START_BYTE, SMART_START_BIT);
    }

    /**
     * Door locks that report which user code slot opened them (shown as the user) are bit 4 of
     * function_bits[5].
     */
    private static final int USER_CODE_INDEX_BYTE = 5;
    private static final int USER_CODE_INDEX_BIT = 4;

    public static boolean isSupportUserCodeIndex(byte[] functionBits) {
        return functionBits != null && functionBits.length > USER_CODE_INDEX_BYTE
                && ((functionBits[USER_CODE_INDEX_BYTE] >> USER_CODE_INDEX_BIT) & 1) == 1;
    }

    /**
     * This app shows the unassigned room (id 0) under the name the gateway gives it once the user
     * has renamed it.
     */
    public static boolean isSupportRenameUnassigned() {
        return true;
    }


    /**
     * The help texts name the voice/cloud service by a mark that this build replaces with the
     * name the service goes by.
     */
    private static final String SERVICE_NAME_MARK = "{service}";

    private static final String SERVICE_NAME = "Smart Home";

    public static String convertCustomServiceName(String text) {
        return text == null ? null : text.replace(SERVICE_NAME_MARK, SERVICE_NAME);
    }

    /** Model ids of the doorbells, which ring the phone when pressed. */
    private static final int[] DOORBELL_MODEL_IDS = {209, 210, 214};

    public static boolean isSupportDoorBell(int modelId) {
        for (int id : DOORBELL_MODEL_IDS) {
            if (id == modelId) return true;
        }
        return false;
    }


    /** A camera id is nine digits. */
    public static boolean checkCameraIdIsVaild(String camId) {
        return camId != null && camId.matches("[0-9]{9}");
    }

    /** The camera takes the new encrypted connection (bit 7 of function_bits[4]). */
    private static final int NEW_ENCRYPT_BYTE = 4;

    private static final int NEW_ENCRYPT_BIT = 7;

    public static boolean isSupportNewEncrypt(byte[] functionBits) {
        return isBitSet(functionBits, NEW_ENCRYPT_BYTE, NEW_ENCRYPT_BIT);
    }

    /** The camera can format its SD card (bit 3 of function_bits[4]). */
    private static final int SD_CARD_FORMAT_BYTE = 4;

    private static final int SD_CARD_FORMAT_BIT = 3;

    public static boolean isSupportSDCardFormat(byte[] functionBits) {
        return isBitSet(functionBits, SD_CARD_FORMAT_BYTE, SD_CARD_FORMAT_BIT);
    }

    /** The camera pushes its SD card and NAS recording stops and restarts (bit 4 of function_bits[4]). */
    private static final int SD_NAS_NOTIFICATION_BYTE = 4;

    private static final int SD_NAS_NOTIFICATION_BIT = 4;

    public static boolean isSupportSDcardNasNotification(byte[] functionBits) {
        return isBitSet(functionBits, SD_NAS_NOTIFICATION_BYTE, SD_NAS_NOTIFICATION_BIT);
    }

    /** The camera signs in to Dropbox with the newer sign-in (bit 5 of function_bits[4]). */
    private static final int DROPBOX_V2_BYTE = 4;
    private static final int DROPBOX_V2_BIT = 5;

    public static boolean isSupportDropboxV2(byte[] functionBits) {
        return isBitSet(functionBits, DROPBOX_V2_BYTE, DROPBOX_V2_BIT);
    }

    /** Adding S2 (secure) devices with their key is bit 5 of function_bits[5]. */
    private static final int S2_DEVICE_ADDING_BYTE = 5;
    private static final int S2_DEVICE_ADDING_BIT = 5;

    public static boolean isSupportS2DeviceAddingProcess(byte[] functionBits) {
        return isBitSet(functionBits, S2_DEVICE_ADDING_BYTE, S2_DEVICE_ADDING_BIT);
    }

    /** Gateway firmware from this version on also joins MCS Type C air conditioner gateways. */
    private static final int DAIKIN_TYPE_C_FIRMWARE_VERSION = 30000;

    public static boolean isSupportDaikinTypeC(int firmwareVersion) {
        return firmwareVersion >= DAIKIN_TYPE_C_FIRMWARE_VERSION;
    }

    /** True when the camera has not reported its functions yet (no bits, or all of them 0). */
    public static boolean isFunctionBitNull(byte[] functionBits) {
        if (functionBits == null) return true;
        for (byte bits : functionBits) {
            if (bits != 0) return false;
        }
        return true;
    }

    /**
     * Z-Wave device page functions of the gateway, bits 0 to 5 of function_bits[6]: device backup
     * and restore (with the sleeping devices' wake-up interval), thermostat schedules, replacing a
     * failed device, device associations, searching a lock's user codes, and the smart vest
     * status switch.
     */
    private static final int DEVICE_PAGE_BYTE = 6;

    public static boolean isSupportBackupRestore(byte[] functionBits) {
        return isBitSet(functionBits, DEVICE_PAGE_BYTE, 0);
    }

    public static boolean isSupportThermostatSchedule(byte[] functionBits) {
        return isBitSet(functionBits, DEVICE_PAGE_BYTE, 1);
    }

    public static boolean isSupportReplaceDevice(byte[] functionBits) {
        return isBitSet(functionBits, DEVICE_PAGE_BYTE, 2);
    }

    public static boolean isSupportDeviceAssociation(byte[] functionBits) {
        return isBitSet(functionBits, DEVICE_PAGE_BYTE, 3);
    }

    public static boolean isSupportSerchUserCode(byte[] functionBits) {
        return isBitSet(functionBits, DEVICE_PAGE_BYTE, 4);
    }

    public static boolean isSupportControlSmartVestStatus(byte[] functionBits) {
        return isBitSet(functionBits, DEVICE_PAGE_BYTE, 5);
    }

    /** This app offers a device's firmware update where the vendor server lists one for it. */
    public static boolean isSupportDeviceOTAUpdate() {
        return true;
    }

    /** The doorbells list their recordings newest first. */
    public static boolean isPlaybackDataNeedReverse(int modelId) {
        return isSupportDoorBell(modelId);
    }

    /** The camera sends a recording sped up on request (bit 6 of function_bits[4]). */
    private static final int PLAYBACK_FAST_FORWARD_BYTE = 4;
    private static final int PLAYBACK_FAST_FORWARD_BIT = 6;

    public static boolean isSupportPlaybackFastForward(byte[] functionBits) {
        return isBitSet(functionBits, PLAYBACK_FAST_FORWARD_BYTE, PLAYBACK_FAST_FORWARD_BIT);
    }

    /** This app plays back with the calendar screens (not the older list screens). */
    public static boolean isUseNewPlayback() {
        return true;
    }

    /** Doorbell models that record to their SD card rather than to the cloud. */
    private static final int[] DOORBELL_WITHOUT_CLOUD_MODEL_IDS = {214};

    public static boolean isDoorBellWithOutCloud(int modelId) {
        for (int id : DOORBELL_WITHOUT_CLOUD_MODEL_IDS) {
            if (id == modelId) return true;
        }
        return false;
    }
}
