/*
 * Serves the contacts phone table from memory under the real contacts authority, so screens that
 * read the phone's contacts see only the rows a test adds. add registers the provider on first use
 * and inserts a name and number through the app's content resolver. insert appends a row with a
 * one-based id, and query returns every stored row whatever is asked; delete and update change
 * nothing.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The host's contacts: the phone numbers put there, each with its contact's name. */
public class PhoneContacts extends ContentProvider {
    /**
     * Each row is {id, display name, number}, in the same column order query declares, kept in
     * insert order.
     */
    private final List<Object[]> phones = new ArrayList<>();

    /** Puts the host's contacts provider in place and adds a contact with that number. */
    static void add(String name, String number) {
        // Registers only when nothing serves Phone.CONTENT_URI yet, so later contacts go into the
        // same instance and earlier rows stay.
        if (ShadowContentResolver.getProvider(Phone.CONTENT_URI) == null) {
            Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        }
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        // Inserting through the resolver, not the list, puts the row in whichever instance is
        // registered.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    @Override public boolean onCreate() {
        return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection, args and order are ignored: every query gets all rows with these
        // three columns, so a lookup by one number also returns the other contacts.
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER});
        for (Object[] row : phones) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        // The id is the size before adding plus one, so the first contact gets 1 and the second 2;
        // ids stay unique because no row is ever removed.
        phones.add(new Object[]{phones.size() + 1, values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
        // The given uri with the new id appended, so the second insert yields a path ending in 2.
        return Uri.withAppendedPath(uri, String.valueOf(phones.size()));
    }

    @Override public String getType(Uri uri) {
        return Phone.CONTENT_ITEM_TYPE;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
