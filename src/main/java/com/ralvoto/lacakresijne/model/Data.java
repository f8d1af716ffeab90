package com.ralvoto.lacakresijne.model;

import d.a.c.v.c_2;

/**
 * Same two keys as DataItem, tarif and layanan, both kept as strings.
 */
public class Data {
    @c_2("tarif")
    private String tarif;

    @c_2("layanan")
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
