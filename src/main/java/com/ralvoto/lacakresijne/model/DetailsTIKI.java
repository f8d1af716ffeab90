/*
 * Gson model for the "details" object in ResponseTIKI: waybill number and time, service code, and
 * shipper and receiver names and cities, all as raw strings, null when the key is absent.
 */
package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

public class DetailsTIKI{

	@SerializedName("service_code")
	private String serviceCode;

	@SerializedName("shipper_city")
	private String shipperCity;

	@SerializedName("waybill_number")
	private String waybillNumber;

	/**
	 * Gson matches this key exactly as spelled, three p's included; a reply that spells it another
	 * way leaves the field null. The accessors keep the same spelling.
	 */
	@SerializedName("shippper_name")
	private String shippperName;

	/**
	 * Unparsed time string as sent.
	 */
	@SerializedName("waybill_time")
	private String waybillTime;

	@SerializedName("receiver_name")
	private String receiverName;

	@SerializedName("receiver_city")
	private String receiverCity;

	public void setServiceCode(String serviceCode){
		this.serviceCode = serviceCode;
	}

	public String getServiceCode(){
		return serviceCode;
	}

	public void setShipperCity(String shipperCity){
		this.shipperCity = shipperCity;
	}

	public String getShipperCity(){
		return shipperCity;
	}

	public void setWaybillNumber(String waybillNumber){
		this.waybillNumber = waybillNumber;
	}

	public String getWaybillNumber(){
		return waybillNumber;
	}

	public void setShippperName(String shippperName){
		this.shippperName = shippperName;
	}

	public String getShippperName(){
		return shippperName;
	}

	public void setWaybillTime(String waybillTime){
		this.waybillTime = waybillTime;
	}

	public String getWaybillTime(){
		return waybillTime;
	}

	public void setReceiverName(String receiverName){
		this.receiverName = receiverName;
	}

	public String getReceiverName(){
		return receiverName;
	}

	public void setReceiverCity(String receiverCity){
		this.receiverCity = receiverCity;
	}

	public String getReceiverCity(){
		return receiverCity;
	}
}
