/*
 * Seeds calling_list with two numbers for CMP-1 and one for CMP-2, and adds a matching contact for
 * each to ContactsProviderStub. It then opens ResultActivity for CMP-1 and checks the labels.
 * Finally it checks that Retry removes only CMP-1's contacts and that Submit finishes the screen.
 */
package com.cyverix.wxcampaignsauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ContactsProviderStub;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void showsTheResultAndRetryDeletesOnlyTheCampaignsContacts() throws Exception {
        SQLiteDatabase db = new SQLiteHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        String[][] callingList = {{"CMP-1", "919811111111"}, {"CMP-1", "919822222222"}, {"CMP-2", "919833333333"}};
        ContactsProviderStub contacts = Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts");
        for (String[] call : callingList) {
            ContentValues row = new ContentValues();
            row.put("campaign_id", call[0]);
            row.put("call_number", call[1]);
            db.insert("calling_list", null, row);
            // Contacts are stored with a leading + that calling_list lacks. The lookup still
            // matches, because the stub compares numbers with PhoneNumberUtils.compare.
            contacts.contacts.put("key-" + call[1], "+" + call[1]);
        }
        db.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("CID", "CMP-1").putExtra("TID", 2).putExtra("SID", 1).putExtra("UID", 1);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("Campaign ID   -      CMP-1", activity.textViewResultCampaignId.getText().toString());
        assertEquals("Total Contacts     -     2", activity.textViewResultTotalContacts.getText().toString());
        assertEquals("Successful Sent No  -   1", activity.textViewResultTotalSuccess.getText().toString());
        assertEquals(View.GONE, activity.textViewResultTotalFailed.getVisibility());

        activity.buttonRetry.performClick();
        // Deletion may finish after the click returns, so the test pumps the looper until one
        // contact is left.
        Host.idleUntil(() -> contacts.contacts.size() == 1);
        // The CMP-2 contact survives, which shows that deletion is limited to the campaign named
        // by CID.
        assertEquals(Collections.singleton("key-919833333333"), contacts.contacts.keySet());

        activity.buttonSubmit.performClick();
        assertTrue(activity.isFinishing());
    }
}
