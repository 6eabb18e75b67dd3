/*
 * Keeps a local SQLite store for the app: cached reports (laporan) and their comments, named
 * static content, name/value settings, and the signed-in user's profile. Most public methods open
 * the database through the helper, run their statements and close it before returning, while the
 * exists-check helpers take the caller's open handle and leave it open. Reports, static content
 * and settings are written as upserts keyed by id_laporan or by name, because none of those
 * columns carries a unique constraint. Settings also serve as notification switches: a master
 * Notifikasi row plus per-category rows built from the two parallel arrays, seeded to "Y" on the
 * first check. Several readers recreate their table when SQLite reports it missing, and every
 * reader maps columns by position, so the column order in the CREATE statements is part of the
 * contract.
 */
package com.smart.tangsel.database_content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
  *
  * Database Helper Handler for SQLLite
  *
  */

public class DatabaseHandler extends SQLiteOpenHelper {
       // All Static variables
       // Database Version
       private static final int DATABASE_VERSION = 1;

       // Database Name
       private static final String DATABASE_NAME = "DB_TANGSEL";

       // Login table name
       private static final String TABLE_LOGIN = "login";

       // Login Table Columns names
       private static final String KEY_ID = "id";
       /**
        * Login columns in the order onCreate declares them after id; getUserDetails reads them
        * back by positions 1 to 8, so adding or reordering a column shifts every index there.
        */
       private static final String KEY_NAME = "name";
       private static final String KEY_NAMA_LENGKAP = "nama_lengkap";
       private static final String KEY_EMAIL = "email";
       private static final String KEY_UID = "uid";
       private static final String KEY_CREATED_AT = "created_at";
       private static final String KEY_FOTO = "foto";
       private static final String KEY_ALAMAT = "alamat";
       private static final String KEY_TELP = "telepon";

       // Laporan table name
       private static final String TABLE_LAPORAN = "laporan";

       // Laporan Table Columns names
       public static final String KEY_ID_LAPORAN = "id_laporan";
       /**
        * After id, id_laporan and uid, the laporan table holds these columns in this order, making
        * them positions 3 to 14 that getAlllaporans and getlaporan read by index.
        */
       public static final String KEY_NAMA_PELAPOR = "nama_pelapor";
       public static final String KEY_NAMA_LENGKAP_PELAPOR = "nama_lengkap_pelapor";
       public static final String KEY_FOTO_PELAPOR = "foto_pelapor";
       public static final String KEY_GAMBAR_LAPORAN = "gambar_laporan";
       public static final String KEY_KATEGORI_LAPORAN = "kategori_laporan";
       public static final String KEY_KORDINAT_LOKASI = "kordinat_lokasi";
       public static final String KEY_LOKASI_KEJADIAN = "lokasi_kejadian";
       public static final String KEY_KETERANGAN_LAPORAN = "keterangan_laporan";
       public static final String KEY_TANGGAL_UPLOAD_LAPORAN = "tanggal_upload_laporan";
       public static final String KEY_BANYAK_KOMENTAR_LAPORAN = "banyak_komentar_laporan";
       public static final String KEY_BANYAK_FAVORITE_LAPORAN = "banyak_favorite_laporan";
       public static final String KEY_STATUS_FAVORITE = "status_favorite";

       // KOmentar Laporan Table Columns names
       private static final String TABLE_KOMENTAR_LAPORAN = "komentar_laporan";
       /**
        * id_komentar is the local integer key, id_laporan_parent_komentar links a comment to its
        * report, and id_laporan_komentar is the key the reader groups and sorts by;
        * getAlllaporanKomentars reads all nine by positions 0 to 8 in this order.
        */
       private static final String KEY_ID_KOMENTAR = "id_komentar";
       private static final String KEY_ID_LAPORAN_PARENT_KOMENTAR = "id_laporan_parent_komentar";
       private static final String KEY_ID_LAPORAN_KOMENTAR = "id_laporan_komentar";
       private static final String KEY_AVATAR_KOMENTAR = "avatar_komentar";
       private static final String KEY_NAMA_KOMENTAR = "nama_komentar";
       private static final String KEY_HARI_KOMENTAR = "hari_komentar";
       private static final String KEY_TANGGAL_KOMENTAR = "tanggal_komentar";
       private static final String KEY_JAM_KOMENTAR = "jam_komentar";
       private static final String KEY_ISI_KOMENTAR = "isi_komentar";

       // Komentar Tulisan table name
       private static final String TABLE_KOMENTAR_TULISAN = "komentar_tulisan";

       // Statis Konten Table Columns names
       private static final String TABLE_STATIS_KONTEN = "statis_konten";
       /**
        * Static content is a two-column name/value table with no key column; addstatis_konten
        * keeps names unique by updating when the name is already stored.
        */
       private static final String KEY_NAMA_STATIS_KONTEN = "nama_statis_konten";
       private static final String KEY_ISI_STATIS_KONTEN = "isi_statis_konten";


       // Setting App Table Columns names
       private static final String TABLE_SETTING_APP = "setting_app";
       /**
        * Same two-column shape as static content; the value column holds both plain values and
        * numeric counters that updatesettingapp adds to, as well as the "Y" flags read by
        * isNotifikasi and isStatus.
        */
       private static final String KEY_NAMA_SETTING_APP = "nama_setting_app";
       private static final String KEY_ISI_SETTING_APP = "isi_setting_app";

       // List kategori notifikasi
       public static final String[] kategori_notifikasi   = {"Notifikasi","Android","Seputar Android","Tips & Trik","APK & Games","Event","Kampus","SEMA/DEMA/BEM","HIMA","UKM","Komunitas","Lain-lain","Pengumuman","Kampus","Lain-lain","Loker","Karir","Magang"};
       /**
        * Must keep the same length as kategori_notifikasi (18 each), since InsertSetting loops
        * over this array's length and indexes both. The empty entry at index 0 goes with
        * "Notifikasi", which is stored under that bare name as the master switch.
        */
       public static final String[] main_kategori_notifikasi = {"","Android","Android","Android","Android","Event","Event","Event","Event","Event","Event","Event","Pengumuman","Pengumuman","Pengumuman","Loker","Loker","Loker"};



       /**
        * SQLiteOpenHelper opens DB_TANGSEL lazily: onCreate runs on the first get...Database call
        * when no database exists yet, and raising DATABASE_VERSION makes the next open call
        * onUpgrade.
        */
       public DatabaseHandler(Context context) {
               super(context, DATABASE_NAME, null, DATABASE_VERSION);
       }

