/*
 * Shows one currency value fetched over HTTP each time the view is created. onCreateView blanks
 * the text and starts FetchKursTask. The task's background step runs a blocking OkHttp GET and
 * returns the body, or an empty string on any exception. onPostExecute then parses a JSON object,
 * reads the nested result value and writes it between two banner lines into resultView.
 */
package shipping;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvoto.lacakresijne.R;
import com.ralvoto.lacakresijne.modClas;

import okhttp3.Request;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class KursFragment extends Fragment {

    modClas util = new modClas();
    TextView resultView;
    /**
     * Rebuilt from empty on each successful parse and reset in onCreateView, so text from an
     * earlier view never carries over.
     */
    String resultText;

    public KursFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of LoginFragment");
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_penggunaan, container, false);
        resultView = (TextView)rootView.findViewById(R.id.text_hasil);
        resultText = "";
        resultView.setText("");
        // A new fetch runs every time the view is recreated; unlike CekResiFragment's courier
        // codes, nothing is cached between views.
        new FetchKursTask().execute();
        return rootView;
    }

    class FetchKursTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try{
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10, TimeUnit.SECONDS);
                builder.writeTimeout(10, TimeUnit.SECONDS);
                // Same limits as the courier fetch: 10 seconds to connect or write and 30 per
                // read. A timeout is caught and yields an empty result.
                builder.readTimeout(30, TimeUnit.SECONDS);
                OkHttpClient client = builder.build();

                String url = "http://tracking.example/_mob_kurs.php";
                Request.Builder builder2 = new Request.Builder();
                builder2.url(url);

                builder2.get();
                builder2.addHeader("content-type", "application/x-www-form-urlencoded");
                Request request = builder2.build();

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // A non-success HTTP status does not throw here, so its body is passed to
                // onPostExecute and fails the key check or the parse there.
                result = client.newCall(request).execute().body().string();
            }catch (Exception ex){ex.printStackTrace();}
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(!s.equals("")) {
                // A non-empty body without the expected top-level key is ignored, leaving
                // resultView blank as onCreateView set it.
                if (s.contains("rajaongkir")) {
                    try {
                        JSONObject jsResult = new JSONObject(s);
                        JSONObject object = jsResult.getJSONObject("rajaongkir");
                        // "status" and "result" must both be objects. If either is missing,
                        // JSONException is thrown and the failure message shows.
                        JSONObject objStatus = object.getJSONObject("status");
                        JSONObject objResult = object.getJSONObject("result");

                        resultText = "";
                        // With a result value of "15000", the view shows the banner, a blank line,
                        // "Rp. 15000", a blank line, and the banner again.
                        resultText += "$$$$$$$$$$$$$$$$$$$$$" + System.getProperty("line.separator") + System.getProperty("line.separator");
                        resultText += "Rp. " + objResult.getString("value") + System.getProperty("line.separator") + System.getProperty("line.separator");
                        resultText += "$$$$$$$$$$$$$$$$$$$$$" + System.getProperty("line.separator");
                        // Lets the text scroll inside the TextView when it is taller than the
                        // view.
                        resultView.setMovementMethod(new ScrollingMovementMethod());
                        resultView.setText(resultText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultView.setText("Load data gagal...");
                    }
                }
            }else{
                // Reached only with an empty body, which doInBackground returns after any
                // exception.
                resultView.setText("Load data gagal...");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnKursListener, or attaching throws a RuntimeException.
        if (context instanceof OnKursListener) {
            OnKursListener listener = (OnKursListener) context;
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

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /**
     * No items are added in onCreateContextMenu, and this handler reports every item as handled.
     * (Off screen it reports none, so the saved list's menu items reach ResiListFragment.)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (!getUserVisibleHint()) {
            return false;
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        return true;
    }

    public interface OnKursListener {
    }

}
