/*
 * Lets the user pick an incident location on a map and hands it back to the calling screen. At
 * start it reads a "val_lat_long" extra. If that holds a coordinate, the marker goes there;
 * otherwise GPSTracker is polled once a second until a fix arrives. Each placement or marker drag
 * updates the shared latitude and longitude and starts a reverse-geocode on a background thread,
 * which fills the address fields. Confirming, through the button or the back dialog, returns those
 * fields and "lat|lng" with RESULT_OK if the geocoded city is South Tangerang or unknown, and a
 * hint overlay can be switched off through a stored setting.
 */
package com.smart.tangsel.maps;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.smart.tangsel.R;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

public class MapsActivity extends Activity implements LocationListener {

	// variable google maps
	private GoogleMap myMap;
	/**
	 * Current marker position. It is written by GPS polling, intent parsing and marker drags, and
	 * read by the background address lookup and by get_result_final.
	 */
	private double latitude, longitude;

	/**
	 * Set in onBackPressed to choose between showing the exit dialog and finishing straight away.
	 */
	private boolean tampilkan_pesan_keluar;
	private CameraPosition cameraPosition;

	final int RQS_GooglePlayServices = 1;
	
	/**
	 * Number of one-second GPS polls made by ambilKordinat; when it reaches 10 the settings alert
	 * is shown instead.
	 */
	protected int var_ambilKordinat = 0; // cek kordinat berapa kali
	private String val_lat_long;
	private Button ambilLL;
	/**
	 * The address fields are written on the geocoder thread and read on the main thread. This
	 * placeholder text, leading space included, is what get_result_final treats as an unknown
	 * city.
	 */
	String jalan = " lokasi tidak terdeteksi";
	String kecamatan = " lokasi tidak terdeteksi";
	String kota = " lokasi tidak terdeteksi";
	String provinsi = " lokasi tidak terdeteksi";
	String kode_pos = " lokasi tidak terdeteksi";
	
	// variable overlay map_up
	private LinearLayout overlayout;
	private Animation animoverlayin,animoverlayout;
	private Button overlay_ok;
	/**
	 * Attempt counter for the current address lookup; get_address resets it and each run raises it
	 * by one.
	 */
	protected int cek_kordinat;
	private Handler handler;
	/** Address lookups run on this thread, so a slow Geocoder never holds up the screen. */
	private HandlerThread geocoderThread;
	private Handler geocoderHandler;
	/**
	 * False once an "Overlay Upload" setting row exists, so the hint overlay is not shown.
	 */
	private boolean stat_show_overlay = true;
	private DatabaseHandler database;
	protected CompoundButton checkbox_jangan_tampil;
	
