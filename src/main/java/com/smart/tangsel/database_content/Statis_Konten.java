/*
 * Mutable holder for one name/content pair of Strings, set through the two-argument constructor or
 * the setters and returned unchanged by the getters.
 */
package com.smart.tangsel.database_content;

public class Statis_Konten {

    String _isi_statis_konten;
    String _nama_statis_konten;
    //Constructor Empty

    public Statis_Konten(){

    }

    //Constructor Parameter
    public Statis_Konten(String nama_statis_konten, String isi_statis_konten ){
        // The parameter order is name then content, and both are Strings. Swapping the arguments
        // compiles but stores the content as the name.
        this._isi_statis_konten=isi_statis_konten;
        this._nama_statis_konten=nama_statis_konten;
    }

    //Getter Setter

    public void setIsiStatisKonten(String isi_statis_konten){
        this._isi_statis_konten=isi_statis_konten;
    }
    public void setNamaStatisKonten(String nama_statis_konten){
        this._nama_statis_konten=nama_statis_konten;
    }


    public String getIsiStatisKonten(){
        return this._isi_statis_konten;
    }
    public String getNamaStatisKonten(){
        return this._nama_statis_konten;
    }

}
