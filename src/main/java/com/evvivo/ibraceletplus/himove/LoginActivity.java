/*
 * An activity with no members; navigation tests compare its class name.
 */
package com.evvivo.ibraceletplus.himove;

import android.app.Activity;

public class LoginActivity extends Activity {
}
