// Stand-in for cn.jiguang.analytics.android.api.CountEvent of the JAnalytics SDK (not served by
// any registry): a named counting event with key/value pairs.
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class CountEvent {
    private final String eventId;
    private final Map<String, String> values = new LinkedHashMap<>();

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }

    public CountEvent addKeyValue(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return eventId + values;
    }
}
