/*
 * Streams an HTTP response body into a local file through HttpURLConnection, in 8 KB chunks, and
 * swallows any IOException.
 */
package com.evvivo.ibraceletplus.himove.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownload {
	/**
	 * Saves the bytes that url answers into filename. Any failure, an answer other than 200
	 * among them, leaves no file.
	 */
	public static void download(String url, String filename) {
		File file = new File(filename);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Returns before the file is opened, so no file is created, and the outer finally
				// still disconnects.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return;
				}
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					// The output is closed before the input, and both run even when copying
					// throws.
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			// Removes any partly written file; when no file was created, delete has nothing to
			// remove.
			file.delete();
		}
	}
}
