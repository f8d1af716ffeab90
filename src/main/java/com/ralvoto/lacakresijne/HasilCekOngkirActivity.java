/*
 * Shows the formatted result of a cost lookup. onCreate reads the "var_kota_asal" string extra,
 * runs it through modClas.formatOngkir and shows the text in a scrollable view; a floating button
 * closes the screen.
 */
package com.ralvoto.lacakresijne;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the couriers, services and costs of the response handed over in "var_kota_asal", as
 * modClas.formatOngkir lays them out.
 */
public class HasilCekOngkirActivity extends android.support.v7.app.AppCompatActivity {

	TextView resultView;
	modClas ongkirFormatter = new modClas();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hasil_cek_ongkir);

		FloatingActionButton myFab = (FloatingActionButton)findViewById(R.id.backbutton);
		myFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		resultView = (TextView) findViewById(R.id.text_hasil);
		// Lets the TextView scroll on its own when the formatted text is longer than the view,
		// with no ScrollView around it.
		resultView.setMovementMethod(new ScrollingMovementMethod());
		resultView.setText(ongkirFormatter.formatOngkir(getIntent().getExtras().getString("var_kota_asal")));
	}
}
