/*
 * Keeps shipment receipt records in one SQLite table, tbl_resi, and supports insert, update by id
 * and delete by id. SQLiteOpenHelper runs onCreate the first time the database is opened. Each
 * write method opens the writable database itself, so callers pass only column values.
 */
package com.ralvoto.lacakresijne;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final  int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "lacakresidanongkoskirim.db";
    /**
     * Opening a database stored at a lower version than DATABASE_VERSION goes through onUpgrade;
     * the null argument keeps the default cursor factory.
     */
    public DatabaseHelper(Context context) {
        super(context,  DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is nullable text, so dates and statuses are stored exactly as the
        // strings callers pass.
        String query = "CREATE TABLE IF NOT EXISTS tbl_resi(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ",no_resi text null, nama_pengirim text null, nama_penerima text null, tanggal_kirim text null, status text null," +
                "kurir text null)";

        db.execSQL(query);
        System.out.println("tabel_biodata sudah dibuat");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS query_buat_tabel");
        onCreate(db);
    }


    public void insertResi(String noresi,String namapengirim,String namapenerima,String tanggalkirim,String status,String kurir) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues editmap_values = new ContentValues();
        editmap_values.put("no_resi", noresi);
        editmap_values.put("nama_pengirim",namapengirim);
        editmap_values.put("nama_penerima",namapenerima);
        editmap_values.put("tanggal_kirim", tanggalkirim);
        editmap_values.put("status", status);
        editmap_values.put("kurir", kurir);


        // The values always carry six columns, so the null column hack is never needed; the row id
        // that insert returns is discarded.
        db.insert("tbl_resi", null, editmap_values);
        db.close();
    }


    public int updateResi(int id,String noresi,String namapengirim,String namapenerima,String tanggalkirim,String status,String kurir) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues editmap_values = new ContentValues();
        editmap_values.put("no_resi", noresi);
        editmap_values.put("nama_pengirim",namapengirim);
        editmap_values.put("nama_penerima",namapenerima);
        editmap_values.put("tanggal_kirim", tanggalkirim);
        editmap_values.put("status", status);
        editmap_values.put("kurir", kurir);
        // The condition is built from the int id, so id 7 gives "id=7"; the returned count is 1
        // when that row exists and 0 otherwise.
        String where = "id"+"="+id;
        return db.update("tbl_resi", editmap_values, where, null);

    }



    public void deleteResi(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes at most one row because id is the primary key; an id with no row deletes nothing
        // and raises no error.
        db.execSQL("DELETE FROM  tbl_resi WHERE id='"+ id +"'");
        db.close();
    }

}
