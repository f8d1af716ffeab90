/*
 * Gson model for the JntTariffApi.queryRouter reply: a data list of DataItem tariffs and an error
 * flag, which stays false if the key is missing.
 */
package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseOngkirJNT{

	@SerializedName("data")
	private List<DataItem> data;

	@SerializedName("error")
	private boolean error;

	public void setData(List<DataItem> data){
		this.data = data;
	}

	public List<DataItem> getData(){
		return data;
	}

	public void setError(boolean error){
		this.error = error;
	}

	public boolean isError(){
		return error;
	}
}
