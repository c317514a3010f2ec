// Stand-in for Amazon Insights' set of the variations of the requested projects.
package com.amazon.insights;

import java.util.List;
import java.util.Properties;

public class VariationSet {
    private final List<String> projects;
    private final Properties settings;

    VariationSet(List<String> projects, Properties settings) {
        this.projects = projects;
        this.settings = settings;
    }

    public Variation getVariation(String project) {
        return new Variation(project, projects.contains(project) ? settings : new Properties());
    }
}
