/*
 * Mutable record of a single history value with its shrinkvalue, date string, type, macid and uid.
 */
package com.evvivo.ibraceletplus.himove.utils;

public class HealthDataHistoryInfoItem {
	public String id;
	public float value;
	public float shrinkvalue;
	public String addDate;
	public int type;
	public String macid;
	public String uid;
	
	
	
	public HealthDataHistoryInfoItem(String id, float value, float shrinkvalue, String addDate, int type,
			String macid, String uid) {
		super();
		this.id = id;
		this.value = value;
		this.shrinkvalue = shrinkvalue;
		this.addDate = addDate;
		this.type = type;
		this.macid = macid;
		this.uid = uid;
	}
	/**
	 * Leaves strings null and numbers zero until the public fields are assigned.
	 */
	public HealthDataHistoryInfoItem() {
	}
	
	
	
}
