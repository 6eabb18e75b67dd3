/*
 * Binds a list of RowItem objects to side menu rows and styles each row as either a section header
 * or a plain menu item. The constructor reads the user's full name and photo from DatabaseHandler
 * once. It also builds an italic Typeface by copying a raw resource to a temporary file on
 * external storage. getView picks the styling from the row's description, turning the header at
 * position 0 into a profile row with an avatar. setSelectedPosition stores which item to highlight
 * and triggers a redraw, so getView reads that shared selection state on every bind.
 */
package com.smart.tangsel.side_menu_scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.smart.tangsel.R;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.imagelistfromurl.ImageLoaderAvatar;
import com.smart.tangsel.utils.RoundedImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.holoeverywhere.widget.TextView;

public class MenuAdapter extends ArrayAdapter<RowItem> {

    Context context;
    /**
     * Used only for header titles; stays null if the temp directory cannot be made or the copy
     * throws.
     */
    private Typeface tf;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPos = -1;
    /**
     * Read once in the constructor, so later changes in the database are not shown by this
     * adapter.
     */
    private String username_menu;
    private String avatar_user;

    private HashMap<String, String> userDetail;
    private DatabaseHandler database;
    private ImageLoaderAvatar imageLoaderAvatar;

    public MenuAdapter(Context context, int resourceId,
                       List<RowItem> items) {
        super(context, resourceId, items);
        this.context = context;

        database = new DatabaseHandler(context);

        //Get user info from database
        userDetail = database.getUserDetails();
        // Keys "nama_lengkap" and "foto" fill the profile row's name and avatar source.
        username_menu = userDetail.get("nama_lengkap");
        avatar_user = userDetail.get("foto");

        imageLoaderAvatar = new ImageLoaderAvatar(
                context.getApplicationContext());

        // Built once per adapter and shared by every header row.
        tf = FileStreamTypeface(R.raw.roboto_italic);
    }

    //Convert Typeface From Raw
    Typeface FileStreamTypeface(int fileResId) {
        InputStream is = this.context.getResources().openRawResource(fileResId);
        Typeface tf = null;
        // Typeface.createFromFile needs a file path, so the raw resource is first written under
        // the external storage root.
        String outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gmg_underground_tmp";
        File f = new File(outPath);
        // If the directory neither exists nor can be created, the copy is skipped and null is
        // returned.
        if (f.exists() || f.mkdirs()) {
            outPath = outPath + "/tmp.raw";
            try {
                /* Create a temporary file and write data to it   */
                byte[] buffer = new byte[is.available()];
                // The loop copies chunks of the buffer's size until read returns 0 or -1 at end of
                // stream.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));
                int l = 0;
                while ((l = is.read(buffer)) > 0)
                    bos.write(buffer, 0, l);
                bos.close();
                is.close();

                /* Create Typeface from the file. */
                tf = Typeface.createFromFile(outPath);

                /* Delete the temporary file */
                File file = new File(outPath);
                // Deleted only after createFromFile has loaded it, so the Typeface is built before
                // the file goes away.
                file.delete();
            } catch (IOException e) {
            }
        }
        // Null on any IOException or directory failure; header titles then get setTypeface(null).
        return tf;
    }

