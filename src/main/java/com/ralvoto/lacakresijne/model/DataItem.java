/*
 * Gson model for each object in ResponseOngkirJNT's data array, holding the tarif and layanan
 * strings; absent keys stay null.
 */
package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("layanan")
	private String layanan;

	@SerializedName("tarif")
	private String tarif;

	public void setLayanan(String layanan){
		this.layanan = layanan;
	}

	public String getLayanan(){
		return layanan;
	}

	public void setTarif(String tarif){
		this.tarif = tarif;
	}

	public String getTarif(){
		return tarif;
	}
}
