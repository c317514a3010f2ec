// Stand-in for an Amazon Insights event: a name with its attributes and metrics.
package com.amazon.insights;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    final String name;
    final Map<String, String> attributes = new LinkedHashMap<>();
    final Map<String, Number> metrics = new LinkedHashMap<>();

    Event(String name) {
        this.name = name;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addMetric(String name, Number value) {
        metrics.put(name, value);
    }
}
