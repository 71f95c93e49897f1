/*
 * Holds one notice message: a nullable LoadTime that NoticeMsgEntryDao uses as the table's
 * auto-increment row key, plus the message id, title, body text and creation time, each with a
 * plain getter and setter.
 */
package com.evrora.entry;

public class NoticeMsgEntry {
    /**
     * Boxed Long so it can be null before the first insert; NoticeMsgEntryDao then writes the new
     * row id here.
     */
    private Long LoadTime;//消息加载时间

    private int Id;//消息ID
    private String Title;//消息Title
    private String Msgtxt;//消息Body
    private long Createtime;//创建时间

    public NoticeMsgEntry(Long LoadTime, int Id, String Title, String Msgtxt,
            long Createtime) {
        this.LoadTime = LoadTime;
        this.Id = Id;
        this.Title = Title;
        this.Msgtxt = Msgtxt;
        this.Createtime = Createtime;
    }

    public NoticeMsgEntry() {
    }

    public Long getLoadTime() {
        return this.LoadTime;
    }

    public void setLoadTime(Long LoadTime) {
        this.LoadTime = LoadTime;
    }

    public int getId() {
        return this.Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getMsgtxt() {
        return this.Msgtxt;
    }

    public void setMsgtxt(String Msgtxt) {
        this.Msgtxt = Msgtxt;
    }

    public long getCreatetime() {
        return this.Createtime;
    }

    public void setCreatetime(long Createtime) {
        this.Createtime = Createtime;
    }

}
