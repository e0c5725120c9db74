/*
 * Holds one shared string constant, the key for a BLE device.
 */
package com.lanveren.prevention.common;

public class IntentConstance {
    public static final String  BLE_DEVICE_KEY = "BLE_DEVICE";
}
