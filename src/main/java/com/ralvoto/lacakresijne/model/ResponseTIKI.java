package com.ralvoto.lacakresijne.model;

import d.a.c.v.c_2;

import java.util.List;

/**
 * error reads false when unset. details and history stay null unless filled, since nothing here
 * initialises them.
 */
public class ResponseTIKI{

	@c_2("details")
	private DetailsTIKI details;

	@c_2("error")
	private boolean error;

	@c_2("history")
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
