package com.ralvoto.lacakresijne.model;

import d.a.c.v.c_2;

/**
 * One entry of ResponseOngkirJNT data. tarif is a string that callers must parse.
 */
public class DataItem{

	@c_2("layanan")
	private String layanan;

	@c_2("tarif")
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