       // Creating Tables
       @Override
       public void onCreate(SQLiteDatabase db) {
               // The local INTEGER PRIMARY KEY id is separate from the text id_laporan; id_laporan
               // has no unique constraint, so addlaporan's existence check is what keeps one row
               // per id_laporan for rows written through it.
               String CREATE_TABLE_LAPORAN = "CREATE TABLE " + TABLE_LAPORAN
                               + "(" + KEY_ID + " INTEGER PRIMARY KEY,"+ KEY_ID_LAPORAN + " TEXT,"+ KEY_UID + " TEXT,"
                                     + KEY_NAMA_PELAPOR + " TEXT," +KEY_NAMA_LENGKAP_PELAPOR+ " TEXT," +KEY_FOTO_PELAPOR+ " TEXT," + KEY_GAMBAR_LAPORAN + " TEXT,"
                                     + KEY_KATEGORI_LAPORAN + " TEXT," + KEY_KORDINAT_LOKASI + " TEXT," + KEY_LOKASI_KEJADIAN + " TEXT,"
                                     + KEY_KETERANGAN_LAPORAN + " TEXT," + KEY_TANGGAL_UPLOAD_LAPORAN + " TEXT," + KEY_BANYAK_KOMENTAR_LAPORAN + " TEXT,"
                                     + KEY_BANYAK_FAVORITE_LAPORAN + " TEXT,"+ KEY_STATUS_FAVORITE + " TEXT"+")";
               db.execSQL(CREATE_TABLE_LAPORAN);

                     // deleteKomentarlaporan holds a copy of this definition for recreating a
                     // missing table; a change here must be mirrored there, or the positional
                     // reads in getAlllaporanKomentars shift.
                     String CREATE_TABLE_KOMENTAR_LAPORAN = "CREATE TABLE " + TABLE_KOMENTAR_LAPORAN+ "("
                             + KEY_ID_KOMENTAR + " INTEGER PRIMARY KEY,"+KEY_ID_LAPORAN_PARENT_KOMENTAR + " TEXT," + KEY_ID_LAPORAN_KOMENTAR + " TEXT," + KEY_AVATAR_KOMENTAR + " TEXT," + KEY_NAMA_KOMENTAR + " TEXT," + KEY_HARI_KOMENTAR + " TEXT,"
                             + KEY_TANGGAL_KOMENTAR + " TEXT," + KEY_JAM_KOMENTAR + " TEXT," + KEY_ISI_KOMENTAR + " TEXT" + ")";

                     db.execSQL(CREATE_TABLE_KOMENTAR_LAPORAN);

                     // No key column here or in setting_app, so a name can repeat if rows are
                     // inserted without the exists check.
                     String CREATE_TABLE_STATIS_KONTEN = "CREATE TABLE " + TABLE_STATIS_KONTEN+ "("
                             + KEY_NAMA_STATIS_KONTEN + " TEXT," + KEY_ISI_STATIS_KONTEN + " TEXT" + ")";

                     db.execSQL(CREATE_TABLE_STATIS_KONTEN);

                     // JmlhArtikelBaru and getSettingApp each hold a copy of this definition for a
                     // missing table; keep all three alike.
                     String CREATE_TABLE_SETTING_APP = "CREATE TABLE " + TABLE_SETTING_APP+ "("
                             + KEY_NAMA_SETTING_APP + " TEXT," + KEY_ISI_SETTING_APP + " TEXT" + ")";

                     db.execSQL(CREATE_TABLE_SETTING_APP);


                     // Email is UNIQUE, so a second addUser with a stored email inserts nothing;
                     // getUserDetails, getRowCount and resetTables each hold a copy of this
                     // definition for recreating the table.
                     String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "("
                             + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                             + KEY_NAMA_LENGKAP + " TEXT,"
                             + KEY_EMAIL + " TEXT UNIQUE," + KEY_UID + " TEXT,"
                             + KEY_CREATED_AT + " TEXT,"
                             + KEY_FOTO + " TEXT,"
                             + KEY_ALAMAT + " TEXT,"
                             + KEY_TELP + " TEXT "
                             + ")";
                     db.execSQL(CREATE_LOGIN_TABLE);
       }

       // upgrading database
       @Override
       public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

               // Dropping table if exists
               db.execSQL("DROP TABLE IF EXISTS "+TABLE_KOMENTAR_TULISAN);
               // Upgrading drops these tables and rebuilds them through onCreate. Cached reports and
               // comments, stored settings, static content and login data are lost on any version
               // change.
               db.execSQL("DROP TABLE IF EXISTS "+TABLE_LAPORAN);
               db.execSQL("DROP TABLE IF EXISTS "+TABLE_KOMENTAR_LAPORAN);
               db.execSQL("DROP TABLE IF EXISTS "+TABLE_STATIS_KONTEN);
               db.execSQL("DROP TABLE IF EXISTS "+TABLE_SETTING_APP);
               db.execSQL("DROP TABLE IF EXISTS "+ TABLE_LOGIN);


