package com.cydenex.utility;

/**
 * Door lock events a lock reports through its notification (alarm) report; Unknown for any other.
 */
public enum YaleDoorLockEventType {
    Unknown,
    ManualLock,
    ManualUnlock,
    RfLock,
    RfUnlock,
    KeypadLock,
    KeypadUnlock,
    AutoLock,
    Jammed
}
