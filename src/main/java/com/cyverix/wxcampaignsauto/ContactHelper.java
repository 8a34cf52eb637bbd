/*
 * Finds every contact whose phone matches a number through the platform's phone-lookup filter,
 * then deletes each one by its lookup-key Uri. One number can match several contacts, and every
 * match is removed.
 */
package com.cyverix.wxcampaignsauto;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactHelper {

    /**
     * Deletes every phone contact that has the given number.
     */
    public static void deleteContact(ContentResolver contentResolver, String number) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = contentResolver.query(lookupUri, new String[]{ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null);
        if (cursor == null) {
            // A null cursor from the query means nothing is deleted and no error is raised.
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is LOOKUP_KEY, the only column in the projection.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, cursor.getString(0));
            contentResolver.delete(contactUri, null, null);
        }
        cursor.close();
    }
}
