package com.evvivo.ibraceletplus.himove.ota;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Service for DFU.
 */

public class DfuService extends DfuBaseService {

	/**
	 * DFU progress notifications open NotificationActivity, which decides whether the OTA screen
	 * needs starting.
	 */
	@Override
	protected Class<? extends Activity> getNotificationTarget() {
		/*
		 * As a target activity the NotificationActivity is returned. The NotificationActivity will redirect the user
		 * to the correct Activity
		 */
		return NotificationActivity.class;
	}

}
