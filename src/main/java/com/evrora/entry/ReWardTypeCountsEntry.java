/*
 * Holds one RE_WARD_TYPE_COUNTS_ENTRY row for ReWardTypeCountsEntryDao. The full constructor takes
 * its arguments in the table's column order, and the getters and setters feed the DAO's binding
 * and refill code.
 */
package com.evrora.entry;

public class ReWardTypeCountsEntry {
    private Long LoadTime;
    private int Id;
    private String Type;
    private String Reward;
    private int DayCounts;

    public ReWardTypeCountsEntry(Long loadTime, int id, String type, String reward, int dayCounts) {
        LoadTime = loadTime;
        Id = id;
        Type = type;
        Reward = reward;
        DayCounts = dayCounts;
    }

    /**
     * Leaves LoadTime null and the int fields at 0. The DAO reads the null key as "not yet
     * stored", so an insert lets SQLite pick the key.
     */
    public ReWardTypeCountsEntry() {
    }

    public Long getLoadTime() {
        return LoadTime;
    }

    public void setLoadTime(Long loadTime) {
        LoadTime = loadTime;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getReward() {
        return Reward;
    }

    public void setReward(String reward) {
        Reward = reward;
    }

    public int getDayCounts() {
        return DayCounts;
    }

    public void setDayCounts(int dayCounts) {
        DayCounts = dayCounts;
    }
}
