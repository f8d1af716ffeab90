/*
 * Shows a not-found message for the tracking number and courier passed in the resi and kurir
 * extras, and records req_fail in the default shared preferences. The save button lets the user
 * keep the number anyway: it checks tbl_resi for the upper-cased no_resi and, if it is absent,
 * inserts the upper-cased number with empty names and status and the current time as the ship
 * date. Back and Up just finish, with no interstitial.
 */
package com.ralvoto.lacakresijne;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HasilCekResiNullActivity extends android.support.v7.app.AppCompatActivity {

    TextView messageView;
    String message;
	private TextView saveButton;
	SQLiteDatabase database;
	Cursor cursor;

	SharedPreferences prefs;
	modClas dialogHelper = new modClas();
	String resi = "";
	String kurir = "";
	DatabaseHelper dbHelper = new DatabaseHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hasil_cek_resi_null);

		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// The caller must provide the resi and kurir extras; both are upper-cased wherever they
		// are shown or stored.
		Bundle extras = getIntent().getExtras();
		String param = extras.getString("par");
		resi = extras.getString("resi");
		kurir = extras.getString("kurir");

		FloatingActionButton myFab = (FloatingActionButton)findViewById(R.id.backbutton);
		myFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		messageView = (TextView) findViewById(R.id.text_hasil);

		saveButton = (TextView) findViewById(R.id.button_simpan_resi);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				database = dbHelper.getWritableDatabase();

				String selectQuery = "SELECT * FROM tbl_resi";
				cursor = database.rawQuery(selectQuery, null);

				String matchResi = "";

				if (cursor.moveToFirst()) {
					do {

						matchResi = cursor.getString(cursor.getColumnIndex("no_resi"));
						// Stored no_resi is compared with the upper-cased input, so a typed ab1
						// matches a saved AB1 but not a saved ab1.
						if(matchResi.equals(resi.toUpperCase())) {
							cursor.close();
							dialogHelper.showAlert("Nomor resi " + resi.toUpperCase() + " sudah ada.", HasilCekResiNullActivity.this, getString(R.string.app_name));
							return;
						}

					} while (cursor.moveToNext());

				}
				cursor.close();

				// Database Date Format
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateColumn = df.format(new Date());

				// The save time fills the ship-date slot because no shipment data exists for this
				// number.
				dbHelper.insertResi(resi.toUpperCase(), "", "", dateColumn, "", kurir.toUpperCase());

				dialogHelper.showAlert("Simpan nomor resi berhasil ..", HasilCekResiNullActivity.this, getString(R.string.app_name));

			}
		});

		message = "";
		message += "Nomor Resi :" + resi.toUpperCase() + System.getProperty("line.separator");
		message += "Data tidak ditemukan.." + System.getProperty("line.separator") + System.getProperty("line.separator");
		message += "Ada beberapa kemungkinan yang terjadi :" + System.getProperty("line.separator");

		message += "-Kesalahan input nomor resi dan nama kurir, periksa kembali nomor resi dan nama kurir" + System.getProperty("line.separator");
		message += "-Data belum sampai ke server pusat " + System.getProperty("line.separator");
		message += "-Server pusat sedang mengalami gangguan " + System.getProperty("line.separator");

		message += System.getProperty("line.separator") + System.getProperty("line.separator");
		message += "Apabila anda yakin nomor resi betul, silahkan klik simpan untuk mempermudah pengecekan dari daftar resi tersimpan" + System.getProperty("line.separator");

		// ScrollingMovementMethod lets the long message scroll inside the TextView.
		messageView.setMovementMethod(new ScrollingMovementMethod());
		messageView.setText(message);

		// req_fail is written with commit(), a synchronous save, each time this screen is created.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("req_fail", "1");
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
}
