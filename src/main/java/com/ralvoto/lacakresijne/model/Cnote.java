/*
 * Gson model for the "cnote" object of a tracking reply, reached through Response.getCnote. Gson
 * fills each field from the JSON key in its SerializedName; a key missing from the reply leaves
 * that field null, and every value, dates, weight and amount included, is kept as the raw string
 * the server sent.
 */
package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

public class Cnote {
    @SerializedName("city_name")
    private String cityName;

    @SerializedName("cnote_no")
    private String cnoteNo;

    @SerializedName("cnote_services_code")
    private String cnoteServicesCode;

    /**
     * Kept unparsed; any date formatting or comparison is left to the caller.
     */
    @SerializedName("cnote_pod_date")
    private String cnotePodDate;

    /**
     * cnote_pod_receiver and cnote_receiver_name are separate keys, so one can hold a value while
     * the other is null.
     */
    @SerializedName("cnote_pod_receiver")
    private String cnotePodReceiver;

    @SerializedName("publish_rate")
    private String publishRate;

    @SerializedName("cnote_receiver_name")
    private String cnoteReceiverName;

    @SerializedName("goods_desc")
    private String goodsDesc;

    @SerializedName("pod_status")
    private String podStatus;

    /**
     * Same unparsed string form as cnote_pod_date.
     */
    @SerializedName("cnote_date")
    private String cnoteDate;

    /**
     * Weight and amount arrive as text; convert them before any arithmetic, and a number parse on
     * them throws if the text is not numeric.
     */
    @SerializedName("weight")
    private String weight;

    @SerializedName("amount")
    private String amount;

    /**
     * Setters only overwrite the field; Gson writes the fields directly by reflection and does not
     * call them.
     */
    public void setCityName(String cityName){
        this.cityName = cityName;
    }

    public String getCityName(){
        return cityName;
    }

    public void setCnoteNo(String cnoteNo){
        this.cnoteNo = cnoteNo;
    }

    public String getCnoteNo(){
        return cnoteNo;
    }

    public void setCnoteServicesCode(String cnoteServicesCode){
        this.cnoteServicesCode = cnoteServicesCode;
    }

    public String getCnoteServicesCode(){
        return cnoteServicesCode;
    }

    public void setCnotePodDate(String cnotePodDate){
        this.cnotePodDate = cnotePodDate;
    }

    public String getCnotePodDate(){
        return cnotePodDate;
    }

    public void setCnotePodReceiver(String cnotePodReceiver){
        this.cnotePodReceiver = cnotePodReceiver;
    }

    public String getCnotePodReceiver(){
        return cnotePodReceiver;
    }

    public void setPublishRate(String publishRate){
        this.publishRate = publishRate;
    }

    public String getPublishRate(){
        return publishRate;
    }

    public void setCnoteReceiverName(String cnoteReceiverName){
        this.cnoteReceiverName = cnoteReceiverName;
    }

    public String getCnoteReceiverName(){
        return cnoteReceiverName;
    }

    public void setGoodsDesc(String goodsDesc){
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsDesc(){
        return goodsDesc;
    }

    public void setPodStatus(String podStatus){
        this.podStatus = podStatus;
    }

    public String getPodStatus(){
        return podStatus;
    }

    public void setCnoteDate(String cnoteDate){
        this.cnoteDate = cnoteDate;
    }

    public String getCnoteDate(){
        return cnoteDate;
    }

    public void setWeight(String weight){
        this.weight = weight;
    }

    public String getWeight(){
        return weight;
    }

    public void setAmount(String amount){
        this.amount = amount;
    }

    public String getAmount(){
        return amount;
    }

}
