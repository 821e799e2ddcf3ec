/*
 * Checks SplashActivity's delayed navigation. After one second on the main looper it finishes and
 * opens the login screen on a first run, and the premier home screen on later runs. On an SDK
 * below 18 it instead shows a dialog naming the Android release, whose OK button finishes it
 * without opening anything.
 */
package com.evvivo.ibraceletplus.himove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.ImageView;

import com.evvivo.ibraceletplus.himove.theme.premier.PremierMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Asserts that nothing starts before the clock moves, then advances the main looper one second
     * and returns the class name of the screen started.
     */
    private static String nextScreen(SplashActivity splash) {
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensLoginAndLaterRunsOpenHome() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The hidden-switch image must carry a drawable after setup.
        assertNotNull(((ImageView) first.findViewById(R.id.ivHiddenSwitch)).getDrawable());
        assertEquals(LoginActivity.class.getName(), nextScreen(first));

        // Within the same test the second launch is no longer a first run, so it opens the home
        // screen.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(PremierMainActivity.class.getName(), nextScreen(later));
    }

    @Test
    public void belowApi18TheDialogsOkFinishesWithoutNavigating() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is 17 only while the delayed step runs, and finally restores the real value for
        // later code.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        try {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must include the running release string.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(Build.VERSION.RELEASE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
