/*
 * Identifies a group by app key and id, and gives it an expiry time two days after it is built.
 */
package com.evrora.entry.im;

public class Group {
    public String appkey;
    //群ID
    public long groupId;
    //过期时间
    public long overTime;

    //群key有效期 2天
    public static final long GROUP_CODE_OVERTIME = 2 * 24 * 60 * 60 * 1000;
    //type值，"group"为群类型
    public static final String TYPE = "group";
    //加密群消息的 AES 密钥
    public static final String GROUP_MSG_AES_PSD = "YOUR_AES_KEY_16B";

    public Group(String appkey, long groupId) {
        this.appkey = appkey;
        this.groupId = groupId;
        // 2*24*60*60*1000 is 172,800,000 ms, added to the wall-clock time at construction.
        this.overTime = System.currentTimeMillis() +  GROUP_CODE_OVERTIME;
    }

}
