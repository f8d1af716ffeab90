/*
 * Declares one Retrofit call: a form POST of username and api_key to a path ending in the resi
 * value, sent with fixed headers, whose JSON body becomes a Response.
 */
package com.ralvoto.lacakresijne.g;

import com.ralvoto.lacakresijne.model.Response;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface JneTrackingApi {
    @FormUrlEncoded
    @Headers({"user-agent: Java-Request","content-type: application/x-www-form-urlencoded; charset=utf-8"})
    @POST("tracing/api/list/myjne/cnote/{resi}")
    Call<Response> trackCnote(
            @Field("username") String username,
            @Field("api_key") String apiKey,
            @Path("resi") String noresi);
}
