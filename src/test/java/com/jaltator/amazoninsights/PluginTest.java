/*
 * Robolectric tests that call Plugin's static entry points against the stubbed Amazon and Unity
 * classes. They check results through the captured Android log and through the activities the
 * shadow activity records as started. setUp gives UnityPlayer a fresh activity, initialises Plugin
 * and clears the log, so each test sees only its own output. Plugin's state is static, so a test
 * that needs blank state resets it itself, through reflection or by nulling variations.
 */
package com.jaltator.amazoninsights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.associates.AssociatesAPI;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through its creation steps, so it is in a state where it can
        // start other activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The intents checked below are looked for on this activity.
        UnityPlayer.currentActivity = activity;
        Plugin.Initialise("appkey", "secret", false);
        // Clearing after Initialise keeps its startup logging out of every test's assertions.
        ShadowLog.clear();
    }

    /**
     * Joins all captured entries as "tag: message" lines, so an assertion can match the tag and
     * the text together with one substring.
     */
    private static String log() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            log.append(item.tag).append(": ").append(item.msg).append('\n');
        return log.toString();
    }

    @Test
    public void openPeoductOpensRetailPageOnceInitialised() {
        // Clearing the stub's static config makes getLinkService throw NotInitializedException.
        // The test expects that message logged under the tag Insights and no activity started.
        AssociatesAPI.initialize(null);
        Plugin.OpenPeoduct("B000TEST01");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(log().contains("Insights: AssociatesAPI.initialize has not been called"));

        Plugin.InitialiseAssociates("mytag-20");
        Plugin.OpenPeoduct("B000TEST01");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("B000TEST01"));
        assertEquals("mytag-20", intent.getData().getQueryParameter("tag"));
    }

    @Test
    public void initialiseWithEmptyKeyLogsError() throws Exception {
        // Nulls the clients that setUp created, so the failing Initialise below is the only one in
        // effect.
        for (String name : new String[] {"insights", "eventClient", "abTestClient"}) {
            java.lang.reflect.Field field = Plugin.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // An empty application key makes the stub's newCredentials throw IllegalArgumentException,
        // which must surface as a logged error.
        Plugin.Initialise("", "secret", false);
        assertTrue(log().contains("Insights: Error while creating ad request"));
        // These calls have no assertions; the test passes as long as none of them throws while the
        // clients are null.
        Plugin.RecordEvent("quit", null, null);
        Plugin.RequestProjects("level");
        Plugin.UnityPaused(true);
        Plugin.AddDimensionAsInt("level", 3);
    }

    @Test
    public void projectsServeVariablesOnceReceived() {
        // With variations null, no project data exists yet, so the default 4 comes back.
        Plugin.variations = null;
        assertEquals(4, Plugin.GetProjectInt("level", "speed", 4));

        // The stub completes the callback at once, so the values from stubs/insights.properties
        // are readable straight after this call. For example, level.speed gives 7.
        Plugin.RequestProjects("level,shop");
        assertTrue(log().contains("Unity: UnitySendMessage AndroidInsightsBinding ProjectsReceived level,shop"));
        assertEquals(7, Plugin.GetProjectInt("level", "speed", 4));
        assertEquals(9.5f, Plugin.GetProjectFloat("level", "gravity", 1f), 0f);
        assertEquals("Spring sale", Plugin.GetProjectString("shop", "title", "none"));
        // No shop.banner setting exists, so the default is returned.
        assertEquals("none", Plugin.GetProjectString("shop", "banner", "none"));
    }

    @Test
    public void recordedEventsAreSubmittedOnPause() {
        // Pairs are separated by "|-|" and name from value by "||". "k||" has no value and is
        // expected to be dropped. The metric "s||abc" is not a number and is expected among the
        // attributes instead.
        Plugin.RecordEvent("level_done", "a||1|-|b||x|-|k||", "n||3|-|f||2.5|-|s||abc");
        Plugin.RecordEvent("quit", null, null);
        // Pausing must both log the pause and submit the queued events in the order they were
        // recorded.
        Plugin.UnityPaused(true);
        String log = log();
        assertTrue(log.contains("InsightsService: session paused"));
        assertTrue(log.contains("submit level_done attributes {a=1, b=x, s=abc} metrics {n=3, f=2.5}"));
        assertTrue(log.contains("submit quit attributes {} metrics {}"));

        Plugin.UnityPaused(false);
        assertTrue(log().contains("InsightsService: session resumed"));
    }

    @Test
    public void dimensionsReachUserProfile() {
        Plugin.AddDimensionAsString("country", "FR");
        Plugin.AddDimensionAsFloat("score", 2.5f);
        Plugin.AddDimensionAsInt("level", 3);
        String log = log();
        assertTrue(log.contains("dimension country=FR"));
        assertTrue(log.contains("dimension score=2.5"));
        // The int 3 shows as 3.0, so it reaches the profile as a floating-point Number.
        assertTrue(log.contains("dimension level=3.0"));
    }
}
