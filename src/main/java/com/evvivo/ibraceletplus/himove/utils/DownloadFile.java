/*
 * Downloads a url into a file on the AsyncTask background thread through HttpDownload.download,
 * then broadcasts a fixed action from the activity on the UI thread. The arguments passed to
 * execute are ignored in favour of the constructor fields, and the download's return value is not
 * checked before the broadcast.
 */
package com.evvivo.ibraceletplus.himove.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

public class DownloadFile extends AsyncTask<String, String, String> {

	Activity activity;
	String url;
	String filename;
	
	
	public DownloadFile(Activity activity,String url,String filename)
	{
		this.activity = activity;
		this.url = url;
		this.filename = filename;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		// write downloaded data into file

		HttpDownload.download(url, filename);
		
		return "";
	}
	

	@Override
	protected void onPostExecute(String result) {
		
		Intent intent = new Intent("LAFIT.ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
		activity.sendBroadcast(intent);
	}
	
	
}
