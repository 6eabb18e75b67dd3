/*
 * Builds the rows of the settings list from RowSettingItem objects. The constructor reads the
 * stored "Notifikasi" setting once: "Y" gives isEnable 0, and any other value or a missing row
 * gives 1. getView reuses row views through a ViewHolder and sets each row's opacity and
 * clickability from the category and isEnable. It fills the checkbox from the database using a key
 * built from the row's fields. Set_enable and Set_disable change isEnable only for rows drawn
 * after the call.
 */
package com.smart.tangsel.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.smart.tangsel.R;
import com.smart.tangsel.SetAlphaView;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;

import java.util.List;

import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;

public class MenuSettingAdapter extends ArrayAdapter<RowSettingItem> {
	
	Context context;
	private String alpha_gambar;
	/**
	 * This flag alone decides how notification sub-rows are drawn in getView.
	 */
	private int isEnable; // 0 = enable, 1 = disable
	private SetAlphaView setAlpha;
	public MenuSettingAdapter(Context context, int resourceId,
			List<RowSettingItem> items) {
		super(context, resourceId, items);
		this.context = context;
		DatabaseHandler database = new DatabaseHandler(context.getApplicationContext());
		setAlpha = new SetAlphaView();
		List<Setting_App> isisetting_appListSqllite = database.getSettingApp("Notifikasi");
		if (isisetting_appListSqllite.size() > 0) {  
			Setting_App s=isisetting_appListSqllite.get(0);
			alpha_gambar = s.getIsiSettingApp();
			if(alpha_gambar.equals("Y")){
				isEnable = 0;
			}else{
				isEnable = 1;
			}			
		}else{
			alpha_gambar = "N";
			isEnable = 1;
		}
	}

	/*private view holder class*/
	private class ViewHolder {
		TextView txtTitle, txtDesc;
		ImageView imageView; 
		CheckBox checkBox; 
	}
	
	/**
	 * Every recycled view has its opacity, clickability, description visibility and checkbox state
	 * set again on each call, so no state carries over from the row it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		RowSettingItem rowItem = getItem(position);
		String Title_Menu = rowItem.getTitle();
		String Desc_Menu = rowItem.getDesc();
		int Image_Menu = rowItem.getImageId();
		Boolean CB_Menu = rowItem.getCB();
		
		String Main_Kategori = rowItem.getMainKategori();
		String KatSetting = rowItem.getKatSetting();
		 
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_menu_setting, null);
			holder = new ViewHolder();
			holder.txtDesc = (TextView) convertView.findViewById(R.id.desc);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.CB_Setting);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		 
		holder.txtTitle.setText(Title_Menu);
		holder.txtDesc.setText(Desc_Menu);
		holder.imageView.setImageResource(Image_Menu);
		
		
	
		// A clickable row view handles the touch itself, so dimmed rows do not pass taps to the
		// list's item-click listener, while full-opacity rows do.
		if(KatSetting.equals("Notifikasi")){			
			if(Title_Menu.equals("Notifikasi")){
				SetAlphaView.setAlpha(convertView, 1);
				convertView.setClickable(false);
			}else {				
				// In both branches the outcome depends only on isEnable: 0 gives full opacity and
				// a non-clickable view, and 1 gives 0.3 opacity and a clickable view.
				if(alpha_gambar.equals("Y")){					
					if(isEnable!=1){
						SetAlphaView.setAlpha(convertView, 1);
						convertView.setClickable(false);
					}else
					{
						SetAlphaView.setAlpha(convertView, .3f);
						convertView.setClickable(true);
					}
						
				}else if(isEnable!=1){
					
					SetAlphaView.setAlpha(convertView, 1);
					convertView.setClickable(false);
				}else	{
					SetAlphaView.setAlpha(convertView, .3f);
					convertView.setClickable(true);
				}	
				
			}
			
			
		}else{
			SetAlphaView.setAlpha(convertView, 1);
			convertView.setClickable(false);
		}
		if(Desc_Menu != ""){
			holder.txtDesc.setVisibility(View.VISIBLE);
			if(Title_Menu=="Batas Artikel"){
				DatabaseHandler settingappDb = new DatabaseHandler(context);
	            List<Setting_App> isisetting_appListSqllite = settingappDb.getSettingApp(Title_Menu);
	            
	            // When a stored row exists, the description shows its value followed by "
	            // Artikel", for example a stored "5" shows "5 Artikel".
	            if (isisetting_appListSqllite.size() > 0 && Title_Menu!="5") {
	                Setting_App s=isisetting_appListSqllite.get(0);
	                String ambilIsiSettingApp=s.getIsiSettingApp();
	                
	                holder.txtDesc.setText(ambilIsiSettingApp +" Artikel");
	            }
			}
		}else
			holder.txtDesc.setVisibility(View.GONE);
		
		if (CB_Menu)
			holder.checkBox.setVisibility(View.VISIBLE);
		else{
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
		}
		boolean isCheked = false;
		if (CB_Menu) {
			DatabaseHandler settingappDb = new DatabaseHandler(context);
			// The lookup key depends on the row. The master notification row uses "Notifikasi". A
			// notification sub-row with main category A and title B uses "Notifikasi A B". Any
			// other row uses its title.
			if(KatSetting.equals("Notifikasi")){
				if(Title_Menu.equals("Notifikasi")){
					isCheked = settingappDb.isStatus(KatSetting, "Y");
				}else{
					isCheked = settingappDb.isStatus(KatSetting+" "+Main_Kategori+" "+Title_Menu, "Y");
				}
				
			}else{
				isCheked = settingappDb.isStatus(Title_Menu, "Y");
			}
			
			if(isCheked==false){
				holder.checkBox.setChecked(false);
			}else{
				holder.checkBox.setChecked(true);
			}		
		}
		return convertView;
	}
	 
	public void Set_enable(){
		isEnable=0;
	}
	
	public void Set_disable(){
		isEnable=1;
	}
}
