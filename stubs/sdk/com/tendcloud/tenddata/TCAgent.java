// Stand-in for com.tendcloud.tenddata.TCAgent (analytics): no analytics service is rebuilt; the events the app
// sends are kept in EVENTS, in order, so a test can see them.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TCAgent {
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        EVENTS.add(new Event(eventId, label, params));
    }

    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, Object> params;

        Event(String id, String label, Map<String, Object> params) {
            this.id = id;
            this.label = label;
            this.params = params;
        }

        @Override
        public String toString() {
            return id + (label == null ? "" : "/" + label) + (params == null ? "" : params.toString());
        }
    }
}
