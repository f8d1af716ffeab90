package com.ralvoto.lacakresijne;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.concurrent.TimeUnit;

/**
 * Looks a waybill up on the server and hands the raw response to HasilCekResiActivity. Expects
 * the "var_no_resi", "var_id" and "var_kurir" extras.
 */
public class LoadDataActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    TextView resultView;

    String noResi;
    String recordId;
    String courier;

    // The request running now, cancelled when the screen is destroyed.
    AsyncTask<String, String, String> task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_data);

        resultView = (TextView) findViewById(R.id.text_hasil);
        progressDialog = new ProgressDialog(this);

        Bundle extras = getIntent().getExtras();
        noResi = extras.getString("var_no_resi");
        recordId = extras.getString("var_id");
        courier = extras.getString("var_kurir");

        task = new CekResiTask().execute();
    }

    @Override
    protected void onDestroy() {
        // A request still loading must not open the result screen from this destroyed screen,
        // and its dialog goes with the screen.
        task.cancel(true);
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Posts the encrypted number and courier. An empty number still goes to the server, which
     * answers it as not found.
     */
    class CekResiTask extends AsyncTask<String, String, String> {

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
                String resiHex = MCrypt.bytesToString(encrypt.encrypt(noResi));
                String courierHex = MCrypt.bytesToString(encrypt.encrypt(courier));

                RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                        "resi=" + resiHex + "&kurir=" + courierHex);

                Request.Builder builder = new Request.Builder();
                builder.url("http://tracking.example/_mob_cek_resi.php");
                builder.post(formBody);
                builder.addHeader("content-type", "application/x-www-form-urlencoded");
                Request request = builder.build();

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                return httpClient.newCall(request).execute().body().string();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if(!result.equals("")){
                resultView.setText("Load data berhasil, sedang memproses data..");
                // The whole response goes under "var_no_resi"; the typed number follows as "v_resi".
                Intent intent = new Intent(LoadDataActivity.this, HasilCekResiActivity.class);
                intent.putExtra("var_no_resi", result);
                intent.putExtra("var_id", recordId);
                intent.putExtra("var_kurir", courier);
                intent.putExtra("v_resi", noResi);
                startActivity(intent);
                finish();
            } else {
                resultView.setText("Load data gagal...");
            }
        }
    }
}
