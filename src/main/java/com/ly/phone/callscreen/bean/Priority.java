/*
 * Holds two integer fields, admob and bat, with a plain getter and a setter for each.
 */
package com.ly.phone.callscreen.bean;

public class Priority {

    private int admob;
    private int bat;

    public int getAdmob() {
        return admob;
    }

    public int getBat() {
        return bat;
    }

    public void setAdmob(int admob) {
        this.admob = admob;
    }

    public void setBat(int bat) {
        this.bat = bat;
    }
}
