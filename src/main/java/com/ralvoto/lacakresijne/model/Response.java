/*
 * Gson model for the tracking reply that JneTrackingApi.trackCnote returns: one cnote object plus
 * history and detail lists. Getters hand back the stored lists themselves, and any key absent from
 * the reply leaves its field null.
 */
package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {
    @SerializedName("cnote")
    private Cnote cnote;

    @SerializedName("history")
    private List<HistoryItem> history;

    @SerializedName("detail")
    private List<DetailItem> detail;

    public void setCnote(Cnote cnote){
        this.cnote = cnote;
    }

    public Cnote getCnote(){
        return cnote;
    }

    public void setHistory(List<HistoryItem> history){
        this.history = history;
    }

    public List<HistoryItem> getHistory(){
        return history;
    }

    public void setDetail(List<DetailItem> detail){
        this.detail = detail;
    }

    public List<DetailItem> getDetail(){
        return detail;
    }

}
