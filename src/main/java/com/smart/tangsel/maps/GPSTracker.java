/*
 * Tracks the device position as a LocationListener. The constructor registers for updates from
 * each enabled provider, GPS first and then network, and takes its first value from a last known
 * fix. onLocationChanged replaces the value with every newer fix from either provider. Callers
 * check canGetLocation before trusting the coordinates and can offer showSettingsAlert when no
 * position is known.
 */
package com.smart.tangsel.maps;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import org.holoeverywhere.app.AlertDialog;

/**
 * The device position from the LocationManager: the GPS provider, else the network provider.
 * Updates keep it current while the screen lives.
 */
public class GPSTracker implements LocationListener {

	private final Context mContext;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Order matters: the GPS last fix is taken first, and the network fix is used only when
		// GPS had none.
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			if (locationManager.isProviderEnabled(provider)) {
				// every 10 s or 10 m
				locationManager.requestLocationUpdates(provider, 10000, 10, this);
				if (location == null)
					location = locationManager.getLastKnownLocation(provider);
			}
		}
	}

	/**
	 * True once a position is known.
	 */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		// Returns 0.0 when no fix is known, which is also a real coordinate, so check
		// canGetLocation first.
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0.0;
	}

	/**
	 * Asks to open the location settings.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
			.setTitle("Pengaturan GPS")
			.setMessage("GPS tidak aktif. Buka pengaturan lokasi?")
			.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Opens the system location settings; the tracker does not re-register when
					// the user returns.
					mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			})
			.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			})
			.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// The latest fix from any provider wins, so a network fix can replace a GPS one.
		this.location = location;
	}

	/**
	 * Provider changes are ignored; only onLocationChanged updates the position.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
