package com.ralvoto.lacakresijne.model;

import d.a.c.v.c_2;

/**
 * Every value here is a string, including price and the etd_from/etd_thru pair. Parse before
 * comparing: as text, "10" sorts before "9", so ordering by price or ETD is wrong unless the
 * values are converted to numbers first.
 */
public class PriceItem{

	@c_2("destination_name")
	private String destinationName;

	@c_2("origin_name")
	private String originName;

	@c_2("price")
	private String price;

	@c_2("service_display")
	private String serviceDisplay;

	@c_2("goods_type")
	private String goodsType;

	@c_2("etd_thru")
	private String etdThru;

	@c_2("service_code")
	private String serviceCode;

	@c_2("etd_from")
	private String etdFrom;

	@c_2("currency")
	private String currency;

	@c_2("times")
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
