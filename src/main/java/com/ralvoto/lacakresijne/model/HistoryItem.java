package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a waybill's history in Response and ResponseTIKI: when, what happened, and the
 * status code of that step.
 */
public class HistoryItem{

	@SerializedName("date")
	private String date;

	@SerializedName("desc")
	private String desc;

	@SerializedName("code")
	private String code;

	public String getDate(){
		return date;
	}

	public String getDesc(){
		return desc;
	}

	public String getCode(){
		return code;
	}
}
