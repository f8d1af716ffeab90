package com.ralvoto.lacakresijne.g;

import com.ralvoto.lacakresijne.model.JNTResponse;

import j.y.i_2;
import j.y.l;

/**
 * Four string parameters tagged method, data, format and v. The result is read as JNTResponse.
 */
public interface JntTariffApi {
    @j.y.d_2
    @i_2({"X-Requested-With: XMLHttpRequest"})
    @l("jandt-app-ifd-web/router.do")
    j.b_2<JNTResponse> queryRouter(
            @j.y.b_2("method") String m,
            @j.y.b_2("data") String d,
            @j.y.b_2("format") String f,
            @j.y.b_2("v") String v
    );
}
