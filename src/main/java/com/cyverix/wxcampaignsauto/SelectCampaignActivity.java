/*
 * Lets the user pick a campaign from a list fetched from the server and one of two package
 * variants, then, after a confirmation dialog, starts the campaign screen that matches the
 * campaign's attachment type. onResume reloads the list through Volley each time the screen is
 * shown, filling two parallel lists of campaign ids and attachment types that the spinner's
 * selection indexes together. The chosen variant is written straight into SessionManager, and a
 * screen wake lock is held from onCreate until onDestroy.
 */
package com.cyverix.wxcampaignsauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCampaignActivity extends AppCompatActivity {

    Button buttonProceedCampaign,buttonWarmup, buttonRefresh;
    private RadioGroup radioGroup;
    private RadioButton radioWhatsapp, radioWhatsappBusiness;
    /**
     * Spinner text of the current pick, or an empty string while the first item is selected; it is
     * sent as the CampaignID extra.
     */
    String stringSelectedCampaign;
    // Progress dialog
    ProgressDialog pDialog;

    Spinner spinner;
    ArrayList<String> spinnerList,campaignTypeList;
    /**
     * Parallel snapshots of the two lists from the last OK reply: CampaignArray backs the spinner,
     * and CampaignTypeArray[i] is the attachment type of spinner item i.
     */
    String [] CampaignArray,CampaignTypeArray;

    /**
     * Attachment type of the current pick; stays null until an item past position 0 is selected,
     * and is not cleared when position 0 is picked again.
     */
    String campaignType;
    LinearLayout llspinner;
    // User Session Manager Class
    SessionManager session;
    // SQLite database handler
    SQLiteHandler db;
    PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_campaign);
        // A failure to acquire the wake lock does not stop the screen; the exception is only
        // printed and wakeLock may stay null, which onDestroy checks.
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, and SCREEN_BRIGHT_WAKE_LOCK
            // keeps it at full brightness. The lock is held until the screen is destroyed.
            wakeLock = powerManager.newWakeLock(
                    ( PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.SCREEN_BRIGHT_WAKE_LOCK), getClass().getSimpleName());
            wakeLock.acquire();
        }catch (Exception er){
            er.printStackTrace();
        }
        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());

        // session manager
        session = new SessionManager(getApplicationContext());
        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        spinnerList = new ArrayList<>();
        campaignTypeList = new ArrayList<>();
        spinner = (Spinner) findViewById(R.id.spinnerCampaign);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioWhatsapp = (RadioButton) findViewById(R.id.radioWhatsapp);
        radioWhatsappBusiness = (RadioButton) findViewById(R.id.radioWhatsappBusiness);

        llspinner = (LinearLayout) findViewById(R.id.llspinner);

        // Restores the variant saved on an earlier visit; an empty or unmatched value leaves both
        // radio buttons unchecked.
        String package_name = session.getPackageName();
        if(AppConfig.WHATSAPP.equalsIgnoreCase(package_name)){
            radioWhatsapp.setChecked(true);
        }else if(AppConfig.WHATSAPP_BUSINESS.equalsIgnoreCase(package_name)){
            radioWhatsappBusiness.setChecked(true);
        }

        buttonProceedCampaign = (Button) findViewById(R.id.buttonProceedCampaign);
        buttonRefresh = (Button) findViewById(R.id.buttonRefresh);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saving the package name here persists the choice at once, before Proceed is
                // pressed. Proceed is enabled only when the spinner is past its first item, the
                // mirror of the check the spinner listener makes on the radio buttons.
                switch (checkedId){
                    case R.id.radioWhatsapp:
                        session.setPackageName(AppConfig.WHATSAPP);
                        if(spinner.getSelectedItemPosition() != 0){
                            buttonProceedCampaign.setEnabled(true);
                        }
                        break;
                    case R.id.radioWhatsappBusiness:
                        session.setPackageName(AppConfig.WHATSAPP_BUSINESS);
                        if(spinner.getSelectedItemPosition() != 0){
                            buttonProceedCampaign.setEnabled(true);
                        }
                        break;
                    // Reached for any other id, such as -1 when the group is cleared; Proceed is
                    // disabled only if no campaign is picked either.
                    default:
                        if(spinner.getSelectedItemPosition() == 0){
                            buttonProceedCampaign.setEnabled(false);
                        }
                }
            }
        });

        buttonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart this screen without animation
                finish();
                overridePendingTransition(0, 0);
                // Relaunching with the same intent runs onCreate again, so a new wake lock is
                // acquired and the list is fetched afresh, while the finished instance releases
                // its own lock in onDestroy.
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }
        });

        buttonWarmup = (Button) findViewById(R.id.buttonWarmup);
        buttonWarmup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SelectCampaignActivity.this, WarmupActivity.class);
                startActivity(i);
            }
        });

        buttonProceedCampaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add the buttons
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectCampaignActivity.this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(R.string.alert);
                // The confirmation text names the pick and the label of the checked radio button,
                // found by looking up the checked id in the layout.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(selectedId);
                builder.setMessage("Are You Sure?  Do You Want Proceed With Campaign Selected  " + stringSelectedCampaign + " Via " + rb.getText().toString());
                builder.setCancelable(false);
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // campaignType is set when a campaign past position 0 is picked. The match
                        // is case-sensitive. An unknown type starts nothing, and the dialog just
                        // closes.
                        if(campaignType.equals(AppConfig.ATTACHMENT_TYPE_TEXT)){
                            // Every branch passes the same CampaignID extra; only the target
                            // activity differs by attachment type.
                            Intent i = new Intent(SelectCampaignActivity.this, MainActivity.class);
                            i.putExtra("CampaignID", stringSelectedCampaign);
                            startActivity(i);
                        }else if(campaignType.equals(AppConfig.ATTACHMENT_TYPE_IMAGE)){
                            Intent i = new Intent(SelectCampaignActivity.this, MainImageActivity.class);
                            i.putExtra("CampaignID", stringSelectedCampaign);
                            startActivity(i);
                        }else if(campaignType.equals(AppConfig.ATTACHMENT_TYPE_AUDIO)){
                            Intent i = new Intent(SelectCampaignActivity.this, MainAudioActivity.class);
                            i.putExtra("CampaignID", stringSelectedCampaign);
                            startActivity(i);
                        }else if(campaignType.equals(AppConfig.ATTACHMENT_TYPE_VIDEO)){
                            Intent i = new Intent(SelectCampaignActivity.this, MainVideoActivity.class);
                            i.putExtra("CampaignID", stringSelectedCampaign);
                            startActivity(i);
                        }else  if(campaignType.equals(AppConfig.ATTACHMENT_TYPE_DOCUMENT)){
                            Intent i = new Intent(SelectCampaignActivity.this, MainPdfActivity.class);
                            i.putExtra("CampaignID", stringSelectedCampaign);
                            startActivity(i);
                        }
                        // The dialog is closed after any launch; this screen stays on the back
                        // stack, and onResume reloads the list when the user comes back.
                        dialog.cancel();
                    }
                });
                builder.show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releasing only a held lock avoids the exception WakeLock.release throws when the lock is
        // not held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list every time the screen returns
        // to the foreground.
        sendUserIdToServer();
    }

    public void sendUserIdToServer(){
        // Clearing both lists first makes each reply rebuild them from scratch instead of
        // appending to the previous load.
        showDialog();
        spinnerList.clear();
        campaignTypeList.clear();
        JsonObjectRequest campaignListRequest;
        JSONObject jsonObjectEmpId = new JSONObject();

        try {
            // The request body is {"emp_id": <logged-in user id>}; if building it fails, the error
            // is only logged and the request still goes out with whatever the object holds.
            jsonObjectEmpId.put("emp_id",db.getLoggedinUserId());
            // The Java literal matches two backslashes, so doubled backslashes are removed from
            // the logged text only; the body sent is unchanged.
            Log.d("AppListJSON", jsonObjectEmpId.toString().replace("\\\\",""));
        }catch (Exception e){
            Log.d("AppListServiceJSONEx",e.toString());
        }
        // Request the campaign list and parse the JSON response with Volley
        campaignListRequest = new JsonObjectRequest(AppConfig.URL_CAMPAIGN_LIST, jsonObjectEmpId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("response", response.toString());
                try {

                    // The status check ignores case; any other status, or a missing key that
                    // throws, ends in hideDialog with the spinner left showing its previous items.
                    if (response.getString("status").equalsIgnoreCase("OK")){
                        // Getting array of campaigns
                        JSONArray campaigns = response.getJSONArray("campaign_id");
                        Log.d("Spinner", campaigns.toString());
                        // Each element adds one entry to both lists, keeping them the same length
                        // and index-aligned. Example: [{campaign_id: "A", attachment_type: "t1"},
                        // {campaign_id: "B", attachment_type: "t2"}] gives spinner items A and B;
                        // picking position 1 sets stringSelectedCampaign to B and campaignType to
                        // t2, while position 0 is treated as no pick.
                        for (int i = 0; i < campaigns.length(); i++) {

                            JSONObject c = campaigns.getJSONObject(i);
                            spinnerList.add(c.getString("campaign_id"));
                            campaignTypeList.add(c.getString("attachment_type"));
                        }

                        // Sized arrays let toArray fill them in place; the old snapshots are
                        // replaced only after the whole loop has parsed without error, so a failed
                        // reply leaves the earlier mapping intact.
                        CampaignArray = new String[spinnerList.size()];
                        CampaignTypeArray = new String[campaignTypeList.size()];
                        CampaignArray =spinnerList.toArray(CampaignArray);
                        CampaignTypeArray =campaignTypeList.toArray(CampaignTypeArray);

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SelectCampaignActivity.this, android.R.layout.simple_spinner_item, CampaignArray);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);
                        // A fresh listener is attached on each reload; it reads the spinner's own
                        // position, so the first item always disables Proceed and clears the pick.
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {
                                if(spinner.getSelectedItemPosition() == 0){
                                    buttonProceedCampaign.setEnabled(false);
                                    stringSelectedCampaign = "";
                                }else{
                                    // The pick is recorded either way. With neither variant
                                    // checked, Proceed keeps its previous state until one is.
                                    stringSelectedCampaign = spinner.getSelectedItem().toString();
                                    // position indexes the type array directly because both arrays
                                    // were filled by the same loop in the same order.
                                    campaignType = CampaignTypeArray[position];
                                    if(radioWhatsapp.isChecked() || radioWhatsappBusiness.isChecked()) {
                                        buttonProceedCampaign.setEnabled(true);
                                    }
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                        hideDialog();
                    } else {
                        hideDialog();
                    }

                } catch (Exception e) {
                    hideDialog();
                    Log.d("Spinner_Json_Error",e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("AppListSeVolleyError",error.toString());
                hideDialog();
            }
        }){
            // Sends plain application/json instead of the charset-qualified type Volley's JSON
            // requests use by default.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Adding request to queue
        campaignListRequest.setRetryPolicy(new DefaultRetryPolicy(0,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears the whole cache of the shared request queue, not only entries for this URL,
        // before the request is queued.
        ApplicationController.getInstance().getRequestQueue().getCache().clear();
        ApplicationController.getInstance().addToRequestQueue(campaignListRequest, "");
    }

    /**
     * Guarded so repeated calls, such as a reload while the dialog is still up, show it only once.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Every reply path calls this, and the guard makes a call on an already hidden dialog do
     * nothing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
