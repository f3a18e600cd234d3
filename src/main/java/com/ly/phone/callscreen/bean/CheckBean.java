/*
 * Plain holder for two integers, stats and value, with a getter and a setter for each and no other
 * logic.
 */
package com.ly.phone.callscreen.bean;

public class CheckBean {
    private int stats;
    private int value;

    public int getStats() {
        return stats;
    }

    public int getValue() {
        return value;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
