/*
 * Binds a list of report maps to the rows of a list view: reporter, image, category with location,
 * relative upload time, and like and comment counts. It also wires the avatar, like, share and row
 * taps to other screens or to a network request. Three per-position lists hold the like state and
 * counts, and these override the values in the maps so that a toggle survives view recycling and
 * refreshes. setStatusFavorite must run whenever data grows and before rows are drawn, because
 * getView reads those lists by position. A like tap sends a GET through a shared Volley queue, and
 * displaylaporanList stores the returned report locally and updates the per-position state.
 * setAferDetail writes back values coming from the detail screen.
 */
package com.smart.tangsel.imagelistfromurl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.smart.tangsel.R;
import com.smart.tangsel.app.ContentLaporanActivity;
import com.smart.tangsel.app.DetailLaporanActivity;
import com.smart.tangsel.app.Tab_User;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Laporan;
import com.smart.tangsel.utils.ResizableImageView;
import com.smart.tangsel.utils.RoundedImageView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LazyAdapterLaporan extends BaseAdapter {

	private Activity activity;
	/**
	 * This is the very list object the caller passed in, not a copy, so delete_all also empties
	 * the caller's list.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so all adapter instances share one inflater, and each constructor replaces it with
	 * one from its own activity.
	 */
	private static LayoutInflater inflater=null;
	private String hide_gambar;
	/**
	 * The stored user's uid, read once in the constructor and sent with every like request.
	 */
	private String uid;
	private HashMap<String, String> userDetail;
	public ImageLoaderLaporan imageLoader; 
	private int width_avatar;
	private ImageLoaderAvatar imageLoaderAvatar;
	private Animation anim_favorite;
	JSONArray laporanListObj = null;
    private RequestQueue queue;
	public AsyncTask<String, Void, String> mTask;
	/**
	 * Per-position like state: 0 means not yet taken from the row's map, 1 means not liked, 2
	 * means liked.
	 */
	private ArrayList<Integer> imageStatus = new ArrayList<Integer>();
	/**
	 * statRefresh stays 1 until the first non-empty load has been sized; data_sebelumnya is the
	 * data size the three lists were last matched to.
	 */
	private int statRefresh = 1;
	private int data_sebelumnya = 0;
	private int data_sekarang = 0;
	/**
	 * Cached counts per position; an empty string means the count has not yet been copied from the
	 * row's map.
	 */
	private ArrayList<String> banyakFavorite = new ArrayList<String>();
	private ArrayList<String> banyakKomentar = new ArrayList<String>();
	/**
	 * Chooses which branch setStatusFavorite takes; set through pullEnable and pullDisable.
	 */
	private boolean pull;
	protected Object index_change;
	private int position_change;
	protected String url;
	/**
	 * Request code used when opening the detail screen from a row tap.
	 */
	protected int mRequestCode=100;

	public LazyAdapterLaporan(Activity context, ArrayList<HashMap<String, String>> data_fisiknya) {
		activity=context;
		data=data_fisiknya;
	 	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoaderLaporan(activity.getApplicationContext());
        DatabaseHandler database = new DatabaseHandler(activity.getApplicationContext());
        userDetail = database.getUserDetails();
		uid = userDetail.get("uid");
		imageLoaderAvatar = new ImageLoaderAvatar(activity.getBaseContext());
		// Decodes the default avatar with inTargetDensity at DisplayMetrics.DENSITY_DEFAULT (160
		// dpi), so width_avatar is the drawable's width scaled to that density rather than to the
		// device's.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inTargetDensity=DisplayMetrics.DENSITY_DEFAULT;
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.avatar_user,o);
		width_avatar = bmp.getWidth();
	}

	public int getCount() {
		return data.size();
	}
	
	/**
	 * An empty list is left untouched. Otherwise the data is cleared, the list view is told it is
	 * empty, and the per-position state is reset so the next setStatusFavorite call treats the
	 * following load as a first load.
	 */
	public void delete_all(){
		int size = this.getCount();
		if (size==0) {

		} else {
			this.data.clear();
			this.notifyDataSetChanged();
			resetData();
		}
	}

	/**
	 * Returns the position itself as an Integer rather than the row's map; the report data has to
	 * be read from data.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Rebinds every field and every listener on each call, because a recycled view still carries
	 * the previous row's text and handlers. It reads imageStatus, banyakFavorite and
	 * banyakKomentar at position, so it throws if setStatusFavorite has not sized them for the
	 * current data.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		final ViewHolder holder;
    	// Inflates and looks up child views only for a new row; a recycled row reuses the
    	// ViewHolder stored as its tag.
    	if(convertView == null){
        	vi = inflater.inflate(R.layout.laporan_list_item, null);
     	    holder = new ViewHolder();
    		holder.id_laporan=(TextView)vi.findViewById(R.id.id_laporan);
        	holder.avatar_pelapor = (RoundedImageView)vi.findViewById(R.id.avatar_pelapor);
    		holder.nama_pelapor=(TextView)vi.findViewById(R.id.nama_pelapor);
    		holder.uid_pelapor=(TextView)vi.findViewById(R.id.uid);
    		holder.nama_lengkap_pelapor=(TextView)vi.findViewById(R.id.nama_lengkap_pelapor);
    		holder.foto_pelapor=(TextView)vi.findViewById(R.id.foto_pelapor);
    		holder.gambar_laporan=(ResizableImageView)vi.findViewById(R.id.gambar_laporan);
    		holder.gambar_laporan_detail=(TextView)vi.findViewById(R.id.gambar_laporan_detail);
    		holder.kategori_laporan=(TextView)vi.findViewById(R.id.kategori_laporan);
    		holder.kordinat_lokasi=(TextView)vi.findViewById(R.id.kordinat_lokasi);
    		holder.lokasi_kejadian=(TextView)vi.findViewById(R.id.lokasi_kejadian);
    		holder.keterangan_laporan=(TextView)vi.findViewById(R.id.keterangan_laporan);
    		holder.tanggal_upload_laporan=(TextView)vi.findViewById(R.id.tanggal_upload_laporan);
    		holder.sub_tanggal_upload_laporan=(TextView)vi.findViewById(R.id.sub_tanggal_upload_laporan);
            holder.jmlh_komentar=(TextView)vi.findViewById(R.id.jmlh_komentar);
            holder.jmlh_favorite=(TextView)vi.findViewById(R.id.jmlh_favorite);
            holder.kat_favorite=(TextView)vi.findViewById(R.id.kat_favorite);
            holder.sub_kategori_laporan=(TextView)vi.findViewById(R.id.sub_kategori_laporan);
            holder.favorite=(Button)vi.findViewById(R.id.favorite);
            holder.favorite_anim = (ImageView)vi.findViewById(R.id.favorite_anim);
            holder.favorite_anim.setVisibility(View.GONE);
            holder.share=(Button)vi.findViewById(R.id.share);
            holder.isi_layout=(RelativeLayout)vi.findViewById(R.id.isi_layout);
            holder.img_kategori=(ImageView)vi.findViewById(R.id.img_kategori);
            holder.img_keterangan_kejadian=(ImageView)vi.findViewById(R.id.img_keterangan_kejadian);
            vi.setTag(holder);
         }
         else{
        	holder=(ViewHolder)vi.getTag();
         }
    	// measure(0, 0) measures with an unspecified size, because a spec of 0 is
    	// MeasureSpec.UNSPECIFIED. Its height makes both icons squares matching one line of the
    	// category text, and it is taken before this row's text is set.
    	holder.kategori_laporan.measure(0, 0);
		int height = holder.kategori_laporan.getMeasuredHeight(); 
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(height, height);
        holder.img_kategori.setLayoutParams(parms);
        holder.img_keterangan_kejadian.setLayoutParams(parms);
    	HashMap<String, String> laporan = data.get(position);
    	holder.id_laporan.setText(laporan.get("id_laporan"));
    	String varKategori = laporan.get("kategori_laporan");
    	String varLokasi = laporan.get("lokasi_kejadian");
    	// With category "Jalan" and location "Pamulang", str is "Jalan - Pamulang", start is 5 and
    	// the span runs from 8 to 16. Skipping the three characters of " - " means only the
    	// location is coloured blue.
    	int start = varKategori.length();
        //Create a SpannableString from String.
    	CharSequence str = varKategori +" - "+varLokasi;
        int end = str.length();
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        //Let's set the foreground color of string with color blue
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 114, 188));
        sb.setSpan(fcs, start+3, end, Spanned.SPAN_INTERMEDIATE);
        holder.keterangan_laporan.setText(laporan.get("keterangan_laporan"));        
        holder.nama_pelapor.setText(laporan.get("nama_pelapor"));
        holder.foto_pelapor.setText(laporan.get("foto_pelapor"));
        holder.uid_pelapor.setText(laporan.get("uid"));
        holder.nama_lengkap_pelapor.setText(laporan.get("nama_lengkap_pelapor"));//set nama buat di text view
        holder.nama_lengkap_pelapor.setTextColor(Color.rgb(0, 114, 188));
        holder.kategori_laporan.setText(sb);
        holder.sub_kategori_laporan.setText(laporan.get("kategori_laporan"));
        // Timestamps must match this pattern; if parsing fails, a ParseException is printed and
        // date stays null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
		try {
			date = sdf.parse(laporan.get("tanggal_upload_laporan"));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}  
        holder.tanggal_upload_laporan.setText(getDateDifference(date));
        // The relative label is shown, and the full timestamp goes into a second field that the
        // detail screen receives.
        holder.sub_tanggal_upload_laporan.setText(laporan.get("tanggal_upload_laporan"));
        String gambar_path_string = laporan.get("gambar_laporan");
		imageLoader.DisplayImage(gambar_path_string, holder.gambar_laporan);
     	// The image path is also kept as text so that the share and row-tap listeners can read it
     	// back from the holder.
     	holder.gambar_laporan_detail.setText(laporan.get("gambar_laporan"));
        holder.kordinat_lokasi.setText(laporan.get("kordinat_lokasi"));
        holder.lokasi_kejadian.setText(laporan.get("lokasi_kejadian"));
        // Counts from the map are shown first and replaced further down by the cached values once
        // those exist.
        holder.jmlh_komentar.setText(laporan.get("banyak_komentar_laporan"));
        holder.jmlh_favorite.setText(laporan.get("banyak_favorite_laporan"));
        imageLoaderAvatar.DisplayImage(laporan.get("foto_pelapor"), holder.avatar_pelapor);//manggil kelas image loader
        // On a row's first display (state 0), the server's status_favorite seeds the state: 0
        // becomes 1 and any other number becomes 2. Later displays keep the current state, so a
        // like toggled here is not undone by the older value in the map. A non-numeric value
        // throws NumberFormatException.
        if(Integer.parseInt(laporan.get("status_favorite"))==0){
        	if(this.imageStatus.get(position)==0){
        		this.imageStatus.set(position, 1);
        	}else{
        		
        	}
        }else{
        	if(this.imageStatus.get(position)==0){
        		this.imageStatus.set(position, 2);
        	}else{
        		
        	}
        }
        // Counts are copied from the map only once per position; after that, like responses and
        // setAferDetail are their only writers.
        if(banyakFavorite.get(position).equals("")){
        	banyakFavorite.set(position, laporan.get("banyak_favorite_laporan"));
        }
        if(banyakKomentar.get(position).equals("")){
        	banyakKomentar.set(position, laporan.get("banyak_komentar_laporan"));
        }
        // kat_favorite holds the action the next tap will send: "unfavorite" for a liked row and
        // "favorite" otherwise. The same text is passed to the detail screen as status_favorite.
        if(this.imageStatus.get(position)==2){
        	holder.favorite.setText("Liked");
        	holder.kat_favorite.setText("unfavorite");
        	holder.favorite.setTextColor(Color.parseColor("#ff0000"));
        }else{
        	holder.favorite.setText("Like");
        	holder.kat_favorite.setText("favorite");
        	holder.favorite.setTextColor(Color.WHITE);
        }
        if(!banyakFavorite.get(position).equals("")){
        	holder.jmlh_favorite.setText(this.banyakFavorite.get(position));
        }
        if(!banyakKomentar.get(position).equals("")){
        	holder.jmlh_komentar.setText(this.banyakKomentar.get(position));
        }
        // Under the "Akun" header, avatar taps are disabled. A map without a "header" key throws a
        // NullPointerException here.
        if (laporan.get("header").equals("Akun")){
        	holder.avatar_pelapor.setEnabled(false);
        } else {
        	
        }
        // The field initializers run when the listener is created, right after the row is bound,
        // so they capture this row's values rather than whatever the holder shows later.
        holder.avatar_pelapor.setOnClickListener(new View.OnClickListener() {			
			String varusername = holder.nama_pelapor.getText().toString();
			String varavatar = holder.foto_pelapor.getText().toString();
			String varnama_lengkap = holder.nama_lengkap_pelapor.getText().toString();
			String varuid = holder.uid_pelapor.getText().toString();

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, Tab_User.class);
				Bundle b = new Bundle();
				b.putString("TAG_TEXT_HEADER", "Akun");
				b.putString("TAG_TAB_POSITION", "");
				b.putString("TAG_CLASS", "");
				b.putString("username", varusername);
				b.putString("avatar", varavatar);
				b.putString("nama_lengkap", varnama_lengkap);
				b.putString("uid_pelapor", varuid);
				i.putExtras(b);
				activity.startActivity(i);
			}
		});
        
        holder.favorite.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Records which row this holder last sent a request for; displaylaporanList
				// touches the holder's views only while this still equals the request's position.
				holder.position = position;//memberikan posisi yang dipilih
				position_change = position;//posisi untuk acuan saat dapat respon
				String varid_laporan = holder.id_laporan.getText().toString();// deklarasi id laporan
				String var_kat_favorite = holder.kat_favorite.getText().toString();
				// Only uid is URL-encoded; kat and id_laporan are inserted as they stand.
				url = "http://api.example/smart/android/upload_image/favorite_laporan.php?kat="+var_kat_favorite+"&id_laporan="+varid_laporan+"&uid="+URLEncoder.encode(uid);
				grabURL(url, position, holder);
				
			}
			
		});
        
        // The shared text is the category line with its location, the quoted description, and the
        // image path after " >> "; the chooser title uses the static
        // ContentLaporanActivity.varheader.
        holder.share.setOnClickListener(new View.OnClickListener() {
			String varketerangan_laporan = holder.keterangan_laporan.getText().toString();
			String vargambar_laporan_detail = holder.gambar_laporan_detail.getText().toString();
			String varkategori_laporan = holder.kategori_laporan.getText().toString();	
			
			@Override
			public void onClick(View v) {
				 Intent share_this = new Intent(Intent.ACTION_SEND);	 
				 share_this.setType("text/plain");				 
				 // With this flag, the chosen share activity is cleared from the task when the
				 // task is reset.
				 share_this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				 share_this.putExtra(Intent.EXTRA_TEXT, "Via Smart Tangsel, "+varkategori_laporan +" "+"\""+ varketerangan_laporan+"\""+" >> " + vargambar_laporan_detail);
				 activity.startActivity(Intent.createChooser(share_this, "Share "+ContentLaporanActivity.varheader));				
			}
		});
        
		// Opens the detail screen for a result with request code 100. It passes the position as a
		// string and the kat_favorite text as status_favorite, which is the same form that
		// setAferDetail reads back.
		holder.isi_layout.setOnClickListener(new View.OnClickListener() {
			
			String varketerangan_laporan = holder.keterangan_laporan.getText().toString();
			String varkomentar = holder.jmlh_komentar.getText().toString();
			String varfavorite = holder.jmlh_favorite.getText().toString();
			String varnama_pelapor = holder.nama_pelapor.getText().toString();			
			String varnama_lengkap_pelapor = holder.nama_lengkap_pelapor.getText().toString();
			String vartanggal_upload_laporan = holder.sub_tanggal_upload_laporan.getText().toString();
			String vargambar_laporan_detail = holder.gambar_laporan_detail.getText().toString();
			String varid_laporan = holder.id_laporan.getText().toString();
			String varkategori_laporan = holder.sub_kategori_laporan.getText().toString();	
			String varkordinat_lokasi = holder.kordinat_lokasi.getText().toString();
			String varlokasi_kejadian = holder.lokasi_kejadian.getText().toString();
			String varstatusfavorite = holder.kat_favorite.getText().toString();
			String varavatar = holder.foto_pelapor.getText().toString();
			String varnama_lengkap = holder.nama_lengkap_pelapor.getText().toString();
			String varuid = holder.uid_pelapor.getText().toString();
			

			@Override
			public void onClick(View v) {	
				Intent i = new Intent(activity, DetailLaporanActivity.class);
				Bundle b = new Bundle();
				b.putString("keterangan_laporan", varketerangan_laporan);
				b.putString("banyak_komentar_laporan", varkomentar);
				b.putString("banyak_favorite_laporan", varfavorite);
				b.putString("status_favorite", varstatusfavorite);
				b.putString("nama_pelapor", varnama_pelapor);
				b.putString("nama_lengkap_pelapor", varnama_lengkap_pelapor);
				b.putString("tanggal_upload_laporan", vartanggal_upload_laporan);
				b.putString("id_laporan", varid_laporan);
				b.putString("gambar_laporan", vargambar_laporan_detail);
				b.putString("kategori_laporan", varkategori_laporan);
				b.putString("kordinat_lokasi", varkordinat_lokasi);
				b.putString("lokasi_kejadian", varlokasi_kejadian);
				b.putString("position", Integer.toString(position));
				b.putString("avatar", varavatar);
				b.putString("nama_lengkap", varnama_lengkap);
				b.putString("uid_pelapor", varuid);
				i.putExtras(b);
				activity.startActivityForResult(i, mRequestCode);
			}
		});
	    return vi;
	}
	
    public void grabURL(String url, int position, ViewHolder holder) {
        Log.v("Android Spinner JSON Data Activity", url);
        // The queue is created on the first like tap and reused for every later request from this
        // adapter.
        if (queue == null) queue = Volley.newRequestQueue(activity);
        final int mPosition = position;
        final ViewHolder mHolder = holder;
        // Volley delivers both listeners on the main thread, so displaylaporanList and the toast
        // may touch views directly.
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	displaylaporanList(response, mPosition, mHolder);
            }
        }, new Response.ErrorListener() {
        	
			@Override
			public void onErrorResponse(VolleyError error) {
				
		            // Every error type ends in the same short failure toast; the branches make no
		            // distinction.
		            if (error instanceof NetworkError) {
		        } else if (error instanceof ClientError) {
		        } else if (error instanceof ServerError) {
		        } else if (error instanceof AuthFailureError) {
		        } else if (error instanceof ParseError) {
		        } else if (error instanceof NoConnectionError) {
		        } else if (error instanceof TimeoutError) {
		        }
		            
		            statusKoneksi();
			
			}
        });
        queue.add(sr);
    }
    
	/**
	 * Expects an object holding a "favorite_laporan" array and uses only its first element; an
	 * empty array changes nothing. A missing key throws a JSONException, which is printed and ends
	 * the method before the database write and view updates.
	 */
	private void displaylaporanList(String response, int mPosition, ViewHolder mHolder) {
    	try {
		    JSONObject json = new JSONObject(response);
		    laporanListObj = json.getJSONArray("favorite_laporan");
		    	if (laporanListObj.length()==0){
		    		
		    	}
				else 	{
			        JSONObject c = laporanListObj.getJSONObject(0);
					DatabaseHandler laporanDb=new DatabaseHandler(activity);
			        String id_laporan = c.getString("id_laporan");
	                String u_id = c.getString("uid");
	                String nama_pelapor = c.getString("nama_pelapor");
			        String nama_lengkap_pelapor = c.getString("nama_lengkap_pelapor");
	                String foto_pelapor = c.getString("foto_pelapor");
	                String gambar_laporan = c.getString("gambar_laporan");
	                String kategori_laporan = c.getString("kategori_laporan");
	                String kordinat_lokasi = c.getString("kordinat_lokasi");
	                String lokasi_kejadian = c.getString("lokasi_kejadian");
	                String keterangan_laporan = c.getString("keterangan_laporan");
	                String tanggal_upload_laporan = c.getString("tanggal_upload_laporan");
	                String komentar_laporan = c.getString("banyak_komentar_laporan");
	                String favorite_laporan = c.getString("banyak_favorite_laporan");
	                String status_favorite = c.getString("status_favorite");
	                Laporan laporan = new Laporan(id_laporan, u_id,nama_pelapor, nama_lengkap_pelapor, foto_pelapor, gambar_laporan, kategori_laporan, kordinat_lokasi, lokasi_kejadian, keterangan_laporan, tanggal_upload_laporan, komentar_laporan, favorite_laporan, status_favorite);
	                // The returned report is stored even when the holder has since been used for
	                // another request.
	                laporanDb.addlaporan(laporan);
	                // The per-position state and counts are changed only while this holder's last
	                // request is still for this position.
	                if(mHolder.position==mPosition){
	                	banyakFavorite.set(mPosition, favorite_laporan);
	                	banyakKomentar.set(mPosition, komentar_laporan);
	                	// A status of "0" after the tap means the row is now not liked (1);
	                	// anything else means liked (2) and plays the heart animation.
	                	if(status_favorite.equals("0")){
	                		this.imageStatus.set(mPosition, 1);
	                	}else{
	                		this.imageStatus.set(mPosition, 2);
	                		mHolder.favorite_anim.setVisibility(View.VISIBLE);
	                		anim_favorite = AnimationUtils.loadAnimation(activity, R.anim.anim_favoriting);
	                		
	                		// Start the animation on the favorite image
	                		mHolder.favorite_anim.startAnimation(anim_favorite);
	                		// The Handler is created on the main thread, where this response
	                		// arrives, and hides the overlay 300 ms after the animation starts.
	                		Handler handler = new Handler();
	                		handler.postDelayed(new Runnable() {
			                     public void run() {
			                    	 mHolder.favorite_anim.setVisibility(View.GONE);
			                    	 mHolder.favorite_anim.clearAnimation();
			                     }
			                }, 300);
	                		

	                	}
	                	// A redraw makes getView apply the new state and counts to every visible
	                	// row.
	                	notifyDataSetChanged();
	                }
	            }
	    } catch (JSONException e) {
			e.printStackTrace();
	    }	
	}
    
	/**
	 * The toast is the only sign of a failed like request; the row's state is left as it was.
	 */
	void statusKoneksi() {
		Toast.makeText(activity, "gagal", Toast.LENGTH_SHORT).show();
	}	

    /**
     * Picks the largest fitting unit and truncates it. For example, 90 minutes gives diffMinutes
     * 90 and diffHours 1, so the result is "1h"; 10 days gives diffDays 10 and diffWeeks 1, so the
     * result is "1w".
     */
    public static String getDateDifference(Date thenDate) {
         
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        now.setTime(new Date());
        then.setTime(thenDate);
 
        // Get the represented date in milliseconds
        long nowMs = now.getTimeInMillis();
        long thenMs = then.getTimeInMillis();
 
        // Calculate difference in milliseconds
        long diff = nowMs - thenMs;
 
        // Calculate difference in minutes
        long diffMinutes = diff / (60 * 1000);         
 
        // Calculate difference in hours
        long diffHours = diff / (60 * 60 * 1000);       
 
        // Calculate difference in days
        long diffDays = diff / (24 * 60 * 60 * 1000);       
         
        // Calculate difference in week
        long diffWeeks = diff /(7*24*60*60*1000);
         
        // A date in the future gives a negative difference, which lands here and is shown as
        // negative minutes, such as "-5m".
        if (diffMinutes < 60) {
            return  diffMinutes == 1  ? diffMinutes + "m" : diffMinutes + "m";
        } else if (diffHours < 24) {
            return  diffHours == 1 ? diffHours + "h" : diffHours + "h";
                 
        } else if (diffDays < 7) {
            return diffDays == 1  ?  diffDays + "d" : diffDays + "d";
              
        } else if (diffWeeks < 100 ) {
             
            return diffWeeks == 1  ? diffWeeks + "w" : diffWeeks + "w";
        } else {
            // Reached once the age reaches 100 weeks.
            return "a long time ago..";
        }
    }
    
	/**
	 * One instance per inflated row, stored as the view's tag, so that child lookups happen only
	 * once; position is set only by a like tap.
	 */
	private class ViewHolder{		
		public ImageView img_keterangan_kejadian;
		public ImageView img_kategori;
		public RelativeLayout isi_layout;
		ResizableImageView gambar_laporan;
		TextView keterangan_laporan;
		TextView id_laporan;
		protected int position;
		public RoundedImageView avatar_pelapor;
		public TextView lokasi_kejadian;
		protected TextView kordinat_lokasi;
		public TextView tanggal_upload_laporan;
		public TextView sub_tanggal_upload_laporan;
		public TextView nama_pelapor;
		public TextView uid_pelapor;
		public TextView nama_lengkap_pelapor;
	    public TextView kategori_laporan;
	    public TextView sub_kategori_laporan;
		public TextView foto_pelapor;
    	public Button favorite;
    	public Button share;
    	public TextView jmlh_komentar;
    	public TextView jmlh_favorite;
    	public TextView kat_favorite;
	    public TextView gambar_laporan_detail;
	    public ImageView favorite_anim;
     
	}    
	
    /**
     * Grows the three per-position lists to data.size() and must be called after data changes and
     * before rows are drawn. In this method, entries are only appended or shifted, never removed.
     */
    public void setStatusFavorite(){
   	 data_sekarang = data.size();
   	 if(pull==false){
   		 //jika dari awal buka
   		 if (data_sekarang>0 && this.statRefresh==1) {
   			 for (int i=data_sebelumnya; i<data_sekarang; i++) {
   				 imageStatus.add(0);
   				 banyakFavorite.add("");
   				 banyakKomentar.add("");
   			 }
   			 data_sebelumnya = data_sekarang;
   			 statRefresh = statRefresh+1;
   		 }else if(data_sebelumnya!=data_sekarang){
   			 for (int i=data_sebelumnya; i<data_sekarang; i++) {
   				 imageStatus.add(0);
   				 banyakFavorite.add("");
   				 banyakKomentar.add("");
   			 }
   			 data_sebelumnya = data_sekarang;
   		 }
   	 }else{
   		 //jika setelah pull to refresh
   		 if(data_sebelumnya!=data_sekarang){
   			 for (int i=data_sebelumnya; i<data_sekarang; i++) {
   				 imageStatus.add(0);
   				 banyakFavorite.add("");
   				 banyakKomentar.add("");
   			 }
   			 // After a pull, the new rows are taken to be at the front. For example, going from 10
   			 // to 13 rows appends 3 entries and sets data_sebelumnya to 3. The loop then copies
   			 // indices 9 down to 0 into 12 down to 3, and indices 0 to 2 are reset to defaults.
   			 data_sebelumnya = data_sekarang - data_sebelumnya;
   			 for(int j=data_sekarang; j>data_sebelumnya; j--){
   				 this.imageStatus.set(j-1, imageStatus.get(j-(data_sebelumnya+1)));
   				 this.banyakFavorite.set(j-1, banyakFavorite.get(j-(data_sebelumnya+1)));
   				 this.banyakKomentar.set(j-1, banyakKomentar.get(j-(data_sebelumnya+1)));
   			 }
   			 for(int k=0; k<data_sebelumnya; k++){
   				 imageStatus.set(k, 0);
   				 banyakFavorite.set(k, "");
   				 banyakKomentar.set(k, "");
   			 }
   			 data_sebelumnya = data_sekarang;
   		 }else{
   			 
   		 }
   	 }
    }
   
    /**
     * Returns all bookkeeping to its initial values, so the next setStatusFavorite call takes the
     * first-load branch.
     */
    void resetData() {   
        statRefresh = 1;
   	 	data_sebelumnya = 0;
   	 	data_sekarang = 0;
		imageStatus.clear();
		banyakFavorite.clear();
		banyakKomentar.clear();
    } 
    
    /**
     * Called before data is refilled by a pull, so setStatusFavorite shifts existing state down
     * instead of appending it.
     */
    public void pullEnable() {
    	pull = true;
    }
    public void pullDisable(){
    	pull = false;
    }

	/**
	 * Applies values returned from the detail screen. "unfavorite" means the report is liked and
	 * gives state 2; anything else gives 1. A position outside the per-position lists throws
	 * IndexOutOfBoundsException.
	 */
	public void setAferDetail(int position, String status_favorite, String jumlah_favorite, String jumlah_komentar) {
		if(status_favorite.equals("unfavorite")){
    		this.imageStatus.set(position, 2);
    	}else{
    		this.imageStatus.set(position, 1);
    	}
		this.banyakFavorite.set(position, jumlah_favorite);
		this.banyakKomentar.set(position, jumlah_komentar);
		this.notifyDataSetChanged();
		
	}
    
    
}
