// Stand-in for Amazon Insights: one instance holds one client of each kind and logs what the service would receive.
package com.amazon.insights;

import android.content.Context;
import android.util.Log;

public class AmazonInsights {
    static final String TAG = "InsightsService";
    private final EventClient eventClient = new EventClient();
    private final ABTestClient abTestClient = new ABTestClient();
    private final UserProfile userProfile = new UserProfile();
    private final SessionClient sessionClient = new SessionClient();

    public static class UserProfile {
        public void addDimensionAsString(String name, String value) {
            Log.d(TAG, "dimension " + name + "=" + value);
        }

        public void addDimensionAsNumber(String name, Number value) {
            Log.d(TAG, "dimension " + name + "=" + value);
        }
    }

    /**
     * These methods only log in this stub, whereas the real session client tracks session timing
     * for the service.
     */
    public static class SessionClient {
        public void pauseSession() {
            Log.d(TAG, "session paused");
        }

        public void resumeSession() {
            Log.d(TAG, "session resumed");
        }
    }

    public static InsightsCredentials newCredentials(String applicationKey, String privateKey) {
        if (applicationKey == null || applicationKey.isEmpty() || privateKey == null || privateKey.isEmpty())
            throw new IllegalArgumentException("an application key and a private key are required");
        return new InsightsCredentials(applicationKey, privateKey);
    }

    /**
     * The context goes unused and nothing reaches the service here, unlike the real SDK.
     */
    public static AmazonInsights newInstance(InsightsCredentials credentials, Context context) {
        Log.d(TAG, "started for application " + credentials.applicationKey);
        return new AmazonInsights();
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public ABTestClient getABTestClient() {
        return abTestClient;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }
}
