/*
 * Exercises the do-not-disturb window screen from end to end. It checks the defaults, edits the
 * end time with the number pickers, saves, and checks the stored running data, the setparams text
 * the bracelet receives through BluetoothLeService, and the result dialogs. A refused write must
 * end in the error dialog instead. Each test binds the bracelet first, so the service connects to
 * Bracelet.ADDRESS.
 */
package com.evvivo.ibraceletplus.himove.theme.premier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evvivo.ibraceletplus.himove.BleFragmentActivity;
import com.evvivo.ibraceletplus.himove.Bracelet;
import com.evvivo.ibraceletplus.himove.IBraceletplusSQLiteHelper;
import com.evvivo.ibraceletplus.himove.R;
import com.evvivo.ibraceletplus.himove.utils.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AaronLiModeActivityTest {
    /**
     * JUnit creates a new test instance for each method, so received starts empty in every test.
     */
    private final Bracelet bracelet = new Bracelet();

    private static AaronLiModeActivity open() {
        return Robolectric.buildActivity(AaronLiModeActivity.class).setup().get();
    }

    private static String text(AaronLiModeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setValue alone does not call the change listener, so the listener is called by hand with the
     * old and new values, as a scroll would.
     */
    private static void scroll(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static String saved(String name) {
        // Default null, so a missing row fails the equality checks instead of matching a default.
        return IBraceletplusSQLiteHelper.getRunningData(BleFragmentActivity.iBraceletplusHelper, name, null);
    }

    @Test
    public void editedWindowIsSavedAndSentToTheBracelet() {
        Bracelet.bind();
        AaronLiModeActivity activity = open();
        CompoundButton modeSwitch = activity.findViewById(R.id.AaronLi_mode_switch);
        String today = activity.getString(R.string.AaronLi_mode_today);
        assertFalse(modeSwitch.isChecked());
        // The default window runs from 22:00 today to 07:00 tomorrow.
        assertEquals("22:00", text(activity, R.id.start_time));
        assertEquals(today, text(activity, R.id.start_day));
        assertEquals("07:00", text(activity, R.id.end_time));
        assertEquals(activity.getString(R.string.AaronLi_mode_tomorrow), text(activity, R.id.end_day));

        // The end block is clicked first, so the pickers then change the end time.
        activity.findViewById(R.id.end_layout).performClick();
        scroll((NumberPicker) activity.findViewById(R.id.set_hour), 23);
        scroll((NumberPicker) activity.findViewById(R.id.set_min), 30);
        assertEquals("23:30", text(activity, R.id.end_time));
        // 23:30 is later than the 22:00 start, so the end falls on the same day and its label
        // becomes today.
        assertEquals(today, text(activity, R.id.end_day));
        modeSwitch.performClick();
        // Save stores the three values before the bracelet is reached, and leaves the loading
        // dialog showing until the result arrives.
        activity.findViewById(R.id.save_layout).performClick();

        assertEquals("true", saved("AaronLiModeActivity_switch"));
        assertEquals("22:00", saved("AaronLiModeActivity_start_time"));
        assertEquals("23:30", saved("AaronLiModeActivity_end_time"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        bracelet.run();
        // payload appends the stored switch, start and end to setparams, giving exactly this text.
        assertEquals("setparams,true,22:00,23:30", bracelet.received.get(0));
        // The SUCCESS broadcast sent after the acknowledged write dismisses the loading dialog and
        // shows the success message.
        assertFalse(loading.isShowing());
        assertEquals(activity.getString(R.string.action_save_aaronli_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A fresh screen must read back the saved switch and end time.
        AaronLiModeActivity reopened = open();
        assertTrue(((CompoundButton) reopened.findViewById(R.id.AaronLi_mode_switch)).isChecked());
        assertEquals("23:30", text(reopened, R.id.end_time));
    }

    @Test
    public void refusedWriteEndsInTheErrorDialog() {
        Bracelet.bind();
        // Set before run, since accept reads it only when it accepts the link.
        bracelet.refuseWrites = true;
        AaronLiModeActivity activity = open();
        activity.findViewById(R.id.save_layout).performClick();
        bracelet.run();

        // The refused write never reached onCharacteristicWrite, so writeNext itself reported
        // SAVE_UPDATE_PARAMS_ERROR.
        assertTrue(bracelet.received.isEmpty());
        assertEquals(activity.getString(R.string.action_save_aaronli_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
