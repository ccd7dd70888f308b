package com.beltevik;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as the platform would: the replacement server first (the setting
 * beltevik.server points every host at it), then the launcher activity, then each activity and
 * service the app starts, with the clock advanced for its timers. Each new screen's class and
 * visible texts are printed and a PNG of it is saved under target/screens/.
 */
public final class AppDriver {
    private static BackendServer server;
    private static int shot;

    /** The activities created so far, newest last. */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The services created so far, by class. */
    public final Map<Class<?>, Service> services = new LinkedHashMap<>();
    public boolean print = true;

    static {
        startServer();
    }

    /** Starts the replacement server once per JVM and points the app's setting at it. */
    public static synchronized int startServer() {
        if (server == null) {
            server = new BackendServer();
            int port;
            try {
                port = server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("beltevik.server", "127.0.0.1:" + port);
        }
        return Integer.parseInt(System.getProperty("beltevik.server").split(":")[1]);
    }

    public static BackendServer server() {
        return server;
    }

    /** Grants every permission the manifest asks for, as a user who allows each request. */
    public void grantAll() {
        try {
            Application app = RuntimeEnvironment.getApplication();
            String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(perms);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the launcher activity from the manifest's MAIN/LAUNCHER intent. */
    public Activity launch() {
        if (Boolean.getBoolean("beltevik.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        Application app = RuntimeEnvironment.getApplication();
        // the platform keeps the connectivity state as a sticky broadcast for each new receiver
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            activities.add(c);
            followServices();
            show(c.get());
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest activity that is not finishing. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Advances the clock by the given time in small steps, following what the app starts. Each step
     * also gives the server and the app's worker threads a little real time.
     */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until an activity of the given class is current, or the time is up. */
    public <T extends Activity> T runUntil(Class<T> cls, long millis) {
        for (long t = 0; t < millis; t += 100) {
            Activity a = current();
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
            run(100);
        }
        Activity a = current();
        return cls.isInstance(a) ? cls.cast(a) : null;
    }

    /** Starts what the app asked for: activities first, then services; destroys what finished. */
    public void follow() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            while (next != null) {
                start(next);
                next = shadowOf(c.get()).getNextStartedActivity();
            }
        }
        Intent next = app.getNextStartedActivity();
        while (next != null) {
            start(next);
            next = app.getNextStartedActivity();
        }
        followServices();
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Creates each service the app started (once) and hands it the start command. */
    @SuppressWarnings("unchecked")
    public void followServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedService();
        while (intent != null) {
            try {
                ComponentName cn = intent.getComponent();
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
                Service s = services.get(cls);
                if (s == null) {
                    s = Robolectric.buildService(cls, intent).create().get();
                    services.put(cls, s);
                }
                s.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            intent = app.getNextStartedService();
        }
    }

    /** Clicks the shown view with the id in the current activity, as a user's tap; false if none. */
    public boolean click(int id) {
        View v = current().findViewById(id);
        if (v == null || !v.isShown()) {
            return false;
        }
        v.performClick();
        run(300);
        return true;
    }

    /** Goes through the splash as a user: waits for the guide, pages to its end, ticks and opens. */
    public void passSplash() {
        for (int t = 0; t < 100 && current() != null && !shown(R.id.id_viewpager_sl); t++) {
            run(100);
        }
        if (!shown(R.id.id_viewpager_sl)) {
            return;
        }
        ((android.support.v4.view.ViewPager) current().findViewById(R.id.id_viewpager_sl)).setCurrentItem(2);
        run(300);
        show(current());
        click(R.id.radioButton_close);
        click(R.id.id_open);
    }

    /** Whether the current activity shows the view with the id. */
    public boolean shown(int id) {
        View v = current() == null ? null : current().findViewById(id);
        return v != null && v.isShown();
    }

    /** Prints the activity's class and visible texts and saves a PNG of its window. */
    public void show(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1024, 600);
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        if (print) {
            System.out.println("== screen: " + a.getClass().getName() + " texts: " + texts);
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File f = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            System.out.println("== no picture of " + a.getClass().getSimpleName() + ": " + e);
        }
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
        return out;
    }

    /** The picture Glide was last asked to load into the view (its URL), or null when none was. */
    public static Object glideModel(android.widget.ImageView v) {
        com.bumptech.glide.request.Request r = new com.bumptech.glide.request.target.DrawableImageViewTarget(v).getRequest();
        if (r == null) {
            return null;
        }
        try {
            java.lang.reflect.Field model = r.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(r);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