	/**
	 * Counts marker placements from the intent plus marker drags; any nonzero value keeps the hint
	 * overlay hidden.
	 */
	int drag = 0 ;
	/**
	 * Coordinate passed in by the caller, or empty when none was given. onBackPressed compares it
	 * with new_val_lat_long to tell whether the marker was moved.
	 */
	private String old_val_lat_long = "";
	protected String new_val_lat_long;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps);
		
		TextView header = (TextView) findViewById(R.id.TextHeader);
		
		SupportMapFragment mySupportMapFragment = (SupportMapFragment) 
				getSupportFragmentManager().findFragmentById(R.id.map);
	
		myMap = mySupportMapFragment.getMap();
		
		ambilLL = (Button) findViewById(R.id.ambilLL);
	
		overlay_ok = (Button) findViewById(R.id.btn_overlay_ok);
		
		ambilLL.setVisibility(View.GONE);
		
		animoverlayin = AnimationUtils.loadAnimation(this,R.anim.push_up_in);
		animoverlayin.setDuration(500);
	
		animoverlayout = AnimationUtils.loadAnimation(this,R.anim.push_up_out);
		animoverlayout.setDuration(500);
		
		overlayout = (LinearLayout) findViewById(R.id.overlay_upload_pindah_lokasi);
		checkbox_jangan_tampil = (CheckBox) findViewById(R.id.checkbox_jangan_tampil);
		overlayout.setVisibility(View.GONE);
		
		// create class object
		gps = new GPSTracker(MapsActivity.this);
					
		// Starting view before any coordinate is known; setkordinat moves the camera once the
		// marker is placed.
		cameraPosition = new CameraPosition.Builder().target(
				new LatLng(-6.289689, 106.718238)).zoom(14).build();
		
		myMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		
		database = new DatabaseHandler(getApplicationContext());
		List<Setting_App> isisetting_appListSqllite = database.getSettingApp("Overlay Upload");
		
		// Any stored row for this key, whatever its value, hides the overlay.
		if(isisetting_appListSqllite.size() > 0){
			stat_show_overlay = false;		// jangan tampilkan overlayout
		} else{
			stat_show_overlay = true;		// tampilkan overlayout
		}
		
		// Must be started before Cek_Kordinat, because setkordinat calls get_address, which posts
		// to geocoderHandler.
		geocoderThread = new HandlerThread("geocoder");
		geocoderThread.start();
		geocoderHandler = new Handler(geocoderThread.getLooper());

		// pastikan anda menyalakan GPS
		Cek_Kordinat();
			
		ambilLL.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				
				// The lookup started here only runs a second later, so get_result_final reads the
				// address fields left by the last lookup that finished.
				get_address();
				
				get_result_final();
				
			}
		});
		
		 /** perbarui kordinat saat marker selesai digeser */
		 myMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener()
        {
            @Override
            public void onMarkerDragStart(Marker marker) {
            	Toast.makeText(MapsActivity.this, "Dragging Start", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

                	// Raising drag keeps the hint overlay from showing for later placements.
                	drag = drag + 1;
               
					LatLng latLng = marker.getPosition();
					 latitude = latLng.latitude;
					 longitude = latLng.longitude;
					
					// Built in the same "lat|lng" form as the intent value, so onBackPressed can
					// compare the two as strings.
					new_val_lat_long = latitude+"|"+longitude;
					get_address();
					
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                System.out.println("Draagging");
            }
        });
		 
		 overlay_ok.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Storing this row makes the next onCreate find it and skip the overlay.
				if(checkbox_jangan_tampil.isChecked()){
					Setting_App setting_app = new Setting_App("Overlay Upload", "Y");
					database.addsetting_app(setting_app);
				}
					
				 overlayout_hide();
			}
		});
	}
	

	/**
	 * Accepts the location when the geocoded sub-admin area is null, "South Tangerang City" or the
	 * placeholder. It then returns "lat|lng" and the five address fields with RESULT_OK and
	 * finishes. Any other area, for example a neighbouring city, shows a dialog and keeps the
	 * screen open so the marker can be moved.
	 */
	protected void get_result_final() {
			if(kota == null || kota.equals("South Tangerang City") || kota.equals(" lokasi tidak terdeteksi")  ){
				
				Intent intent = new Intent();
					intent.putExtra("val_lat_long", this.latitude+"|"+this.longitude);
					intent.putExtra("jalan", jalan);
					intent.putExtra("kecamatan", kecamatan);
					intent.putExtra("kota", kota);
					intent.putExtra("provinsi", provinsi);
					intent.putExtra("kode_pos", kode_pos);
				    setResult(RESULT_OK, intent);
			    finish();
			} else {
				 AlertDialog.Builder bukanditangsel = new AlertDialog.Builder(this);
					bukanditangsel
				    .setMessage("Lokasi Kejadian berada di luar Kota Tangerang Selatan. Silakan geser panah ke daerah yang tepat")
				    .setCancelable(false)
				    .setPositiveButton("OK",new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int id) {
				    	   dialog.cancel();
				      }
				    });

				 AlertDialog alertbukanditangsel = bukanditangsel.create();
				 
				 alertbukanditangsel.show();
			}
					
	}

	/**
	 * Commas become pipes, so "-6.3,106.7" splits into -6.3 and 106.7 and the marker is placed
	 * there without GPS. An empty value or "0.00|0.00" counts as no coordinate, and GPS polling
	 * starts instead.
	 */
	private void Cek_Kordinat() {
		val_lat_long = getIntent().getStringExtra("val_lat_long").replace(",", "|");
		
		// cek kordinat, kosong apa nggak
		if(!val_lat_long.equals("") && !val_lat_long.equals("0.00|0.00")){
			// Counting this placement as a drag keeps the overlay hidden when an existing
			// coordinate is edited.
			drag = drag + 1 ;
			old_val_lat_long = val_lat_long;
			new_val_lat_long = val_lat_long;
			
			String[] separated = val_lat_long.split("\\|");
			setkordinat(Double.parseDouble(separated[0]), Double.parseDouble(separated[1]),"");
		}else {

			// ambil kordinat dari GPS
			ambilKordinat();
		}
	}
	
	/**
	 * Reverse-geocodes latitude and longitude into the address fields on the geocoder thread, one
	 * second after the call. An empty result reposts the same runnable a second later. Runs with
	 * counter 0 to 4 use the result; the sixth run writes the placeholder into every field
	 * whatever it gets. A found address or an IOException ends the retries without a repost.
	 */
	void get_address() {
		cek_kordinat = 0;
		geocoderHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
			        Geocoder geocoder = new Geocoder(MapsActivity.this, Locale.ENGLISH);
			        List<Address> addresses = geocoder.getFromLocation(
			        		latitude, longitude, 1);
			        		
			        		if(cek_kordinat < 5){
								if(addresses!= null && !addresses.isEmpty()){
									Address returnedAddress = addresses.get(0);
					                jalan = returnedAddress.getAddressLine(0);
					                kecamatan = returnedAddress.getLocality();
					                kota = returnedAddress.getSubAdminArea();
					                provinsi = returnedAddress.getAdminArea();
					                kode_pos = returnedAddress.getPostalCode();
								} else {
									geocoderHandler.postDelayed(this, 1000);
								}
			        		} else {
			        			jalan = " lokasi tidak terdeteksi";
				                kecamatan = " lokasi tidak terdeteksi";
				                kota = " lokasi tidak terdeteksi";
				                provinsi = " lokasi tidak terdeteksi";
				                kode_pos = " lokasi tidak terdeteksi";
				                cek_kordinat = 0;
			        		}
			    } 
			    catch (IOException e) {        
			        e.printStackTrace();
			    }
				
				cek_kordinat = cek_kordinat + 1;
			}
		}, 1000);
	}

	GPSTracker gps;
	/**
	 * Polls once a second on the main thread while GPSTracker reports no location and the
	 * activity's own latitude or longitude is still zero. Once a location is available it calls
	 * setkordinat with source "gps". Polls with counter 0 to 9 check the tracker; the eleventh
	 * shows the settings alert and stops polling, leaving the counter at 1.
	 */
	private void ambilKordinat() {
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(var_ambilKordinat < 10){
					if(!gps.canGetLocation() && (latitude == 0.0 || longitude == 0.0)){
						ambilKordinat();
					} else {
						setkordinat(latitude, longitude,"gps");
					}
				} else {
					gps.showSettingsAlert();
					var_ambilKordinat = 0;
				}
				var_ambilKordinat = var_ambilKordinat + 1;
			}
		}, 1000);
	}

	/**
	 * With source "gps" the arguments are ignored and the tracker's coordinates are used.
	 */
	protected void setkordinat(double lati, double longi, String source) {
		//cek gps atau nggak
		if(source.equals("gps")){
			this.latitude = gps.getLatitude();
			this.longitude = gps.getLongitude();
		} else {
			this.latitude = lati;
			this.longitude = longi;
		}
		// The confirm button stays hidden until a marker has been placed.
		ambilLL.setVisibility(View.VISIBLE);
		
		cameraPosition = new CameraPosition.Builder().target(
				new LatLng(latitude, longitude)).zoom(14).build();
		myMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		
		MarkerOptions marker = new MarkerOptions().position(
				new LatLng(latitude, longitude)).title("Lokasi kejadian");
		
		 marker.icon(BitmapDescriptorFactory
	                .fromResource(com.smart.tangsel.R.drawable.lokasi_kejadian));
		
		Marker locationMarker = myMap.addMarker(marker);
		locationMarker.setDraggable(true);
		locationMarker.showInfoWindow();
		
		// The lookup uses the position just stored, and the overlay check depends on drag, which
		// is already raised when the coordinate came from the intent.
		get_address();
		overlayout_show();
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // When Play Services is unavailable, shows the library's error dialog with request code 1.
	    int errorCode = GooglePlayServicesUtil
            .isGooglePlayServicesAvailable(getApplicationContext());

	    if (errorCode != ConnectionResult.SUCCESS) {
	        GooglePlayServicesUtil.getErrorDialog(errorCode, this,
	                RQS_GooglePlayServices).show();
	    } 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending GPS poll and address lookups, so none runs after the screen is gone.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		geocoderThread.quit();
	}
	
	 /** Tampilkan overlay petunjuk jika diizinkan dan marker belum digeser */
	 private void overlayout_show()   {
		 // Shown only for a GPS-found first placement, and only while the user has not opted out.
		 if(stat_show_overlay == true && drag == 0 )  {
		 overlayout.setVisibility(View.VISIBLE);
		 overlayout.startAnimation(animoverlayin);  	 
		 }
	 }
	 
	 private void overlayout_hide(){
		 // The exit animation is started before the view is set to GONE.
		 overlayout.startAnimation(animoverlayout);  
		 overlayout.setVisibility(View.GONE);
	 }
	 
	
	 @Override
	public void onBackPressed() {
		
		 // With a passed-in coordinate, the dialog appears only if the marker string changed;
		 // otherwise back finishes without a result. With no passed-in coordinate the dialog is
		 // shown. "Ya" starts a lookup and calls get_result_final, "Tidak" finishes without a
		 // result, and "Batal" keeps the screen open.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
		 	String Keterangan_keluar = "";
		 	if(!old_val_lat_long.equals("")){
			 if(!old_val_lat_long.equals(new_val_lat_long)){
				 Keterangan_keluar = "Kordinat lokasi kejadian telah berubah dari yang ditetapkan sebelumnya. "
							+ "Apakah anda akan menyimpan kordinat lokasi ini ?";
				 tampilkan_pesan_keluar = true;	
			 } else {
				 tampilkan_pesan_keluar = false;	
			 }
		 } else {
			 Keterangan_keluar = "Apakah anda akan menyimpan kordinat lokasi yang telah terdeteksi ?";
			 tampilkan_pesan_keluar = true;	
		 }
		 
		builder.setMessage(Keterangan_keluar)
		       .setCancelable(false)
		       .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   get_address();
		        	   dialog.cancel();
		        	   get_result_final();
		           }
		       })
		       .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       })
               .setNeutralButton("Tidak", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
               		dialog.dismiss();
                   finish();
                   }
               });
		AlertDialog alert = builder.create();
		if(tampilkan_pesan_keluar == true){
			alert.show();
		} else {
			finish();
		}
	}
}
