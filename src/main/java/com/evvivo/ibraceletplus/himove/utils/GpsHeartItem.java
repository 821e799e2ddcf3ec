/*
 * Pairs a long timestamp with one int reading.
 */
package com.evvivo.ibraceletplus.himove.utils;

public class GpsHeartItem {
	public long timestamp;
	public int value;
	
	public GpsHeartItem(long timestamp,int value)
	{
		this.timestamp = timestamp;
		this.value = value;
	}
}
