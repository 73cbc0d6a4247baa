package com.priviro.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyConfig;
import com.priviro.cn.widget.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Backend;

/**
 * Base of the app's tests: the stand-in backend runs on 127.0.0.1:443 for every host the app names,
 * screens are launched by their intents, and the main looper is idled while OkHttp answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc123";

    /** What the app's other threads died of during the test (on a device each one is a crash). */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() {
        Backend.start();
        Backend.reset();
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Creates the user on the stand-in and stores its token and phone as LoginActivity does. */
    protected static String loggedIn() {
        String token = Backend.createUser(PHONE, PASSWORD);
        SharedPreferencesHelper.put(RuntimeEnvironment.getApplication(), "token", token);
        SharedPreferencesHelper.put(RuntimeEnvironment.getApplication(), "phone", PHONE);
        return token;
    }

    protected static <T extends Activity> T launch(Class<T> clazz, Intent intent) {
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        // the screen's first requests answer before the test acts, as they would before a person taps
        waitFor("first requests", () -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> clazz) {
        return launch(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz));
    }

    /** The next screen the app started: checks its class and launches it with the app's intent. */
    protected static <T extends Activity> T next(Class<T> clazz) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return launch(clazz, intent);
    }

    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (OkHttp answers on its own threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a thread is running code of the class (or of its inner classes). */
    protected static boolean running(Class<?> owner) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(owner.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until no thread runs the class's code any more, then fails if a thread of the app has crashed. */
    protected static void assertNoCrash(Class<?> owner) {
        waitFor("threads of " + owner.getSimpleName(), () -> !running(owner));
        if (!crashes.isEmpty()) {
            throw new AssertionError("a thread crashed", crashes.get(0));
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lays a list out so that its rows exist, then returns row i. */
    protected static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    /** Every text shown in a view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
