package com.evvivo.ibraceletplus.himove.utils;

public class HealthDataHistoryInfoItem {
	public String id;
	public float value;
	public float shrinkvalue;
	public String addDate;
	public int type;
	public String macid;
	public String uid;
	
	
	
	/**
	 * Parameter names differ from the fields: itdid sets id, dataBack sets value, shrinkValueBack
	 * sets shrinkvalue, mac sets macid.
	 */
	public HealthDataHistoryInfoItem(String itdid, float dataBack, float shrinkValueBack, String addDate, int type,
			String mac, String uid) {
		super();
		id = itdid;
		value = dataBack;
		shrinkvalue = shrinkValueBack;
		this.addDate = addDate;
		this.type = type;
		this.macid = mac;
		this.uid = uid;
	}
	/**
	 * Leaves the Strings null and the numbers zero.
	 */
	public HealthDataHistoryInfoItem() {
	}
	
	
	
}
