/*
 * Collects history items in insertion order in a plain list.
 */
package com.evvivo.ibraceletplus.himove.utils;

import java.util.ArrayList;

public class HealthDataHistoryInfos {
	private ArrayList<HealthDataHistoryInfoItem> mapItem = new ArrayList<HealthDataHistoryInfoItem>();
	public ArrayList<HealthDataHistoryInfoItem> getAllItem()
	{
		return mapItem;
	}
	
	/**
	 * The key is ignored, so items sharing a key are all kept.
	 */
	public void addItem(String key,HealthDataHistoryInfoItem item)
	{
		mapItem.add(item);
	}

}
