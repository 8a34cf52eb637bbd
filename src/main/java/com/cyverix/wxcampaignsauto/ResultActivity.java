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
    String hello1;
    ArrayList<String> databaseContacts221;SQLiteHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Intent intent = getIntent();
        db = new SQLiteHandler(getApplicationContext());
        databaseContacts221 = new ArrayList<>();
        hello1 = intent.getExtras().getString("CID");
        final int total_id = intent.getExtras().getInt("TID");
        final int success_id = intent.getExtras().getInt("SID");
        final int failure_id = intent.getExtras().getInt("UID");
        textViewResultCampaignId = (TextView) findViewById(R.id.textViewResultCampaignId);
        textViewResultTotalContacts = (TextView) findViewById(R.id.textViewResultTotalContacts);
        textViewResultTotalSuccess = (TextView) findViewById(R.id.textViewResultTotalSuccess);
        textViewResultTotalFailed = (TextView) findViewById(R.id.textViewResultTotalFailed);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonRetry = (Button) findViewById(R.id.buttonRetry);
        textViewResultCampaignId.setText("Campaign ID   -      "+hello1);
        textViewResultTotalContacts.setText("Total Contacts     -     "+total_id);
        textViewResultTotalSuccess.setText("Successful Sent No  -   "+success_id);
        textViewResultTotalFailed.setText("UnSuccessful No  -   "+failure_id);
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
                databaseContacts221 = db.GetContactNumber(hello1);
                new Thread(new Runnable() {
                    public void run() {
                         String[] arr = databaseContacts221.toArray(new String[databaseContacts221.size()]);
                        for (int oo=0;oo<arr.length;oo++) {
                            ContactHelper.deleteContact(getContentResolver(), "+"+arr[oo]);
                        }
                    }
                }).start();
            }
        });

    }
}