    public void setSelectedPosition(int pos) {
        // notifyDataSetChanged makes the list rebind visible rows, so getView re-applies the
        // highlight to the new position and clears it from the old one.
        selectedPos = pos;
        // inform the view of this change
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        RowItem rowItem = getItem(position);

        String Title_Menu = rowItem.getTitle();
        String Desc_Menu = rowItem.getDesc();
        int Image_Menu = rowItem.getImageId();

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row already carries its ViewHolder in its tag, so child lookups happen only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu, null);
            holder = new ViewHolder();
            holder.menu_main_layout = (LinearLayout) convertView.findViewById(R.id.menu_main_layout);
            holder.txtDesc = (TextView) convertView.findViewById(R.id.desc);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.space_icon = (ImageView) convertView.findViewById(R.id.space_icon);
            holder.avatardetail = (RoundedImageView) convertView.findViewById(R.id.avatardetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text, visibility, padding, colour and clickability are set on every bind, because a
        // recycled view may still show another row's header, avatar or highlight state.
        holder.txtTitle.setText(Title_Menu);
        holder.txtDesc.setText(Desc_Menu);
        holder.imageView.setImageResource(Image_Menu);

        //Check is Header or not.
        if (Desc_Menu != "Head") {

            //Hide Avatar
            holder.avatardetail.setVisibility(View.GONE);
            // The description text is bound above but hidden here, so strings such as
            // "Tab_Laporan" never appear on item rows.
            holder.txtDesc.setVisibility(View.GONE);
            //Show Space Icon.
            holder.space_icon.setVisibility(View.VISIBLE);
            //Set Transparent Layout
            holder.menu_main_layout.setBackgroundDrawable(null);
            //Hide image icon.
            holder.imageView.setVisibility(View.GONE);
            //Padding left
            holder.menu_main_layout.setPadding(10, 2, 2, 2);
            //Set text size and font.
            holder.txtTitle.setTextSize(14);
            holder.txtTitle.setTypeface(Typeface.SANS_SERIF);


            //Highlight the selected item
            if (selectedPos == position) {
                // The selected item is drawn in red bold; for example, after
                // setSelectedPosition(2) only position 2 is styled this way.
                holder.txtTitle.setTextColor(Color.parseColor("#FF0000"));
                holder.txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
                //Clicking
                convertView.setClickable(true);
            } else {

                holder.txtTitle.setTextColor(Color.parseColor("#ffffff"));
                // Matches the exact title string from ArrayMenuScroll, so renaming that title
                // there drops this italic style.
                if (Title_Menu.equals("Berita (Coming Soon)")) {
                    convertView.setClickable(true);
                    holder.txtTitle.setTypeface(null, Typeface.ITALIC);
                } else {
                    //Clicking
                    convertView.setClickable(false);
                    holder.txtTitle.setTypeface(null, Typeface.NORMAL);
                }


            }
            //Padding left
            holder.menu_main_layout.setPadding(16, 4, 4, 4);


        } else {
            // Header rows get a bottom border, the larger italic typeface from the constructor and
            // a light grey title.
            holder.menu_main_layout.setBackgroundResource(R.drawable.bottom_border);
            convertView.setClickable(true);
            //Hide icons
            holder.imageView.setVisibility(View.GONE);
            holder.space_icon.setVisibility(View.GONE);
            holder.menu_main_layout.setPadding(0, 6, 2, 2);
            //Set text size, font and color.
            holder.txtTitle.setTextSize(17);
            holder.txtTitle.setTypeface(tf);
            holder.txtTitle.setTextColor(Color.parseColor("#eeeeee"));
            //Set profil detail
            if (position == 0) {
                // Position 0 becomes the profile row, with no border, a "Lihat profil" subtitle,
                // the user's name and the avatar.
                convertView.setClickable(false);
                holder.menu_main_layout.setBackgroundDrawable(null);
                holder.txtDesc.setVisibility(View.VISIBLE);
                holder.txtDesc.setText("Lihat profil");
                holder.txtTitle.setText(username_menu);
                holder.avatardetail.setVisibility(View.VISIBLE);
                //Get Image
                imageLoaderAvatar.DisplayImage(avatar_user, holder.avatardetail);
            } else {
                // Avatar and subtitle are hidden again because this view may have been recycled
                // from the profile row.
                convertView.setClickable(true);
                holder.avatardetail.setVisibility(View.GONE);
                holder.txtDesc.setVisibility(View.GONE);
                holder.txtTitle.setText(Title_Menu);
                holder.menu_main_layout.setBackgroundResource(R.drawable.bottom_border);
            }


        }


        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so binding does not repeat findViewById.
     */
    private class ViewHolder {
        LinearLayout menu_main_layout;
        TextView txtTitle;
        TextView txtDesc;
        ImageView imageView;
        ImageView space_icon;
        public RoundedImageView avatardetail;
    }


}
