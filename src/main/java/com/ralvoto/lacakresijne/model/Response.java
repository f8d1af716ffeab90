package com.ralvoto.lacakresijne.model;

import d.a.c.v.c_2;

import java.util.List;

/**
 * Result type of JneTrackingApi.trackCnote. Nothing here defaults history or detail to empty
 * lists, so callers must handle null.
 */
public class Response {
    @c_2("cnote")
    private Cnote cnote;

    @c_2("history")
    private List<HistoryItem> history;

    @c_2("detail")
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
