/*
 * Checks that the two Retrofit clients parse the stub server's replies into the model classes. jne
 * runs a tracking query for a waybill number, and jnt runs a tariff query for a route and a
 * weight. AppTestBase starts the stub server before each test, so the expected values are the ones
 * the stub returns.
 */
package com.ralvoto.lacakresijne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvoto.lacakresijne.g.JneTrackingApi;
import com.ralvoto.lacakresijne.g.JntTariffApi;
import com.ralvoto.lacakresijne.g.RetrofitClientPrimary;
import com.ralvoto.lacakresijne.g.RetrofitClientSecondary;
import com.ralvoto.lacakresijne.model.Cnote;
import com.ralvoto.lacakresijne.model.Response;
import com.ralvoto.lacakresijne.model.ResponseOngkirJNT;

import org.junit.Test;

public class ApiClientTest extends AppTestBase {

    /**
     * Blocks on execute and returns the parsed body; Retrofit gives null there when the call is
     * not successful.
     */
    private static Response jne(String resi) throws Exception {
        return RetrofitClientPrimary.getClient().create(JneTrackingApi.class)
                .trackCnote("user", "key", resi).execute().body();
    }

    private static ResponseOngkirJNT jnt(String from, String to, int grams) throws Exception {
        // Builds the JSON by string concatenation, so from and to must not contain quotes. The
        // weight goes as a quoted string: 2500 gives "weight":"2500".
        String data = "{\"origin\":\"" + from + "\",\"destination\":\"" + to + "\",\"weight\":\"" + grams + "\"}";
        return RetrofitClientSecondary.getClient().create(JntTariffApi.class)
                .queryRouter("query", data, "json", "1.0").execute().body();
    }

    @Test
    public void jneTrackingReadsWaybillReceiverDetailAndHistory() throws Exception {
        Response r = jne("JKT0123456789");
        Cnote c = r.getCnote();
        assertEquals("JKT0123456789", c.getCnoteNo());
        assertEquals("Siti Aminah", c.getCnoteReceiverName());
        assertEquals("SITI AMINAH", c.getCnotePodReceiver());
        assertEquals("Budi Santoso", r.getDetail().get(0).getCnoteShipperName());
        assertEquals(4, r.getHistory().size());
        assertEquals("DELIVERED TO [SITI AMINAH]", r.getHistory().get(3).getDesc());

        r = jne("SUB9876543210");
        assertEquals("Rina Kartika", r.getCnote().getCnoteReceiverName());
        assertEquals("78000", r.getCnote().getAmount());
        // This waybill has no proof-of-delivery receiver, and the getter must return null for it,
        // not an empty string.
        assertNull(r.getCnote().getCnotePodReceiver());
        assertEquals("Surabaya", r.getDetail().get(0).getCnoteOrigin());
        assertEquals("2024-03-15 08:45", r.getHistory().get(2).getDate());

        // An unknown number still parses into a Response, but with neither cnote nor history.
        r = jne("0000000000");
        assertNull(r.getCnote());
        assertNull(r.getHistory());
    }

    @Test
    public void jntTariffGivesServicesForTheWeightOrAnError() throws Exception {
        ResponseOngkirJNT r = jnt("Jakarta", "Surabaya", 2500);
        assertFalse(r.isError());
        assertEquals(1, r.getData().size());
        assertEquals("EZ", r.getData().get(0).getLayanan());
        assertEquals("48000", r.getData().get(0).getTarif());

        // A route with no rates must report isError and an empty, non-null data list.
        r = jnt("Jakarta", "Medan", 1000);
        assertTrue(r.isError());
        assertTrue(r.getData().isEmpty());
    }
}
