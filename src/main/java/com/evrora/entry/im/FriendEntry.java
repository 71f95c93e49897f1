/*
 * Pairs an IM UserInfo with a letter string, both held in public mutable fields.
 */
package com.evrora.entry.im;

import cn.jpush.im.android.api.model.UserInfo;

public class FriendEntry {

	public UserInfo userInfo;
	public String letter;
	public FriendEntry(UserInfo userInfo,String letter){
		this.userInfo=userInfo;
		this.letter=letter;
	}
}
