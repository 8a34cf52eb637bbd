package com.cyverix.wxcampaignsauto;

import android.support.v7.app.AppCompatActivity;

/**
 * Opened from SelectCampaignActivity; nothing in this code calls a member of it.
 */
public class MainVideoActivity extends AppCompatActivity {
}
