/*
 * Feeds a list view with comment rows taken from a list of string maps. The constructor reads the
 * "Sembunyikan Gambar Utama" setting from DatabaseHandler and falls back to "N" when no row
 * exists. getView inflates or reuses komentar_list_item, shows the name in colour in front of the
 * comment text, fills the date and id views, and wires the action button to a three-choice dialog.
 * delete_all empties the shared list and refreshes the view.
 */
package com.smart.tangsel.imagelistfromurl;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.smart.tangsel.R;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

public class LazyAdapterKomentar extends BaseAdapter {

    private Activity activity;
    /**
     * This is the caller's own list, held by reference, so delete_all also empties the list the
     * caller passed in.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Because the inflater is static, every new adapter replaces it for all instances.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    private View vi;
    private String hide_gambar;

    public LazyAdapterKomentar(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());

        DatabaseHandler db = new DatabaseHandler(activity.getApplicationContext());

        // Only the first matching row's content is used; an empty result sets "N".
        List<Setting_App> isisetting_appListSqllite = db.getSettingApp("Sembunyikan Gambar Utama");
        if(isisetting_appListSqllite.size()>0){
            Setting_App isi_setting = isisetting_appListSqllite.get(0);
            hide_gambar=isi_setting.getIsiSettingApp();
        }else{
            hide_gambar = "N";
        }

    }

    public int getCount() {
        return data.size();
    }


    public void delete_all(){
        int count = getCount();

        // notifyDataSetChanged runs only when there was something to remove.
        if(count>0){
            data.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the position itself rather than the map at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, final View convertView, ViewGroup parent) {

        // A non-null convertView is reused without inflating; the field vi is overwritten on every
        // call.
        vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.komentar_list_item, parent, false);

        LinearLayout layout = (LinearLayout)vi.findViewById(R.id.content_favorite);
        TextView date_komentar = (TextView)vi.findViewById(R.id.date_komentar);
        TextView isi_komentar = (TextView)vi.findViewById(R.id.isi_komentar);
        TextView nama_komentar = (TextView)vi.findViewById(R.id.nama_komentar);
        TextView id_tulisan_komentar = (TextView)vi.findViewById(R.id.id_komentar);
        Button act_komentar = (Button)vi.findViewById(R.id.act_komentar);

        ImageView avatar_komentar = (ImageView)vi.findViewById(R.id.avatar_komentar);

        // Rows are read by the keys "nama_komentar", "isi_komentar", "date", "id_tulisan_komentar"
        // and "avatar_komentar". A missing "nama_komentar" gives null and throws at length().
        HashMap<String, String> tulisan = data.get(position);

        // Commenter's name is shown in colour, followed by the comment text
        int start = tulisan.get("nama_komentar").length();
        // The name and the comment text are joined with a space; only the name is coloured.
        SpannableStringBuilder sb = new SpannableStringBuilder(tulisan.get("nama_komentar")+" "+tulisan.get("isi_komentar"));
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(70, 130, 180));
        // The span covers indices 0 to start-1. For a name "abcd", start is 4, so characters 0–3
        // are coloured and the joining space at index 4 is not. INCLUSIVE_INCLUSIVE also colours
        // any text inserted later at either edge.
        sb.setSpan(fcs, 0, start , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        isi_komentar.setText(sb);



        date_komentar.setText(tulisan.get("date"));
        id_tulisan_komentar.setText(tulisan.get("id_tulisan_komentar"));

        String s = tulisan.get("avatar_komentar");

        act_komentar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The index that setItems passes back selects from this array, and the toast shows
                // the chosen label.
                final CharSequence[] items = {"Add", "Edit", "Delete"};

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        Toast.makeText(activity, items[item], Toast.LENGTH_SHORT).show();

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        // The same view object is both stored in vi and returned.
        return vi;
    }



}
