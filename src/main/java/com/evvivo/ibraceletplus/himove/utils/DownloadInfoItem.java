/*
 * Serializable holder for an id, a uid and a current and target key, set together through the
 * constructor or one at a time by setters.
 */
package com.evvivo.ibraceletplus.himove.utils;

import java.io.Serializable;

public class DownloadInfoItem implements Serializable{
	private int id;
	private String uid;
	private int currentkey;
	private int targetkey;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getCurrentkey() {
		return currentkey;
	}
	public void setCurrentkey(int currentkey) {
		this.currentkey = currentkey;
	}
	public int getTargetkey() {
		return targetkey;
	}
	public void setTargetkey(int targetkey) {
		this.targetkey = targetkey;
	}
	
	/**
	 * Arguments are stored in the same order as the fields they set.
	 */
	public DownloadInfoItem(int id,String uid,int currentkey,int targetkey)
	{
		this.id = id;
		this.uid = uid;
		this.currentkey = currentkey;
		this.targetkey = targetkey;
	}
	
	
}
