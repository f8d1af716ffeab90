/*
 * Lazily builds one Retrofit instance whose base URL comes from native modClas.requrl2 and whose
 * Gson converter maps JSON bodies to model classes; getClient returns that same cached instance on
 * every later call.
 */
package com.ralvoto.lacakresijne.g;

import com.ralvoto.lacakresijne.modClas;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientSecondary {

    private static Retrofit client;

    public static modClas helper = new modClas();

    static {
        modClas.requrl2();
    }

    public static Retrofit getClient(){
        if( client == null ){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(modClas.requrl2());
            builder.addConverterFactory(GsonConverterFactory.create());
            client = builder.build();
        }
        return client;
    }
}
