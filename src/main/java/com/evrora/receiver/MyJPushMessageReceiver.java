/*
 * Handles JPush results for alias and tag operations. When a result carries sequence 18 and its
 * alias is missing or differs from the stored pre_kingcoinno value, the alias is requested again.
 * When a result carries sequence 19 and has no tags, UserManager.setJPushTags is called. Every
 * result's alias, and its tags when present, is then logged.
 */
package com.evrora.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.evrora.Logger;
import com.evrora.manager.UserManager;
import com.evrora.utils.PrefsUtils;

import java.util.Iterator;
import java.util.Set;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        if (jPushMessage.getSequence() == 18) {
            String alias =jPushMessage.getAlias();
            String kingcoinno = PrefsUtils.getString2("pre_kingcoinno", null);
            if (alias == null || (kingcoinno != null && !kingcoinno.equals(alias))) {
                // The retry reuses sequence 18, so its result comes back to this method and is
                // checked against the stored value again.
                JPushInterface.setAlias(context, 18, kingcoinno);
            }

        }
        Logger.debug("MyJPushMessageReceiver",jPushMessage.getAlias());
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        if (jPushMessage.getSequence() == 19) {
            Set<String> tags =jPushMessage.getTags();
            if (tags == null || tags.size() == 0) {
                UserManager.getInstance().setJPushTags();
            }

        }

        Set<String> tags =jPushMessage.getTags();
        if (tags != null) {
            Iterator iterator = tags.iterator();

            StringBuilder stringBuilder = new StringBuilder();
            while (iterator.hasNext()){
                String str = (String) iterator.next();
                // Each tag is followed by a comma, so tags a and b log as "a,b," in the set's
                // iteration order.
                stringBuilder.append(str+",");
            }
            Logger.debug("MyJPushMessageReceiver",stringBuilder.toString());
        }

    }
}
