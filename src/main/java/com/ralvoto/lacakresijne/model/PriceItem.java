/*
 * Gson model for one price entry: origin and destination names, service code and display text,
 * goods type, price with currency, and a delivery estimate split into from and thru values plus a
 * times field. Every value, the price included, is stored as the string the server sent, and
 * absent keys stay null.
 */
package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

public class PriceItem{

	@SerializedName("destination_name")
	private String destinationName;

	@SerializedName("origin_name")
	private String originName;

	/**
	 * Price is text; pair it with currency and parse it before any arithmetic.
	 */
	@SerializedName("price")
	private String price;

	@SerializedName("service_display")
	private String serviceDisplay;

	@SerializedName("goods_type")
	private String goodsType;

	/**
	 * etd_from and etd_thru are separate strings, so a range such as 2 to 3 has to be assembled by
	 * the caller from both.
	 */
	@SerializedName("etd_thru")
	private String etdThru;

	@SerializedName("service_code")
	private String serviceCode;

	@SerializedName("etd_from")
	private String etdFrom;

	@SerializedName("currency")
	private String currency;

	@SerializedName("times")
	private String times;

	public void setDestinationName(String destinationName){
		this.destinationName = destinationName;
	}

	public String getDestinationName(){
		return destinationName;
	}

	public void setOriginName(String originName){
		this.originName = originName;
	}

	public String getOriginName(){
		return originName;
	}

	public void setPrice(String price){
		this.price = price;
	}

	public String getPrice(){
		return price;
	}

	public void setServiceDisplay(String serviceDisplay){
		this.serviceDisplay = serviceDisplay;
	}

	public String getServiceDisplay(){
		return serviceDisplay;
	}

	public void setGoodsType(String goodsType){
		this.goodsType = goodsType;
	}

	public String getGoodsType(){
		return goodsType;
	}

	public void setEtdThru(String etdThru){
		this.etdThru = etdThru;
	}

	public String getEtdThru(){
		return etdThru;
	}

	public void setServiceCode(String serviceCode){
		this.serviceCode = serviceCode;
	}

	public String getServiceCode(){
		return serviceCode;
	}

	public void setEtdFrom(String etdFrom){
		this.etdFrom = etdFrom;
	}

	public String getEtdFrom(){
		return etdFrom;
	}

	public void setCurrency(String currency){
		this.currency = currency;
	}

	public String getCurrency(){
		return currency;
	}

	public void setTimes(String times){
		this.times = times;
	}

	public String getTimes(){
		return times;
	}
}
