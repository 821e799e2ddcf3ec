/*
 * An activity with no members; the splash screen opens it on later runs.
 */
package com.evvivo.ibraceletplus.himove.theme.premier;

import android.app.Activity;

public class PremierMainActivity extends Activity {
}
