// Stand-in for Amazon Insights' A/B test client: serves the variables of stubs/insights.properties, the stand-in service's settings.
package com.amazon.insights;

import android.util.Log;

import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

public class ABTestClient {
    public static class VariationRequest {
        private final VariationSet variations;

        VariationRequest(VariationSet variations) {
            this.variations = variations;
        }

        public void setCallback(InsightsCallback<VariationSet> callback) {
            // The callback runs at once on the calling thread here, while the real client calls
            // back asynchronously after asking the service.
            callback.onComplete(variations);
        }
    }

    public VariationRequest getVariations(String... projects) {
        Log.d(AmazonInsights.TAG, "getVariations " + Arrays.toString(projects));
        Properties settings = new Properties();
        try (FileReader reader = new FileReader("stubs/insights.properties")) {
            settings.load(reader);
        } catch (IOException e) {
            Log.e(AmazonInsights.TAG, "no settings: " + e.getMessage());
        }
        return new VariationRequest(new VariationSet(Arrays.asList(projects), settings));
    }
}
