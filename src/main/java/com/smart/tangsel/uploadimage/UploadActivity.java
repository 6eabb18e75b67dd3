/*
 * Builds a report from a camera thumbnail, a category from a spinner, a location chosen in
 * MapsActivity and a description. The camera and map screens answer through onActivityResult,
 * which fills photo, val_lat_long, jalan and kecamatan. Send checks these in order, encodes the
 * photo as JPEG and then Base64, and detailURL posts everything with the stored uid. A success
 * reply closes the screen, a failure reply shows the server message, and a network error shows the
 * connection banner.
 */
package com.smart.tangsel.uploadimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.smart.tangsel.R;
import com.smart.tangsel.SetAlphaView;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.maps.MapsActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * New report: a camera photo, a category, a location picked in MapsActivity and a description,
 * sent to the server as one form post with the photo as Base64 JPEG.
 */
public class UploadActivity extends Activity {
	/**
	 * Keys of the JSON reply: success holds 1 when the report was stored, and error_msg holds the
	 * reason otherwise.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String uploadURL = "http://reports.example/smart/android/upload_image/upload.php";
	/**
	 * Request codes that tell onActivityResult which screen answered.
	 */
	private static final int CAMERA_REQUEST = 1;
	private static final int MAPS_REQUEST = 2;

	private ImageView imgLaporan;
	private Spinner kategoriLaporan;
	private TextView lokasiKejadian;
	private EditText keteranganLaporan;
	Button btnKirim;
	private View statusKoneksi, ProgressLoadStart;
	Animation animloadstartin, animstatuskoneksi;
	private Handler handler;
	private RequestQueue queue;

