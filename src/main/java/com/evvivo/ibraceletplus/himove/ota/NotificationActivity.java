package com.evvivo.ibraceletplus.himove.ota;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvivo.ibraceletplus.himove.OtaActivity;

/**
 * Notification Activity redirects the user to the OTA Activity.
 */
@SuppressLint("NewApi")
public class NotificationActivity extends Activity {

	/**
	 * This screen is never shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This activity is not showed. It will redirect to the OTA Activity when it is the task root
		if (isTaskRoot()) {
			// It starts OtaActivity with the notification's extras only when it is the task root.
			// Otherwise finish() just returns to the screen already on top.
			final Intent intent = new Intent(this, OtaActivity.class);
			intent.putExtras(getIntent().getExtras());

			startActivity(intent);
		}
		finish();
	}

}
