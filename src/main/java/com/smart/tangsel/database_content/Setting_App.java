/*
 * Holds one name/content pair of Strings. LazyAdapterKomentar looks a setting up by its name and
 * reads its content through getIsiSettingApp.
 */
package com.smart.tangsel.database_content;

public class Setting_App {

    String _isi_setting_app;
    String _nama_setting_app;
    //Constructor Empty

    public Setting_App(){

    }

    //Constructor Parameter
    public Setting_App(String nama_setting_app, String isi_setting_app ){
        // The name comes first in the parameter list, while the content is assigned first. Both
        // are Strings, so passing them in the wrong order goes unnoticed.
        this._isi_setting_app=isi_setting_app;
        this._nama_setting_app=nama_setting_app;
    }

    //Getter Setter

    public void setIsiSettingApp(String isi_setting_app){
        this._isi_setting_app=isi_setting_app;
    }
    public void setNamaSettingApp(String nama_setting_app){
        this._nama_setting_app=nama_setting_app;
    }


    public String getIsiSettingApp(){
        return this._isi_setting_app;
    }
    public String getNamaSettingApp(){
        return this._nama_setting_app;
    }

}
