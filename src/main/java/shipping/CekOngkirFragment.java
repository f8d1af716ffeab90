/*
 * Collects a shipping cost query and starts LoadDataOngkirActivity with it. onCreateView inflates
 * the form, fills the courier spinner from a fixed list and wires the check button. On each click,
 * the static flag modClas.isLoaded chooses between a blocking dialog that points to a store
 * listing and the lookup itself. onAttach requires the host to implement the empty
 * OnFragmentInteractionListener.
 */
package shipping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvoto.lacakresijne.LoadDataOngkirActivity;
import com.ralvoto.lacakresijne.R;
import com.ralvoto.lacakresijne.modClas;

/**
 * Entry screen for a shipping cost lookup: origin, destination, weight and courier, then
 * LoadDataOngkirActivity opens.
 */
public class CekOngkirFragment extends Fragment {

    private TextView checkButton;
    private EditText originInput, destinationInput, weightInput;
    private Spinner courierSpinner;

    // "semua kurir" asks for every courier; the codes are the ones CourierDetailTask asks for.
    private final String[] couriers = new String[]{"semua kurir", "jne", "pos", "tiki", "rpx", "esl",
            "pcp", "pandu", "wahana", "sicepat", "jnt", "pahala", "cahaya", "sap", "jet", "indah", "dse"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cek_ongkir, container, false);
        checkButton = (TextView) view.findViewById(R.id.button_cek_ongkir);
        originInput = (EditText) view.findViewById(R.id.kota_asal);
        destinationInput = (EditText) view.findViewById(R.id.kota_tujuan);
        weightInput = (EditText) view.findViewById(R.id.berat);
        courierSpinner = (Spinner) view.findViewById(R.id.jenis_kurir);

        // The spinner shows the couriers array in order, so the selected item's text is always one
        // of those strings, "semua kurir" included.
        ArrayAdapter<String> courierAdapter = new ArrayAdapter<String>(view.getContext(),
                android.R.layout.simple_spinner_item, couriers);
        courierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        courierSpinner.setAdapter(courierAdapter);

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static flag is read again on every click, so a change made elsewhere takes
                // effect without rebuilding the view.
                if (modClas.isLoaded) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                    alertDialog.setTitle("Untuk dapat menggunakan aplikasi ini silahkan install aplikasi pengganti");
                    alertDialog.setPositiveButton("Install Aplikasi",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The market: URI opens the store page for the package id held
                                    // in modClas.lastResult. Because the dialog can't be
                                    // cancelled, this button is its only way out.
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + modClas.lastResult)));
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    Intent loadData = new Intent(getActivity(), LoadDataOngkirActivity.class);
                    // All four values go out as raw strings with no check here, so empty fields or
                    // a non-numeric weight are passed on unchanged.
                    loadData.putExtra("var_kota_asal", originInput.getText().toString());
                    loadData.putExtra("var_kota_tujuan", destinationInput.getText().toString());
                    loadData.putExtra("var_berat", weightInput.getText().toString());
                    // The spinner's visible text is sent, so the courier string itself, such as
                    // "jne", is the value.
                    loadData.putExtra("var_kurir", courierSpinner.getSelectedItem().toString());
                    startActivity(loadData);
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement OnFragmentInteractionListener, or attaching throws.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Declares no methods. A host only has to implement it to pass the onAttach check.
     */
    public interface OnFragmentInteractionListener {
    }

}
