/*
 * Identifies an IM user by app key and username; TYPE tags this kind as "user".
 */
package com.evrora.entry.im;

public class User {


    public String appkey;
    //用户名
    public String username;
    //type值，"user"为User类型
    public static final String TYPE = "user";

    public User(String appkey,String username){

        this.appkey=appkey;
        this.username=username;
    }
}
