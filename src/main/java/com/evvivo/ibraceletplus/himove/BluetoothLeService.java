/*
 * Queues each command from a service start in arrival order, opens a GATT link to the bound
 * bracelet when none exists, and writes the commands one at a time once service discovery has
 * found the write characteristic. Each write completion reports the head of the queue and starts
 * the next write. A failed connection or discovery closes the link and reports every queued
 * command as failed. onStartCommand and all three callbacks lock the service instance, because the
 * queue, gatt, writeCharacteristic and writing are shared between the main thread and the GATT
 * callback thread.
 */
package com.evvivo.ibraceletplus.himove;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.UUID;

/**
 * Talks to the bound bracelet over Bluetooth LE. Each start carries a "cmd" extra; the command is
 * written, as UTF-8 text, to the bracelet's write characteristic once the link is ready, and the
 * result comes back to the screens as broadcasts.
 */
public class BluetoothLeService extends Service {

    /**
     * The bracelet's GATT service and write characteristic; Bracelet in the tests builds the
     * service it offers from these same constants, so changing them changes both sides.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * Values of the "state" extra in the state broadcast: READY once the write characteristic is
     * found, FAILED whenever linkLost tears the link down.
     */
    private static final int STATE_READY = 2;
    private static final int STATE_FAILED = 4;

    private IBraceletplusSQLiteHelper iBraceletplusHelper;
    /**
     * The head is the command being written; it stays queued until its write completes or fails,
     * so report can tell which result broadcast to send.
     */
    private final ArrayDeque<String> commands = new ArrayDeque<String>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set while a write is in flight, so writeNext never starts a second one before
     * onCharacteristicWrite clears it.
     */
    private boolean writing;

    @Override
    public void onCreate() {
        super.onCreate();
        iBraceletplusHelper = new IBraceletplusSQLiteHelper(this, "ibraceletplus.db", null, 14);
    }

    /**
     * Synchronized on the same monitor the GATT callbacks lock, so a start cannot interleave with
     * a callback that is changing the queue or the link.
     */
    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        // A start with no intent, no extras or no "cmd" extra does nothing.
        String cmd = bundle == null ? null : bundle.getString("cmd");
        if ("connect".equals(cmd)) {
            // Uses the address carried in the intent; if a link already exists or is pending,
            // connect returns without doing anything.
            connect(bundle.getString("address"));
        } else if (cmd != null) {
            // Queued first, so a command that arrives while a link is still being set up is
            // drained by onServicesDiscovered.
            commands.add(cmd);
            if (writeCharacteristic != null) {
                writeNext();
            } else if (gatt == null) {
                // No link at all: connect to the bound bracelet. With none bound the address is
                // null, and connect reports the just-queued command as failed at once.
                connect(IBraceletplusSQLiteHelper.getBleDeviceInfo(iBraceletplusHelper).getBleDeviceAddress());
            }
        }
        // The system will not restart the service with a null intent after killing it, so queued
        // commands are lost then.
        return START_NOT_STICKY;
    }

    private void connect(String address) {
        // Only one link at a time; commands that arrive meanwhile wait in the queue for the
        // existing link.
        if (gatt != null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Fails every queued command. For example, with no bracelet bound a queued setpersonalinfo
        // turns into a SET_PERSONAL_INFO_ERROR broadcast.
        if (address == null || adapter == null || !adapter.isEnabled()) {
            failPending();
            return;
        }
        // autoConnect is false, so this is a direct attempt whose outcome arrives in
        // onConnectionStateChange. That callback waits for the lock held here, so gatt is assigned
        // before it runs.
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            synchronized (BluetoothLeService.this) {
                // Any failure, and any later disconnect of a working link, goes to linkLost, which
                // fails the commands still queued.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else {
                    linkLost();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (BluetoothLeService.this) {
                BluetoothGattService service = g.getService(SERVICE_UUID);
                // The characteristic is stored before the status check; linkLost clears it again
                // on failure.
                writeCharacteristic = service == null ? null : service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                if (status != BluetoothGatt.GATT_SUCCESS || writeCharacteristic == null) {
                    linkLost();
                    return;
                }
                // Ready is announced before the first queued command is written.
                broadcastState(STATE_READY);
                writeNext();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (BluetoothLeService.this) {
                // poll removes the head, which is the command just written, and reports it as
                // success only for GATT_SUCCESS.
                writing = false;
                report(commands.poll(), status == BluetoothGatt.GATT_SUCCESS);
                writeNext();
            }
        }
    };

    private void writeNext() {
        if (writing || commands.isEmpty() || writeCharacteristic == null) {
            return;
        }
        // peek, not poll, so the command stays at the head until its write is acknowledged.
        writeCharacteristic.setValue(payload(commands.peek()));
        writing = true;
        // An immediate refusal reports the head as failed and moves on. The recursion continues
        // until a write is accepted or the queue is empty, so three refused commands give three
        // reports.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            writing = false;
            report(commands.poll(), false);
            writeNext();
        }
    }

    /**
     * The command name, then for setparams the do-not-disturb switch, start and end that
     * AaronLiModeActivity stored, comma separated.
     */
    private byte[] payload(String cmd) {
        // Example: with true, 22:00 and 23:30 stored, "setparams" becomes
        // "setparams,true,22:00,23:30". Missing rows fall back to false, 22:00 and 07:00.
        String text = cmd;
        if ("setparams".equals(cmd)) {
            text += "," + IBraceletplusSQLiteHelper.getRunningData(iBraceletplusHelper, "AaronLiModeActivity_switch", "false")
                    + "," + IBraceletplusSQLiteHelper.getRunningData(iBraceletplusHelper, "AaronLiModeActivity_start_time", "22:00")
                    + "," + IBraceletplusSQLiteHelper.getRunningData(iBraceletplusHelper, "AaronLiModeActivity_end_time", "07:00");
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Clears gatt so that the next start takes onStartCommand's gatt == null branch and
     * reconnects.
     */
    private void linkLost() {
        if (gatt != null) {
            gatt.close();
        }
        gatt = null;
        writeCharacteristic = null;
        writing = false;
        broadcastState(STATE_FAILED);
        failPending();
    }

    /**
     * Drains the queue, reporting each command as failed.
     */
    private void failPending() {
        while (!commands.isEmpty()) {
            report(commands.poll(), false);
        }
    }

    /**
     * Only setparams and the two personal-info commands produce broadcasts; other commands, and
     * the null from polling an empty queue, are dropped without a report.
     */
    private void report(String cmd, boolean success) {
        String action;
        if ("setparams".equals(cmd)) {
            action = "himove.ACTION_NOTIFY_SAVE_UPDATE_PARAMS_";
        } else if ("setpersonalinfo".equals(cmd) || "setPersonalInfoIdle".equals(cmd)) {
            action = "INTEXFITRIST.ACTION_NOTIFY_BLE_SET_PERSONAL_INFO_";
        } else {
            return;
        }
        // For example, a successful setparams sends
        // "himove.ACTION_NOTIFY_SAVE_UPDATE_PARAMS_SUCCESS".
        sendBroadcast(new Intent(action + (success ? "SUCCESS" : "ERROR")));
    }

    private void broadcastState(int state) {
        Intent intent = new Intent("INTEXFITRIST.BLESTATECHANGED_BROADCAST");
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the link; commands still queued get no report.
        if (gatt != null) {
            gatt.close();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so commands arrive only as service starts.
        return null;
    }
}
