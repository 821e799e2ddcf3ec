/*
 * Checks SetPersonalInfoActivity's result messages for its three info types. Each open builds the
 * screen, with an optional info_type extra, and then lets Bracelet carry the started commands to
 * the bracelet. The status text therefore reflects the broadcast BluetoothLeService sent back.
 */
package com.evvivo.ibraceletplus.himove.theme.premier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvivo.ibraceletplus.himove.Bracelet;
import com.evvivo.ibraceletplus.himove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetPersonalInfoActivityTest {
    private final Bracelet bracelet = new Bracelet();

    /**
     * null leaves the extra out, so the screen falls back to its default type.
     */
    private SetPersonalInfoActivity open(Integer infoType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPersonalInfoActivity.class);
        if (infoType != null) {
            intent.putExtra("info_type", infoType);
        }
        SetPersonalInfoActivity activity = Robolectric.buildActivity(SetPersonalInfoActivity.class, intent).setup().get();
        bracelet.run();
        return activity;
    }

    private static String state(SetPersonalInfoActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvState)).getText().toString();
    }

    @Test
    public void personalInfoReachesTheBraceletAndCloseFinishes() {
        Bracelet.bind();
        SetPersonalInfoActivity activity = open(null);

        // The default type writes setpersonalinfo first.
        assertEquals("setpersonalinfo", bracelet.received.get(0));
        // Only checks that updateDeviceParams was written at some point, not its position.
        assertTrue(bracelet.received.contains("updateDeviceParams"));
        assertEquals(activity.getString(R.string.app_set_personal_info_suceess), state(activity));
        View close = activity.findViewById(R.id.llClose);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmAndIdleTypesShowTheirOwnSuccess() {
        Bracelet.bind();
        SetPersonalInfoActivity idle = open(SetPersonalInfoActivity.E_INFO_TYPE_IDLE);
        assertEquals("setPersonalInfoIdle", bracelet.received.get(0));
        // The idle type sends its own command in place of setpersonalinfo.
        assertFalse(bracelet.received.contains("setpersonalinfo"));
        assertEquals(idle.getString(R.string.app_set_ilde_info_suceess), state(idle));

        // The same Bracelet and service instance keep the open link, so anything this screen
        // starts is written over the link the idle screen opened.
        SetPersonalInfoActivity alarm = open(SetPersonalInfoActivity.E_INFO_TYPE_ALARM);
        assertEquals(alarm.getString(R.string.app_set_Alarm_info_suceess), state(alarm));
    }

    @Test
    public void noBoundBraceletShowsTheErrorAndClose() {
        // Nothing is bound, so connect gets a null address, fails the queued command and
        // broadcasts SET_PERSONAL_INFO_ERROR, which the screen shows.
        SetPersonalInfoActivity activity = open(null);

        assertEquals(activity.getString(R.string.app_set_personal_info_error), state(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llClose).getVisibility());
    }
}
