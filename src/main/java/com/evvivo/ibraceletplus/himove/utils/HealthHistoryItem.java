/*
 * Summarises one time slot with maximum, minimum and average figures for both the data value and
 * the shrinkvalue, held in six floats beside a time string. Values are supplied through the
 * constructor or set one by one, and no checks tie minimum, average and maximum together.
 */
package com.evvivo.ibraceletplus.himove.utils;

public class HealthHistoryItem {

    private float avgData;

    private float maxData;
    
    private float maxshrinkvalue;

    private float minData;
    
    private float avgshrinkvalue;

    private float minshrinkvalue;

    private String time;
    
    /**
     * Argument order is time, then max, min and avg data, then max, min and avg shrinkvalue, which
     * differs from the order of the field declarations.
     */
    public HealthHistoryItem(String time,float maxData,float minData,float avgData,float maxshrinkvalue,float minshrinkvalue, float avgshrinkvalue)
    {
    	this.time = time;
    	this.maxData = maxData;
    	this.minData = minData;
    	this.avgData = avgData;
    	this.maxshrinkvalue = maxshrinkvalue;
    	this.minshrinkvalue = minshrinkvalue;
    	this.avgshrinkvalue = avgshrinkvalue;
    }
    
    /**
     * Leaves every float at 0 and time null until the setters run.
     */
    public HealthHistoryItem()
    {
    	
    }

	public float getAvgData() {
		return avgData;
	}

	public void setAvgData(float avgData) {
		this.avgData = avgData;
	}

	public float getMaxData() {
		return maxData;
	}

	public void setMaxData(float maxData) {
		this.maxData = maxData;
	}

	public float getMinData() {
		return minData;
	}

	public void setMinData(float minData) {
		this.minData = minData;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getMaxshrinkvalue() {
		return maxshrinkvalue;
	}

	public void setMaxshrinkvalue(float maxshrinkvalue) {
		this.maxshrinkvalue = maxshrinkvalue;
	}

	public float getAvgshrinkvalue() {
		return avgshrinkvalue;
	}

	public void setAvgshrinkvalue(float avgshrinkvalue) {
		this.avgshrinkvalue = avgshrinkvalue;
	}

	public float getMinshrinkvalue() {
		return minshrinkvalue;
	}

	public void setMinshrinkvalue(float minshrinkvalue) {
		this.minshrinkvalue = minshrinkvalue;
	}

}
