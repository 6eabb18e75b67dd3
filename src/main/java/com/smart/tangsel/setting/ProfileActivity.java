/*
 * Edits the logged-in user's full name, address and phone. onCreate reads the stored login row
 * into userDetail and fills the screen from it. Save copies the three fields and posts them with
 * the stored uid and the update_profile tag. On a success reply the login row is rebuilt from the
 * returned user, so other screens reading it see the change. A failure reply shows a toast, and a
 * network error shows the connection banner.
 */
package com.smart.tangsel.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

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
 * Shows the stored user and saves a changed full name, address and phone on the server and in the
 * local login row.
 */
public class ProfileActivity extends Activity {

	/**
	 * Created on the first save and reused for later ones.
	 */
	private RequestQueue queue;

	EditText NamaLengkap, Alamat, Telepon;
	/**
	 * Values read at the click; getParams reads them when Volley builds the body.
	 */
	protected String nama_lengkap, alamat, telepon;
	Button btnSave;
	private DatabaseHandler userDB;
	/**
	 * Login row read once in onCreate; the uid sent with every save comes from this map.
	 */
	private HashMap<String, String> userDetail;

	private View statusKoneksi, ProgressLoadStart;
	private Handler handler;
	Animation animloadstartin, animstatuskoneksi;
	/**
	 * Keys shared by the login row map and the server reply.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_FOTO = "foto";
	private static final String KEY_TELP = "telepon";
	private static final String KEY_ALAMAT = "alamat";
	private static String KEY_NAMA_LENGKAP = "nama_lengkap";

	private static String updateProfileURL = "http://apps.smart-city.example/smart/android/android_login_api/";
	/**
	 * Sent as the tag parameter, naming the action the endpoint runs.
	 */
	private static String update_profile_tag = "update_profile";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);
		RelativeLayout focuslayout = (RelativeLayout) findViewById(R.id.RequestFocusLayout);
		focuslayout.requestFocus();

		userDB = new DatabaseHandler(getApplicationContext());
		userDetail = userDB.getUserDetails();

		TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
		TextHeader.setText("Ubah Profil");
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		anim.setDuration(500);
		TextHeader.startAnimation(anim);

		((TextView) findViewById(R.id.ProfileUsername)).setText(userDetail.get(KEY_NAME));
		((TextView) findViewById(R.id.ProfileEmail)).setText(userDetail.get(KEY_EMAIL));
		NamaLengkap = (EditText) findViewById(R.id.ProfileNamaLengkap);
		Alamat = (EditText) findViewById(R.id.ProfileAlamat);
		Telepon = (EditText) findViewById(R.id.ProfileTelepon);
		// Fields start from the stored values, so a save without edits sends them back unchanged.
		NamaLengkap.setText(userDetail.get(KEY_NAMA_LENGKAP));
		Alamat.setText(userDetail.get(KEY_ALAMAT));
		Telepon.setText(userDetail.get(KEY_TELP));
		btnSave = (Button) findViewById(R.id.btnSave);

		animloadstartin = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		animloadstartin.setDuration(500);
		animstatuskoneksi = AnimationUtils.loadAnimation(this, R.anim.anim_status_koneksi);
		animstatuskoneksi.setDuration(500);

		ProgressLoadStart = findViewById(R.id.LoadStart);
		statusKoneksi = findViewById(R.id.status_koneksi);
		// Both views start hidden; the save click and statusKoneksi show them.
		ProgressLoadStart.setVisibility(View.GONE);
		statusKoneksi.setVisibility(View.GONE);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProgressLoadStart.setVisibility(View.VISIBLE);
				ProgressLoadStart.startAnimation(animloadstartin);
				// Stays disabled until either Volley listener runs, so a second tap cannot send a
				// second update.
				btn_disable();

				nama_lengkap = NamaLengkap.getText().toString();
				alamat = Alamat.getText().toString();
				telepon = Telepon.getText().toString();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(NamaLengkap.getWindowToken(), 0);
				detailURL(updateProfileURL);
			}
		});
	}

	void btn_disable() {
		btnSave.setEnabled(false);
		SetAlphaView.setAlpha(btnSave, .5f);
	}

	void btn_enable() {
		btnSave.setEnabled(true);
		// Full alpha undoes the dimming from btn_disable.
		SetAlphaView.setAlpha(btnSave, 1);
	}

	/**
	 * Shows the failure banner and posts its hiding 4500 ms later on a new Handler.
	 */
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

	/**
	 * Posts the update as a form; Volley delivers the reply or the error on the main thread, where
	 * both listeners touch views.
	 */
	public void detailURL(final String url) {
		Log.v("Android Spinner JSON Data Activity", url);
		if (queue == null) queue = Volley.newRequestQueue(this);
		StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ProgressLoadStart.setVisibility(View.GONE);
				// The reply is handled before the button is enabled again.
				displaystatis_kontenDetail(response);
				btn_enable();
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
				params.put("tag", update_profile_tag);
				// The uid ties the update to the stored account.
				params.put("uid", userDetail.get(KEY_UID));
				params.put("nama_lengkap", nama_lengkap);
				params.put("alamat", alamat);
				params.put("telepon", telepon);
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
	 * success is read as text and parsed, so the number 1 or the string "1" both count as success.
	 * On success, name, full name, email, created_at, foto, address and phone come from the user
	 * object, while the uid comes from the top level of the reply. Malformed JSON is only logged.
	 */
	private void displaystatis_kontenDetail(String response) {
		try {
			JSONObject json = new JSONObject(response);
			Log.d("json", json.toString());
			if (Integer.parseInt(json.getString(KEY_SUCCESS)) == 1) {
				// The login row is replaced with the user the server returns, as LoginActivity stores it.
				JSONObject json_user = json.getJSONObject("user");
				// Clears the table before adding, so it holds the updated user rather than a
				// second row beside the old one.
				userDB.resetTables();
				userDB.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_NAMA_LENGKAP), json_user.getString(KEY_EMAIL), json.getString(KEY_UID), json_user.getString(KEY_CREATED_AT), json_user.getString(KEY_FOTO), json_user.getString(KEY_ALAMAT), json_user.getString(KEY_TELP));
				Toast.makeText(getApplicationContext(), "Profil anda berhasil dirubah", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "Profil anda gagal dirubah", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
