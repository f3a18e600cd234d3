/*
 * Looks up a device contact by phone number through the Android contacts provider and returns a
 * ConnectInfo with the id, name, number and photo. getConnectInfo scans every phone row itself and
 * matches by substring. lookupConnectInfo lets the provider's phone lookup match the number. Both
 * get the app context from BaseApplication and print any exception instead of throwing it. Both
 * always close the cursor, so callers only handle the returned object.
 */
package com.ly.phone.callscreen.bean;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.InputStream;

import com.ly.phone.callscreen.base.BaseApplication;

public class ContactQuery {

    /**
     * The column order sets the indexes getConnectInfo reads: 0 is the contact id, 1 the number
     * and 2 the display name.
     */
    private static final String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};


    public static ConnectInfo getConnectInfo(String phoneNumber) {
        ConnectInfo connectInfo = null;
        Cursor cursor = null;
        Context context = BaseApplication.getAppContext();
        try {
            // There is no selection, so every phone row on the device is returned and the matching
            // happens in the loop below.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The object is created on the first row. A null result therefore means there
                    // was no cursor or no rows at all. A non-null result with mIsFound false means
                    // there were rows but none matched.
                    if (connectInfo == null) {
                        connectInfo = new ConnectInfo();
                    }
                    String number = null;
                    // This is a substring test on the stored text. A stored number "0123456789"
                    // matches a query of "3456". A stored number written with spaces or dashes
                    // does not match an unformatted query.
                    if (!TextUtils.isEmpty(number = cursor.getString(1)) && (number.contains(phoneNumber) )) {
                        connectInfo.mIsFound = true;
                        connectInfo.mPhoneNumber = cursor.getString(1);
                        connectInfo.mId = cursor.getString(0);
                        connectInfo.mName = cursor.getString(2);
                        // The contact id from column 0 is parsed as a long to build the contact
                        // URI. The photo stream comes from that URI and may be null when the
                        // contact has no photo.
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                Long.parseLong(connectInfo.mId));
                        InputStream iStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
                        if (iStream != null) {
                            connectInfo.mPhoneIcon = BitmapFactory.decodeStream(iStream);
                            iStream.close();
                        }
                        // The loop stops at the first matching row in cursor order, so later
                        // matches are ignored.
                        break;
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        // After an exception, this returns whatever connectInfo held when the exception was
        // thrown.
        return connectInfo;
    }

    public static ConnectInfo lookupConnectInfo(String phoneNumber) {
        // Uri.encode escapes characters such as '+' or '#' so the number stays one path segment of
        // the filter URI.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NORMALIZED_NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI};
        Cursor cur = null;
        ConnectInfo connectInfo = null;
        Context context = BaseApplication.getAppContext();
        try {
            cur = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
            // A null cursor returns null. Any other outcome returns a ConnectInfo, with mIsFound
            // false when nothing matched.
            if (cur == null) {
                return null;
            }
            connectInfo = new ConnectInfo();
            // Only the first row the provider returns is used.
            if (cur.moveToFirst()) {
                connectInfo.mIsFound = true;
                // Columns are found by name with getColumnIndex, so the order of the projection
                // does not matter here.
                connectInfo.mId = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup._ID));
                connectInfo.mName = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                //得到联系人名称
                connectInfo.mPhoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                //得到联系人电话
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        Long.parseLong(connectInfo.mId));
                InputStream iStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
                if (iStream != null) {
                    connectInfo.mPhoneIcon = BitmapFactory.decodeStream(iStream);
                    iStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return connectInfo;
    }
}
