/*
 * Runs the change-password screen, where a logged-in user enters the current password, a new one
 * and a confirmation, then sends them to the server. Text watchers on the three fields call
 * init_data, passwordnew and function_cek_form. Together they copy the field text into the string
 * fields, set pass_status when the new password matches the confirmation, and enable Save only
 * when all three fields are filled and pass_status is true. Save first waits for a GCM
 * registration id through cek_idgcm. It then posts the form through detailURL, and
 * displaystatis_kontenDetail reads the JSON reply. Both the watchers and the click handler read
 * and write the password strings and pass_status.
 */
package com.smart.tangsel.setting;

import android.content.Context;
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
import com.smart.tangsel.CommonUtilities;
import com.smart.tangsel.R;
import com.smart.tangsel.SetAlphaView;
import com.smart.tangsel.UserFunctions;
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

public class ChangePasswordActivity extends Activity {
		
	private RequestQueue queue;
	
	/**
	 * Field text is copied into the lower-case strings below by init_data. Every validation and
	 * the request body read those copies, not the widgets.
	 */
	EditText PasswordCurrent, PasswordNew, PasswordConfirm;
	protected String name, passwordcurrent, passwordnew, passwordconfirm, GCMid;
	Button btnSave;
	private TextView error;
	private DatabaseHandler userDB;
	private HashMap<String, String> userDetail;
	private UserFunctions userFunction;
	private String limit_artikel;
	
	private View statusKoneksi,ProgressLoadStart;
	private Handler handler;
	Animation animloadstartin,animloadstartout,animstatuskoneksi;
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	private static String KEY_FOTO="foto";
	private static final String KEY_TELP = "telepon";
	private static final String KEY_ALAMAT = "alamat";
	
	private static String changePasswordURL = "https://apps.smart-city.example/smart/android/android_login_api/";
	private static String change_password_tag = "change_password";
	private String KEY_NAMA_LENGKAP = "nama_lengkap";
	
