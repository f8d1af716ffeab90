/*
 * Lists the receipts saved in the local tbl_resi table and gives each row a context menu to look
 * it up again, delete it or copy its number. loadData reads every row into seven parallel lists,
 * one per column, and builds a new ResiListAdapter over them. It runs from onCreateView, from
 * onResume and after each delete. A plain tap on a row opens the same context menu as a long
 * press, and onContextItemSelected maps the menu position back through the adapter to get that
 * row's id, number and courier.
 */
package shipping;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvoto.lacakresijne.LoadDataActivity;
import com.ralvoto.lacakresijne.R;
import com.ralvoto.lacakresijne.modClas;

import java.util.ArrayList;

public class ResiListFragment extends Fragment {

    /**
     * Reassigned on every loadData call. The cursor is closed at the end of each load.
     */
    com.ralvoto.lacakresijne.DatabaseHelper dbHelper;
    SQLiteDatabase db;
    Cursor cursor;
    com.ralvoto.lacakresijne.ResiListAdapter adapter;
    ListView listView;

    /**
     * Rebuilds all seven lists from tbl_resi and installs a fresh adapter. Runs when the view is
     * created, from onResume(), and after a delete, so the list always matches the table.
     */
    private void loadData() {
        db = dbHelper.getWritableDatabase();
        cursor = db.rawQuery("SELECT * FROM tbl_resi",null);
        // The seven lists are always cleared and filled together, so position i in each list
        // describes the same table row.
        ids.clear();
        noResiList.clear();
        senderList.clear();
        receiverList.clear();
        dateList.clear();
        statusList.clear();
        courierList.clear();
        int iCount = cursor.getCount();
        // With zero rows, one hint row with an empty id is added, and moveToFirst below returns
        // false, so the hint is the whole list.
        if(iCount == 0){
            ids.add("");
            noResiList.add("Silahkan lakukan pencarian dan klik simpan RESI");
            senderList.add("");
            receiverList.add("");
            dateList.add("");
            statusList.add("");
            courierList.add("");
        }
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                noResiList.add(cursor.getString(cursor.getColumnIndex("no_resi")));
                senderList.add(cursor.getString(cursor.getColumnIndex("nama_pengirim")));
                receiverList.add(cursor.getString(cursor.getColumnIndex("nama_penerima")));
                dateList.add(cursor.getString(cursor.getColumnIndex("tanggal_kirim")));
                statusList.add(cursor.getString(cursor.getColumnIndex("status")));
                courierList.add(cursor.getString(cursor.getColumnIndex("kurir")));
            }while (cursor.moveToNext());
        }
        // The adapter receives the lists themselves, and the next loadData clears and refills them
        // before creating another adapter.
        adapter = new com.ralvoto.lacakresijne.ResiListAdapter(getActivity(),ids,noResiList,senderList,receiverList,dateList,statusList,courierList);

        listView.setAdapter(adapter);
        // The cursor is closed once its values have been copied into the lists, so the adapter
        // depends only on those lists.
        cursor.close();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        // Reloading on resume picks up receipts saved while this fragment was paused.
        loadData();
        Log.e("DEBUG", "onResume of LoginFragment");
        super.onResume();
    }



    public ResiListFragment() {
    }

    modClas util = new modClas();
    com.ralvoto.lacakresijne.DatabaseHelper deleteHelper = new com.ralvoto.lacakresijne.DatabaseHelper(getActivity());
    /**
     * Parallel column lists owned by this fragment and handed to each new adapter.
     */
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> noResiList = new ArrayList<>();
    ArrayList<String> senderList = new ArrayList<>();
    ArrayList<String> receiverList = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> courierList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daftar, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView1);
        dbHelper = new com.ralvoto.lacakresijne.DatabaseHelper(getActivity());
        // Registering the list enables the long-press menu, and the click listener below opens the
        // same menu on a plain tap.
        this.registerForContextMenu(listView);
        loadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                view.showContextMenu();
            }
        });
        return rootView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The hint row of an empty table is no receipt, so it gets no menu.
        if (adapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position).equals("")) {
            return;
        }
        // create the menu now
        menu.setHeaderTitle("Pilih Menu");
        // All three items share group, id and order. The handler tells them apart only by title,
        // so these labels must stay identical to the strings compared in onContextItemSelected.
        menu.add(0, v.getId(), 0, "Cek Resi");
        menu.add(0, v.getId(), 0, "Hapus");
        menu.add(0, v.getId(), 0, "Copy Resi");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        try {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            if (item.getTitle() == "Cek Resi") {
                Intent loadData = new Intent(getActivity(), LoadDataActivity.class);
                // Sends the saved row's id as var_id, where CekResiFragment sends "0". The number
                // and lowercased courier go under the same keys it uses.
                loadData.putExtra("var_no_resi", adapter.getResiNumber(info.position));
                loadData.putExtra("var_id", adapter.getItem(info.position));
                loadData.putExtra("var_kurir", adapter.getCourier(info.position).toLowerCase());
                startActivity(loadData);
            } else if (item.getTitle() == "Hapus") {
                deleteHelper = new com.ralvoto.lacakresijne.DatabaseHelper(getActivity());
                // The row id text is parsed as an int. The hint row never gets here because
                // onCreateContextMenu gives it no menu.
                int iSelected = Integer.valueOf(adapter.getItem(info.position));
                deleteHelper.deleteResi(iSelected);
                // The number is read from the adapter before loadData replaces it, so the alert
                // still names the deleted row.
                util.showAlert("Hapus .. " + adapter.getResiNumber(info.position), getActivity(), getString(R.string.app_name));
                loadData();
            } else if (item.getTitle() == "Copy Resi") {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only the clip's label; just the receipt number goes onto
                // the clipboard.
                ClipData clip = ClipData.newPlainText("No resi telah di copy", adapter.getResiNumber(info.position));
                clipboard.setPrimaryClip(clip);
                util.showAlert("Copy no resi berhasil ..", getActivity(), getString(R.string.app_name));
            } else {
                // Unrecognised titles return false so the event can go on to other fragments.
                return false;
            }
        }catch (Exception ex){
            // Any failure, for example an id that does not parse, is logged, and the item is still
            // reported as handled.
            ex.printStackTrace();
        }
        return true;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnResiListListener, or attaching throws a RuntimeException.
        if (context instanceof OnResiListListener) {
            OnResiListListener listener = (OnResiListListener) context;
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

    public interface OnResiListListener {
    }

}
