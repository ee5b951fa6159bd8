/*
 * Declares DataBindingInfo, a public class with no fields or methods.
 */
package com.cydenex.mCamView2;

public class DataBindingInfo
{
}