	/**
	 * Set only by a camera result; it stays null until then, which blocks sending.
	 */
	private Bitmap photo;
	/**
	 * An empty val_lat_long is the test for no location chosen; jalan and kecamatan stay null
	 * until the map screen returns.
	 */
	private String val_lat_long = "", jalan, kecamatan;
	/**
	 * Set at the click; gambar holds the Base64 JPEG.
	 */
	protected String kategori, keterangan, gambar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_upload);

		RelativeLayout focuslayout = (RelativeLayout) findViewById(R.id.RequestFocusLayout);
		focuslayout.requestFocus();

		TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
		TextHeader.setText("Upload Laporan");
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		anim.setDuration(500);
		TextHeader.startAnimation(anim);

		imgLaporan = (ImageView) findViewById(R.id.img_laporan);
		kategoriLaporan = (Spinner) findViewById(R.id.kategori_laporan);
		lokasiKejadian = (TextView) findViewById(R.id.lokasi_kejadian);
		keteranganLaporan = (EditText) findViewById(R.id.keterangan_laporan);
		btnKirim = (Button) findViewById(R.id.btnKirim);

		// Categories come from the kategori_laporan array resource, and the selected text itself
		// is sent.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.kategori_laporan, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kategoriLaporan.setAdapter(adapter);

		animloadstartin = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		animloadstartin.setDuration(500);
		animstatuskoneksi = AnimationUtils.loadAnimation(this, R.anim.anim_status_koneksi);
		animstatuskoneksi.setDuration(500);

		ProgressLoadStart = findViewById(R.id.LoadStart);
		statusKoneksi = findViewById(R.id.status_koneksi);
		ProgressLoadStart.setVisibility(View.GONE);
		statusKoneksi.setVisibility(View.GONE);

		imgLaporan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an output uri, the camera returns only a small thumbnail bitmap in the
				// data extra, which onActivityResult reads.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
			}
		});

		findViewById(R.id.btnLokasi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MapsActivity starts from the last pick, or from the GPS position when empty.
				Intent i = new Intent(getApplicationContext(), MapsActivity.class);
				i.putExtra("val_lat_long", val_lat_long);
				startActivityForResult(i, MAPS_REQUEST);
			}
		});

		btnKirim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Read before validation, so the checks use the current text.
				kategori = kategoriLaporan.getSelectedItem().toString();
				keterangan = keteranganLaporan.getText().toString();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keteranganLaporan.getWindowToken(), 0);

				// Checks run in the order photo, location, description, and only the first missing
				// item is reported.
				if (photo == null) {
					Toast.makeText(UploadActivity.this, "Silakan ambil foto kejadian terlebih dahulu", Toast.LENGTH_SHORT).show();
				} else if (val_lat_long.equals("")) {
					Toast.makeText(UploadActivity.this, "Silakan tentukan lokasi kejadian", Toast.LENGTH_SHORT).show();
				} else if (keterangan.trim().length() == 0) {
					Toast.makeText(UploadActivity.this, "Silakan isi keterangan laporan", Toast.LENGTH_SHORT).show();
				} else {
					ProgressLoadStart.setVisibility(View.VISIBLE);
					ProgressLoadStart.startAnimation(animloadstartin);
					// Disabled during the request; both Volley listeners enable it again.
					btn_disable();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// JPEG at quality 90; NO_WRAP keeps the Base64 text free of line breaks, so it
					// goes as one form value.
					photo.compress(Bitmap.CompressFormat.JPEG, 90, bos);
					gambar = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
					detailURL(uploadURL);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or map screen leaves the earlier photo and location as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == CAMERA_REQUEST) {
			// The thumbnail from the data extra replaces any earlier photo.
			photo = (Bitmap) data.getExtras().get("data");
			imgLaporan.setImageBitmap(photo);
		} else if (requestCode == MAPS_REQUEST) {
			// MapsActivity returns the pick as "lat|lng" with the looked-up address parts.
			val_lat_long = data.getStringExtra("val_lat_long");
			jalan = data.getStringExtra("jalan");
			kecamatan = data.getStringExtra("kecamatan");
			// Street and district are shown on two lines.
			lokasiKejadian.setText(jalan + "\n" + kecamatan);
		}
	}

	void btn_disable() {
		btnKirim.setEnabled(false);
		SetAlphaView.setAlpha(btnKirim, .5f);
	}

	void btn_enable() {
		btnKirim.setEnabled(true);
		SetAlphaView.setAlpha(btnKirim, 1f);
	}

	private void statusKoneksi() {
		statusKoneksi.setVisibility(View.VISIBLE);
		statusKoneksi.startAnimation(animstatuskoneksi);
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				statusKoneksi.setVisibility(View.GONE);
				statusKoneksi.clearAnimation();
			}
		}, 4500);
	}

	public void detailURL(String url) {
		Log.v("Android Spinner JSON Data Activity", url);
		// The uid is read from the login row at send time and captured as final for getParams.
		final String uid = new DatabaseHandler(getApplicationContext()).getUserDetails().get("uid");
		if (queue == null) queue = Volley.newRequestQueue(this);
		StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ProgressLoadStart.setVisibility(View.GONE);
				// The button is enabled before the reply is handled; on success the screen
				// finishes anyway.
				btn_enable();
				displaystatis_kontenDetail(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				btn_enable();
				ProgressLoadStart.setVisibility(View.GONE);
				statusKoneksi();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("kategori_laporan", kategori);
				// The coordinates travel in the lat|lng text that MapsActivity returned.
				params.put("kordinat_lokasi", val_lat_long);
				params.put("lokasi_kejadian", jalan);
				params.put("kecamatan", kecamatan);
				params.put("keterangan_laporan", keterangan);
				params.put("gambar", gambar);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		queue.add(sr);
	}

	/**
	 * On success a toast confirms and finish closes the screen; otherwise error_msg is shown and
	 * the form stays filled for another try. Malformed JSON is only logged.
	 */
	private void displaystatis_kontenDetail(String response) {
		try {
			JSONObject json = new JSONObject(response);
			Log.d("json", json.toString());
			if (Integer.parseInt(json.getString(KEY_SUCCESS)) == 1) {
				Toast.makeText(getApplicationContext(), "Laporan anda berhasil dikirim", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Laporan gagal dikirim: " + json.getString(KEY_ERROR_MSG), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
