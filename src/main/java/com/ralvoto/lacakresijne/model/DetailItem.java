/*
 * Gson model for one element of the "detail" array in a tracking reply, returned by
 * Response.getDetail. It carries the consignment number, date, weight and origin, plus shipper and
 * receiver names, cities and address lines; all are plain strings except the two third address
 * lines, typed Object. Keys missing from the reply leave their fields null.
 */
package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

public class DetailItem{

	@SerializedName("cnote_shipper_addr1")
	private String cnoteShipperAddr1;

	@SerializedName("cnote_no")
	private String cnoteNo;

	@SerializedName("cnote_shipper_name")
	private String cnoteShipperName;

	@SerializedName("cnote_origin")
	private String cnoteOrigin;

	@SerializedName("cnote_receiver_addr1")
	private String cnoteReceiverAddr1;

	@SerializedName("cnote_receiver_name")
	private String cnoteReceiverName;

	@SerializedName("cnote_receiver_addr2")
	private String cnoteReceiverAddr2;

	/**
	 * Unparsed date string as sent.
	 */
	@SerializedName("cnote_date")
	private String cnoteDate;

	/**
	 * Typed Object, so Gson keeps whatever JSON value arrives: null, a String, a Double for any
	 * number, or a map or list for nested data; callers must check the type before casting.
	 */
	@SerializedName("cnote_shipper_addr3")
	private Object cnoteShipperAddr3;

	@SerializedName("cnote_shipper_addr2")
	private String cnoteShipperAddr2;

	@SerializedName("cnote_receiver_city")
	private String cnoteReceiverCity;

	/**
	 * Weight as text, not a number; parse it before arithmetic.
	 */
	@SerializedName("cnote_weight")
	private String cnoteWeight;

	@SerializedName("cnote_shipper_city")
	private String cnoteShipperCity;

	/**
	 * Same Object typing as cnote_shipper_addr3, with the same need for a type check before use.
	 */
	@SerializedName("cnote_receiver_addr3")
	private Object cnoteReceiverAddr3;

	/**
	 * Setters and getters only store and return the field; Gson writes fields directly and
	 * bypasses them.
	 */
	public void setCnoteShipperAddr1(String cnoteShipperAddr1){
		this.cnoteShipperAddr1 = cnoteShipperAddr1;
	}

	public String getCnoteShipperAddr1(){
		return cnoteShipperAddr1;
	}

	public void setCnoteNo(String cnoteNo){
		this.cnoteNo = cnoteNo;
	}

	public String getCnoteNo(){
		return cnoteNo;
	}

	public void setCnoteShipperName(String cnoteShipperName){
		this.cnoteShipperName = cnoteShipperName;
	}

	public String getCnoteShipperName(){
		return cnoteShipperName;
	}

	public void setCnoteOrigin(String cnoteOrigin){
		this.cnoteOrigin = cnoteOrigin;
	}

	public String getCnoteOrigin(){
		return cnoteOrigin;
	}

	public void setCnoteReceiverAddr1(String cnoteReceiverAddr1){
		this.cnoteReceiverAddr1 = cnoteReceiverAddr1;
	}

	public String getCnoteReceiverAddr1(){
		return cnoteReceiverAddr1;
	}

	public void setCnoteReceiverName(String cnoteReceiverName){
		this.cnoteReceiverName = cnoteReceiverName;
	}

	public String getCnoteReceiverName(){
		return cnoteReceiverName;
	}

	public void setCnoteReceiverAddr2(String cnoteReceiverAddr2){
		this.cnoteReceiverAddr2 = cnoteReceiverAddr2;
	}

	public String getCnoteReceiverAddr2(){
		return cnoteReceiverAddr2;
	}

	public void setCnoteDate(String cnoteDate){
		this.cnoteDate = cnoteDate;
	}

	public String getCnoteDate(){
		return cnoteDate;
	}

	/**
	 * Accepts any Object, so a value set here need not match the types Gson would produce.
	 */
	public void setCnoteShipperAddr3(Object cnoteShipperAddr3){
		this.cnoteShipperAddr3 = cnoteShipperAddr3;
	}

	public Object getCnoteShipperAddr3(){
		return cnoteShipperAddr3;
	}

	public void setCnoteShipperAddr2(String cnoteShipperAddr2){
		this.cnoteShipperAddr2 = cnoteShipperAddr2;
	}

	public String getCnoteShipperAddr2(){
		return cnoteShipperAddr2;
	}

	public void setCnoteReceiverCity(String cnoteReceiverCity){
		this.cnoteReceiverCity = cnoteReceiverCity;
	}

	public String getCnoteReceiverCity(){
		return cnoteReceiverCity;
	}

	public void setCnoteWeight(String cnoteWeight){
		this.cnoteWeight = cnoteWeight;
	}

	public String getCnoteWeight(){
		return cnoteWeight;
	}

	public void setCnoteShipperCity(String cnoteShipperCity){
		this.cnoteShipperCity = cnoteShipperCity;
	}

	public String getCnoteShipperCity(){
		return cnoteShipperCity;
	}

	public void setCnoteReceiverAddr3(Object cnoteReceiverAddr3){
		this.cnoteReceiverAddr3 = cnoteReceiverAddr3;
	}

	public Object getCnoteReceiverAddr3(){
		return cnoteReceiverAddr3;
	}
}
