/*
 * Shows the result of a tracking lookup whose raw response text arrives in the launching intent,
 * and switches to HasilCekResiNullActivity when that text is empty, does not contain
 * {"rajaongkir":{, or carries status code 400. onCreate starts loading an interstitial ad and
 * wires the buttons. It then parses the response into the detail views, a manifest list and
 * clipboardText, and rewrites the stored record for var_id through dbHelper.updateResi. The save
 * and copy buttons read the fields that parsing fills, so they hold the empty defaults set in
 * onCreate until a parse succeeds. Each of the three back paths shows a loaded interstitial first
 * and finishes once it closes.
 */
package com.ralvoto.lacakresijne;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HasilCekResiActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * Detail views, filled only on a successful parse with text from the response's summary,
	 * details and delivery_status objects.
	 */
	TextView resultView, noResiView, serviceView, shipDateView, weightView, shipperView,  originView,
             receiverView, addressView, statusView, podReceiverView, podDateView;

    private TextView saveButton, copyButton;

    SQLiteDatabase database;
    Cursor cursor;

	private InterstitialAd interstitialAd;
    private ArrayList<HashMap<String, String>> rows;
    /**
     * Plain-text report built during parsing and handed to the clipboard by the copy button; it
     * stays empty if the response is not parsed.
     */
    String clipboardText = "";
    /**
     * Starts as the raw response from var_no_resi, then becomes the typed number, and finally the
     * parsed waybill number; the save button uses whichever value it holds when clicked.
     */
    String nomorResi;
    String shipperName;
    String receiverName;
    String shipDate;
    String deliveryStatus;
    String kurir;
    String resi;
    /**
     * Row id from var_id; it is passed through Integer.valueOf for updateResi, so it must be
     * numeric text.
     */
    String recordId = "";
	SharedPreferences prefs;

	modClas dialogHelper = new modClas();
	DatabaseHelper dbHelper = new DatabaseHelper(this);

    /**
     * When interstitialAd.isLoaded(), finish() runs only from the listener callback. Otherwise
     * the activity finishes at once. Any exception falls back to the default back handling.
     */
    @Override
    public void onBackPressed() {
        try {
            if(interstitialAd.isLoaded())
            {
                interstitialAd.show();

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else {
                finish();

                super.onBackPressed();
            }
        } catch (Exception err) {
            err.printStackTrace();
            super.onBackPressed();
        }
}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hasil_cek_resi_new);

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Interstitial
        interstitialAd = new InterstitialAd(this);
        // Loading starts here so the back paths can check interstitialAd.isLoaded() later.
        interstitialAd.setAdUnitId(getString(R.string.ca_pub_intersinitial));
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Empty defaults let the save button insert blank fields rather than nulls when no parse
        // fills them.
        nomorResi = "";
        shipperName = "";
        receiverName = "";
        shipDate = "";
        deliveryStatus = "";
        kurir = "";
        resi = "";

        resultView = (TextView) findViewById(R.id.text_hasil);
        saveButton = (TextView) findViewById(R.id.button_simpan_resi);
        copyButton = (TextView) findViewById(R.id.button_copy);

        noResiView = (TextView) findViewById(R.id.tv_no_resi);
        serviceView = (TextView) findViewById(R.id.tv_jenis_layanan);
        shipDateView = (TextView) findViewById(R.id.tv_tgl_pengiriman);
        weightView = (TextView) findViewById(R.id.tv_berat_kiriman);
        shipperView = (TextView) findViewById(R.id.tv_nama_pengirim);
        originView = (TextView) findViewById(R.id.tv_kota_asal_pengirim);
        receiverView = (TextView) findViewById(R.id.tv_nama_penerima);
        addressView = (TextView) findViewById(R.id.tv_alamat_penerima);
        statusView = (TextView) findViewById(R.id.tv_status);
        podReceiverView = (TextView) findViewById(R.id.tv_nama_penerima_paket);
        podDateView = (TextView) findViewById(R.id.tv_tgl_diterima_paket);

		FloatingActionButton myFab = (FloatingActionButton)findViewById(R.id.backbutton);
		myFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Same ad-then-finish rule as onBackPressed, but a failure here calls finish
			    // instead of the default back handling.
			    try {
                    if(interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    finish();
                }
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The duplicate check walks every row of tbl_resi and compares no_resi with
                // nomorResi by exact, case-sensitive equality, so ab1 and AB1 count as different
                // numbers.
                database = dbHelper.getWritableDatabase();

                String selectQuery = "SELECT * FROM tbl_resi";
                cursor = database.rawQuery(selectQuery, null);

                String matchResi = "";

                if (cursor.moveToFirst()) {
                    do {

                        matchResi = cursor.getString(cursor.getColumnIndex("no_resi"));
                        // nomorResi holds the typed number until the parse block replaces it
                        // with the waybill number from the response.
                        if(matchResi.equals(nomorResi)) {
                            // The cursor is closed before the early return so the duplicate exit
                            // does not leave it open.
                            cursor.close();
                            dialogHelper.showAlert("Nomor resi " + nomorResi + " sudah ada.", HasilCekResiActivity.this, getString(R.string.app_name));
                            return;
                        }

                    } while (cursor.moveToNext());

                }
                cursor.close();

                // Database Date Format
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateColumn = df.format(new Date());

                // Stores the parsed fields with the courier upper-cased, e.g. jne becomes JNE.
                dbHelper.insertResi(nomorResi, shipperName, receiverName, shipDate, deliveryStatus, kurir.toUpperCase());

                dialogHelper.showAlert("Simpan nomor resi berhasil ..", HasilCekResiActivity.this, getString(R.string.app_name));

            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Copies whatever clipboardText holds at click time; before a successful parse
                // that is the empty string.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Hasil telah di copy", clipboardText);
                clipboard.setPrimaryClip(clip);

                dialogHelper.showAlert("Copy hasil resi berhasil ..", HasilCekResiActivity.this, getString(R.string.app_name));

            }
        });

        // The launcher must supply var_no_resi (the response text), var_id, var_kurir and v_resi
        // (the typed number).
        Bundle extras = getIntent().getExtras();
		nomorResi = extras.getString("var_no_resi");
        recordId = extras.getString("var_id");
        kurir = extras.getString("var_kurir");
        resi = extras.getString("v_resi");

        // An empty response skips parsing and goes straight to the not-found screen.
        if (!nomorResi.equals("")){

            try {

                // The response is kept in hasil so that nomorResi can be reset to the typed number
                // before parsing.
                String hasil = nomorResi;
                nomorResi = resi;

                try {

                    // A plain substring test decides whether the text is a rajaongkir JSON
                    // payload; any other text goes to the not-found screen.
                    if (hasil.contains("{\"rajaongkir\":{")) {

                        JSONObject jso = new JSONObject(hasil);
                        JSONObject rajaongkirs = jso.getJSONObject("rajaongkir");
                        JSONObject status = rajaongkirs.getJSONObject("status");
                        JSONObject result = null;
                        JSONArray manifest = null;
                        clipboardText = "";

                        // The code is compared as a string, so only the exact text 400 selects the
                        // not-found path; any other code goes on to read result.
                        if (status.getString("code").equals("400")) {

                            // next activity here
                            Intent i = new Intent(this, HasilCekResiNullActivity.class);
                            // All three redirects send the same extras, so the not-found screen
                            // can show and save the typed number.
                            i.putExtra("par", "err_400");
                            i.putExtra("resi", resi);
                            i.putExtra("kurir", kurir);
                            startActivity(i);
                            finish();
                            return;

                        } else {

                            result = rajaongkirs.getJSONObject("result");
                            JSONObject summary = result.getJSONObject("summary");
                            JSONObject details = result.getJSONObject("details");
                            JSONObject delivery_status = result.getJSONObject("delivery_status");

                            clipboardText += "*********************************" + System.getProperty("line.separator");
                            clipboardText += "DETAIL PENGIRIMAN"  + System.getProperty("line.separator");
                            clipboardText += "*********************************" + System.getProperty("line.separator");

                            // replace("null", "") removes every occurrence of that substring, so a
                            // JSON null read as the text null shows as empty, while a name like
                            // Annulla would become Ana.
                            clipboardText += "Nomor resi : " + summary.getString("waybill_number").replace("null", "") + System.getProperty("line.separator");
                            noResiView.setText(summary.getString("waybill_number").replace("null", ""));

                            clipboardText += "Jenis layanan : " + summary.getString("service_code").replace("null", "") + System.getProperty("line.separator");
                            serviceView.setText(summary.getString("service_code").replace("null", ""));

                            // The ship date joins summary waybill_date and details waybill_time
                            // with a space, so when both are missing it is a single space.
                            clipboardText += "Tanggal pengiriman : " + summary.getString("waybill_date").replace("null", "") + " " + details.getString("waybill_time").replace("null", "") + System.getProperty("line.separator");
                            shipDateView.setText(summary.getString("waybill_date").replace("null", "") + " " + details.getString("waybill_time").replace("null", ""));

                            clipboardText += "Berat kiriman : " + details.getString("weight").replace("null", "") + " Kg" + System.getProperty("line.separator");
                            weightView.setText(details.getString("weight").replace("null", "") + " Kg");

                            clipboardText += "Nama pengirim : " + summary.getString("shipper_name").replace("null", "") + System.getProperty("line.separator");
                            shipperView.setText(summary.getString("shipper_name").replace("null", ""));

                            clipboardText += "Kota asal pengirim : " + summary.getString("origin").replace("null", "") + System.getProperty("line.separator");
                            originView.setText(summary.getString("origin").replace("null", ""));

                            clipboardText += "Nama penerima : " + summary.getString("receiver_name").replace("null", "") + System.getProperty("line.separator");
                            receiverView.setText(summary.getString("receiver_name").replace("null", ""));

                            // The address joins the three receiver_address lines and the
                            // destination with single spaces.
                            clipboardText += "Alamat penerima : " + details.getString("receiver_address1").replace("null", "") + " " + details.getString("receiver_address2").replace("null", "") + " " + details.getString("receiver_address3").replace("null", "") + " " + summary.getString("destination").replace("null", "")+ System.getProperty("line.separator");
                            addressView.setText(details.getString("receiver_address1").replace("null", "") + " " + details.getString("receiver_address2").replace("null", "") + " " + details.getString("receiver_address3").replace("null", "") + " " + summary.getString("destination").replace("null", ""));

                            clipboardText += "*********************************" + System.getProperty("line.separator") + System.getProperty("line.separator");
                            clipboardText += "STATUS PENGIRIMAN" + System.getProperty("line.separator");
                            clipboardText += "*********************************" + System.getProperty("line.separator");

                            clipboardText += "Status : " + delivery_status.getString("status").replace("null", "") + System.getProperty("line.separator");
                            statusView.setText(delivery_status.getString("status").replace("null", ""));

                            clipboardText += "Nama penerima : " + delivery_status.getString("pod_receiver").replace("null", "") + System.getProperty("line.separator");
                            podReceiverView.setText(delivery_status.getString("pod_receiver").replace("null", ""));

                            clipboardText += "Tanggal diterima : " + delivery_status.getString("pod_date").replace("null", "") + " " + delivery_status.getString("pod_time").replace("null", "")+ System.getProperty("line.separator");
                            podDateView.setText(delivery_status.getString("pod_date").replace("null", "") + " " + delivery_status.getString("pod_time").replace("null", ""));

                            clipboardText += "*********************************" + System.getProperty("line.separator") + System.getProperty("line.separator");
                            clipboardText += "RIWAYAT PENGIRIMAN" + System.getProperty("line.separator");
                            clipboardText += "*********************************" + System.getProperty("line.separator");

                            // This overwrites the typed number in nomorResi, so the save button now
                            // checks and stores the real waybill number.
                            nomorResi = summary.getString("waybill_number").replace("null", "");
                            // These fields feed both updateResi below and any later insert from
                            // the save button.
                            shipDate = summary.getString("waybill_date").replace("null", "") + " " + details.getString("waybill_time").replace("null", "");
                            shipperName = summary.getString("shipper_name").replace("null", "");
                            receiverName = summary.getString("receiver_name").replace("null", "");
                            deliveryStatus = delivery_status.getString("status").replace("null", "");
                            // The lookup time is appended to the status, so a status S is stored
                            // as S (yyyy-MM-dd HH:mm:ss).
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String dateColumn = df.format(new Date());
                            deliveryStatus += " (" + dateColumn + ")";

                            // A non-numeric recordId makes Integer.valueOf throw
                            // NumberFormatException; the JSONException catch does not handle it,
                            // so it reaches the outer catch and the manifest rows are not built.
                            dbHelper.updateResi(Integer.valueOf(recordId), nomorResi, shipperName, receiverName, shipDate, deliveryStatus, kurir.toUpperCase());

                        }

                        // ListView Resi
                        rows = new ArrayList<HashMap<String, String>>();

                        // result is non-null here because the only branch that leaves it null
                        // returns first.
                        manifest = result.getJSONArray("manifest");
                        int length = manifest.length();
                        JSONObject modul;
                        HashMap<String, String> h = new HashMap<String, String>();

                        // A fixed Packing row leads the list, so a manifest of 3 entries yields 4
                        // rows.
                        h.put("kolom1", "Packing");
                        h.put("kolom2", "");
                        rows.add(h);

                        for (int z = 0; z < length; z++) {
                            modul = manifest.getJSONObject(z);

                            HashMap<String, String> map = new HashMap<String, String>();
                            // kolom1 holds date and time and kolom2 holds description and city;
                            // the same pair is appended to clipboardText as two lines.
                            map.put("kolom1", modul.getString("manifest_date").replace("null", "") + " " + modul.getString("manifest_time").replace("null", ""));
                            map.put("kolom2", modul.getString("manifest_description").replace("null", "") + " " + modul.getString("city_name").replace("null", ""));
                            rows.add(map);

                            clipboardText += modul.getString("manifest_date").replace("null", "") + " " + modul.getString("manifest_time").replace("null", "") + System.getProperty("line.separator") + modul.getString("manifest_description").replace("null", "") + " " + modul.getString("city_name").replace("null", "") + System.getProperty("line.separator");

                        }

                        clipboardText += "*********************************";

                        // req_success is written with commit(), which saves synchronously before
                        // onCreate continues.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("req_success", "1");
                        editor.commit();

                    } else {

                        // next activity here
                        Intent i = new Intent(this, HasilCekResiNullActivity.class);
                        i.putExtra("par", "err_400");
                        i.putExtra("resi", resi);
                        i.putExtra("kurir", kurir);
                        startActivity(i);
                        finish();
                        return;
                    }

                } catch (JSONException err) {
                    err.printStackTrace();
                }

            } catch (Exception err){
                err.printStackTrace();
            }

            // The list is bound after both catches, so it shows whatever rows parsing had built
            // when it stopped.
            ListView listview = (ListView)findViewById(R.id.listView1);
            HashMapListAdapter adapter = new HashMapListAdapter(this, rows);
            listview.setAdapter(adapter);

        } else {

            Intent i = new Intent(this, HasilCekResiNullActivity.class);
            i.putExtra("par", "err_400");
            i.putExtra("resi", resi);
            i.putExtra("kurir", kurir);
            startActivity(i);
            finish();
        }

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returns true without adding any items, so the options menu holds no entries.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Up navigation follows the same ad-then-finish rule; when the ad is shown, the method
		// falls through and returns the result of super.
		if (id == android.R.id.home) {

            try {

                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                } else {
                    finish();
                    return true;
                }
            } catch (Exception err) {
                err.printStackTrace();
                finish();
            }

        }
		return super.onOptionsItemSelected(item);
	}

	
}
