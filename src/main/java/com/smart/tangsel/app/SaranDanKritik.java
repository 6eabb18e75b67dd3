/*
 * Lets a signed-in user type a suggestion or criticism, posts it to a server and reports the
 * outcome in a dialog. A text watcher keeps the send button enabled only while the trimmed text is
 * non-empty. A tap disables the button, shows a progress bar and calls detailURL, which posts the
 * text and the stored user id through a lazily created Volley queue. The success listener parses
 * the JSON reply and picks a dialog message, while the error listener re-enables the button and
 * flashes a connection-status label. Back navigation finishes at once when the field is blank and
 * otherwise asks for confirmation.
 */
package com.smart.tangsel.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.smart.tangsel.SetAlphaView;
import com.smart.tangsel.database_content.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONException;
import org.json.JSONObject;

public class SaranDanKritik extends Activity {

	/**
	 * Keys looked up in the server's JSON reply; the success value is parsed as an integer, and 1
	 * means the post succeeded.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String saranKritikURL = "http://apps.kota.example/smart/android/android_login_api/";	
	/**
	 * Sent as the "tag" form field with every post from this screen.
	 */
	private static String saran_kritik_tag = "saran_kritik";
	private EditText inputSaranKritik;
	private RequestQueue queue;
	/**
	 * Progress bar and connection-status label, both hidden at start; the first shows while a
	 * request runs and the second appears only after a failed request.
	 */
	private View ProgressLoadStartReset, statusKoneksiReset;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private Handler handler;
	Animation animloadstartin,animloadstartout,animstatuskoneksi;
	Button btnKirimSaranKritik;
	/**
	 * Holds the field's text, refreshed on every keystroke and on each tap of send; getParams
	 * reads it when Volley builds the request body.
	 */
	protected String SaranKritik;


	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_saran_kritik);

		// Giving focus to the outer layout keeps the text field from taking focus when the screen
		// opens.
		RelativeLayout focuslayout = (RelativeLayout) findViewById(R.id.RequestFocusLayout);
		focuslayout.requestFocus();

		setMenuButton();
		
		TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
		TextHeader.setText("Saran dan Kritik");
		Animation anim = AnimationUtils.loadAnimation(SaranDanKritik.this, R.anim.push_left_in );
		anim.setDuration(500);
		TextHeader.startAnimation(anim);
		
		btnKirimSaranKritik = (Button) findViewById(R.id.btnKirimSaranKritik);
		inputSaranKritik = (EditText) findViewById(R.id.SaranKritik);
		// TextWatcher would let us check validation error on the fly
		inputSaranKritik.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				function_cek_form();
			}
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});	
		
		// Measuring with zero (unspecified) specs gives the field's natural height before layout,
		// so the icon can be sized to match; a field that measures 120 px yields a 120 by 120
		// icon.
		inputSaranKritik.measure(0, 0);       
		int height = inputSaranKritik.getMeasuredHeight();
		animloadstartin =  AnimationUtils.loadAnimation(SaranDanKritik.this, R.anim.push_up_in);
		animloadstartin.setDuration(500);

		animloadstartout =  AnimationUtils.loadAnimation(SaranDanKritik.this, R.anim.anim_loadstart);
		animloadstartout.setDuration(500);
		
		animstatuskoneksi =  AnimationUtils.loadAnimation(SaranDanKritik.this, R.anim.anim_status_koneksi);
		animstatuskoneksi.setDuration(500);

		ProgressLoadStartReset =  (ProgressBar) findViewById(R.id.LoadStartReset);
		statusKoneksiReset = (TextView) findViewById(R.id.status_koneksi_reset);

		ProgressLoadStartReset.setVisibility(View.GONE);
		statusKoneksiReset.setVisibility(View.GONE);


		ImageView img_SaranKritik = (ImageView) findViewById(R.id.img_SaranKritik);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(height,height);
		img_SaranKritik.setLayoutParams(parms);

		// Sets the button state for the starting text, so an empty field starts with the button
		// disabled.
		function_cek_form();
		
		btnKirimSaranKritik.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				ProgressLoadStartReset.setVisibility(View.VISIBLE);
				ProgressLoadStartReset.startAnimation(animloadstartin);

				// Disabling before the request keeps a second tap from queuing a duplicate post;
				// both Volley listeners enable it again.
				btn_disable();
				
				SaranKritik = inputSaranKritik.getText().toString();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputSaranKritik.getWindowToken(), 0);

				// Only text with non-whitespace characters is sent; a value such as "   " never
				// reaches the network.
				if (SaranKritik.trim().length() > 0 ){
					detailURL(saranKritikURL);	
				} 				
				else {
					Toast.makeText(SaranDanKritik.this,"Please enter your details",Toast.LENGTH_SHORT).show();
				}							
			}
		});
	}
	
	private void setMenuButton(){
		ImageView menuButton = (ImageView) findViewById(R.id.BtnSlide);
		ImageView app_icon = (ImageView) findViewById(R.id.app_icon);
		
		menuButton.setVisibility(View.VISIBLE);
		app_icon.setVisibility(View.GONE);
		
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * Called on every text change and once in onCreate; keeps the send button's enabled state in
	 * step with whether the trimmed text is empty.
	 */
	void function_cek_form() {
							
		SaranKritik = inputSaranKritik.getText().toString();
		
		if (SaranKritik.trim().length() == 0) {
			btn_disable();			
		} else {
			btn_enable();				
		}
	}
	
	@SuppressWarnings("deprecation")
	void btn_disable() {
		btnKirimSaranKritik.setEnabled(false);
		// Half opacity shows the disabled state, and full opacity in btn_enable restores it.
		SetAlphaView.setAlpha(btnKirimSaranKritik, .5f);
	}
	
	@SuppressWarnings("deprecation")
	void btn_enable() {
		btnKirimSaranKritik.setEnabled(true);
		SetAlphaView.setAlpha(btnKirimSaranKritik, 1f);
	}
	
	/**
	 * Shows the connection-status label with its animation and schedules it to hide after 4500 ms
	 * on the main thread.
	 */
	private void statusKoneksi() {
		statusKoneksiReset.setVisibility(View.VISIBLE);
		statusKoneksiReset.startAnimation(animstatuskoneksi);

		handler = new Handler();
		handler.postDelayed(new Runnable()  {
			@Override
			public void run() {
				statusKoneksiReset.setVisibility(View.GONE);
				statusKoneksiReset.clearAnimation();
			}
		}, 4500);
	}

	/**
	 * Reads the current user's uid from the local database, builds a form-encoded POST and queues
	 * it. The response and error callbacks run on the main thread and update the views directly.
	 */
	public void detailURL(String url) {

		Log.v("Android Spinner JSON Data Activity", url);

		DatabaseHandler userDB = new DatabaseHandler(getApplicationContext());
		String uid = userDB.getUserDetails().get("uid");		

		// The queue is created on the first send and reused for later sends from this activity.
		if (queue == null) queue = Volley.newRequestQueue(this);
		StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Hides the progress bar before parsing so it is gone whichever dialog follows.
				ProgressLoadStartReset.setVisibility(View.GONE);

				displaystatis_kontenDetail(response);
				btn_enable();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof NetworkError) {
				} else if (error instanceof ClientError) {
				} else if (error instanceof ServerError) {
				} else if (error instanceof AuthFailureError) {
				} else if (error instanceof ParseError) {
				} else if (error instanceof NoConnectionError) {
				} else if (error instanceof TimeoutError) {


				}
				// Every failure type ends the same way: the button is usable again, the spinner
				// hides and the status label flashes.
				btn_enable();
				ProgressLoadStartReset.setVisibility(View.GONE);
				statusKoneksi();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("tag", saran_kritik_tag);				
				params.put("saran_kritik", SaranKritik);				
				params.put("uid", uid);				
				return params;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		queue.add(sr);
	}

	/**
	 * Maps the reply to a dialog status. A reply of {"success":"1"} gives "berhasil". Any other
	 * success value gives "tidak ada" or "gagal", depending on error_msg. A reply that is not JSON
	 * or lacks a key throws JSONException and gives "gagal".
	 */
	private void displaystatis_kontenDetail(String response) {
		try {
			JSONObject json = new JSONObject(response);
			Log.d("json", json.toString());

			// checking for success node in json
			if (json.getString(KEY_SUCCESS) != null) {

				String res = json.getString(KEY_SUCCESS);
				if(Integer.parseInt(res) == 1){
					showalert("berhasil");
				}  else {            	
					// Both "tidak ada" and "gagal" end in the same failure message in showalert.
					if (json.getString(KEY_ERROR_MSG).equals("Saran Kritik not registered")) {
						showalert("tidak ada");
					} else {
						showalert("gagal");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showalert("gagal");
		}
	}

	/**
	 * Only "berhasil" gets the thank-you text and closes the activity when OK is pressed. Every
	 * other status shows the retry message and leaves the screen open with the text intact.
	 */
	void showalert(final String status) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				SaranDanKritik.this).create();

		alertDialog.setTitle("");

		String varAlert;
		if (status.equals("berhasil")) {
			varAlert = "Saran dan Kritik anda berhasil terkirim. Terima kasih telah berpartisipasi dalam pembangunan Kota Tangerang Selatan.";
		} else {
			varAlert = "Saran dan Kritik anda gagal dikirim, coba kembali";
		}
		alertDialog.setMessage(varAlert);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (status.equals("berhasil")) {
					finish();
				} else if (status.equals("tidak ada")) {
				}
			}
		});
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {        	
		String VarSaranKritik =  inputSaranKritik.getText().toString();
		// The pattern matches empty or whitespace-only text, so a field holding only spaces closes
		// without asking.
		boolean isWhitespace = VarSaranKritik.matches("^\\s*$");
		if (VarSaranKritik.length() == 0 || isWhitespace == true) {					
			finish();	    					
		} else {
			cek_editText();		        
		}
	}

	/**
	 * Asks before discarding typed text. The dialog is not cancelable, so the user must choose a
	 * button: Yes finishes the activity, and No closes the dialog and keeps the text.
	 */
	void cek_editText() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Anda yakin Saran dan Kritik dibatalkan?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.dismiss();
				SaranDanKritik.this.finish();
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();                                
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
