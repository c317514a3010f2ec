// Stand-in for Amazon Insights' event client: queues recorded events and logs them when they are submitted.
package com.amazon.insights;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private final List<Event> queue = new ArrayList<>();

    public Event createEvent(String name) {
        return new Event(name);
    }

    public void recordEvent(Event event) {
        queue.add(event);
    }

    public void submitEvents() {
        for (Event event : queue)
            Log.d(AmazonInsights.TAG, "submit " + event.name + " attributes " + event.attributes + " metrics " + event.metrics);
        queue.clear();
    }
}
