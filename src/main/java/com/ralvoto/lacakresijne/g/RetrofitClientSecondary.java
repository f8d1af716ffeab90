package com.ralvoto.lacakresijne.g;

import com.ralvoto.lacakresijne.modClas;

import j.s;

public class RetrofitClientSecondary {

    private static s client;

    public static modClas helper = new modClas();

    static {
        modClas.requrl2();
    }

    /**
     * Built on the first call with requrl2 as the base URL. Every later call reuses that instance.
     */
    public static s getClient(){
        if( client == null ){
            s.b_2 builder = new s.b_2();
            builder.a(modClas.requrl2());
            builder.a(j.x.a.a.a());
            client = builder.a();
        }
        return client;
    }
}
