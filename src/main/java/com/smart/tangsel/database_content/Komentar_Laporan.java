/*
 * Plain mutable holder for one comment row: an Integer id, two text ids, day, date and time
 * strings, the comment text, an avatar string and a name. Values go in through the eight-argument
 * constructor or the setters and come back unchanged through the getters. Nothing is parsed or
 * validated, so date parts stay in whatever string form the caller supplies.
 */
package com.smart.tangsel.database_content;

public class Komentar_Laporan {

    Integer _id_komentar;
    String _id_laporan_komentar;
    String _id_laporan_parent_komentar;
    String _hari_komentar;
    String _tanggal_komentar;
    String _jam_komentar;
    String _isi_komentar;
    String _avatar_komentar;
    String _nama_komentar;
    //Constructor Empty

    public Komentar_Laporan(){

    }

    //Constructor Parameter
    public Komentar_Laporan(String id_laporan_parent_komentar, String id_laporan_komentar, String avatar_komentar, String nama_komentar, String hari_komentar, String tanggal_komentar, String jam_komentar, String isi_komentar ){
        // The parameter order differs from the assignment order: the first argument is the parent
        // id and the second is this comment's own id. Both are Strings, so swapping them still
        // compiles. _id_komentar is not set here and stays null until setIdKomentar.
        this._id_laporan_komentar=id_laporan_komentar;
        this._id_laporan_parent_komentar=id_laporan_parent_komentar;
        this._hari_komentar=hari_komentar;
        this._tanggal_komentar=tanggal_komentar;
        this._jam_komentar=jam_komentar;
        this._isi_komentar=isi_komentar;
        this._avatar_komentar=avatar_komentar;
        this._nama_komentar=nama_komentar;
    }

    //Getter Setter
    public void setIdKomentar(Integer id_komentar){
        // Only setter for the Integer id; every other field is a String.
        this._id_komentar=id_komentar;
    }
    public void setIdLaporanParentKomentar(String id_laporan_parent_komentar){
        this._id_laporan_parent_komentar=id_laporan_parent_komentar;
    }
    public void setIdLaporanKomentar(String id_laporan_komentar){
        this._id_laporan_komentar=id_laporan_komentar;
    }
    public void setHariKomentar(String hari_komentar){
        this._hari_komentar=hari_komentar;
    }
    public void setTanggalKomentar(String tanggal_komentar){
        this._tanggal_komentar=tanggal_komentar;
    }
    public void setJamKomentar(String jam_komentar){
        this._jam_komentar=jam_komentar;
    }
    public void setIsiKomentar(String isi_komentar){
        this._isi_komentar=isi_komentar;
    }
    public void setAvatarKomentar(String avatar_komentar){
        this._avatar_komentar=avatar_komentar;
    }
    public void setNamaKomentar(String nama_komentar){
        this._nama_komentar=nama_komentar;
    }


    /**
     * Returns null for objects built by either constructor until setIdKomentar has run.
     */
    public Integer getIdKomentar(){
        return this._id_komentar;
    }
    public String getIdLaporanKomentar(){
        return this._id_laporan_komentar;
    }
    public String getIdLaporanParentKomentar(){
        return this._id_laporan_parent_komentar;
    }
    public String getHariKomentar(){
        return this._hari_komentar;
    }
    public String getTanggalKomentar(){
        return this._tanggal_komentar;
    }
    public String getJamKomentar(){
        return this._jam_komentar;
    }
    public String getIsiKomentar(){
        return this._isi_komentar;
    }
    /**
     * Returns the avatar string exactly as stored, with no loading or checking.
     */
    public String getAvatarKomentar(){
        return this._avatar_komentar;
    }
    public String getNamaKomentar(){
        return this._nama_komentar;
    }

}
