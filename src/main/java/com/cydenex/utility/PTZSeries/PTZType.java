package com.cydenex.utility.PTZSeries;

/**
 * What a patrol request ended with, for the view to show.
 */
public enum PTZType {
    TYPE_NORMAL,
    TYPE_GET_FAIL,
    TYPE_SET_FAIL,
    TYPE_GET_FAIL_ADMIN_ERROR,
    TYPE_SET_FAIL_ADMIN_ERROR,
    TYPE_SET_FAIL_NAME_ERROR
}
