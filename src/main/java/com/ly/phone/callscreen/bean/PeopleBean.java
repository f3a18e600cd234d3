/*
 * Pairs a list of PhoneDto entries with a refresh flag. The no-argument constructor leaves the
 * list null and the flag false. The two-argument constructor stores the given list itself.
 */
package com.ly.phone.callscreen.bean;

import java.util.ArrayList;

public class PeopleBean {

    private boolean isRefrsh;
    private ArrayList<PhoneDto> phoneDtos;

    public ArrayList<PhoneDto> getPhoneDtos() {
        return phoneDtos;
    }

    public boolean isRefrsh() {
        return isRefrsh;
    }

    public void setPhoneDtos(ArrayList<PhoneDto> phoneDtos) {
        this.phoneDtos = phoneDtos;
    }

    public void setRefrsh(boolean refrsh) {
        isRefrsh = refrsh;
    }

    public PeopleBean() {
    }

    public PeopleBean(boolean isRefrsh, ArrayList<PhoneDto> phoneDtos) {
        this.isRefrsh = isRefrsh;
        this.phoneDtos = phoneDtos;
    }
}
