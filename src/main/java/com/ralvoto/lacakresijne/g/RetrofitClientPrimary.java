/*
 * Lazily builds one Retrofit instance whose base URL comes from native modClas.requrl1 and whose
 * Gson converter maps JSON bodies to model classes; getClient returns that same cached instance on
 * every later call.
 */
package com.ralvoto.lacakresijne.g;

import com.ralvoto.lacakresijne.modClas;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientPrimary{

    private static Retrofit client;

    public static modClas helper = new modClas();

    static {
        modClas.requrl1();
    }

    public static Retrofit getClient(){
        if( client == null ){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(modClas.requrl1());
            builder.addConverterFactory(GsonConverterFactory.create());
            client = builder.build();
        }
        return client;
    }
}
