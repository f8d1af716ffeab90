/*
 * Shows fixed guide text on how to use the receipt lookup: pasting a copied receipt number and
 * scanning a receipt barcode. onCreateView builds the text anew each time the view is created and
 * sets it into the same layout that KursFragment uses. Nothing is fetched or stored, and the host
 * must implement OnPanduanListener or onAttach throws.
 */
package shipping;

import android.content.Context;
import android.os.Bundle;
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

public class PanduanFragment extends Fragment {

    modClas util = new modClas();
    TextView resultView;
    String guideText;

    public PanduanFragment() {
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
        guideText = "";
        // Each section ends with the platform line separator, and a doubled separator leaves one
        // blank line between the paste section and the barcode section.
        guideText += "Untuk Paste nomor resi :"+System.getProperty("line.separator");
        guideText += "Silahkan tekan lama dikolom nomor resi sampai muncul opsi paste. " +
                "Kemudian klik paste. Anda tidak perlu mengetik ulang nomor resi yang anda copy. " +
                "Namun perhatikan apakah nomor resi tersebut mengandung kata atau huruf yang tidak perlu. Kalau mengandung kata yang tidak perlu maka hapuslah kata tersebut sehingga hanya menyisakan nomor resi saja."+System.getProperty("line.separator")+System.getProperty("line.separator");
        guideText += "Menggunakan barcode :"+System.getProperty("line.separator");
        guideText += "Barcode yang dapat di cek adalah barcode nomor resi bukan link http. sehingga pastikan barcode tersebut memang nomor resi bukan link. Pastikan kamera anda beresolusi tinggi dan mempunyai fitur auto focus."+System.getProperty("line.separator");

        // The guide can be taller than the screen, so the TextView itself is made scrollable.
        resultView.setMovementMethod(new ScrollingMovementMethod());
        resultView.setText(guideText);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnPanduanListener, or attaching throws a RuntimeException.
        if (context instanceof OnPanduanListener) {
            OnPanduanListener listener = (OnPanduanListener) context;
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        return true;
    }

    public interface OnPanduanListener {
    }

}
