/*
 * Holds one SHOW_ASSETS_LIST_ENTRY row for ShowAssetsListEntryDao. The four-argument constructor
 * follows the table's column order, and the no-arg form leaves LoadTime null so that an insert
 * assigns the key.
 */
package com.evrora.entry;

public class ShowAssetsListEntry {
    private Long LoadTime;
    private String Currency;
    private String Iconurl;
    private boolean Showlist;

    public ShowAssetsListEntry(Long loadTime, String currency, String iconurl, boolean showlist) {
        LoadTime = loadTime;
        Currency = currency;
        Iconurl = iconurl;
        Showlist = showlist;
    }

    public ShowAssetsListEntry() {
    }

    public Long getLoadTime() {
        return LoadTime;
    }

    public void setLoadTime(Long loadTime) {
        LoadTime = loadTime;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getIconurl() {
        return Iconurl;
    }

    public void setIconurl(String iconurl) {
        Iconurl = iconurl;
    }

    /**
     * ShowAssetsListEntryDao calls this getter when it turns the flag into the stored 1 or 0.
     */
    public boolean getShowlist() {
        return Showlist;
    }

    public void setShowlist(boolean showlist) {
        Showlist = showlist;
    }
}
