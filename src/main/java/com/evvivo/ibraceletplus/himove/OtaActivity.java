/*
 * An activity with no members; the DFU notification flow opens it.
 */
package com.evvivo.ibraceletplus.himove;

import android.app.Activity;

public class OtaActivity extends Activity {
}
