/*
 * Gson model for a tracking reply holding one DetailsTIKI object, a history list of HistoryItem
 * entries and an error flag; absent keys leave the objects null and the flag false.
 */
package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseTIKI{

	@SerializedName("details")
	private DetailsTIKI details;

	@SerializedName("error")
	private boolean error;

	@SerializedName("history")
	private List<HistoryItem> history;

	public void setDetails(DetailsTIKI details){
		this.details = details;
	}

	public DetailsTIKI getDetails(){
		return details;
	}

	public void setError(boolean error){
		this.error = error;
	}

	public boolean isError(){
		return error;
	}

	public void setHistory(List<HistoryItem> history){
		this.history = history;
	}

	public List<HistoryItem> getHistory(){
		return history;
	}
}
