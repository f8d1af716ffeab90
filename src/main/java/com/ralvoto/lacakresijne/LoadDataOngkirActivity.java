/*
 * Takes origin, destination, weight and courier from the launching intent, fetches shipping cost
 * data off the main thread, and hands the text received to HasilCekOngkirActivity before closing
 * itself. onCreate picks a task: a single courier runs OngkirTask, while "semua kurir" runs
 * CourierDetailTask, which queries modClas once per courier code and falls back to
 * OngkirCourierTask when its text is empty or lacks a marker. All three tasks share the progress
 * dialog, the result view and the task field. onDestroy cancels whichever task that field points
 * to.
 */
package com.ralvoto.lacakresijne;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class LoadDataOngkirActivity extends AppCompatActivity {

    /**
     * Shared by all three tasks; each task configures and shows it again in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;
    TextView resultView;

    String originCity;
    String destinationCity;
    String weight;
    String courier;

    /**
     * CourierDetailTask calls getCourierCost on this one instance for every courier code and joins
     * the returned strings.
     */
    modClas ongkirCalculator = new modClas();

    /**
     * Kept as a field rather than a local, and appended to without being reset; it starts empty
     * and CourierDetailTask is started only from onCreate, so it is filled at most once per
     * screen.
     */
    String detailText = "";

    // The request running now, cancelled when the screen is destroyed.
    AsyncTask<String, String, String> task;

    // request URLs are provided by the native library
    public native String requrl2();
    public native String requrl1();

    static {
        // If loading fails, only a log line is written and the class still loads; requrl1 and
        // requrl2 then throw UnsatisfiedLinkError when a task calls them.
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError e) {
            Log.e("HelloC", "WARNING: Could not load native library: " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_data);

        resultView = (TextView) findViewById(R.id.text_hasil);
        progressDialog = new ProgressDialog(this);

        // All four extras must be present: getString returns null for a missing key, and the
        // equals calls below would then throw.
        Bundle extras = getIntent().getExtras();
        originCity = extras.getString("var_kota_asal");
        destinationCity = extras.getString("var_kota_tujuan");
        weight = extras.getString("var_berat");
        courier = extras.getString("var_kurir");

        // With an empty origin no task starts, so task stays null and the screen shows only its
        // layout.
        if (!originCity.equals("")) {

            if (courier.equals("semua kurir")) {
                task = new CourierDetailTask().execute();
            } else {
                task = new OngkirTask().execute();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // A request still loading must not open the result screen from this destroyed screen,
        // and its dialog goes with the screen.
        if (task != null) {
            task.cancel(true);
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The action bar's up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests costs from the URL returned by requrl1, leaving the courier parameter empty.
     */
    class OngkirTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Backing out of the dialog only hides it; no cancel listener is set, so the request
            // keeps running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try{

                OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

                // A stalled call fails after at most 10 s to connect or send, or 30 s waiting on
                // the response, and the exception is then handled below.
                httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
                httpBuilder.writeTimeout(10, TimeUnit.SECONDS);
                httpBuilder.readTimeout(30, TimeUnit.SECONDS);

                OkHttpClient httpClient = httpBuilder.build();

                MCrypt encrypt = new MCrypt();

                // Each value goes through MCrypt.encrypt and then MCrypt.bytesToString before
                // being placed in the query string.
                String originHex = MCrypt.bytesToString(encrypt.encrypt(originCity));
                String destinationHex = MCrypt.bytesToString(encrypt.encrypt(destinationCity));
                String weightHex = MCrypt.bytesToString(encrypt.encrypt(weight));

                Request.Builder builder = new Request.Builder();
                // For example, base URL B gives B?origin=<o>&dest=<d>&weight=<w>&kurir=, with
                // nothing after the last equals sign.
                builder.url(requrl1() + "?origin=" + originHex + "&dest=" + destinationHex + "&weight=" + weightHex + "&kurir=");
                builder.get();
                builder.addHeader("content-type", "application/x-www-form-urlencoded");
                Request request = builder.build();

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // The body is returned whatever the HTTP status, so only an exception or an empty
                // body counts as failure.
                String jsonString = httpClient.newCall(request).execute().body().string();

                return jsonString;

            } catch (Exception e) {
                // Any exception, such as a timeout or no network, turns into the empty string that
                // onPostExecute treats as failure.
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An empty result leaves this screen open with the failure text and starts nothing
            // else.
            if(!result.equals("")){
                resultView.setText("Load data berhasil, sedang memproses data..");
                // start result activity
                Intent intent = new Intent(LoadDataOngkirActivity.this, HasilCekOngkirActivity.class);
                // The raw response text is sent under the origin key; the other three extras pass
                // through unchanged.
                intent.putExtra("var_kota_asal", result);
                intent.putExtra("var_kota_tujuan", destinationCity);
                intent.putExtra("var_berat", weight);
                intent.putExtra("var_kurir", courier);
                startActivity(intent);
                // Closing here means Back from the result screen skips this loading screen.
                finish();
            } else {
                resultView.setText("Load data gagal...");
            }
        }

    }

    /**
     * Same flow as OngkirTask, except that it uses the URL from requrl2 and also sends the courier
     * value.
     */
    class OngkirCourierTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try{

                OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

                httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
                httpBuilder.writeTimeout(10, TimeUnit.SECONDS);
                httpBuilder.readTimeout(30, TimeUnit.SECONDS);

                OkHttpClient httpClient = httpBuilder.build();

                MCrypt encrypt = new MCrypt();

                String originHex = MCrypt.bytesToString(encrypt.encrypt(originCity));
                String destinationHex = MCrypt.bytesToString(encrypt.encrypt(destinationCity));
                String weightHex = MCrypt.bytesToString(encrypt.encrypt(weight));
                // When reached as the fallback from CourierDetailTask, courier is still "semua
                // kurir", and that value is what is sent.
                String courierHex = MCrypt.bytesToString(encrypt.encrypt(courier));

                Request.Builder builder = new Request.Builder();
                // For example, base URL B gives B?origin=<o>&dest=<d>&weight=<w>&kurir=<k>, with
                // every parameter filled.
                builder.url(requrl2() + "?origin=" + originHex + "&dest=" + destinationHex + "&weight=" + weightHex + "&kurir=" + courierHex);
                builder.get();
                builder.addHeader("content-type", "application/x-www-form-urlencoded");
                Request request = builder.build();

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                String jsonString = httpClient.newCall(request).execute().body().string();

                return jsonString;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Unlike CourierDetailTask, this has no further fallback: empty text ends with the
            // failure message.
            if(!result.equals("")){
                resultView.setText("Load data berhasil, sedang memproses data..");
                // start result activity
                Intent intent = new Intent(LoadDataOngkirActivity.this, HasilCekOngkirActivity.class);
                intent.putExtra("var_kota_asal", result);
                intent.putExtra("var_kota_tujuan", destinationCity);
                intent.putExtra("var_berat", weight);
                intent.putExtra("var_kurir", courier);
                startActivity(intent);
                finish();
            } else {
                resultView.setText("Load data gagal...");
            }
        }

    }

    /**
     * Builds one text block from a header followed by the result for each courier code, queried
     * one after another on the worker thread.
     */
    class CourierDetailTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try{

                // The line separator comes from the system property, so the header lines end with
                // the platform's newline.
                detailText = detailText + "*********************************" + System.getProperty("line.separator");
                detailText = detailText + "DETAIL ONGKOS KIRIM" + System.getProperty("line.separator");

                // Calls run in sequence, so the total wait is the sum over all sixteen codes; the
                // order of these lines is the order of sections in the text.
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "jne");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "pos");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "tiki");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "rpx");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "esl");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "pcp");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "pandu");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "wahana");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "sicepat");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "jnt");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "pahala");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "cahaya");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "sap");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "jet");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "indah");
                detailText = detailText + ongkirCalculator.getCourierCost(originCity, destinationCity, weight, "dse");
                return detailText;

            } catch (Exception e) {
                // An exception from any courier discards the whole block, since an empty string is
                // returned; detailText still keeps whatever was appended before the failure.
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if(!result.equals("")){

                // Only text containing this marker is treated as usable and forwarded; anything
                // else starts the fallback request.
                if (result.contains("rajaongkir")) {
                    // tampilkan text 'sukses load data'
                    resultView.setText("Load data berhasil, sedang memproses data..");
                    // start result activity
                    Intent intent = new Intent(LoadDataOngkirActivity.this, HasilCekOngkirActivity.class);
                    intent.putExtra("var_kota_asal", result);
                    intent.putExtra("var_kota_tujuan", destinationCity);
                    intent.putExtra("var_berat", weight);
                    intent.putExtra("var_kurir", courier);
                    startActivity(intent);
                    finish();
                } else {
                    // Reassigning task makes onDestroy cancel the fallback request rather than the
                    // finished one.
                    task = new OngkirCourierTask().execute();
                }
            } else {
                // An empty result, whether from an exception or from empty courier strings, also
                // goes to the fallback request.
                task = new OngkirCourierTask().execute();
            }
        }
    }
}
