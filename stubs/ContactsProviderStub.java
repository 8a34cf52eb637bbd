/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. It holds contacts in memory, number by lookup key, answers the phone-lookup query
 * (numbers compared as Android compares them) and deletes a contact by its lookup Uri. The start
 * and the tests register it with Robolectric.setupContentProvider.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsProviderStub extends ContentProvider {

    /** The phone's contacts: number by lookup key. */
    public final Map<String, String> contacts = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Ignores projection, selection and sort order, and answers only phone_lookup, unlike the
        // platform contacts provider.
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.LOOKUP_KEY});
        if (uri.getPathSegments().get(0).equals("phone_lookup")) {
            for (Map.Entry<String, String> contact : contacts.entrySet()) {
                if (PhoneNumberUtils.compare(contact.getValue(), uri.getLastPathSegment())) {
                    cursor.addRow(new Object[]{contact.getKey()});
                }
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return contacts.remove(uri.getLastPathSegment()) != null ? 1 : 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts nothing and returns null, where the platform provider returns the new row's Uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
