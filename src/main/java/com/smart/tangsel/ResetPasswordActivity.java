/*
 * Runs a password-reset screen: the user types an email, and each edit re-runs a regex check that
 * enables or disables the reset button. A click posts a form-encoded request through a Volley
 * queue with the tag forgot_password and the typed email. The JSON reply is mapped to one of three
 * status tokens, and showalert turns each token into a dialog. Only the success dialog, and the
 * back key, lead to LoginActivity. The email field and the emailcheck flag are shared: checkemail
 * writes the flag, function_cek_form reads it, and the request body reads email.
 */
package com.smart.tangsel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.smart.tangsel.database_content.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends Activity {
    /**
     * Keys looked up in the server's JSON reply; success must parse as an integer, and error_msg
     * is read only when success is not 1.
     */
    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";

    // UI elements
    private EditText inputEmail;
    private View statusKoneksiReset;
    private View ProgressLoadStartReset;
    Animation animstatuskoneksi, animloadstartin, animloadstartout;

    private Handler handler;
    Button btnResetPassword;
    AsyncTask<Void, Void, Void> mRegisterTask;

    private RequestQueue queue;
    protected String email;
    /**
     * Base endpoint; detailURL posts to it, and the tag parameter selects the forgot-password
     * action.
     */
    private static String resetPasswordURL = "https://apps.cityportal.example/smart/android/android_login_api/";
    private static String forgot_password_tag = "forgot_password";
    /**
     * Set only by checkemail; it is false until the first check runs, so the button starts
     * disabled unless the field is prefilled with a valid address.
     */
    boolean emailcheck = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forgot_password);

        RelativeLayout focuslayout = (RelativeLayout) findViewById(R.id.RequestFocusLayout);
        focuslayout.requestFocus();

        TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
        TextHeader.setText("Reset Password");
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        anim.setDuration(500);
        TextHeader.startAnimation(anim);

        // Check that the server URL and GCM sender ID are configured
        if ("http://apps.cityportal.example/smart/android/gcm/register.php" == null ||
                CommonUtilities.SENDER_ID == null ||
                "http://apps.cityportal.example/smart/android/gcm/register.php".length() == 0 ||
                CommonUtilities.SENDER_ID.length() == 0) {
            // The URL literal is never null or empty, so in practice only an unset or empty
            // SENDER_ID stops here; after this return the email field and button get no listeners.
            Toast.makeText(this, "Please set your Server URL and GCM Sender ID", Toast.LENGTH_SHORT).show();
            // stop executing code by return
            return;
        }
        btnResetPassword = (Button) findViewById(R.id.btnResetPassword);
        inputEmail = (EditText) findViewById(R.id.registerEmail);


        // Only onTextChanged does work, so validation and button state follow every keystroke.
        inputEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                function_cek_form();
            }
        });


        // Measuring with zero, which is UNSPECIFIED, gives the field's natural height before
        // layout, so the email icon below can be sized as a square of that height.
        inputEmail.measure(0, 0);
        int height = inputEmail.getMeasuredHeight();


        // animations
        animloadstartin = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        animloadstartin.setDuration(500);
        animloadstartout = AnimationUtils.loadAnimation(this, R.anim.anim_loadstart);
        animloadstartout.setDuration(500);
        animstatuskoneksi = AnimationUtils.loadAnimation(this, R.anim.anim_status_koneksi);
        animstatuskoneksi.setDuration(500);

        // layout
        ProgressLoadStartReset = findViewById(R.id.LoadStartReset);
        statusKoneksiReset = findViewById(R.id.status_koneksi_reset);
        ProgressLoadStartReset.setVisibility(View.GONE);
        statusKoneksiReset.setVisibility(View.GONE);


        ImageView img_email = (ImageView) findViewById(R.id.img_email);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(height, height);
        img_email.setLayoutParams(parms);


        // Sets the initial button state before any typing, because the listener fires only on
        // changes.
        function_cek_form();


        // Reset Password Button Click event
        btnResetPassword.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // The progress view is hidden again only in the Volley success or error listeners.
                ProgressLoadStartReset.setVisibility(View.VISIBLE);
                ProgressLoadStartReset.startAnimation(animloadstartin);
                // Disabling blocks repeat sends while the request is pending; both response paths
                // enable the button again.
                btn_disable();

                email = inputEmail.getText().toString();


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEmail.getWindowToken(), 0);

                // Check for empty data in the form
                if (email.trim().length() > 0) {
                    detailURL(resetPasswordURL);
                } else {
                    // Prompt user to enter email
                    Toast.makeText(ResetPasswordActivity.this, "Please enter your details", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }

    void function_cek_form() {

        email = inputEmail.getText().toString();
        checkemail(email);

        if (email.trim().length() == 0 || emailcheck == false) {
            btn_disable();
        } else {
            btn_enable();
        }

    }

    public void checkemail(String email) {
        Pattern pattern;
        Matcher matcher;

        final String EMAIL_PATTERN = ".+@.+\\.[a-z]+";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);

        emailcheck = matcher.matches();
    }

    void btn_disable() {
        btnResetPassword.setEnabled(false);
        // The button is dimmed to half opacity as well as disabled, so its look matches its state.
        SetAlphaView.setAlpha(btnResetPassword, .5f);
    }

    void btn_enable() {
        btnResetPassword.setEnabled(true);
        SetAlphaView.setAlpha(btnResetPassword, 1f);
    }

    /**
     * Shows the connection-error banner and hides it 4500 ms later; each call creates a new
     * Handler for its own hide.
     */
    private void statusKoneksi() {
        statusKoneksiReset.setVisibility(View.VISIBLE);
        statusKoneksiReset.startAnimation(animstatuskoneksi);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                statusKoneksiReset.setVisibility(View.GONE);
                statusKoneksiReset.clearAnimation();
            }

        }, 4500);
    }


    // Sends the reset password request to the server
    public void detailURL(String serverURL) {
        // Reads the email for the body from the email field, which both the click handler and
        // function_cek_form assign.
        Log.v("Android Spinner JSON Data Activity", serverURL);

        DatabaseHandler userDB = new DatabaseHandler(getApplicationContext());
        HashMap<String, String> user = userDB.getUserDetails();
        String UserID = user.get("uid");

        // The first send creates the request queue; later sends reuse it.
        if (queue == null) queue = Volley.newRequestQueue(this);

        StringRequest sr = new StringRequest(Request.Method.POST, serverURL, new Response.Listener<String>() {

            // Runs on the main thread after a reply; the progress view is hidden before the dialog
            // is shown, and the button is then enabled again.
            public void onResponse(String response) {

                ProgressLoadStartReset.setVisibility(View.GONE);
                displaystatis_kontenDetail(response);
                btn_enable();
            }
        }, new Response.ErrorListener() {
            // Network or HTTP failure: no dialog appears, only the timed connection banner.
            public void onErrorResponse(VolleyError error) {
                btn_enable();
                ProgressLoadStartReset.setVisibility(View.GONE);
                statusKoneksi();
            }
        })


        {
            // Volley form-encodes these pairs as the POST body, matching the Content-Type header
            // below.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", forgot_password_tag);
                params.put("email", email);
                return params;
            }

            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        queue.add(sr);

    }


    private void displaystatis_kontenDetail(String result) {

        try {
            // Malformed JSON, or a missing "success" or "error_msg" key, throws JSONException. It
            // is logged and the generic failure dialog appears.
            JSONObject jObj = new JSONObject(result);
            Log.d("json", jObj.toString());


            // getString throws instead of returning null for a missing key, so the body of this
            // branch runs whenever the success key is present.
            if (jObj.getString(KEY_SUCCESS) != null) {

                String res = jObj.getString(KEY_SUCCESS);
                // Example: {"success":0,"error_msg":"Email not registered"} selects the "tidak
                // ada" dialog, while success 1 selects "berhasil".
                if (Integer.parseInt(res) == 1) {
                    showalert("berhasil");

                } else {
                    String errorMsg = jObj.getString(KEY_ERROR_MSG);
                    // The match is exact and case-sensitive; any other error text falls through to
                    // the generic "gagal" dialog.
                    if (errorMsg.equals("Email not registered")) {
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
     * Status tokens are "berhasil", "tidak ada" and anything else; any other value, including
     * "gagal", gets the generic failure message.
     */
    void showalert(final String status) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                ResetPasswordActivity.this).create();

        // Setting Dialog Title
        alertDialog.setTitle("");

        // Setting Dialog Message
        String varAlert = "";
        // Success asks the user to check their inbox or spam folder for the new password
        // confirmation.
        if (status.equals("berhasil")) {
            varAlert = "Silakan cek kotak masuk atau spam email anda untuk konfirmasi password baru anda.";
        } else if (status.equals("tidak ada")) {
            varAlert = "Email yang ada masukan tidak terdaftar di Smart Tangsel, coba periksa kembali.";
        } else {
            varAlert = "Reset Password Gagal, coba kembali";
        }
        alertDialog.setMessage(varAlert);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only success leaves this screen; for the other tokens the OK button just closes
                // the dialog, and the form stays as it was for another try.
                if (status.equals("berhasil")) {
                    Intent intent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    // Close all views before launching Login
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (status.equals("tidak ada")) {
                }
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity; Login is then started with CLEAR_TOP, so an
        // existing Login instance is brought forward with the activities above it cleared.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(),
                LoginActivity.class);
        // Close all views before launching Login
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }


}
