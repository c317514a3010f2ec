/*
 * Bridges a Unity game to Amazon Insights analytics and A/B testing, and to Associates product
 * pages, through static methods that Unity calls. Initialise builds the Insights instance and its
 * event and A/B clients into shared static fields, and the other Insights calls return early while
 * those fields are null. RequestProjects fetches variations asynchronously, stores them in a
 * shared field and sends Unity a ProjectsReceived message. After that, the GetProject getters
 * return experiment values instead of the caller's defaults. Several calls are posted to the
 * current activity's UI thread instead of running on the caller's thread.
 */
package com.jaltator.amazoninsights;

import android.util.Log;

import com.amazon.device.associates.AssociatesAPI;
import com.amazon.device.associates.NotInitializedException;
import com.amazon.device.associates.OpenProductPageRequest;
import com.amazon.insights.ABTestClient;
import com.amazon.insights.AmazonInsights;
import com.amazon.insights.Event;
import com.amazon.insights.EventClient;
import com.amazon.insights.InsightsCallback;
import com.amazon.insights.InsightsCredentials;
import com.amazon.insights.Variation;
import com.amazon.insights.VariationSet;
import com.unity3d.player.UnityPlayer;

public class Plugin {
    private static EventClient eventClient;
    static ABTestClient abTestClient;
    private static InsightsCredentials credentials;
    private static AmazonInsights insights;
    static String LOGTAG = "Insights";
    /**
     * Stays false until Initialise sets it, so before then only the unconditional Log calls print
     * anything.
     */
    static boolean isLogging;
    /**
     * Null until the first RequestProjects callback completes, and each later completion replaces
     * the whole set.
     */
    static VariationSet variations = null;

    private static String applicationKey, privateKey;

    public static void InitialiseAssociates(String associatesTag) {
        // Must run before OpenPeoduct, because the config ties the associates tag to the current
        // Unity activity.
        AssociatesAPI.initialize(new AssociatesAPI.Config(associatesTag, UnityPlayer.currentActivity));
    }

