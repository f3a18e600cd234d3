/*
 * Serializable container for a list of ResourceEntity items plus an integer stats value. It only
 * holds them and applies no checks.
 */
package com.ly.phone.callscreen.bean;

import java.io.Serializable;
import java.util.List;

public class NewEntry implements Serializable {
    private int stats;
    private List<ResourceEntity> resource;

    public List<ResourceEntity> getResource() {
        return resource;
    }

    public int getStats() {
        return stats;
    }

    public void setResource(List<ResourceEntity> resource) {
        this.resource = resource;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }
}
