// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/** A message of the app's own kind: named string, number and boolean values. */
public class CustomContent extends MessageContent {
    private final Map<String, Object> values = new HashMap<>();

    public void setStringValue(String key, String value) {
        values.put(key, value);
    }

    public void setNumberValue(String key, Number value) {
        values.put(key, value);
    }

    public void setBooleanValue(String key, Boolean value) {
        values.put(key, value);
    }

    public String getStringValue(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Number getNumberValue(String key) {
        Object value = values.get(key);
        return value instanceof Number ? (Number) value : null;
    }

    public Boolean getBooleanValue(String key) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
