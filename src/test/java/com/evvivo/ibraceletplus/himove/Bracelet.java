/*
 * Drives BluetoothLeService in Robolectric tests as the bound bracelet would. bind stores the
 * address and enables the adapter. run feeds each queued service start to one service instance and
 * then accepts every new GATT link by offering the expected service and reporting a connection.
 * Accepted links record each acknowledged write as text in received, which tests compare with the
 * commands they expect. refuseWrites only takes effect if it is set before run accepts a link,
 * because accept reads it at that moment.
 */
package com.evvivo.ibraceletplus.himove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The bound bracelet, in range: Robolectric's Bluetooth shadows stand in for it, and it keeps
 * every command it acknowledges.
 */
public class Bracelet {
    /**
     * ConstantsTest's firmware key spells the same hex digits without colons.
     */
    public static final String ADDRESS = "AA:BB:CC:DD:EE:FF";

    /**
     * Written values in the order onCharacteristicWrite saw them, decoded as UTF-8, e.g.
     * "setparams,true,22:00,23:30".
     */
    public final List<String> received = new ArrayList<String>();
    public boolean refuseWrites;
    /**
     * Created on the first start and reused, so the service's queue and link carry over from one
     * start to the next, as with the single running instance Android keeps.
     */
    private ServiceController<BluetoothLeService> service;

    /** Binds the bracelet as the app's database holds it, and turns Bluetooth on. */
    public static void bind() {
        // Same file name and version as the app's helpers, so the service and the screens read
        // this row as the bound bracelet; without it getBleDeviceInfo gives a null address.
        new IBraceletplusSQLiteHelper(RuntimeEnvironment.getApplication(), "ibraceletplus.db", null, 14)
                .getWritableDatabase().execSQL("INSERT INTO ble_device (address) VALUES (?)", new Object[]{ADDRESS});
        // With the adapter off, connect fails every queued command at once.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Hands each service start to the one BluetoothLeService, as Android does; the bracelet accepts each new link. */
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The main looper is idled after each start, so the broadcasts and posted work from that
        // start run, and any services they start are taken on the next pass. The loop ends when no
        // start is left.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; shadowOf(Looper.getMainLooper()).idle()) {
            if (service == null) {
                service = Robolectric.buildService(BluetoothLeService.class).create();
            }
            // The flags and startId values are not read by onStartCommand.
            service.withIntent(intent).startCommand(0, 0);
            for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
                // A link accepted earlier stays connected, so only the links the service opened
                // during this start are accepted.
                if (!shadowOf(gatt).isConnected()) {
                    accept(gatt);
                }
            }
        }
    }

    private void accept(BluetoothGatt gatt) {
        // Matches the UUIDs onServicesDiscovered looks up. Without it, discovery finds no write
        // characteristic and the service fails the link.
        BluetoothGattService gattService = new BluetoothGattService(BluetoothLeService.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        gattService.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(gattService);
        // Makes the service's write call fail, so onCharacteristicWrite never runs, received stays
        // empty, and each reportable command is reported as an error.
        if (refuseWrites) {
            shadow.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        }
        // The service's own callback is kept so that each event can be forwarded to it.
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Recorded before forwarding, because forwarding lets the service write its next
                // command into this same characteristic object.
                received.add(new String(c.getValue(), StandardCharsets.UTF_8));
                app.onCharacteristicWrite(g, c, status);
            }
        });
        // Reports the connection to the callback, which leads the service into discovery and then
        // into its queued writes.
        shadow.notifyConnection(ADDRESS);
    }
}
