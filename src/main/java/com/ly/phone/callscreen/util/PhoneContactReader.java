/*
 * Reads every phone-number row from the contacts provider into a PhoneDto, one per number, with
 * the name and number trimmed. The cursor is closed in the finally block, and query exceptions are
 * not caught, so they reach the caller.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ly.phone.callscreen.bean.PhoneDto;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactReader {

    private Context context;

    private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    public PhoneContactReader(Context context) {
        this.context = context;
    }

    public List<PhoneDto> readPhoneContacts() {
        List<PhoneDto> dtos = new ArrayList<>();
        // Incremented before each row, so ids start at 2: three rows give 2, 3 and 4. The ids
        // restart on every call.
        Long _id = 1L;
        Cursor phoneCursor = null;
        try {
            phoneCursor = context.getContentResolver().query(phoneUri,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
            // A null cursor gives an empty list.
            while (phoneCursor != null && phoneCursor.moveToNext()) {
                _id++;
                String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                if (contactName != null) {
                    contactName = contactName.trim();
                }
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (phoneNumber != null) {
                    phoneNumber = phoneNumber.trim();
                }

                // Every entry gets sort letter #, so PhoneContactComparator ranks them all equal
                // until the letter is changed.
                PhoneDto dto = new PhoneDto(_id, contactName, phoneNumber, "#", false, "");
                dtos.add(dto);
            }
        } finally {
            if (phoneCursor != null) {
                try {
                    phoneCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dtos;
    }
}
