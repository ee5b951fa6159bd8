package com.cydenex.utility;

/**
 * Door lock events a lock reports through its notification (alarm) report, as the device page
 * names them; Unknown for any other.
 */
public enum YaleDoorLockEventType {
    Unknown,
    Unlocked_manually,
    Unlocked_by_button,
    Unlocked_by_app,
    Unlocked_by_user,
    Unlocked_by_master,
    Unlocked_by_card,
    Unlocked_by_fingerprint,
    Locked_manually,
    Locked_by_app,
    Locked_by_button,
    Relocked_automatically,
    Low_battery,
    Break_in_alarm,
    Jammed
}
