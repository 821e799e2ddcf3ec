package com.evvivo.ibraceletplus.himove;

/**
 * The bound bracelet; the address is null when none is bound.
 */
public class BleDeviceItem {
    private final String bleDeviceAddress;

    public BleDeviceItem(String bleDeviceAddress) {
        this.bleDeviceAddress = bleDeviceAddress;
    }

    public String getBleDeviceAddress() {
        return bleDeviceAddress;
    }
}
