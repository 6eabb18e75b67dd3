/*
 * Mutable holder for one row of data: an Integer _id, a text id, text content and an Integer order
 * value, filled by the three-argument constructor or by setters and read back through the getters.
 */
package com.smart.tangsel.database_content;

public class Detail_Laporan {

    Integer _id;
    String _id_tulisan;
    String _isi_tulisan;
    Integer _urutan;
    //Constructor Empty

    public Detail_Laporan(){

    }

    //Constructor Parameter
    public Detail_Laporan(String id_tulisan, int urutan, String isi_tulisan ){
        // _id is not set here and stays null until setIdisi is called; the int urutan is boxed
        // into the Integer field.
        this._id_tulisan=id_tulisan;
        this._isi_tulisan=isi_tulisan;
        this._urutan=urutan;
    }

    //Getter Setter
    public void setIdisi(Integer id){
        // Setter and getter names differ: setIdisi pairs with getId and setIdisiTulisan with
        // getIdTulisan.
        this._id=id;
    }

    public void setIdisiTulisan(String id_tulisan){
        this._id_tulisan=id_tulisan;
    }

    public void setIsiTulisan(String isi_tulisan){
        this._isi_tulisan=isi_tulisan;
    }

    public void setUrutan(Integer urutan){
        this._urutan=urutan;
    }

    public Integer getId(){
        return this._id;
    }

    public String getIdTulisan(){
        return this._id_tulisan;
    }

    public String getIsiTulisan(){
        return this._isi_tulisan;
    }

    public Integer getUrutan(){
        return this._urutan;
    }


}
