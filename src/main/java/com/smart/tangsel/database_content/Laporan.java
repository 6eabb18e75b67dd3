/*
 * Mutable holder for one record of fourteen String fields plus an Integer _id. A record is built
 * either all at once through the fourteen-argument constructor or field by field through the empty
 * constructor and the setters. Every field has a matching getter that returns the stored value
 * unchanged, or null if it was never set. Counts, flags and dates are all kept as raw strings, and
 * no conversion or validation happens anywhere in the class.
 */
package com.smart.tangsel.database_content;

public class Laporan {

    /**
     * The fields have package access, so other classes in database_content can read or write them
     * without going through the setters.
     */
    Integer _id;
    String _id_laporan;
    String _u_id;
    String _nama_pelapor;
    String _nama_lengkap_pelapor;
    String _foto_pelapor;
    String _gambar_laporan;
    String _kategori_laporan;
    String _kordinat_lokasi;
    String _lokasi_kejadian;
    String _keterangan_laporan;
    String _tanggal_upload_laporan;
    String _komentar_laporan;
    String _favorite_laporan;
    String _status_favorite;
    //Constructor Parameter

    public Laporan(String id_laporan, String u_id, String nama_pelapor, String nama_lengkap_pelapor,String foto_pelapor,String gambar_laporan,String kategori_laporan,String kordinat_lokasi,String lokasi_kejadian,String keterangan_laporan,String tanggal_upload_laporan,String komentar_laporan,String favorite_laporan, String status_favorite){
        // All fourteen parameters are Strings, so they are matched by position alone. Passing two
        // of them in the wrong order still compiles and silently stores values in the wrong
        // fields. _id is left null here.
        this._id_laporan=id_laporan;
        this._u_id=u_id;
        this._nama_pelapor=nama_pelapor;
        this._nama_lengkap_pelapor=nama_lengkap_pelapor;
        this._foto_pelapor=foto_pelapor;
        this._gambar_laporan=gambar_laporan;
        this._kategori_laporan=kategori_laporan;
        this._kordinat_lokasi=kordinat_lokasi;
        this._lokasi_kejadian=lokasi_kejadian;
        this._keterangan_laporan=keterangan_laporan;
        this._tanggal_upload_laporan=tanggal_upload_laporan;
        // _komentar_laporan and _favorite_laporan are stored as text even if they hold numbers;
        // callers must parse them themselves.
        this._komentar_laporan=komentar_laporan;
        this._favorite_laporan=favorite_laporan;
        // _status_favorite is also a plain String; no allowed set of values is enforced.
        this._status_favorite=status_favorite;

    }

    //Constructor Empty
    public Laporan(){

    }

    //Getter Setter
    public void setId(Integer id){
        // This is the only way to fill the Integer _id, because neither constructor sets it.
        this._id=id;
    }
    public void setIdLaporan(String id_laporan){
        this._id_laporan=id_laporan;
    }
    public void setNamaPelapor(String nama_pelapor){
        this._nama_pelapor=nama_pelapor;
    }
    public void setGambarLaporan(String gambar_laporan){
        this._gambar_laporan=gambar_laporan;
    }
    public void setKategoriLaporan(String kategori_laporan){
        this._kategori_laporan=kategori_laporan;
    }
    public void setKordinatLokasi(String kordinat_lokasi){
        this._kordinat_lokasi=kordinat_lokasi;
    }
    public void setLokasiKejadian(String lokasi_kejadian){
        this._lokasi_kejadian=lokasi_kejadian;
    }
    public void setKeteranganLaporan(String keterangan_laporan){
        this._keterangan_laporan=keterangan_laporan;
    }
    public void setTanggalUploadLaporan(String tanggal_upload_laporan){
        this._tanggal_upload_laporan=tanggal_upload_laporan;
    }
    public void setKomentarLaporan(String komentar_laporan){
        this._komentar_laporan=komentar_laporan;
    }
    public void setFavoriteLaporan(String favorite_laporan){
        this._favorite_laporan=favorite_laporan;
    }
    public void setStatusFavorite(String status_favorite){
        this._status_favorite=status_favorite;
    }
    public void setNamaLengkapPelapor(String nama_lengkap_pelapor){
        this._nama_lengkap_pelapor=nama_lengkap_pelapor;
    }
    public void setFotoPelapor(String foto_pelapor){
        this._foto_pelapor=foto_pelapor;
    }
    /**
     * Pairs with getUID; it writes the same _u_id field that the constructor fills from its second
     * argument.
     */
    public void setUID(String u_id){
        this._u_id=u_id;
    }


    /**
     * Returns null unless setId was called after construction.
     */
    public Integer getId(){
        return this._id;
    }
    public String getIdLaporan(){
        return this._id_laporan;
    }
    public String getNamaPelapor(){
        return this._nama_pelapor;
    }
    public String getGambarLaporan(){
        return this._gambar_laporan;
    }
    public String getKategoriLaporan(){
        return this._kategori_laporan;
    }
    public String getKordinatLokasi(){
        return this._kordinat_lokasi;
    }
    public String getLokasiKejadian(){
        return this._lokasi_kejadian;
    }
    public String getKeteranganLaporan(){
        return this._keterangan_laporan;
    }
    public String getTanggalUploadLaporan(){
        return this._tanggal_upload_laporan;
    }
    public String getKomentarLaporan(){
        return this._komentar_laporan;
    }
    public String getFavoriteLaporan(){
        return this._favorite_laporan;
    }

    public String getStatusFavorite(){
        return this._status_favorite;
    }

    public String getNamaLengkapPelapor(){
        return this._nama_lengkap_pelapor;
    }

    public String getFotoPelapor(){
        return this._foto_pelapor;
    }

    public String getUID(){
        return this._u_id;
    }

}
