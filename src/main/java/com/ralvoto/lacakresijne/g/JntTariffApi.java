package com.ralvoto.lacakresijne.g;

import com.ralvoto.lacakresijne.model.ResponseOngkirJNT;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Four string parameters tagged method, data, format and v. The result is read as ResponseOngkirJNT.
 */
public interface JntTariffApi {
    @FormUrlEncoded
    @Headers({"X-Requested-With: XMLHttpRequest"})
    @POST("jandt-app-ifd-web/router.do")
    Call<ResponseOngkirJNT> queryRouter(
            @Field("method") String m,
            @Field("data") String d,
            @Field("format") String f,
            @Field("v") String v
    );
}
