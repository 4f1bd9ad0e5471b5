package com.zenvetia.imageinputaar.model;

/**
 * Preference keys of the input tool.
 */
public class Const {
    /** The class name of the scan device the input tool opens (an AbstractScanDevice). */
    public static final String SCAN_DEVICE_CLASS_NAME = "ScanDeviceClassName";
}
