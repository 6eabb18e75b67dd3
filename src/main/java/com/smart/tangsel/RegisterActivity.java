/*
 * Collects username, full name, email and password, and posts them as a URL-encoded form with the
 * register tag. Every edit in any of the four fields re-reads all of them through init_data and
 * re-runs function_cek_form. This keeps the button state and the username, nama_lengkap, email and
 * password fields in step with the screen. A click shows the progress view, disables the button
 * and calls detailURL. A reply is turned into a dialog by displaystatis_kontenDetail, while a
 * network error shows the connection banner for 4.5 seconds; both outcomes enable the button
 * again.
 */
package com.smart.tangsel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.TextView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new account on the server; the server mails a confirmation link, and the dialog
 * shown on success leads back to LoginActivity.
 */
public class RegisterActivity extends Activity {
	/**
	 * Keys of the JSON reply: success holds 1 when the account was made, and error_msg holds the
	 * text shown otherwise.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String registerURL = "https://service.portal.example/smart/android/android_login_api/";
	/**
	 * Sent as the tag parameter, naming the action the endpoint runs.
	 */
	private static String register_tag = "register";

	EditText inputUsername, inputNamaLengkap, inputEmail, inputPassword;
	Button btnRegister;
	private View statusKoneksiRegister, ProgressLoadStartRegister;
	Animation animloadstartin, animstatuskoneksi;
	private Handler handler;
	private RequestQueue queue;
	/**
	 * Snapshot of the four fields, refreshed by init_data before every check and before sending;
	 * getParams reads these when Volley builds the body.
	 */
	protected String username, nama_lengkap, email, password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);

		// Gives focus to the layout, so no edit field holds focus when the screen opens.
		RelativeLayout focuslayout = (RelativeLayout) findViewById(R.id.RequestFocusLayout);
		focuslayout.requestFocus();

		TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
		TextHeader.setText("Register");
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		anim.setDuration(500);
		TextHeader.startAnimation(anim);

		inputUsername = (EditText) findViewById(R.id.registerUsername);
		inputNamaLengkap = (EditText) findViewById(R.id.registerNamaLengkap);
		inputEmail = (EditText) findViewById(R.id.registerEmail);
		inputPassword = (EditText) findViewById(R.id.registerPassword);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		// onTextChanged fires on every edit, so the button follows the form while it is typed.
		TextWatcher watcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				function_cek_form();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {}
		};
		// One watcher serves all four fields, since function_cek_form always re-reads every field
		// and not only the one that changed.
		for (EditText input : new EditText[] { inputUsername, inputNamaLengkap, inputEmail, inputPassword }) {
			input.setHintTextColor(Color.parseColor("#aaaaaa"));
			input.addTextChangedListener(watcher);
		}

		animloadstartin = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		animloadstartin.setDuration(500);
		animstatuskoneksi = AnimationUtils.loadAnimation(this, R.anim.anim_status_koneksi);
		animstatuskoneksi.setDuration(500);

		ProgressLoadStartRegister = findViewById(R.id.LoadStartRegister);
		statusKoneksiRegister = findViewById(R.id.status_koneksi_register);
		// Both views start hidden; the click handler shows the progress view and statusKoneksi
		// shows the banner.
		ProgressLoadStartRegister.setVisibility(View.GONE);
		statusKoneksiRegister.setVisibility(View.GONE);

		// Runs once at start, so the button is disabled on the empty form because the empty
		// username already fails the check.
		function_cek_form();

		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ProgressLoadStartRegister.setVisibility(View.VISIBLE);
				ProgressLoadStartRegister.startAnimation(animloadstartin);
				// Disabling before sending stops a second tap from queuing a duplicate
				// registration while the first is in flight; both Volley listeners enable it
				// again.
				btn_disable();
				// Refreshes the snapshot, so the request carries exactly what is on screen at the
				// click.
				init_data();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputPassword.getWindowToken(), 0);
				detailURL(registerURL);
			}
		});
	}

	/**
	 * Copies the four texts as typed, without trimming; the trimmed forms are only used for the
	 * emptiness test, so spaces are sent as entered.
	 */
	private void init_data() {
		username = inputUsername.getText().toString();
		nama_lengkap = inputNamaLengkap.getText().toString();
		email = inputEmail.getText().toString();
		password = inputPassword.getText().toString();
	}

	void function_cek_form() {
		init_data();
		// Same email pattern as ResetPasswordActivity.
		if (username.trim().length() == 0 || nama_lengkap.trim().length() == 0
				|| password.trim().length() == 0 || !Pattern.matches(".+@.+\\.[a-z]+", email)) {
			btn_disable();
		} else {
			btn_enable();
		}
	}

	/**
	 * Half alpha marks the button as unavailable, and btn_enable restores full alpha; the enabled
	 * flag itself is what blocks clicks.
	 */
	void btn_disable() {
		btnRegister.setEnabled(false);
		SetAlphaView.setAlpha(btnRegister, .5f);
	}

	void btn_enable() {
		btnRegister.setEnabled(true);
		SetAlphaView.setAlpha(btnRegister, 1f);
	}

	/**
	 * Shows the connection-failure banner and posts its hiding 4500 ms later; each call makes its
	 * own Handler and posts its own hide.
	 */
	private void statusKoneksi() {
		statusKoneksiRegister.setVisibility(View.VISIBLE);
		statusKoneksiRegister.startAnimation(animstatuskoneksi);
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				statusKoneksiRegister.setVisibility(View.GONE);
				statusKoneksiRegister.clearAnimation();
			}
		}, 4500);
	}

	/**
	 * Posts the registration form to url. The queue is created on the first call and reused for
	 * later clicks.
	 */
	public void detailURL(String url) {
		Log.v("Android Spinner JSON Data Activity", url);
		if (queue == null) queue = Volley.newRequestQueue(this);
		StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			public void onResponse(String response) {
				ProgressLoadStartRegister.setVisibility(View.GONE);
				displaystatis_kontenDetail(response);
				btn_enable();
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				btn_enable();
				ProgressLoadStartRegister.setVisibility(View.GONE);
				statusKoneksi();
			}
		}) {
			// Volley calls this while building the body, so the values are the ones init_data
			// stored at the click.
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", register_tag);
				params.put("username", username);
				params.put("nama_lengkap", nama_lengkap);
				params.put("email", email);
				params.put("password", password);
				return params;
			}

			// Declares the body as a URL-encoded form, the encoding Volley uses for the getParams
			// map.
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		queue.add(sr);
	}

	/**
	 * success is read as text and parsed as an int, so both the number 1 and the string "1" count
	 * as success. Any other number shows error_msg in a failure dialog. Malformed JSON or a
	 * missing key is only logged, and no dialog appears.
	 */
	private void displaystatis_kontenDetail(String response) {
		try {
			JSONObject json = new JSONObject(response);
			Log.d("json", json.toString());
			if (Integer.parseInt(json.getString(KEY_SUCCESS)) == 1) {
				showalert(true, "Pendaftaran berhasil. Silakan cek kotak masuk atau spam email anda untuk konfirmasi akun anda.");
			} else {
				showalert(false, json.getString(KEY_ERROR_MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * berhasil decides what OK does; the title is empty, so only pesan shows.
	 */
	void showalert(final boolean berhasil, String pesan) {
		AlertDialog alertDialog = new AlertDialog.Builder(RegisterActivity.this).create();
		alertDialog.setTitle("");
		alertDialog.setMessage(pesan);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only a success moves on to login; a failure stays here to correct the form.
				if (berhasil) {
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					// CLEAR_TOP returns to a LoginActivity already in the task and removes the
					// screens above it, this one included, instead of stacking a second login
					// screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		alertDialog.show();
	}
}
