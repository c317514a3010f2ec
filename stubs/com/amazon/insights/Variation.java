// Stand-in for Amazon Insights' variation of one project: its variables, as project.variable=value settings.
package com.amazon.insights;

import java.util.Properties;

public class Variation {
    private final String project;
    private final Properties settings;

    Variation(String project, Properties settings) {
        this.project = project;
        this.settings = settings;
    }

    public String getVariableAsString(String name, String defaultValue) {
        return settings.getProperty(project + "." + name, defaultValue);
    }

    public int getVariableAsInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(getVariableAsString(name, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getVariableAsFloat(String name, float defaultValue) {
        try {
            return Float.parseFloat(getVariableAsString(name, null));
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }
}
