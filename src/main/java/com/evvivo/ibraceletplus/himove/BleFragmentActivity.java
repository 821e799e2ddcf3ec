package com.evvivo.ibraceletplus.himove;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the screens that talk to the bracelet through BluetoothLeService.
 */
public class BleFragmentActivity extends Activity {

    public static IBraceletplusSQLiteHelper iBraceletplusHelper;

    protected boolean bStopService = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iBraceletplusHelper = new IBraceletplusSQLiteHelper(this, "ibraceletplus.db", null, 14);
    }
}
