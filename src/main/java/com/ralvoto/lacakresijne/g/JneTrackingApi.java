package com.ralvoto.lacakresijne.g;

import com.ralvoto.lacakresijne.model.Response;

import j.y.i_2;
import j.y.l;
import j.y.p;

/**
 * The path template holds {resi}, matched by the parameter tagged "resi". username and api_key are
 * tagged by their own names.
 */
public interface JneTrackingApi {
    @j.y.d_2
    @i_2({"user-agent: Java-Request","content-type: application/x-www-form-urlencoded; charset=utf-8"})
    @l("tracing/api/list/myjne/cnote/{resi}")
    j.b_2<Response> trackCnote(
            @j.y.b_2("username") String username,
            @j.y.b_2("api_key") String apiKey,
            @p("resi") String noresi);
}
