/*
 * Stand-in for the Unity engine's part, and the start. Robolectric (the Android host) launches
 * CustomMainActivity; the script file named by the "script" property (or the first argument) is
 * then played as the game calls the activity: one call a line, "method|arg|arg…", fields trimmed,
 * ints and longs converted by the method's parameter types. "back", "pause", "resume" and
 * "destroy" press the back key or move the activity's lifecycle. After each line the main looper
 * is idled; every UnitySendMessage, toast, started activity, log line and non-void result (as
 * JSON) is printed.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.torsalio.an.CustomMainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UnityEngineStart {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("script", args[0]);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(UnityEngineStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<CustomMainActivity> controller = Robolectric.buildActivity(CustomMainActivity.class).setup();
        int toasts = ShadowToast.shownToastCount();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            String[] fields = line.split("\\|", -1);
            for (int i = 0; i < fields.length; i++) {
                fields[i] = fields[i].trim();
            }
            if (fields[0].isEmpty() || fields[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (fields[0]) {
                case "back":
                    controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "pause":
                    controller.pause();
                    break;
                case "resume":
                    controller.resume();
                    break;
                case "destroy":
                    controller.destroy();
                    break;
                default:
                    call(controller.get(), fields);
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                System.out.println("Started: " + started.getAction() + " " + started.getDataString());
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** Calls the public method of that name and arity, as UnitySendMessage's counterpart on Java does. */
    private static void call(Object activity, String[] fields) throws Exception {
        for (Method method : activity.getClass().getMethods()) {
            if (method.getName().equals(fields[0]) && method.getParameterCount() == fields.length - 1) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    String value = fields[i + 1];
                    args[i] = types[i] == int.class ? Integer.valueOf(value) : types[i] == long.class ? Long.valueOf(value) : value;
                }
                try {
                    Object result = method.invoke(activity, args);
                    if (method.getReturnType() != void.class) {
                        System.out.println("= " + new Gson().toJson(result));
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("! " + e.getCause());
                }
                return;
            }
        }
        System.out.println("! no method " + fields[0] + " with " + (fields.length - 1) + " arguments");
    }
}
