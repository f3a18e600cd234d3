/*
 * Result of one contact lookup, filled in by ContactQuery: a found flag plus the contact's id,
 * name, number and photo. The fields are public, so ContactQuery writes them directly without the
 * setters.
 */
package com.ly.phone.callscreen.bean;

import android.graphics.Bitmap;

public class ConnectInfo {
    public boolean mIsFound ;
    public Bitmap mPhoneIcon;
    public String mPhoneNumber;
    public String mId;
    public String mName ;

    /**
     * mIsFound is set to false here. Only a matching contact row sets it to true.
     */
    public ConnectInfo() {
        this.mIsFound = false;
    }

    public String getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public Bitmap getmPhoneIcon() {
        return mPhoneIcon;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public boolean ismIsFound() {
        return mIsFound;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmIsFound(boolean mIsFound) {
        this.mIsFound = mIsFound;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmPhoneIcon(Bitmap mPhoneIcon) {
        this.mPhoneIcon = mPhoneIcon;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }
}
