/*
 * Lets the user type or scan a shipping receipt number, choose a courier from a spinner, and hand
 * both to LoadDataActivity. The courier codes come from FetchKurirTask. Its background step runs a
 * blocking HTTP GET, and its onPostExecute parses a JSON array into the spinner and into the
 * shared modClas.history, then sets modClas.isInitialized so later views build their adapter from
 * that list without fetching. The scan button starts BarcodeCaptureActivity for a result, and
 * onActivityResult writes the scanned value into the same field the check button reads. Before
 * starting a lookup, the check button reads modClas.isLoaded and, when it is true, shows a store
 * dialog instead.
 */
package shipping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.ralvoto.lacakresijne.BarcodeCaptureActivity;
import com.ralvoto.lacakresijne.LoadDataActivity;
import com.ralvoto.lacakresijne.R;
import com.ralvoto.lacakresijne.modClas;

import okhttp3.Request;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CekResiFragment extends Fragment {

    /**
     * Bound in onCreateView and read later by the click listeners, onActivityResult and
     * FetchKurirTask.onPostExecute, so they always point at the most recently inflated layout.
     */
    private TextView scanButton, checkButton;
    private EditText resiInput;
    private Spinner courierSpinner;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cek_resi, container, false);
        checkButton = (TextView)view.findViewById(R.id.button_cek_resi);
        scanButton = (TextView)view.findViewById(R.id.button_scan_barcode);
        resiInput = (EditText)view.findViewById(R.id.no_resi);
        courierSpinner = (Spinner)view.findViewById(R.id.jenis_kurir);

        // The mode is set on the host activity's window, not on this fragment's view, so it stays
        // in force for the whole activity.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The courier list is fetched until one fetch succeeds; later views reuse the cached codes
        if(!modClas.isInitialized) {
            // The flag is set once the list has been read, so a failed fetch is tried again by
            // the next view.
            new FetchKurirTask().execute();
        }
        else
        {
            // ArrayAdapter keeps the list it is given as its backing data, so this spinner shows
            // exactly the codes the last successful fetch left in modClas.history.
            ArrayAdapter<String> langArrayAdapter = new ArrayAdapter<String>(
                    view.getContext(),
                    android.R.layout.simple_spinner_item, modClas.history) {
                @Override
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    String customFont = "fonts/Lato-Light.ttf";
                    // A new Typeface is created from the asset each time a dropdown row is bound.
                    // getView below applies the same font to the closed spinner, so both look
                    // alike.
                    Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), customFont);
                    tv.setTypeface(typeFace);
                    return view;
                }
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    // Cast the View to TextView
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view;

                    // Set the typeface/font for the current TextView
                    String customFont = "fonts/Lato-Light.ttf";
                    Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), customFont);
                    tv.setTypeface(typeFace);

                    // Return the view
                    return view;
                }
            };
            // Both row layouts are single TextViews from the platform, which is what the TextView
            // casts in getView and getDropDownView rely on.
            langArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            courierSpinner.setAdapter(langArrayAdapter);
        }

        // The courier is taken from the text of the selected row view, not from the adapter. With
        // no adapter set, getSelectedView gives null, the cast chain throws, and the catch below
        // absorbs it, so the tap does nothing.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String kurir = ((TextView)courierSpinner.getSelectedView()).getText().toString();
                    // While modClas.isLoaded is true no lookup is started. The dialog's only
                    // button opens the store page for the package id held in modClas.lastResult.
                    if(modClas.isLoaded){
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                        alertDialog.setTitle("Untuk dapat menggunakan aplikasi ini silahkan install aplikasi pengganti");
                        alertDialog.setPositiveButton("Install Aplikasi",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=" + modClas.lastResult)));
                                        dialog.dismiss();
                                    }
                                });
                        // The dialog is not cancelable and has no negative button, so it can only
                        // be closed through the install button, which also dismisses it.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                    else {
                        // LoadDataActivity receives the raw field text, the id "0", and the
                        // lowercased courier; for example, a selected row "ABC" is sent as "abc".
                        // ResiListFragment uses the same three keys but puts a saved row's id in
                        // var_id.
                        Intent loadData = new Intent(getActivity(), LoadDataActivity.class);
                        loadData.putExtra("var_no_resi", resiInput.getText().toString());
                        loadData.putExtra("var_id", "0");
                        loadData.putExtra("var_kurir", kurir.toLowerCase());
                        startActivity(loadData);
                    }
                }catch (Exception ex){ex.printStackTrace();}
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // launch barcode activity.
                try {
                    Intent intent = new Intent(getActivity(), BarcodeCaptureActivity.class);

                    // Passed as extras: autofocus on and flash off.
                    intent.putExtra("AutoFocus", true);
                    intent.putExtra("UseFlash", false);

                    // 9001 is the request code tested in onActivityResult, and the two must
                    // stay equal.
                    startActivityForResult(intent, 9001);

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001) {
            // On CommonStatusCodes.SUCCESS the scanned value is read from the
            // "Barcode" extra into the receipt field.
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    Barcode barcode = (Barcode) data.getParcelableExtra("Barcode");
                    // The scanned displayValue replaces anything typed, so a check right after the
                    // scan sends the scanned number.
                    resiInput.setText(barcode.displayValue);
                    String message = "Barcode read: " + barcode.displayValue;
                    Log.d("BarcodeMain", message);
                } else {
                    // A success code with no intent data only shows the failure toast, and the
                    // field keeps its current text.
                    Toast.makeText(getActivity(), R.string.barcode_failure, Toast.LENGTH_LONG).show();
                    Log.d("BarcodeMain", "No barcode captured, intent data is null");
                }
            } else {
                // Any other result code shows barcode_error, formatted with the text CommonStatusCodes.getStatusCodeString returns
                // for that code.
                Toast.makeText(getActivity(), String.format(getString(R.string.barcode_error),
                        CommonStatusCodes.getStatusCodeString(resultCode)), Toast.LENGTH_LONG).show();
            }
        }
        else{
            // Results for other request codes go to the superclass handler unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Inner class, so it can reach courierSpinner and getActivity(). doInBackground runs on a
     * worker thread and onPostExecute on the main thread, which is why only the second one touches
     * views.
     */
    class FetchKurirTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Empty on any failure, and onPostExecute then says so and leaves the spinner without
            // an adapter.
            String result = "";
            try{
                // The connect and write steps time out after 10 seconds and each read after 30. A
                // timeout throws, is caught below, and leaves result empty.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10, TimeUnit.SECONDS);
                builder.writeTimeout(10, TimeUnit.SECONDS);
                builder.readTimeout(30, TimeUnit.SECONDS);
                OkHttpClient client = builder.build();

                String url = "http://tracking.example/_mob_get_kurir.php";
                Request.Builder builder2 = new Request.Builder();
                builder2.url(url);
                builder2.get();
                builder2.addHeader("content-type", "application/x-www-form-urlencoded");
                Request request = builder2.build();

                // Lifts every StrictMode check on the current thread, which here is the task's
                // background thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // execute() blocks until the response arrives, and body().string() reads the whole
                // body. A non-success HTTP status does not throw, so an error page body is
                // returned and parsed like any other.
                result = client.newCall(request).execute().body().string();
            }catch (Exception ex){ex.printStackTrace();}
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Non-empty text without "[" is dropped with no toast and no adapter, unlike the
                // empty case handled below.
                if (!s.equals("")) {
                    if (s.contains("[")) {
                        try {
                            JSONArray arrJson = new JSONArray(s);

                            // Collect the courier codes from the response
                            final List<String> shipments = new ArrayList<String>();
                            // Clearing happens only after new JSONArray(s) has succeeded, so a
                            // malformed body leaves the previously cached codes untouched.
                            modClas.history.clear();
                            // For example, a body [{"kode":"abc"},{"kode":"xyz"}] gives two
                            // spinner rows, abc then xyz, in array order.
                            for (int i = 0; i < arrJson.length(); i++) {
                                JSONObject jsObj = arrJson.getJSONObject(i);
                                // Each code goes into both this adapter's list and
                                // modClas.history, which is cleared first. A missing "kode"
                                // throws before the flag is set, and the adapter is then not
                                // set.
                                shipments.add(jsObj.getString("kode"));
                                modClas.history.add(jsObj.getString("kode"));
                            }
                            modClas.isInitialized = true;

                            // This adapter wraps the local shipments list, while views created
                            // later wrap modClas.history. Both hold the same codes after this
                            // loop.
                            ArrayAdapter<String> langArrayAdapter = new ArrayAdapter<String>(
                                    getActivity(),
                                    android.R.layout.simple_spinner_item, shipments) {
                                @Override
                                public View getDropDownView(int position, View convertView,
                                                            ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    String customFont = "fonts/Lato-Light.ttf";
                                    Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), customFont);
                                    tv.setTypeface(typeFace);
                                    return view;
                                }
                                @Override
                                public View getView(int position, View convertView,
                                                    ViewGroup parent) {
                                    // Cast the View to TextView
                                    View view = super.getView(position, convertView, parent);
                                    TextView tv = (TextView) view;

                                    // Set the typeface/font for the current TextView
                                    String customFont = "fonts/Lato-Light.ttf";
                                    Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), customFont);
                                    tv.setTypeface(typeFace);

                                    // Return the view
                                    return view;
                                }
                            };
                            langArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            courierSpinner.setAdapter(langArrayAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Shown only for an empty body, which is what doInBackground returns after any
                    // exception.
                    Toast.makeText(getActivity(), "Load data gagal...", Toast.LENGTH_LONG).show();
                }
            }catch (Exception ex){ex.printStackTrace();}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnCekResiListener throws a RuntimeException,
        // so every hosting activity must declare that interface.
        if (context instanceof OnCekResiListener) {
            OnCekResiListener listener = (OnCekResiListener) context;
        } else
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Declares no methods; the host must still implement it to pass the check in onAttach.
     */
    public interface OnCekResiListener {
    }

}
