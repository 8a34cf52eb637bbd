/*
 * Shows the totals of one finished campaign, passed in as intent extras: the campaign id under
 * CID, plus the total, successful and unsuccessful counts as ints under TID, SID and UID. The
 * unsuccessful line is hidden. Submit closes the screen. Retry reads that campaign's numbers
 * through SQLiteHandler and deletes each one from the device contacts on a background thread.
 */
package com.cyverix.wxcampaignsauto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultActivity extends AppCompatActivity {

    TextView textViewResultCampaignId,textViewResultTotalContacts,textViewResultTotalSuccess,textViewResultTotalFailed;
    Button buttonSubmit,buttonRetry;
    String campaignId;
    ArrayList<String> databaseContacts;SQLiteHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Intent intent = getIntent();
        db = new SQLiteHandler(getApplicationContext());
        databaseContacts = new ArrayList<>();
        // getExtras() must be non-null, so the activity has to be started with these extras; a
        // missing int key reads as 0.
        campaignId = intent.getExtras().getString("CID");
        final int totalContacts = intent.getExtras().getInt("TID");
        final int successfulContacts = intent.getExtras().getInt("SID");
        final int unsuccessfulContacts = intent.getExtras().getInt("UID");
        textViewResultCampaignId = (TextView) findViewById(R.id.textViewResultCampaignId);
        textViewResultTotalContacts = (TextView) findViewById(R.id.textViewResultTotalContacts);
        textViewResultTotalSuccess = (TextView) findViewById(R.id.textViewResultTotalSuccess);
        textViewResultTotalFailed = (TextView) findViewById(R.id.textViewResultTotalFailed);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonRetry = (Button) findViewById(R.id.buttonRetry);
        textViewResultCampaignId.setText("Campaign ID   -      "+campaignId);
        textViewResultTotalContacts.setText("Total Contacts     -     "+totalContacts);
        textViewResultTotalSuccess.setText("Successful Sent No  -   "+successfulContacts);
        textViewResultTotalFailed.setText("UnSuccessful No  -   "+unsuccessfulContacts);
        // The unsuccessful count is still set above but the line is kept out of view.
        textViewResultTotalFailed.setVisibility(View.GONE);
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on the UI thread; the list is then turned into an array inside the worker,
                // so only the deletions run off the main thread.
                databaseContacts = db.GetContactNumber(campaignId);
                new Thread(new Runnable() {
                    public void run() {
                         String[] arr = databaseContacts.toArray(new String[databaseContacts.size()]);
                        for (int i=0;i<arr.length;i++) {
                            // Each stored number gets a leading + before deletion, for example
                            // 15551234 becomes +15551234; a number already stored with a + would
                            // get a second one.
                            ContactHelper.deleteContact(getContentResolver(), "+"+arr[i]);
                        }
                    }
                }).start();
            }
        });

    }
}
