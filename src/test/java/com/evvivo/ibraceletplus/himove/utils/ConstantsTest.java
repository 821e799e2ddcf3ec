/*
 * Checks Constants: the device version of the bound bracelet, read from its stored firmware
 * string, and the feature checks that follow the leading characters of a device id.
 */
package com.evvivo.ibraceletplus.himove.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvivo.ibraceletplus.himove.Bracelet;
import com.evvivo.ibraceletplus.himove.IBraceletplusSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    @Test
    public void deviceVersionComesFromTheBoundBraceletsFirmware() {
        Bracelet.bind();
        IBraceletplusSQLiteHelper helper = new IBraceletplusSQLiteHelper(RuntimeEnvironment.getApplication(),
                "ibraceletplus.db", null, 14);
        // With no firmware row, the version is the empty string.
        assertEquals("", Constants.getDeviceVersion(helper));
        IBraceletplusSQLiteHelper.addRunningData(helper, "device_fw_AABBCCDDEEFF", "V1.02.03");
        // The firmware row is keyed by the bound address without colons; from "V1.02.03" the
        // expected version is "2.03".
        assertEquals("2.03", Constants.getDeviceVersion(helper));
    }

    @Test
    public void featuresFollowTheDeviceIdPrefix() {
        // Each id is a prefix followed by 0001, and the assertions fix which prefixes enable which
        // features; for example, W7S_ has blood but is not normal, while W7__ is normal.
        assertTrue(Constants.bBlood("W7S_0001"));
        assertFalse(Constants.bNormal("W7S_0001"));
        assertTrue(Constants.bNormal("W7__0001"));
        assertTrue(Constants.bGps("W16S0001") && Constants.bSync("W16S0001") && Constants.bExercise("W16S0001"));
        assertFalse(Constants.bGps("W8__0001"));
        assertTrue(Constants.bOxygen("W6SB0001") && Constants.bBloodRecord("W6SB0001"));
        assertFalse(Constants.bOxygen("W6S_0001") || Constants.bOxygenRecord("W8SA0001") || Constants.bBloodRecord("W8S_0001"));
        assertTrue(Constants.bSwim("W11A0001"));
        assertFalse(Constants.bSwim("W12_0001"));
    }
}
