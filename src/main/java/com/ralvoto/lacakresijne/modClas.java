/*
 * Holds the native methods requrl1 and requrl2, which supply the base URLs of the two Retrofit
 * clients, plus helpers for a courier-cost lookup and an alert dialog. Loading the class loads the
 * native library; if that fails only a log line is written, and a later call to either native
 * method throws UnsatisfiedLinkError. getCourierCost encrypts its four arguments, posts them as a
 * form and passes the reply to formatOngkir, which renders it as plain text; a failure at any step
 * yields an empty string.
 */
package com.ralvoto.lacakresijne;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.StrictMode;
import android.util.Log;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class modClas {
   public static native String requrl1();

   public static native String requrl2();

   public static String lastResult;

   static{
        try {
            System.loadLibrary("native-lib");
        } catch(UnsatisfiedLinkError e) {
            Log.e("HelloC", "WARNING: Could not load native library: " + e.getMessage());
        }
    }

    public static boolean isLoaded = false;
    public static boolean isInitialized = false;
    public static List<String> history = new ArrayList<>();

    public String getCourierCost(String origin
                                 , String dest
                                 , String weight
                                 , String courier) throws Exception{
        // A fresh client is built on every call, so these timeouts apply only to this request: 10
        // s to connect, 10 s per write and 30 s per read.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();
        String opResult = "";

        // Each argument goes through crypt.encrypt and then MCrypt.bytesToString before entering the form body. The
        // courier value is sent under the key "kurir".
        MCrypt crypt = new MCrypt();
        String no = MCrypt.bytesToString(crypt.encrypt(origin));
        String nd = MCrypt.bytesToString(crypt.encrypt(dest));
        String nw = MCrypt.bytesToString(crypt.encrypt(weight));
        String nk = MCrypt.bytesToString(crypt.encrypt(courier));

        // The encrypted strings are joined into the body as they are, without URL-encoding, so
        // their characters reach the server exactly as bytesToString produced them.
        RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                "origin="+no+"&dest="+nd+"&weight="+nw+"&kurir="+nk);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("http://ongkir.example/_mob_ongkir_data.php");
        requestBuilder.post(formBody);
        requestBuilder.addHeader("content-type", "application/x-www-form-urlencoded");
        Request request = requestBuilder.build();
        try {
            // Allows the blocking network call below on the calling thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            // The relaxed policy stays set on this thread after the method returns.
            StrictMode.setThreadPolicy(policy);
            // execute() blocks until the reply arrives or a timeout hits; a missing body or any
            // I/O error throws and lands in the catch below.
            String json = client.newCall(request).execute().body().string();
            return formatOngkir(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return opResult;
    }

    /**
     * Turns a cost response into the text that getCourierCost returns and HasilCekOngkirActivity shows:
     * couriers, services and costs, or "" when the JSON lacks the expected keys.
     */
    public String formatOngkir(String json) {
        String opResult = "";
        // The inner catch takes JSON errors and the outer one any other exception, so the method
        // never throws; both paths end at the empty result.
        try {
            try {
                JSONObject object = new JSONObject(json);
                object = object.getJSONObject("rajaongkir");
                // These two lookups throw JSONException when "query" or "status" is absent, so
                // they act as presence checks even though their results are dropped.
                object.getJSONObject("query");
                object.getJSONObject("status");
                String jneOutput = "";
                // Text builds up in a local and is returned only after every loop ends, so an
                // exception part-way discards the partial text and the method returns "".
                jneOutput += "*********************************" + System.getProperty("line.separator");

                JSONArray resultsArray=object.getJSONArray("results");
                // Example: results [{name:"abc", costs:[{service:"REG", description:"Reguler",
                // cost:[{value:"9000", etd:"2-3"}]}]}] yields a star line, "abc", "REG Reguler",
                // "Rp. 9000, Perkiraan pengiriman : 2-3 hari" and a closing star line, each ending
                // in the line separator.
                for(int i=0,l=resultsArray.length();i<l;i++)
                {
                    JSONObject json_data = resultsArray.getJSONObject(i);
                    jneOutput += json_data.getString("name") + System.getProperty("line.separator");
                    JSONArray costsArray=json_data.getJSONArray("costs");
                    for(int j=0;j<costsArray.length();j++){

                        JSONObject json_data_child = costsArray.getJSONObject(j);
                        // Services containing "JTR" are left out
                        if(!json_data_child.getString("service").contains("JTR")) {
                            jneOutput += json_data_child.getString("service") + " " + json_data_child.getString("description") + System.getProperty("line.separator");

                            JSONArray costArray = json_data_child.getJSONArray("cost");
                            for (int k = 0; k < costArray.length(); k++) {

                                JSONObject json_data_child_child = costArray.getJSONObject(k);

                                jneOutput += "Rp. " + json_data_child_child.getString("value") +
                                        ", Perkiraan pengiriman : " + json_data_child_child.getString("etd") +
                                        " hari" + System.getProperty("line.separator");
                            }
                        }
                    }

                }

                jneOutput += "*********************************" + System.getProperty("line.separator");
                return jneOutput;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return opResult;
    }

    /**
     * Shows a titled dialog with the app's launcher icon and a single "Ok" button; ctx must be
     * able to host a window, such as an Activity, and the call belongs on the UI thread.
     */
    public void showAlert(String alertText, Context ctx, String alertTitle) {
        new AlertDialog.Builder(ctx).setTitle(alertTitle).setIcon(R.mipmap.ic_launcher)
                .setMessage(alertText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing to do; the dialog closes itself
                    }
                }).show();
    }
}