               onCreate(db);
       }


    /*
    *
    *   Table Laporan
    *
    */

       // Adding new laporan
       public void addlaporan(Laporan laporan) {
               // islaporanExists below runs on this same handle, so the check and the insert see
               // the same open database.
               SQLiteDatabase db = this.getWritableDatabase();

               ContentValues values = new ContentValues();

               values.put(KEY_ID_LAPORAN, laporan.getIdLaporan());
               values.put(KEY_UID, laporan.getUID());
               values.put(KEY_NAMA_PELAPOR,laporan.getNamaPelapor());
               values.put(KEY_NAMA_LENGKAP_PELAPOR, laporan.getNamaLengkapPelapor());
               values.put(KEY_FOTO_PELAPOR, laporan.getFotoPelapor());
               values.put(KEY_GAMBAR_LAPORAN, laporan.getGambarLaporan());
               values.put(KEY_KATEGORI_LAPORAN, laporan.getKategoriLaporan());
               values.put(KEY_KORDINAT_LOKASI, laporan.getKordinatLokasi());
               values.put(KEY_LOKASI_KEJADIAN, laporan.getLokasiKejadian());
               values.put(KEY_KETERANGAN_LAPORAN, laporan.getKeteranganLaporan());
               values.put(KEY_TANGGAL_UPLOAD_LAPORAN, laporan.getTanggalUploadLaporan());
               values.put(KEY_BANYAK_KOMENTAR_LAPORAN, laporan.getKomentarLaporan());
               values.put(KEY_BANYAK_FAVORITE_LAPORAN, laporan.getFavoriteLaporan());
               values.put(KEY_STATUS_FAVORITE, laporan.getStatusFavorite());



               // A new id_laporan is inserted; a known one is passed to updatelaporan, which
               // rewrites every column except id_laporan and leaves the local id unchanged.
               if(!islaporanExists(db,laporan.getIdLaporan())) {
                   db.insert(TABLE_LAPORAN, null, values);
                   db.close();
               }else{
                   updatelaporan(laporan);
                   db.close();
               }
       }

       // Getting All laporan
       public List<Laporan> getAlllaporans(String kategori,String main_kategori) {
               // Two modes: kategori "Timeline" returns every stored report in table order with no
               // bound parameters; for any other kategori the value only selects the second mode,
               // and main_kategori is matched against nama_pelapor.
               List<Laporan> laporanListSqllite = new ArrayList<Laporan>();
               // Select All Query
               String selectQuery;
               String[] selectArgs = null;
               if("Timeline".equals(kategori)){
                   selectQuery = "SELECT  * FROM " + TABLE_LAPORAN;
               }else{
                   // id_laporan is a TEXT column, so the DESC ordering and the 10-row limit
                   // compare it as a number. GROUP BY leaves one row per id_laporan.
                   selectQuery = "SELECT  * FROM " + TABLE_LAPORAN+" WHERE "+KEY_NAMA_PELAPOR+"=? GROUP BY "+KEY_ID_LAPORAN+" ORDER BY CAST("+KEY_ID_LAPORAN+" AS INTEGER) DESC "+" LIMIT 0,10 ";
                   // Example of the numeric ordering: id_laporan values "9", "10" and "11" come
                   // back as 11, 10, 9, where a text DESC sort would give 9, 11, 10.
                   selectArgs = new String[] { main_kategori };
               }

               // An empty result leaves moveToFirst false, so the list is returned empty rather
               // than null.
               SQLiteDatabase db = this.getReadableDatabase();
               Cursor cursor = db.rawQuery(selectQuery, selectArgs);

               // looping through all rows and adding to list
               if (cursor.moveToFirst()) {
                       do {
                               Laporan laporan = new Laporan();
                               // Column 0 is the INTEGER PRIMARY KEY, so parseInt gets digits;
                               // SELECT * keeps onCreate's order, so indexes 1 to 14 line up with
                               // the setters below. deletelaporan relies on this id.
                               laporan.setId(Integer.parseInt(cursor.getString(0)));
                               laporan.setIdLaporan(cursor.getString(1));
                               laporan.setUID(cursor.getString(2));
                               laporan.setNamaPelapor(cursor.getString(3));
                               laporan.setNamaLengkapPelapor(cursor.getString(4));
                               laporan.setFotoPelapor((cursor.getString(5)));
                               laporan.setGambarLaporan(cursor.getString(6));
                               laporan.setKategoriLaporan(cursor.getString(7));
                               laporan.setKordinatLokasi(cursor.getString(8));
                               laporan.setLokasiKejadian(cursor.getString(9));
                               laporan.setKeteranganLaporan(cursor.getString(10));
                               laporan.setTanggalUploadLaporan(cursor.getString(11));
                               laporan.setKomentarLaporan(cursor.getString(12));
                               laporan.setFavoriteLaporan(cursor.getString(13));
                               laporan.setStatusFavorite((cursor.getString(14)));
                               // Adding laporan to list
                               laporanListSqllite.add(laporan);
                       } while (cursor.moveToNext());
               }
               cursor.close();
               db.close();
               // return laporan list
               return laporanListSqllite;
       }

       //Update Satu laporan
       public int updatelaporan(Laporan laporan) {
               // Matches on id_laporan and returns how many rows changed, 0 when none is stored;
               // id_laporan is not among the values, so it and the local id keep their old values.
               SQLiteDatabase db = this.getWritableDatabase();

               ContentValues values = new ContentValues();
               values.put(KEY_UID, laporan.getUID());
               values.put(KEY_NAMA_PELAPOR, laporan.getNamaPelapor());
               values.put(KEY_NAMA_LENGKAP_PELAPOR, laporan.getNamaLengkapPelapor());
               values.put(KEY_FOTO_PELAPOR, laporan.getFotoPelapor());
               values.put(KEY_GAMBAR_LAPORAN, laporan.getGambarLaporan());
               values.put(KEY_KATEGORI_LAPORAN, laporan.getKategoriLaporan());
               values.put(KEY_KORDINAT_LOKASI, laporan.getKordinatLokasi());
               values.put(KEY_LOKASI_KEJADIAN, laporan.getLokasiKejadian());
               values.put(KEY_KETERANGAN_LAPORAN, laporan.getKeteranganLaporan());
               values.put(KEY_TANGGAL_UPLOAD_LAPORAN, laporan.getTanggalUploadLaporan());
               values.put(KEY_BANYAK_KOMENTAR_LAPORAN, laporan.getKomentarLaporan());
               values.put(KEY_BANYAK_FAVORITE_LAPORAN, laporan.getFavoriteLaporan());
               values.put(KEY_STATUS_FAVORITE, laporan.getStatusFavorite());


               // updating row
               int update = db.update(TABLE_LAPORAN, values, KEY_ID_LAPORAN + " = ?",
                               new String[] { String.valueOf(laporan.getIdLaporan()) });
               db.close();
               return update;
       }


       // Getting single laporan by ID
       public Laporan getlaporan(String id_laporan) {
               // Expects a stored id_laporan: with no match, moveToFirst leaves the cursor with no
               // current row and the getString calls below throw; with several matches only the
               // first row is read.
               SQLiteDatabase db = this.getReadableDatabase();

               Cursor cursor = db.query(TABLE_LAPORAN, new String[] {KEY_ID,KEY_ID_LAPORAN,KEY_UID,KEY_NAMA_PELAPOR,KEY_NAMA_LENGKAP_PELAPOR,KEY_FOTO_PELAPOR,KEY_GAMBAR_LAPORAN,
                       KEY_KATEGORI_LAPORAN,KEY_KORDINAT_LOKASI,KEY_LOKASI_KEJADIAN,KEY_KETERANGAN_LAPORAN,KEY_TANGGAL_UPLOAD_LAPORAN,
                       KEY_BANYAK_KOMENTAR_LAPORAN,KEY_BANYAK_FAVORITE_LAPORAN,KEY_STATUS_FAVORITE }, KEY_ID_LAPORAN + "=?",
                               new String[] { String.valueOf(id_laporan) }, null, null, null, null);
               if (cursor != null)
                       cursor.moveToFirst();

               // Columns are requested by name in table order, so index 1 is id_laporan through
               // index 14 status_favorite; the constructor takes those 14 values, and the setters
               // after it assign the same values explicitly.
               Laporan laporan = new Laporan(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5)
                       ,cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10)
                       ,cursor.getString(11),cursor.getString(12),cursor.getString(13),cursor.getString(14));
               laporan.setIdLaporan(cursor.getString(1));
               laporan.setUID(cursor.getString(2));
               laporan.setNamaPelapor(cursor.getString(3));
               laporan.setNamaLengkapPelapor(cursor.getString(4));
               laporan.setFotoPelapor(cursor.getString(5));
               laporan.setGambarLaporan(cursor.getString(6));
               laporan.setKategoriLaporan(cursor.getString(7));
               laporan.setKordinatLokasi(cursor.getString(8));
               laporan.setLokasiKejadian(cursor.getString(9));
               laporan.setKeteranganLaporan(cursor.getString(10));
               laporan.setTanggalUploadLaporan(cursor.getString(11));
               laporan.setKomentarLaporan(cursor.getString(12));
               laporan.setFavoriteLaporan(cursor.getString(13));
               laporan.setStatusFavorite((cursor.getString(14)));

               cursor.close();
               db.close();

               return laporan;
       }

       // Delete a laporan
       public void deletelaporan(Laporan laporan) {
               // Deletes by the local integer id, not by id_laporan, so the Laporan must carry the
               // id that getAlllaporans sets from column 0.
               SQLiteDatabase db = this.getWritableDatabase();
               db.delete(TABLE_LAPORAN, KEY_ID + " = ?",
                               new String[] { String.valueOf(laporan.getId()) });
               db.close();
       }

       // Cek data laporan sudah ada
       public boolean islaporanExists(SQLiteDatabase db, String id_laporan) {
               boolean exists = false;
               // Runs on the caller's open handle and does not close it; getCount executes the
               // SELECT, and any matching row counts as existing.
               Cursor cursor = db.rawQuery("SELECT 1 FROM " + TABLE_LAPORAN + " WHERE "+KEY_ID_LAPORAN+" = ?", new String[] { id_laporan });
               if (cursor.getCount() > 0) exists = true;
               cursor.close();
               return exists;
       }

       public void deleteAlllaporan(){
               SQLiteDatabase db;
               db = this.getWritableDatabase();
               // A null where clause removes every laporan row; the comment, setting, static
               // content and login tables are untouched.
               db.delete(TABLE_LAPORAN,null,null);
               db.close();
       }

       /*
          Untuk Membatasi Jumlah laporan yang ditampilkan
        */
       public boolean deleteLimitLaporan(String kategori,String main_kategori,String limit_artikel) {
           // limit_artikel is joined into the SQL text, so it must be a plain integer string for
           // the LIMIT clause to parse; main_kategori goes in as a bound parameter.
           SQLiteDatabase db;
           db = this.getWritableDatabase();

           boolean aksi;
           // rawQuery does not run this DELETE until getCount below steps the cursor, so that call
           // is needed for any row to be removed; the DELETE yields no rows, so SQLite's changes()
           // tells whether any were removed. Rows kept are the newest limit_artikel by id_laporan
           // plus every row whose nama_pelapor equals main_kategori. The kategori argument is not
           // used.
           Cursor cursor = db.rawQuery("DELETE FROM "+ TABLE_LAPORAN +" WHERE "+ KEY_ID_LAPORAN+" NOT IN (SELECT "+KEY_ID_LAPORAN+" FROM "+TABLE_LAPORAN+" ORDER BY CAST("+KEY_ID_LAPORAN+" AS INTEGER) DESC LIMIT 0,"+limit_artikel+" ) AND "+ KEY_ID_LAPORAN +" NOT IN (SELECT "+KEY_ID_LAPORAN+" FROM "+TABLE_LAPORAN+" WHERE "+KEY_NAMA_PELAPOR+"=?)",new String[] { main_kategori });

           cursor.getCount();
           // changes() reports rows removed by the latest statement on this connection, so it must
           // run before anything else writes. Example: limit_artikel "20", ids 1 to 30,
           // nama_pelapor equal to main_kategori on ids 3 and 5: rows 11 to 30 plus 3 and 5 stay,
           // eight rows go, changes() is 8 and the method returns true.
           if (DatabaseUtils.longForQuery(db, "SELECT changes()", null) > 0){
               aksi=true;
           }else{
               aksi=false;
           }

           cursor.close();
           db.close();
           return aksi;
       }

    /*
    *
    *   Table Statis Konten
    *
    */
       public void addstatis_konten(Statis_Konten statis_konten) {
           // Upserts by name: a new name is inserted, and a stored one goes to updatestatiskonten,
           // which replaces the value on every row with that name.
           SQLiteDatabase db = this.getWritableDatabase();

           ContentValues values = new ContentValues();

            values.put(KEY_NAMA_STATIS_KONTEN, statis_konten.getNamaStatisKonten());
            values.put(KEY_ISI_STATIS_KONTEN, statis_konten.getIsiStatisKonten());

           if(!isStatisKontenExists(db,statis_konten.getNamaStatisKonten())) {
                values.put(KEY_NAMA_STATIS_KONTEN, statis_konten.getNamaStatisKonten());
                values.put(KEY_ISI_STATIS_KONTEN, statis_konten.getIsiStatisKonten());
                db.insert(TABLE_STATIS_KONTEN, null, values);
               db.close();
           }else{
               updatestatiskonten(statis_konten);
               db.close();
           }

       }

       // Getting statis konten by name
       public List<Statis_Konten> getStatisKonten(String nama_statis_konten) {
           // Returns every row with exactly this name, or an empty list when there is none; the
           // table has two columns, so index 0 is the name and index 1 the value.
           List<Statis_Konten> Isistatis_kontenListSqllite = new ArrayList<Statis_Konten>();
           String selectQuery;
            selectQuery = "SELECT  * FROM " + TABLE_STATIS_KONTEN+" WHERE "+KEY_NAMA_STATIS_KONTEN+"=?";

           SQLiteDatabase db = this.getReadableDatabase();
           Cursor cursor = db.rawQuery(selectQuery, new String[] { nama_statis_konten });

           // looping through all rows and adding to list
           if (cursor.moveToFirst()) {
               do {
                   Statis_Konten statis_konten = new Statis_Konten();
                   statis_konten.setNamaStatisKonten(cursor.getString(0));
                   statis_konten.setIsiStatisKonten(cursor.getString(1));

                   // Adding statis konten to list
                   Isistatis_kontenListSqllite.add(statis_konten);
               } while (cursor.moveToNext());
           }
           cursor.close();
           db.close();
           // return statis konten list
           return Isistatis_kontenListSqllite;
       }


     /*
        Update Satu statis konten
     */
       public int updatestatiskonten(Statis_Konten statis_konten) {
           // Returns the number of rows updated, 0 when the name is not stored; the name is
           // written back unchanged because it is also the match key.
           SQLiteDatabase db = this.getWritableDatabase();

           ContentValues values = new ContentValues();
            values.put(KEY_NAMA_STATIS_KONTEN, statis_konten.getNamaStatisKonten());
            values.put(KEY_ISI_STATIS_KONTEN, statis_konten.getIsiStatisKonten());


           // updating row
           int update = db.update(TABLE_STATIS_KONTEN, values, KEY_NAMA_STATIS_KONTEN + " = ?",
                   new String[] { String.valueOf(statis_konten.getNamaStatisKonten()) });
           db.close();
           return update;
       }




    /*
        Cek data statis konten sudah ada
     */
       public boolean isStatisKontenExists(SQLiteDatabase db, String nama_statis_konten) {
           boolean exists = false;
           // Uses the caller's open handle and leaves it open, like islaporanExists.
           Cursor cursor = db.rawQuery("SELECT 1 FROM " + TABLE_STATIS_KONTEN + " WHERE "+KEY_NAMA_STATIS_KONTEN+"= ?", new String[] { nama_statis_konten });
           if (cursor.getCount() > 0) exists = true;
           cursor.close();
           return exists;
       }


    /*
        Table Komentar Laporan
     */
       // Adding new laporan Komentar
       public void addlaporankomentar(Komentar_Laporan komentar_laporan) {
           // Inserts with no existence check, so storing the same comment twice keeps both rows;
           // id_komentar is left out, so SQLite assigns the next integer key.
           SQLiteDatabase db = this.getWritableDatabase();

           ContentValues values = new ContentValues();
           values.put(KEY_ID_LAPORAN_PARENT_KOMENTAR, komentar_laporan.getIdLaporanParentKomentar());
           values.put(KEY_ID_LAPORAN_KOMENTAR, komentar_laporan.getIdLaporanKomentar());
           values.put(KEY_AVATAR_KOMENTAR, komentar_laporan.getAvatarKomentar());
           values.put(KEY_NAMA_KOMENTAR, komentar_laporan.getNamaKomentar());
           values.put(KEY_HARI_KOMENTAR, komentar_laporan.getHariKomentar());
           values.put(KEY_TANGGAL_KOMENTAR, komentar_laporan.getTanggalKomentar());
           values.put(KEY_JAM_KOMENTAR, komentar_laporan.getJamKomentar());
           values.put(KEY_ISI_KOMENTAR, komentar_laporan.getIsiKomentar());

               db.insert(TABLE_KOMENTAR_LAPORAN, null, values);
           db.close();
       }

       // Getting All laporanKomentars
       public List<Komentar_Laporan> getAlllaporanKomentars(String id_laporan_parent) {
           // Example: comment ids "2" and "10" come back as 2 then 10, where a text sort would put
           // "10" first. When duplicates are grouped, SQLite picks which row supplies the other
           // columns.
           List<Komentar_Laporan> laporanKomentarListSqllite = new ArrayList<Komentar_Laporan>();
           String selectQuery;

           // Rows are grouped per id_laporan_komentar and ordered by it as a number.
           selectQuery = "SELECT  * FROM " + TABLE_KOMENTAR_LAPORAN+" WHERE "+KEY_ID_LAPORAN_PARENT_KOMENTAR+"=? GROUP BY "+KEY_ID_LAPORAN_KOMENTAR+" ORDER BY CAST("+KEY_ID_LAPORAN_KOMENTAR+" AS INTEGER)";

           SQLiteDatabase db = this.getReadableDatabase();
           Cursor cursor = db.rawQuery(selectQuery, new String[] { id_laporan_parent });

           // looping through all rows and adding to list
           if (cursor.moveToFirst()) {
               do {
                   Komentar_Laporan komentar_laporan = new Komentar_Laporan();
                   // Column 0 is id_komentar, the INTEGER PRIMARY KEY; indexes 1 to 8 follow
                   // onCreate's order.
                   komentar_laporan.setIdKomentar(Integer.parseInt(cursor.getString(0)));
                  komentar_laporan.setIdLaporanParentKomentar(cursor.getString(1));
                   komentar_laporan.setIdLaporanKomentar(cursor.getString(2));
                   komentar_laporan.setAvatarKomentar(cursor.getString(3));
                   komentar_laporan.setNamaKomentar(cursor.getString(4));
                   komentar_laporan.setHariKomentar(cursor.getString(5));
                   komentar_laporan.setTanggalKomentar(cursor.getString(6));
                   komentar_laporan.setJamKomentar(cursor.getString(7));
                   komentar_laporan.setIsiKomentar(cursor.getString(8));


                   // Adding komentar to list
                   laporanKomentarListSqllite.add(komentar_laporan);
               } while (cursor.moveToNext());
           }

           cursor.close();
           db.close();
           // return laporan Komentar list
           return laporanKomentarListSqllite;
       }

     /*
        Delete a laporanKOmentar
     */
       public void deleteKomentarlaporan(Komentar_Laporan komentar_laporan) {
           SQLiteDatabase db = this.getWritableDatabase();
           try{
               // Matches on id_laporan_parent_komentar, so every comment of that parent report is
               // removed, not only the one passed in.
               db.delete(TABLE_KOMENTAR_LAPORAN, KEY_ID_LAPORAN_PARENT_KOMENTAR + " = ?",
                       new String[] { String.valueOf(komentar_laporan.getIdLaporanParentKomentar()) });
           }catch (SQLiteException e){

               // A missing table is created so later reads and writes succeed; an SQLiteException
               // with any other message is caught and dropped, and the database is still closed
               // below.
               if(e.getMessage().toString().contains("no such table")){

                   String CREATE_TABLE_KOMENTAR_LAPORAN = "CREATE TABLE " + TABLE_KOMENTAR_LAPORAN+ "("
                           + KEY_ID_KOMENTAR + " INTEGER PRIMARY KEY,"+KEY_ID_LAPORAN_PARENT_KOMENTAR + " TEXT," + KEY_ID_LAPORAN_KOMENTAR + " TEXT," + KEY_AVATAR_KOMENTAR + " TEXT," + KEY_NAMA_KOMENTAR + " TEXT," + KEY_HARI_KOMENTAR + " TEXT,"
                           + KEY_TANGGAL_KOMENTAR + " TEXT," + KEY_JAM_KOMENTAR + " TEXT," + KEY_ISI_KOMENTAR + " TEXT" + ")";

                   db.execSQL(CREATE_TABLE_KOMENTAR_LAPORAN);
               }
           }

           db.close();
       }


    /*
    *
    *   Table Setting App
    *
    */

       /*
            Add Setting App
       */
       public boolean addsetting_app(Setting_App setting_app) {
           ContentValues values;
           SQLiteDatabase db = this.getWritableDatabase();
            boolean stat;

            values = new ContentValues();

            values.put(KEY_NAMA_SETTING_APP, setting_app.getNamaSettingApp());
            values.put(KEY_ISI_SETTING_APP, setting_app.getIsiSettingApp());


           // Upsert by name. Because a stored name is delegated to updatesettingapp, adding an
           // existing counter such as masukapp with "1" raises it by one instead of replacing it.
           if(!isSettingAppExists(db,setting_app.getNamaSettingApp())) {
                values.put(KEY_NAMA_SETTING_APP, setting_app.getNamaSettingApp());
                values.put(KEY_ISI_SETTING_APP, setting_app.getIsiSettingApp());
                db.insert(TABLE_SETTING_APP, null, values);
               // After an insert, success is checked by looking the name up again on the same
               // handle, not by insert's return value.
               stat=isSettingAppExists(db,setting_app.getNamaSettingApp());
               db.close();
           }else{
               // For a stored name the result is whatever updatesettingapp reports.
               stat=updatesettingapp(setting_app);
               db.close();
           }

           return stat;
       }


     /*
        cek jumlah artikel baru yang telah ditampilkan
     */

       public List<Setting_App> JmlhArtikelBaru() {
           List<Setting_App> Isisetting_appListSqllite = new ArrayList<Setting_App>();
           String selectQuery;
           SQLiteDatabase db = this.getReadableDatabase();

                   try {
                                 // The % wildcard matches any suffix, so every setting named
                                 // JmlhArtikelBaru followed by anything is returned; SQLite's LIKE
                                 // ignores ASCII case.
                                 selectQuery = "SELECT  * FROM " + TABLE_SETTING_APP+" WHERE "+KEY_NAMA_SETTING_APP+" LIKE 'JmlhArtikelBaru%'";

                                 Cursor cursor = db.rawQuery(selectQuery, null);

                                 // looping through all rows and adding to list
                                 if (cursor.moveToFirst()) {
                                       do {
                                           Setting_App setting_app = new Setting_App();
                                           setting_app.setNamaSettingApp(cursor.getString(0));
                                           setting_app.setIsiSettingApp(cursor.getString(1));

                                           // Adding setting to list
                                           Isisetting_appListSqllite.add(setting_app);
                                       } while (cursor.moveToNext());
                                 }
                                 cursor.close();
                   }catch (SQLiteException e){
                         // A missing settings table is created and the list is returned empty;
                         // other SQLite errors are caught, and the list built so far is returned.
                         if(e.getMessage().toString().contains("no such table")){

                             String CREATE_TABLE_SETTING_APP = "CREATE TABLE " + TABLE_SETTING_APP+ "("
                                     + KEY_NAMA_SETTING_APP + " TEXT," + KEY_ISI_SETTING_APP + " TEXT" + ")";

                             db.execSQL(CREATE_TABLE_SETTING_APP);
                        }
                   }

           db.close();
           // return setting app list
           return Isisetting_appListSqllite;
       }

       /*
           Get Setting App by Name
       */
       public List<Setting_App> getSettingApp(String nama_setting_app) {
           List<Setting_App> Isisetting_appListSqllite = new ArrayList<Setting_App>();
           String selectQuery;
           SQLiteDatabase db = this.getReadableDatabase();
           try {
                   // Exact name match with a bound parameter; the list is empty when the name is
                   // absent, and a missing table is handled as in JmlhArtikelBaru.
                   selectQuery = "SELECT  * FROM " + TABLE_SETTING_APP + " WHERE " + KEY_NAMA_SETTING_APP + "=?";

                   Cursor cursor = db.rawQuery(selectQuery, new String[] { nama_setting_app });

                   // looping through all rows and adding to list
                   if (cursor.moveToFirst()) {
                       do {
                           Setting_App setting_app = new Setting_App();
                           setting_app.setNamaSettingApp(cursor.getString(0));
                           setting_app.setIsiSettingApp(cursor.getString(1));

                           // Adding setting to list
                           Isisetting_appListSqllite.add(setting_app);
                       } while (cursor.moveToNext());
                   }
                   cursor.close();
               }catch (SQLiteException e){
                   if(e.getMessage().toString().contains("no such table")){

                       String CREATE_TABLE_SETTING_APP = "CREATE TABLE " + TABLE_SETTING_APP+ "("
                               + KEY_NAMA_SETTING_APP + " TEXT," + KEY_ISI_SETTING_APP + " TEXT" + ")";

                       db.execSQL(CREATE_TABLE_SETTING_APP);
                   }
               }



           db.close();
           // return setting app list
           return Isisetting_appListSqllite;
       }

      /*
            Mengedit Setting App
      */
       public boolean updatesettingapp(Setting_App setting_app) {
           // Picks one of three UPDATE forms from the name: any name containing JmlhArtikelBaru is
           // reset when the value is "0" and added to otherwise, masukapp exactly is added to, and
           // every other name is overwritten. rawQuery runs the UPDATE only when getCount steps
           // the cursor, so those calls are required.
           SQLiteDatabase db = this.getWritableDatabase();

           ContentValues values = new ContentValues();
           values.put(KEY_NAMA_SETTING_APP, setting_app.getNamaSettingApp());
           values.put(KEY_ISI_SETTING_APP, setting_app.getIsiSettingApp());

           Cursor cursor;
           String qr;
           boolean ada;

           // JmlhArtikelBaru and masukapp are counters: a non-zero value is added to the stored one
           if(setting_app.getNamaSettingApp().contains("JmlhArtikelBaru"))
           {
               // A value of "0" resets the counter rather than adding zero, which is how a caller
               // clears it.
               if(setting_app.getIsiSettingApp().equals("0"))
               {
                   qr = "UPDATE "+ TABLE_SETTING_APP +
                           " SET "+ KEY_ISI_SETTING_APP+"=?" +
                           " WHERE "+ KEY_NAMA_SETTING_APP +" = ?";
                    cursor = db.rawQuery(qr, new String[]{ setting_app.getIsiSettingApp(), setting_app.getNamaSettingApp() });
                    // getCount is a row count, so ada ends up true whenever the UPDATE completes,
                    // including when no row had this name.
                    if(cursor.getCount()<0){
                        ada=false;
                    }else{
                        ada=true;
                    }
                   db.close();
                   cursor.close();

               }else{
                   // Example: stored "3" plus value "2": SQLite turns both text operands into
                   // numbers, and the sum 5 is stored back as "5" under the column's TEXT
                   // affinity. A stored value that is not numeric counts as 0.
                   qr = "UPDATE "+ TABLE_SETTING_APP +
                           " SET "+ KEY_ISI_SETTING_APP+"="+KEY_ISI_SETTING_APP+"+?" +
                           " WHERE "+ KEY_NAMA_SETTING_APP +" = ?";
                   cursor = db.rawQuery(qr, new String[]{ setting_app.getIsiSettingApp(), setting_app.getNamaSettingApp() });
                   if(cursor.getCount()<0){
                       ada=false;
                   }else{
                       ada=true;
                   }
                   db.close();
                   cursor.close();

               }
           }else if(setting_app.getNamaSettingApp().equals("masukapp")){
               // masukapp is matched exactly, unlike the JmlhArtikelBaru substring test, and has
               // no reset form: a value of "0" adds nothing.
               qr = "UPDATE "+ TABLE_SETTING_APP +
                       " SET "+ KEY_ISI_SETTING_APP+"="+KEY_ISI_SETTING_APP+"+?" +
                       " WHERE "+ KEY_NAMA_SETTING_APP +" = ?";
               cursor = db.rawQuery(qr, new String[]{ setting_app.getIsiSettingApp(), setting_app.getNamaSettingApp() });
               if(cursor.getCount()<0){
                   ada=false;
               }else{
                   ada=true;
               }
               cursor.close();
               db.close();
           }else
           {
               // A plain overwrite, used for notification flags and any other named value.
               qr = "UPDATE "+ TABLE_SETTING_APP +
                       " SET "+ KEY_ISI_SETTING_APP+"=?" +
                       " WHERE "+ KEY_NAMA_SETTING_APP +" = ?";
               cursor = db.rawQuery(qr, new String[]{ setting_app.getIsiSettingApp(), setting_app.getNamaSettingApp() });

               if(cursor.getCount()<0){
                   ada=false;
               }else{
                   ada=true;
               }
               db.close();
               cursor.close();
           }

           return ada;
       }

       public boolean isSettingAppExists(SQLiteDatabase db, String nama_setting_app) {
           boolean exists = false;
           // Uses the caller's open handle and leaves it open; getCount runs the lookup.
           Cursor cursor = db.rawQuery("SELECT 1 FROM " + TABLE_SETTING_APP + " WHERE "+KEY_NAMA_SETTING_APP+"= ?", new String[] { nama_setting_app });
           if (cursor.getCount() > 0) exists = true;
           cursor.close();
           return exists;
       }


       /*
       *
         Cek Notifikasi apakah di setting terhadap kategori berita
       *
       */
     public boolean isNotifikasi(String main_kategori,String kategori){
       // Two-level switch: the master row named Notifikasi must hold "Y", then the row "Notifikasi
       // <main_kategori> <kategori>" must hold "Y" as well.
       SQLiteDatabase dbb = this.getReadableDatabase();
       String selectQuery         = "SELECT  * FROM " + TABLE_SETTING_APP+" WHERE "+ KEY_NAMA_SETTING_APP +"='Notifikasi'";
       String b = null;

       Cursor cursor = dbb.rawQuery(selectQuery, null);

       // If several master rows exist, the loop overwrites b on each one, so the last row read
       // decides.
       if (cursor.getCount() > 0) {
           if (cursor.moveToFirst()) {
               do {
               b = cursor.getString(1);
               }while (cursor.moveToNext());
            }
           }else {
           // With no master row, the defaults are seeded through InsertSetting, and b is set to
           // "Y" so the category check below runs.
           InsertSetting();
           b = "Y";
       }
           dbb.close();
           cursor.close();

           if(b.equals("Y")){
               SQLiteDatabase dba = this.getReadableDatabase();
               String selectQuery2         = "SELECT  * FROM " + TABLE_SETTING_APP+" WHERE "+ KEY_NAMA_SETTING_APP +"=?";
               String bb = null;

               // Example: main_kategori "Loker" and kategori "Magang" look up "Notifikasi Loker
               // Magang". A name with no row counts as "Y", so categories absent from the arrays
               // are on by default.
               Cursor cursor2 = dba.rawQuery(selectQuery2, new String[] { "Notifikasi "+main_kategori+" "+kategori });

               if (cursor2.getCount() > 0) {
                   if (cursor2.moveToFirst()) {
                       do {
                           bb = cursor2.getString(1);
                       }while (cursor2.moveToNext());
                   }
               }else {
                  bb="Y";
               }

               cursor2.close();
               dba.close();

               // Only the exact value "Y" enables a category; any other stored value, such as "N",
               // turns it off.
               if(bb.equals("Y")){
                   return true;
               }else{
                   return false;
               }

           }else{
               return false;
           }



    }

    /**
     * Writes one "Y" row per array index through addsetting_app, which updates names already
     * stored, so rerunning it resets existing flags to "Y" instead of adding duplicates. Returns
     * true in every case.
     */
    private boolean InsertSetting(){
         int jml_setting = main_kategori_notifikasi.length;

         for(int i=0;i<jml_setting;i++){
              Setting_App setting_app;
              // Index 0 yields the master row named just Notifikasi; every other index is prefixed
              // with Notifikasi and its main category, e.g. index 1 becomes "Notifikasi Android
              // Android".
              if(kategori_notifikasi[i].equals("Notifikasi")){
                  setting_app = new Setting_App(kategori_notifikasi[i],"Y");
              }else {
                  setting_app = new Setting_App("Notifikasi " + main_kategori_notifikasi[i] + " " + kategori_notifikasi[i], "Y");
              }

              addsetting_app(setting_app);
         }
         return true;
    }
     /*
        Cek status
     */
     public boolean isStatus(String nama_setting_app,String status) {
         boolean isChecked;
         SQLiteDatabase db = this.getReadableDatabase();
         // True only when a row has both this exact name and exactly this value; a missing name
         // gives false, with no default.
         Cursor cursor = db.rawQuery("SELECT 1 FROM " + TABLE_SETTING_APP + " WHERE "+KEY_NAMA_SETTING_APP+" = ? AND "+KEY_ISI_SETTING_APP+"=?", new String[] { nama_setting_app, status });
         if (cursor.getCount() > 0){
             isChecked = true;
         }else{
             isChecked = false;
         }

         cursor.close();
         db.close();

         return isChecked;
     }

       /**
        * Storing user details in database
        * */
       public void addUser(String name,String nama_lengkap, String email, String uid, String created_at,String foto,String alamat,String telepon) {
               // Adds a row without removing earlier ones. SQLiteDatabase.insert returns -1
               // instead of throwing when the UNIQUE email is already stored, and this method
               // returns nothing either way.
               SQLiteDatabase db = this.getWritableDatabase();

               ContentValues values = new ContentValues();
               values.put(KEY_NAME, name); // Name
               values.put(KEY_NAMA_LENGKAP, nama_lengkap); // Nama Lengkap
               values.put(KEY_EMAIL, email); // Email
               values.put(KEY_UID, uid); // UID
               values.put(KEY_CREATED_AT, created_at); // Created At
               values.put(KEY_FOTO, foto); // Foto
               values.put(KEY_ALAMAT, alamat); // Alamat
               values.put(KEY_TELP, telepon); // Telepon

               db.insert(TABLE_LOGIN, null, values);

               db.close(); // Closing database connection
       }

       /**
        * Getting user data from database
        * */
       public HashMap<String, String> getUserDetails(){
               // Maps columns 1 to 8 of the first row returned to fixed keys, skipping id at index
               // 0; further login rows are ignored, and an empty table gives an empty map.
               HashMap<String,String> user = new HashMap<String,String>();
               SQLiteDatabase db = this.getReadableDatabase();

               try {
                                    String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;

                                    Cursor cursor = db.rawQuery(selectQuery, null);
                                    // Move to first row
                                    cursor.moveToFirst();
                                    if (cursor.getCount() > 0) {
                                        user.put("name", cursor.getString(1));
                                        user.put("nama_lengkap", cursor.getString(2));
                                        user.put("email", cursor.getString(3));
                                        user.put("uid", cursor.getString(4));
                                        user.put("created_at", cursor.getString(5));
                                        user.put("foto", cursor.getString(6));
                                        user.put("alamat", cursor.getString(7));
                                        user.put("telepon", cursor.getString(8));
                                   }

                                    cursor.close();
               }catch (SQLiteException e){

                   // A missing table is created and the map comes back empty; other SQLite errors
                   // are caught without recreating anything.
                   if(e.getMessage().toString().contains("no such table")){

                       String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "("
                               + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                               + KEY_NAMA_LENGKAP + " TEXT,"
                               + KEY_EMAIL + " TEXT UNIQUE," + KEY_UID + " TEXT,"
                               + KEY_CREATED_AT + " TEXT,"
                               + KEY_FOTO + " TEXT,"
                               + KEY_ALAMAT + " TEXT,"
                               + KEY_TELP + " TEXT"
                               + ")";
                       db.execSQL(CREATE_LOGIN_TABLE);
                   }
               }
               db.close();
               // return user
               return user;
       }

       /**
        * Getting user login status
        * return the number of rows in the login table
        * */
       public int getRowCount() {
               // Counts rows by running SELECT * and reading getCount, which steps through the
               // whole result; a result above 0 means at least one stored user.
               SQLiteDatabase db = this.getReadableDatabase();
               int rowCount;

               try {
               String countQuery = "SELECT  * FROM " + TABLE_LOGIN;

               Cursor cursor = db.rawQuery(countQuery, null);
               rowCount = cursor.getCount();
               cursor.close();
               }catch (SQLiteException e){

                   if(e.getMessage().toString().contains("no such table")){

                       String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "("
                               + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                               + KEY_NAMA_LENGKAP + " TEXT,"
                               + KEY_EMAIL + " TEXT UNIQUE," + KEY_UID + " TEXT,"
                               + KEY_CREATED_AT + " TEXT,"
                               + KEY_FOTO + " TEXT,"
                               + KEY_ALAMAT + " TEXT,"
                               + KEY_TELP + " TEXT"
                               + ")";
                       db.execSQL(CREATE_LOGIN_TABLE);
                   }
                   // Any SQLiteException, not only a missing table, yields 0.
                   rowCount=0;
               }
               db.close();

               // return row count
               return rowCount;
       }

       /**
        * Delete all rows of the login table, creating it if missing
        * */
       public void resetTables(){
               // Reports, comments, settings and static content are kept; deleteAlllaporan clears
               // reports separately.
               SQLiteDatabase db = this.getWritableDatabase();
               // Delete All Rows
            try{
               db.delete(TABLE_LOGIN, null, null);
            }catch (SQLiteException e){

                if(e.getMessage().toString().contains("no such table")){

                    String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "("
                             + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                             + KEY_NAMA_LENGKAP + " TEXT,"
                             + KEY_EMAIL + " TEXT UNIQUE," + KEY_UID + " TEXT,"
                             + KEY_CREATED_AT + " TEXT,"
                             + KEY_FOTO + " TEXT,"
                             + KEY_ALAMAT + " TEXT,"
                             + KEY_TELP + " TEXT"
                             + ")";
                   db.execSQL(CREATE_LOGIN_TABLE);
                 }
             }
               db.close();
       }

    public int cek_notifikasi_db(){

        SQLiteDatabase db = this.getReadableDatabase();
        // Returns 1 when any setting name starts with Notifikasi (ASCII case-insensitive LIKE),
        // else 0; all rows written by InsertSetting match, so it gives 1 after seeding. Stored
        // values are not examined.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SETTING_APP + " WHERE "+KEY_NAMA_SETTING_APP+" LIKE 'Notifikasi%'", new String[] {});

        int cek;
        if (cursor.getCount() > 0){

            cek = 1;
        }else{
            cek = 0;
        }

        cursor.close();
        db.close();
        return cek;
    }
}
