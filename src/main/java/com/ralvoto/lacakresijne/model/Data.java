/*
 * Gson model with two string fields read from the JSON keys tarif and layanan, the same pair
 * DataItem maps; absent keys leave them null.
 */
package com.ralvoto.lacakresijne.model;

import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("tarif")
    private String tarif;

    @SerializedName("layanan")
    private String layanan;

    public void setTarif(String tarif){
        this.tarif = tarif;
    }

    public String getTarif(){
        return tarif;
    }

    public void setLayanan(String layanan){
        this.layanan = layanan;
    }

    public String getLayanan(){
        return layanan;
    }

}
