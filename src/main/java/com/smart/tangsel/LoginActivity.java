/*
 * Signs a user in. The form enables its login button only while both fields hold non-blank text. A
 * tap first waits for a GCM registration id, polling once a second, then posts the credentials and
 * that id to the login endpoint through a Volley queue. A successful JSON reply stores the user
 * through DatabaseHandler and opens Tab_Laporan, while error codes become toasts and network or
 * parse failures show a temporary connection banner. The fields user, password and GCMid are
 * written by the form and click handlers and read later by the request's getParams, so they are
 * state shared across those steps.
 */
package com.smart.tangsel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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
import com.google.android.gcm.GCMRegistrar;
import com.smart.tangsel.app.Tab_Laporan;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	
	Button btnLinkToRegister;
	Button btnLogin;
	private Button btnForgotPassword;
	/**
	 * Created lazily by detailURL on the first request and reused for every later login attempt in
	 * this activity.
	 */
	private RequestQueue queue;
	/**
	 * Shared by cek_idgcm and statusKoneksi; each call replaces it with a new Handler, so it
	 * refers only to the most recently scheduled task.
	 */
	private Handler handler;
	private View statusKoneksiLogin;
	/**
	 * Keys read from the login JSON reply; success, error and uid sit at its top level, while the
	 * profile keys are read from the nested user object.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_FOTO = "foto";
	private static final String KEY_ALAMAT = "alamat";
	private static final String KEY_TELP = "telepon";
	private String KEY_NAMA_LENGKAP = "nama_lengkap";
	
	private UserFunctions userFunction;
	EditText inputUser;
	EditText inputPassword;
	private SetAlphaView setAlpha;
	/**
	 * Value of the Batas Artikel setting, or "5" when none is stored; forwarded to Tab_Laporan as
	 * the limit_artikel extra after login and on back.
	 */
	private String limit_artikel;
	protected String GCMid;
	protected String name;
	/**
	 * Number of registration-id checks made in the current attempt; reset to 0 on each login tap
	 * and compared against 10 in cek_idgcm.
	 */
	protected int var_cek_idgcm;
	/**
	 * Copies of the form text, rewritten on every keystroke by function_cek_form and again on tap,
	 * and sent later by getParams.
	 */
	protected String user, password;
	
	private View ProgressLoadStartLogin;
	Animation animloadstartin,animloadstartout,animstatuskoneksi;
	private static String login_tag = "login";
	private static String loginURL = "https://service.portal.example/smart/android/android_login_api/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		
		RelativeLayout focuslayout = (RelativeLayout) findViewById(R.id.RequestFocusLayout);
		focuslayout.requestFocus();
		
		userFunction = new UserFunctions();
		setAlpha = new SetAlphaView();
		
		inputUser = (EditText) findViewById(R.id.loginUser);
		TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
		
		TextHeader.setText("Login");
    	Animation anim= AnimationUtils.loadAnimation(this, R.anim.push_left_in);
    	anim.setDuration(500);
    	TextHeader.startAnimation(anim);
    	
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // Only the first matching row is used; an empty list falls back to a limit of 5.
        List<Setting_App> batasakhirsql = db.getSettingApp("Batas Artikel");
        if (batasakhirsql.size() > 0) {
        	Setting_App s = batasakhirsql.get(0);
        	limit_artikel = s.getIsiSettingApp();
		}else{
			limit_artikel = "5";
		}
		
		
		inputPassword = (EditText) findViewById(R.id.loginPassword);
		inputUser.setHintTextColor(Color.parseColor("#aaaaaa"));
		inputPassword.setHintTextColor(Color.parseColor("#aaaaaa"));
		btnLogin = (Button) findViewById(R.id.btnLogin);
	    
        // Measuring with 0, 0 (unspecified specs) gives the field's natural height before layout;
        // that height is used below to size both icons as squares.
        inputUser.measure(0, 0);
        int height = inputUser.getMeasuredHeight();
		
		animloadstartin =AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		animloadstartin.setDuration(500);
    	
    	animloadstartout =AnimationUtils.loadAnimation(this, R.anim.anim_loadstart);
    	animloadstartout.setDuration(500);
    	
    	animstatuskoneksi =AnimationUtils.loadAnimation(this, R.anim.anim_status_koneksi);
    	animstatuskoneksi.setDuration(500);
    	
		ProgressLoadStartLogin = (ProgressBar) findViewById(R.id.LoadStartLogin);
		statusKoneksiLogin = (TextView) findViewById(R.id.status_koneksi_login);
		ProgressLoadStartLogin.setVisibility(View.GONE);
		statusKoneksiLogin.setVisibility(View.GONE);
		
		// Both watchers re-run function_cek_form on every change, so the button state always
		// follows the current text of both fields.
		inputUser.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
        		function_cek_form();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			public void afterTextChanged(Editable s) {}
		});
		
		inputPassword.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
        		function_cek_form();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			public void afterTextChanged(Editable s) {}
		});
		
		ImageView img_user = (ImageView) findViewById(R.id.img_user);
		ImageView pass = (ImageView) findViewById(R.id.img_pass);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(height, height);
		img_user.setLayoutParams(parms);
		pass.setLayoutParams(parms);
        
		btnLinkToRegister = (Button) findViewById(R.id.btnLinkToRegisterScreen);
		btnLinkToRegister.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnForgotPassword = (Button) findViewById(R.id.btnForgotPassword);
		btnForgotPassword.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Run once here so the button starts disabled while the fields are blank.
		function_cek_form();
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The button is disabled while the attempt runs; the success, error and give-up
				// paths all re-enable it.
				ProgressLoadStartLogin.setVisibility(View.VISIBLE);
				ProgressLoadStartLogin.startAnimation(animloadstartin);
				btn_disable();
				user=inputUser.getText().toString();
				password=inputPassword.getText().toString();
				Log.d("Button", "Login");
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputUser.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(inputPassword.getWindowToken(), 0);
				// Whitespace-only input such as "  " trims to length 0, so it only shows a toast
				// and re-enables the button.
				if(user.trim().length() > 0 && password.trim().length() > 0){
					// checkDevice and checkManifest run before the id is read; the id is then
					// polled by cek_idgcm rather than sent right away.
					GCMRegistrar.checkDevice(getApplicationContext());
					GCMRegistrar.checkManifest(getApplicationContext());
					GCMid=GCMRegistrar.getRegistrationId(getApplicationContext());
					var_cek_idgcm=0;
					cek_idgcm();
				}else{
					Toast.makeText(LoginActivity.this, "Please enter your details", Toast.LENGTH_SHORT).show();
					btn_enable();
				}
				
			}
		});
		
		btnLinkToRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(),RegisterActivity.class);
				startActivity(i);
			}
		});
		
		btnForgotPassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(),ResetPasswordActivity.class);
				startActivity(i);
			}
		});
		
		
	}
	
	/**
	 * Checks for the registration id one second after each call. A non-empty id sends the login
	 * request; otherwise it asks GCMRegistrar to register and schedules another check. With the
	 * counter reset to 0 on tap, checks at counts 0 to 9 run about 1 to 10 seconds after the tap.
	 * The eleventh check, at count 10, gives up by showing the connection banner, hiding the
	 * progress bar and re-enabling the button.
	 */
	private void cek_idgcm(){
		handler = new Handler();
		handler.postDelayed(new Runnable() {
		@Override
		public void run() {
		GCMid=GCMRegistrar.getRegistrationId(getApplicationContext());
		if(var_cek_idgcm<10){
		Log.d("cek id gcm", ""+var_cek_idgcm);
		if (!GCMid.equals("")) { /* Kalau id GCM sudah ada di sharedPreferences */
			detailURL(loginURL);
			
		} else {
		GCMRegistrar.register(getApplicationContext(), CommonUtilities.SENDER_ID);
		// Schedules the next check; the counter is incremented below after this returns, so the
		// next run sees the new value.
		cek_idgcm();
		
		}  /* akhir --> Kalau id GCM sudah ada di sharedPreferences */
		}else{
		statusKoneksi();
		ProgressLoadStartLogin.setVisibility(View.GONE);
		btn_enable();
		}
		var_cek_idgcm++;
		}
		}, 1000);
		}
	
	/**
	 * Enables the login button only when both trimmed fields are non-empty, and overwrites user
	 * and password with the current text as a side effect.
	 */
	void function_cek_form(){
		user=inputUser.getText().toString();
		password=inputPassword.getText().toString();
		
		if(user.trim().length() == 0 || password.trim().length() == 0){
			btn_disable();
		}else{
			btn_enable();
		}
	}

	
	/**
	 * The disabled state is also shown by dimming the button to half opacity; btn_enable restores
	 * full opacity.
	 */
	void btn_disable(){
		btnLogin.setEnabled(false);
 		setAlpha.setAlpha(btnLogin, .5f);
	}
	void btn_enable(){
		btnLogin.setEnabled(true);
 		setAlpha.setAlpha(btnLogin, 1f);
	}

	
	/**
	 * Shows the connection banner with its animation, then hides it and clears the animation after
	 * 4.5 seconds.
	 */
	private void statusKoneksi(){
		statusKoneksiLogin.setVisibility(View.VISIBLE);
		statusKoneksiLogin.startAnimation(animstatuskoneksi);
		handler = new Handler();
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
			  statusKoneksiLogin.setVisibility(View.GONE);
			  statusKoneksiLogin.clearAnimation();
		    }
	    }, 4500);
	}
	
	/**
	 * Queues a form-encoded POST to url. Volley delivers the reply or the error on the main
	 * thread, where both listeners hide the progress bar and re-enable the button.
	 */
	public void detailURL(String url) {
		Log.v("Android Spinner JSON Data Activity", url);
		if (queue == null) queue = Volley.newRequestQueue(this);
		StringRequest sr = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ProgressLoadStartLogin.setVisibility(View.GONE);
						displaystatis_kontenDetail(response);
						btn_enable();
					}
				}, 
				new Response.ErrorListener() {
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
						// Every kind of VolleyError ends the same way: banner shown, button
						// re-enabled, progress hidden.
						statusKoneksi();
						btn_enable();
						ProgressLoadStartLogin.setVisibility(View.GONE);
					}
				}){
				@Override
				protected Map<String, String> getParams() {
				    Map<String, String> params = new HashMap<String, String>();
				 
				    // the POST parameters:
				    params.put("tag", login_tag); 
				    params.put("username", user);
				    params.put("password", password);
				    params.put("idgcm", GCMid);
				    return params;
				}
				
				public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
				     params.put("Content-Type", "application/x-www-form-urlencoded");
				     return params;
			    }
				};
		queue.add(sr); 
	}
	
	/**
	 * Parses the login reply. success equal to 1 logs the user in; otherwise error values 1, 2 or
	 * 3 each select a toast, and any other value shows nothing. A missing success or error key
	 * raises JSONException, which shows the connection banner instead.
	 */
	private void displaystatis_kontenDetail(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
			Log.d("json",json.toString());
			// json success tag
			String res = json.getString(KEY_SUCCESS);
			String err = json.getString(KEY_ERROR);
			if(Integer.parseInt(res) == 1){
	            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
	            
				// Steps run in this order: the device is marked registered on the server,
				// logoutUser is called, then addUser stores the new profile. uid comes from the
				// top level of the reply and the other fields from the user object.
				JSONObject json_user = json.getJSONObject("user");
				GCMRegistrar.setRegisteredOnServer(getApplicationContext(), true);
				userFunction.logoutUser(getApplicationContext());
				
				db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_NAMA_LENGKAP), json_user.getString(KEY_EMAIL), json.getString(KEY_UID), json_user.getString(KEY_CREATED_AT),json_user.getString(KEY_FOTO),json_user.getString("alamat"),json_user.getString("telepon"));
				Intent i = new Intent(getApplicationContext(), Tab_Laporan.class);
				i.putExtra("TAG_TEXT_HEADER", "Laporan");
				i.putExtra("limit_artikel", limit_artikel);
				i.putExtra("TAG_CLASS", "Tab_Laporan");
				i.putExtra("kategori", "Timeline");
				i.putExtra("TAG_TAB_POSITION", "Timeline");
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// Finishing here removes the login screen, so Back from Tab_Laporan does not
				// return to this form.
				finish();
			}else if(Integer.parseInt(err) == 1){
				Toast.makeText(getApplicationContext(), "Incorrect username/password", Toast.LENGTH_LONG).show();
			}else if(Integer.parseInt(err) == 2){
				Toast.makeText(getApplicationContext(), "Akun ini sudah terdaftar namun belum melakukan konfirmasi email. Harap untuk melakukan konfirmasi melalu link yang telah dikirimkan ke email.", Toast.LENGTH_LONG).show();
			}else if(Integer.parseInt(err) == 3){
				Toast.makeText(getApplicationContext(), "maaf akun ini diblokir, harap hubungi admin", Toast.LENGTH_LONG).show();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			statusKoneksi();
		}
	}
	
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
 	{
        // The back key is routed to onBackPressed and consumed, so it always leads to Tab_Laporan
        // instead of simply closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	onBackPressed();
        	return true;
         }
        return super.onKeyDown(keyCode, event);
     } 
	@Override
    public void onBackPressed()
	{
		// Back opens Tab_Laporan with finish set to true and the current article limit, clearing
		// activities above it, then finishes this one.
		Intent i = new Intent(getApplicationContext(), Tab_Laporan.class);
		i.putExtra("finish", true);
		i.putExtra("TAG_TEXT_HEADER", "Laporan");
		i.putExtra("limit_artikel", limit_artikel);
		i.putExtra("TAG_CLASS", "Tab_Laporan");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
    	finish();
	}

}
