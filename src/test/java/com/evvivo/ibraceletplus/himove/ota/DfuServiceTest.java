/*
 * Starts a DFU for the test bracelet through DfuService and follows the notification it posts. The
 * notification's content intent must target NotificationActivity. As task root, that activity
 * opens OtaActivity with the same device address extra and finishes. When it is not the task root,
 * it finishes without opening anything.
 */
package com.evvivo.ibraceletplus.himove.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvivo.ibraceletplus.himove.Bracelet;
import com.evvivo.ibraceletplus.himove.OtaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceInitiator;

@RunWith(RobolectricTestRunner.class)
public class DfuServiceTest {

    @Test
    public void dfuNotificationOpensTheOtaScreenWithItsExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The initiator puts the address and zip path on the intent, and start hands that intent
        // to the application as a service start.
        new DfuServiceInitiator(Bracelet.ADDRESS).setZip(new File(app.getFilesDir(), "fw.zip").getPath())
                .start(app, DfuService.class);
        // Builds the service from that captured intent and delivers one start with startId 1.
        Robolectric.buildService(DfuService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The notification can appear after startCommand returns, so the list is polled every 10
        // ms for up to 500 tries, about five seconds.
        for (int i = 0; i < 500 && posted.isEmpty(); i++) {
            Thread.sleep(10);
            posted = shadowOf(manager).getAllNotifications();
        }
        // The newest notification's PendingIntent; getSavedIntent returns the intent it wraps.
        Intent target = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), target.getComponent().getClassName());

        NotificationActivity root = Robolectric.buildActivity(NotificationActivity.class, target).create().get();
        Intent ota = shadowOf(root).getNextStartedActivity();
        assertEquals(OtaActivity.class.getName(), ota.getComponent().getClassName());
        assertEquals(target.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS), ota.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertTrue(root.isFinishing());

        ActivityController<NotificationActivity> above = Robolectric.buildActivity(NotificationActivity.class, target);
        // Must be set before create, since the activity decides whether to navigate while it is
        // being created.
        shadowOf(above.get()).setIsTaskRoot(false);
        above.create();
        assertNull(shadowOf(above.get()).getNextStartedActivity());
        assertTrue(above.get().isFinishing());
    }
}
