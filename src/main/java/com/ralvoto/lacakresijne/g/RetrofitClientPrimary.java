package com.ralvoto.lacakresijne.g;

import com.ralvoto.lacakresijne.modClas;

import j.s;

public class RetrofitClientPrimary{

    private static s client;

    public static modClas helper = new modClas();

    static {
        modClas.requrl1();
    }

    /**
     * Built on the first call with requrl1 as the base URL. Every later call reuses that instance.
     */
    public static s getClient(){
        if( client == null ){
            s.b_2 builder = new s.b_2();
            builder.a(modClas.requrl1());
            builder.a(j.x.a.a.a());
            client = builder.a();
        }
        return client;
    }
}