	/**
	 * Set only by passwordnew and read by function_cek_form, so passwordnew must run first for the
	 * Save button to reflect the latest input.
	 */
	private boolean pass_status = false;
	private SetAlphaView setAlpha;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.user_password);
		RelativeLayout focuslayout = ((RelativeLayout) this.findViewById(R.id.RequestFocusLayout));
		focuslayout.requestFocus();
         
        userDB = new DatabaseHandler(getApplicationContext());
        userDetail = userDB.getUserDetails();
        userFunction = new UserFunctions();
        setAlpha = new SetAlphaView();
        
        TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
        TextHeader.setText("Ubah Password");
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
    	anim.setDuration(500);
    	TextHeader.startAnimation(anim);
        
    	List<Setting_App> batasakhirsql = new DatabaseHandler(getApplicationContext()).getSettingApp("Batas Artikel");
		if (batasakhirsql.size() > 0) {  
			Setting_App s=batasakhirsql.get(0);
			limit_artikel = s.getIsiSettingApp();
		}else{
			limit_artikel = "5";
		}
        
        PasswordCurrent = (EditText) findViewById(R.id.PasswordCurrent);
        PasswordNew = (EditText) findViewById(R.id.PasswordNew);
        PasswordConfirm = (EditText) findViewById(R.id.PasswordConfirm);
        PasswordCurrent.setHintTextColor(Color.parseColor("#aaaaaa"));
        PasswordNew.setHintTextColor(Color.parseColor("#aaaaaa"));
        PasswordConfirm.setHintTextColor(Color.parseColor("#aaaaaa"));
    	btnSave = (Button) findViewById(R.id.btnSave);
    	error=(TextView)findViewById(R.id.error_password);

        // Set image ui
    	PasswordCurrent.measure(0, 0);
        int height=PasswordCurrent.getMeasuredHeight();
 		
 		animloadstartin = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
 		animloadstartin.setDuration(500);
 		animloadstartout = AnimationUtils.loadAnimation(this, R.anim.anim_loadstart);
 		animloadstartout.setDuration(500);
 		animstatuskoneksi = AnimationUtils.loadAnimation(this, R.anim.anim_status_koneksi);
 		animstatuskoneksi.setDuration(500);
 		
 		ProgressLoadStart=(ProgressBar)findViewById(R.id.LoadStart);
 		statusKoneksi=(TextView)findViewById(R.id.status_koneksi);
 		ProgressLoadStart.setVisibility(View.GONE);
 		statusKoneksi.setVisibility(View.GONE);
        
        // The current-password field only re-runs function_cek_form and does not call passwordnew,
        // so it reuses the pass_status left by the last edit of the other two fields.
        PasswordCurrent.addTextChangedListener(new TextWatcher()
		{ 
			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count)
			{
				function_cek_form();
			}
		});
        PasswordNew.addTextChangedListener(new TextWatcher()
		{ 
			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count)
			{
				passwordnew();            	
				function_cek_form();
			}
		});
        PasswordConfirm.addTextChangedListener(new TextWatcher()
		{ 
			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count)
			{
				passwordnew();
				function_cek_form();
			}
		});
        
        ImageView img_pc=(ImageView)findViewById(R.id.img_pc);
	    ImageView img_pn=(ImageView)findViewById(R.id.img_pn);
	    ImageView img_pnc=(ImageView)findViewById(R.id.img_pnc);
 			
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(height, height);
		img_pc.setLayoutParams(parms);
		img_pn.setLayoutParams(parms);
		img_pnc.setLayoutParams(parms);
 		
		// Runs once at start so Save begins disabled, because the empty fields fail the check.
		function_cek_form();
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button is disabled at once so a second tap cannot start another registration
				// poll or request while this one is pending.
				ProgressLoadStart.setVisibility(View.VISIBLE);
                ProgressLoadStart.startAnimation(animloadstartin);
                btn_disable();
                
			   	init_data();        	
		        Log.d("Button", "");
		        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(PasswordCurrent.getWindowToken(),0);
		        imm.hideSoftInputFromWindow(PasswordNew.getWindowToken(),0);
		        imm.hideSoftInputFromWindow(PasswordConfirm.getWindowToken(),0);
		        
			     // Desc : jika form login tidak kosong	
		        if (passwordcurrent.trim().length() > 0  
		        		&& passwordnew.trim().length() > 0
		        		&& passwordconfirm.trim().length() > 0) {
		        	
	        		// Cek id gcm apakah kosong atau tidak
					GCMRegistrar.checkDevice(getApplicationContext());
					GCMRegistrar.checkManifest(getApplicationContext());
					GCMid = GCMRegistrar.getRegistrationId(getApplicationContext());

					// The poll counter is reset on every click, so each attempt gets its own
					// budget of ten checks.
					var_cek_idgcm = 0;
					cek_idgcm();
		        } else { // jika form login kosong
		            Toast.makeText(ChangePasswordActivity.this,"Please enter your details", Toast.LENGTH_SHORT).show();
		            btn_enable();
		        }
			}

		});
		 

	}
	
	/**
	 * Sets pass_status true only when both new fields are non-blank and exactly equal. A mismatch
	 * shows a message, while a blank field clears the message and sets the flag false.
	 */
	protected void passwordnew() {
    	init_data(); 	        

        if(!passwordnew.trim().equals("")&& !passwordconfirm.trim().equals(""))
        {
                // Blankness is tested on trimmed text, but equality uses the untrimmed strings, so
                // "abc" and "abc " count as different.
                if(passwordnew.equals(passwordconfirm))
                {
                	error.setText("");
                	pass_status=true;
                }
                else
                {
                	error.setText("password baru tidak sama");
                	pass_status=false;
                }
        }else
        {
    		error.setText("");
    		pass_status=false;
        }
}

	// init
    private void init_data(){
    	passwordcurrent = PasswordCurrent.getText().toString();
    	passwordnew = PasswordNew.getText().toString();
		passwordconfirm = PasswordConfirm.getText().toString();
    }
    
    protected int var_cek_idgcm;
    /**
     * Polls for the GCM registration id once a second. If the id is present, the request is sent.
     * If it is empty, registration is started and another check is scheduled. Runs with counter
     * values 0 to 9 may send or retry. The run that sees 10 gives up by showing the connection
     * banner, hiding the progress bar and enabling Save.
     */
    private void cek_idgcm(){
	    handler = new Handler();
		   handler.postDelayed(new Runnable() {
			   @Override
			   public void run() {
				   GCMid = GCMRegistrar.getRegistrationId(getApplicationContext());
				   
				   if(var_cek_idgcm<10){
					   Log.d("cek id gcm", var_cek_idgcm+"");
				   if (!GCMid.equals("")) {
						detailURL(changePasswordURL);	
				   }else{
						// JIKA ID GCM KOSONG 
						GCMRegistrar.register(getApplicationContext(), CommonUtilities.SENDER_ID);
						cek_idgcm();
				   }
				   }else{
					   statusKoneksi();
				  		ProgressLoadStart.setVisibility(View.GONE);
						btn_enable();
				   }
				   // Incremented after the next run has already been posted. That run executes a
				   // second later, so it sees the new value.
				   var_cek_idgcm++;
			   }
		   }, 1000);
  
    }
    
    /**
     * Enables Save only when all three trimmed fields are non-empty and pass_status is true;
     * otherwise Save is disabled.
     */
    void function_cek_form(){
    	init_data(); 
		if(passwordcurrent.trim().length() != 0
				&& passwordnew.trim().length()!= 0
				&& passwordconfirm.trim().length()!= 0
				&& pass_status==true)
			                        {

			                        btn_enable();
			
			                        }
			                else
			                        {
			                        	btn_disable();
			                        }
		}
    
    /**
     * A disabled button is also drawn at half opacity, so its state shows visually.
     */
    void btn_disable(){
    	btnSave.setEnabled(false);
        SetAlphaView.setAlpha(btnSave, .5f);
    }
    
    void btn_enable(){
    	btnSave.setEnabled(true);
        SetAlphaView.setAlpha(btnSave, 1);
    }
    
    /**
     * Shows the connection-status banner and hides it again 4.5 seconds later. The handler field
     * is replaced, so this Handler no longer refers to any earlier one.
     */
    private void statusKoneksi(){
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
    public void detailURL(final String url){
		Log.v("Android Spinner JSON Data Activity", url);
	 	// The queue is created on the first request and reused after that.
	 	if (queue == null) queue = Volley.newRequestQueue(this);
        StringRequest sr=new		StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	ProgressLoadStart.setVisibility(View.GONE);
            	
                //getting the whole json object from the response
	            displaystatis_kontenDetail(response);	            
            }
        },
      new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
              // Every error type ends the same way after this chain: Save is enabled again, the
              // progress bar is hidden and the connection banner is shown.
              if (error instanceof NetworkError) {
            	  
              } else if (error instanceof ClientError) {
            	  
              } else if (error instanceof ServerError) {          	  
            	  
              } else if (error instanceof AuthFailureError) {
            	  
              } else if (error instanceof ParseError) {           	  
            	  
              } else if (error instanceof NoConnectionError) {          	  
            	  
              } else if (error instanceof TimeoutError) {
            	  
              }
              btn_enable();
              ProgressLoadStart.setVisibility(View.GONE);
 	     	 statusKoneksi();
              }
      }
      ) {
              @Override
              protected Map<String, String> getParams() {
                      Map<String, String> params = new HashMap<String, String>();
             
                      params.put("tag", change_password_tag);
                      params.put("passwordcurrent", passwordcurrent);
                      params.put("passwordnew", passwordnew);
                      params.put("uid", userDetail.get("uid"));
             
                      return params;
              }
             
              @Override
              public Map<String, String> getHeaders() throws AuthFailureError {
                   Map<String, String> params = new HashMap<String, String>();
                      params.put("Content-Type","application/x-www-form-urlencoded");
                      return params;
              }
      };
      queue.add(sr);
	}
	

    
	/**
	 * Expects both "success" and "error" keys. If either is missing, getString throws
	 * JSONException, and the catch re-enables Save and shows the connection banner.
	 */
	private void displaystatis_kontenDetail(String response) {
		   try {
			   JSONObject json = new JSONObject(response);
			   Log.d("json",json.toString());
			   String res=json.getString(KEY_SUCCESS);
			   String err=json.getString(KEY_ERROR);
			   if(Integer.parseInt(res)==1){
				   Toast.makeText(getApplicationContext(),"Password anda berhasil dirubah", Toast.LENGTH_LONG).show();
					// Clearing the fields fires the text watchers. Together with the explicit
					// function_cek_form call, this leaves Save disabled until new input is typed.
					pass_status=false;
					
					PasswordCurrent.setText("");
				    PasswordNew.setText("");
				    PasswordConfirm.setText("");
					function_cek_form();
		
			   }else if(Integer.parseInt(err)==1){
				   Toast.makeText(getApplicationContext(),"Password lama anda salah", Toast.LENGTH_LONG).show();
				   btn_enable();
				   
			   }
		   } catch (JSONException e) {
		       e.printStackTrace();
		       btn_enable();
		       statusKoneksi();
		   }
	 	
	}	

	@Override 
    public void onBackPressed() 
    { 
        super.onBackPressed(); 
        finish();  
    }    

}