    public static void OpenPeoduct(String productID) {
        final OpenProductPageRequest request = new OpenProductPageRequest(productID);
        // The request is built on the caller's thread, but the retail page is opened on the UI
        // thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AssociatesAPI.getLinkService().openRetailPage(request);
                } catch (NotInitializedException e) {
                    // A failure is only logged, so Unity gets no signal that the page did not
                    // open.
                    Log.d(LOGTAG, e.getMessage());
                }
            }
        });
    }

    public static void Initialise(String keyVal,String privKey, boolean logging)
    {
        applicationKey = keyVal;
        privateKey = privKey;
        isLogging = logging;
        if (isLogging)
            Log.d(LOGTAG, "Initialising");
        try {
            credentials = AmazonInsights.newCredentials(
                    applicationKey,
                    privateKey);
            insights = AmazonInsights.newInstance(credentials, UnityPlayer.currentActivity);
            eventClient = insights.getEventClient();
            // Submits whatever events the client already holds right after the client is created.
            insights.getEventClient().submitEvents();
            abTestClient = insights.getABTestClient();
        } catch (Exception error) {
            Log.e(LOGTAG, "Error while creating ad request: " + error.getMessage());
            error.printStackTrace();
        }
    }

    public static void RequestProjects(String projectList) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogging)
                    Log.d(LOGTAG, "RequestProjects " + projectList);
                // The comma list goes to the A/B client unchanged, so "p1,p2" requests p1 and p2.
                // Without a successful Initialise, abTestClient is null and nothing is requested.
                if (abTestClient == null)
                    return;
                abTestClient.getVariations(projectList.split(",")).setCallback(new InsightsCallback<VariationSet>() {
                    @Override
                    public void onComplete(VariationSet vs) {
                        if (isLogging)
                            Log.d(LOGTAG, "RequestProjects " + projectList + " completed");

                        // Assigned only in the callback, so getters called after RequestProjects
                        // but before this point still return their defaults.
                        variations = vs;
                        // Unity learns that the variations are ready through this message, which
                        // carries the same comma list as its argument.
                        UnityPlayer.UnitySendMessage("AndroidInsightsBinding", "ProjectsReceived", projectList);
                    }
                });
            }
        });
    }

    /**
     * With no variations yet, the default comes back untouched: GetProjectInt("p","lives",3) gives
     * 3. Otherwise the variation's value is returned, with defaultVal as the library's fallback.
     */
    public static int GetProjectInt(String project, String variable, int defaultVal) {
        if (variations == null) {
            if (isLogging)
                Log.d(LOGTAG, "GetProjectString " + project + ", " + variable + "= " + defaultVal + " (Default value since Variations not received yet)");
        }
        else {
            Variation variation = variations.getVariation(project);
            defaultVal = variation.getVariableAsInt(variable, defaultVal);
            if (isLogging)
                Log.d(LOGTAG, "GetProjectString " + project + ", " + variable + "= " + defaultVal);
        }
        return defaultVal;
    }

    /**
     * Same flow as GetProjectInt, reading the variable as a float.
     */
    public static float GetProjectFloat(String project, String variable, float defaultVal) {
        if (variations == null) {
            if (isLogging)
                Log.d(LOGTAG, "GetProjectString " + project + ", " + variable + "= " + defaultVal + " (Default value since Variations not received yet)");
        }
        else {
            Variation variation = variations.getVariation(project);
            defaultVal = variation.getVariableAsFloat(variable, defaultVal);
            if (isLogging)
                Log.d(LOGTAG, "GetProjectString " + project + ", " + variable + "= " + defaultVal);
        }
        return defaultVal;
    }

    /**
     * Same flow as GetProjectInt, reading the variable as a string.
     */
    public static String GetProjectString(String project, String variable, String defaultVal) {
        if (variations == null) {
            if (isLogging)
                Log.d(LOGTAG, "GetProjectString " + project + ", " + variable + "= " + defaultVal + " (Default value since Variations not received yet)");
        }
        else {
            Variation variation = variations.getVariation(project);
            defaultVal = variation.getVariableAsString(variable, defaultVal);
            if (isLogging)
                Log.d(LOGTAG, "GetProjectString " + project + ", " + variable + "= " + defaultVal);
        }
        return defaultVal;
    }


    public static void AddDimensionAsString(String ID, String str) {
        if (isLogging)
            Log.d(LOGTAG, "AddDimension " + ID + "= " + str);
        // Dimensions added before Initialise succeeds are dropped, although they are still logged.
        if (insights == null)
            return;
        insights.getUserProfile().addDimensionAsString(ID, str);
    }
    public static void AddDimensionAsFloat(String ID, float val) {
        if (isLogging)
            Log.d(LOGTAG, "AddDimension " + ID + "= " + val);
        if (insights == null)
            return;
        insights.getUserProfile().addDimensionAsNumber(ID, val);
    }
    /**
     * The value arrives as a float and is stored through the same numeric call as
     * AddDimensionAsFloat.
     */
    public static void AddDimensionAsInt(String ID, float val) {
        if (isLogging)
            Log.d(LOGTAG, "AddDimension " + ID + "= " + val);
        if (insights == null)
            return;
        insights.getUserProfile().addDimensionAsNumber(ID, val);
    }

    public static void UnityPaused(boolean paused) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogging)
                    Log.d(LOGTAG, "UnityPaused " + paused);
                if (insights == null)
                    return;
                // Pausing also submits held events, so data recorded before the app goes to the
                // background is sent. Resuming only restarts the session.
                if (paused) {
                    insights.getSessionClient().pauseSession();
                    Log.d(LOGTAG, "UnityPaused - submit events");
                    insights.getEventClient().submitEvents();
                }
                else
                    insights.getSessionClient().resumeSession();
            }
        });
    }

    // Attributes and metrics are encoded as "key||value" pairs separated by "|-|".
    public static void RecordEvent(String name, String attributes, String metrics) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogging)
                    Log.e(LOGTAG, "Event " + name);
                if (eventClient == null)
                    return;
                // The event is created only once a client exists, so events recorded before
                // Initialise succeeds are lost.
                Event event = eventClient.createEvent(name);
                if (attributes != null)
                {
                    // "level||3|-|mode||hard" yields the attributes level=3 and mode=hard. A pair
                    // without exactly two parts is skipped, and so is "key||", because split drops
                    // the trailing empty string.
                    for (String pair : attributes.split("\\|-\\|")) {
                        String[] pairArr = pair.split("\\|\\|");
                        if (pairArr.length == 2) {
                            event.addAttribute(pairArr[0], pairArr[1]);
                            if (isLogging)
                                Log.e(LOGTAG, "Attribute " + pairArr[0] + "=" + pairArr[1]);
                        }
                    }
                }
                if (metrics != null){
                    for (String pair : metrics.split("\\|-\\|")) {
                        String[] pairArr = pair.split("\\|\\|");
                        try {
                            if (pairArr.length == 2) {
                                Number val;
                                // The dot picks the type: "3.5" becomes a Float and "12" an
                                // Integer. "1e5" has no dot, so parseInt throws and the value
                                // falls through to an attribute.
                                if (pairArr[1].contains(".")) {
                                    val = Float.parseFloat(pairArr[1]);
                                }
                                else {
                                    // Values outside the int range, such as "99999999999", also
                                    // throw here and are stored as attributes.
                                    val = Integer.parseInt(pairArr[1]);
                                }
                                Log.e(LOGTAG, "Metric " + pairArr[0] + "=" + val);
                                event.addMetric(pairArr[0], val);
                            }
                        } catch (NumberFormatException e) {
                            // Non-numeric metric values are recorded as attributes instead
                            event.addAttribute(pairArr[0], pairArr[1]);
                            Log.e(LOGTAG, "Attribute " + pairArr[0] + "=" + pairArr[1]);
                        }
                    }
                }
                // The event is recorded even when both strings are null, carrying only its name.
                // The submitEvents calls in Initialise and UnityPaused push recorded events.
                eventClient.recordEvent(event);
            }

        });
    }
}
