/*
 * Each line of the calls file is a method name followed by space-separated arguments; blank lines
 * and lines starting with # are skipped. The method is found among Plugin's public methods by name
 * and argument count. Each word is converted to its parameter's type, and the outcome is printed
 * as returned or threw, followed by any activity the call started. Android log output goes to
 * standard output, so plugin and stub messages appear between these lines in call order.
 */
package com.jaltator.amazoninsights;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: plays Unity's part, calling Plugin's static methods by name from the calls file that -Dcalls names.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        // Streams the log to stdout instead of keeping it only for ShadowLog.getLogs.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            // Splitting on runs of spaces turns "OpenPeoduct B000TEST01" into two words: the name
            // and one argument. An argument therefore cannot contain a space.
            String[] words = line.trim().split(" +");
            System.out.println("call " + line);
            try {
                Method method = find(words[0], words.length - 1);
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++)
                    args[i] = convert(words[i + 1], types[i]);
                Object result = method.invoke(null, args);
                System.out.println("returned " + (method.getReturnType() == void.class ? "void" : result));
            } catch (InvocationTargetException e) {
                System.out.println("threw " + e.getCause());
            } catch (Exception e) {
                System.out.println("threw " + e);
            }
            // Checked after every call, failing ones included, so a started activity is printed
            // under the line that caused it. getNextStartedActivity consumes it, so it is not
            // reported again.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null)
                System.out.println("started " + started.getAction() + " " + started.getData());
        }
    }

    private static Method find(String name, int count) throws NoSuchMethodException {
        // Returns the first method getMethods lists with that name and parameter count. Types are
        // not compared.
        for (Method method : Plugin.class.getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == count)
                return method;
        throw new NoSuchMethodException(name + " with " + count + " arguments");
    }

    /**
     * "null" gives null. The two-character word "" gives the empty string, which the split cannot
     * produce otherwise. A boolean is true only for "true" in any case. Words for other parameter
     * types pass through as strings.
     */
    private static Object convert(String word, Class<?> type) {
        if (word.equals("null"))
            return null;
        if (word.equals("\"\""))
            return "";
        if (type == int.class)
            return Integer.parseInt(word);
        if (type == float.class)
            return Float.parseFloat(word);
        if (type == boolean.class)
            return Boolean.parseBoolean(word);
        return word;
    }
}
