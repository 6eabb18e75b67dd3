/*
 * Shows an incident location on a map without letting the user change it. The "val_lat_long" extra
 * is parsed with commas turned into pipes. If it is empty or "0.00|0.00", GPSTracker is polled
 * once a second until a fix arrives. setkordinat places a marker that cannot be dragged, and
 * tapping it plays a bounce animation; no address lookup is done and no result is returned.
 */
package com.smart.tangsel.maps;

import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.smart.tangsel.R;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;

public class ViewMapsActivity extends Activity implements LocationListener,GoogleMap.OnMarkerClickListener {

	// variable google maps
	private GoogleMap myMap;
	private double latitude, longitude;
	private CameraPosition cameraPosition;
	final int RQS_GooglePlayServices = 1;
	
	/**
	 * Number of one-second GPS polls; at 10 the settings alert replaces further polling.
	 */
	protected int var_ambilKordinat = 0; // cek kordinat berapa kali
	private String val_lat_long;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_map);
		
		SupportMapFragment mySupportMapFragment = (SupportMapFragment) 
				getSupportFragmentManager().findFragmentById(R.id.map);
	
		myMap = mySupportMapFragment.getMap();
		
		setMenuButton();
		
		// create class object
		gps = new GPSTracker(ViewMapsActivity.this);
					
		// Starting view until setkordinat moves the camera to the real coordinate.
		cameraPosition = new CameraPosition.Builder().target(
				new LatLng(-6.289689, 106.718238)).zoom(14).build();
		
		myMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		
		// Marker taps go to onMarkerClick, which plays the bounce.
		myMap.setOnMarkerClickListener(this);
		
		Cek_Kordinat();
	}
	

	/**
	 * For example "-6.3,106.7" becomes "-6.3|106.7" and places the marker at -6.3, 106.7 without
	 * GPS.
	 */
	private void Cek_Kordinat() {
		val_lat_long = getIntent().getStringExtra("val_lat_long").replace(",", "|");
		
		// cek kordinat, kosong apa nggak
		if(!val_lat_long.equals("") && !val_lat_long.equals("0.00|0.00")){
			String[] separated = val_lat_long.split("\\|");
			setkordinat(Double.parseDouble(separated[0]), Double.parseDouble(separated[1]),"");
		}else {

			// ambil kordinat dari GPS
			ambilKordinat();
		}
	}

	GPSTracker gps;
	
	private Handler handler;
	/**
	 * Reposts itself every second while GPSTracker reports no location and both stored coordinates
	 * are zero. The eleventh poll shows the settings alert and stops, leaving the counter at 1.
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
	 * Places the marker as the picking screen does, but with no address lookup, overlay or confirm
	 * button, and the marker stays fixed in place.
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
		
		cameraPosition = new CameraPosition.Builder().target(
				new LatLng(latitude, longitude)).zoom(14).build();
		myMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		
		MarkerOptions marker = new MarkerOptions().position(
				new LatLng(latitude, longitude)).title("Lokasi kejadian");
		
		 marker.icon(BitmapDescriptorFactory
	                .fromResource(com.smart.tangsel.R.drawable.lokasi_kejadian));
		
		Marker locationMarker = myMap.addMarker(marker);
		locationMarker.setDraggable(false);
		locationMarker.showInfoWindow();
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
	

	/**
	 * Shows the slide button in place of the app icon and makes it close the screen.
	 */
	private void setMenuButton() {
		ImageView menuButton = (ImageView) findViewById(R.id.BtnSlide);
		ImageView app_icon = (ImageView) findViewById(R.id.app_icon);
		
		menuButton.setVisibility(View.VISIBLE);
		app_icon.setVisibility(View.GONE);
		
		TextView header = (TextView) findViewById(R.id.TextHeader);
		header.setText("Peta Lokasi Kejadian");
		
		menuButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        finish();
		    }
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	/**
	 * Drops the marker from a point above it to its real position over 2000 ms, bouncing at the
	 * end. At elapsed 0, t is 0 and the marker sits at the raised point; as t nears 1 it moves
	 * onto its real coordinate.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		  final Handler handler = new Handler();
		    final long start = SystemClock.uptimeMillis();
		    Projection proj = myMap.getProjection();
		    final LatLng markerLatLng = marker.getPosition();
		    Point startPoint = proj.toScreenLocation(markerLatLng);
		    // The raised point is 100 pixels above the marker on screen, converted back to map
		    // coordinates so the drop height is the same at any zoom.
		    startPoint.offset(0, -100);
		    final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		    final long duration = 2000;

		    final Interpolator interpolator = new BounceInterpolator();

		    handler.post(new Runnable() {
		        @Override
		        public void run() {
		            long elapsed = SystemClock.uptimeMillis() - start;
		            float t = interpolator.getInterpolation((float) elapsed / duration);
		            // Linear blend of the two points: t of 0.5 puts the marker halfway between the
		            // raised point and its real position.
		            double lng = t * markerLatLng.longitude + (1 - t)
		                    * startLatLng.longitude;
		            double lat = t * markerLatLng.latitude + (1 - t)
		                    * startLatLng.latitude;
		            marker.setPosition(new LatLng(lat, lng));

		            // The runnable reposts every 5 ms until the interpolated t reaches 1.
		            if (t < 1.0) {
		                // Post again 5ms later.
		                handler.postDelayed(this, 5);
		            } 
		        }
		    });
		    
		    marker.setTitle("Lokasi kejadian");
	        marker.showInfoWindow();

		 // Returning true consumes the tap, so the map skips its default marker-click handling;
		 // the info window is shown explicitly above.
		 return true;
	}
	
}
