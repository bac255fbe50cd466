/*
 * Shows one Activity outside a test suite. main passes the activity class and PNG path to Screen
 * through system properties, and installs any named Application as Robolectric's default config.
 * It then runs Screen through JUnitCore so Robolectric builds its sandbox, and exits 0 only if
 * that run succeeds. Screen.show starts the backend, builds the activity and drains the main
 * looper for about five seconds. It then prints every visible text and draws the window into a
 * PNG. The properties and the default config must be set before the run, since show reads them
 * inside it.
 */
package com.teldalia.tools;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Start command (not surefire): starts the stand-in backend (stubs/backend) on ports 80 and 443, runs
 * Robolectric as the host, starts one Activity, waits for the backend's answers, prints the visible texts
 * of its window and writes a PNG of it.
 *   java ... com.teldalia.tools.Launcher ACTIVITY_CLASS [APPLICATION_CLASS] [OUT.png]
 * JUnitCore is only the door into Robolectric's sandbox; APPLICATION_CLASS "-" = the manifest's.
 */
public final class Launcher {
    public static void main(String[] args) {
        // Exit code 2 marks a usage error, apart from the 1 that a failed run gives.
        if (args.length < 1) {
            System.err.println("usage: Launcher ACTIVITY_CLASS [APPLICATION_CLASS|-] [OUT.png]");
            System.exit(2);
        }
        System.setProperty("launcher.activity", args[0]);
        // "-" leaves Robolectric's default, the manifest's Application, in place.
        if (args.length > 1 && !args[1].equals("-")) useApplication(args[1]);
        System.setProperty("launcher.png", args.length > 2 ? args[2] : "target/screen.png");
        Result r = new JUnitCore().run(Screen.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's global default Config (what RobolectricTestRunner.buildGlobalConfig() used to give). */
    @SuppressWarnings("unchecked")
    private static void useApplication(String name) {
        try {
            // Reflection replaces the private static default Config that Robolectric applies when
            // a test class names no application. Screen's own @Config sets only qualifiers, so the
            // class named here becomes its Application. This works only because it runs before
            // JUnitCore starts Screen.
            Field f = Class.forName("org.robolectric.RobolectricTestRunner$DeprecatedTestRunnerDefaultConfigProvider")
                    .getDeclaredField("globalConfig");
            f.setAccessible(true);
            f.set(null, new Config.Builder().setApplication((Class<? extends Application>) Class.forName(name)).build());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot set the Application class", e);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static final class Screen {
        @Test
        @SuppressWarnings("unchecked")
        public void show() throws Exception {
            try { // inside Robolectric's sandbox, as the tests start it
                // Binding 80 and 443 can fail, for example when a backend already listens there.
                // The run then goes on against whatever answers on those ports.
                backend.Backend.start(80, 443);
            } catch (java.net.BindException e) {
                System.err.println("backend not started (already running?): " + e);
            }
            // A non-empty value must be an ApiSystemType constant name; valueOf throws on any
            // other, and the run fails.
            String env = System.getProperty("shell.env", "");
            if (!env.isEmpty()) { // the shell app's environment (SystemApi.ApiSystemType name), as its developer-mode switch sets it
                com.mirito.easydealer.base.manager.AppManager.getInstance()
                        .setSYSTEM_TYPE(com.mirito.easydealer.base.constant.SystemApi.ApiSystemType.valueOf(env).type);
            }
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(System.getProperty("launcher.activity"));
            Activity a = Robolectric.buildActivity(cls).setup().get();
            for (int i = 0; i < 50; i++) { // the backend answers on OkHttp's threads; their results come back on the main looper
                // Each round runs what has been posted to the main looper, then sleeps 100 ms; 50
                // rounds give the backend about 5 s in all.
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            View root = a.getWindow().getDecorView();
            System.out.println("application: " + a.getApplication().getClass().getName());
            System.out.println("activity: " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            printTexts(root);
            // A window that was never laid out has width 0; it is then measured and laid out at
            // 720x1280 so the bitmap has content. With a nonzero width, no layout is done, and a
            // height of 0 alone still gives a 1280-pixel bitmap.
            int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
            }
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            String png = System.getProperty("launcher.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }

        private static void printTexts(View v) {
            // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
            // skipped whole.
            if (!v.isShown()) return;
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                // Null and empty texts print nothing, so only views with visible text appear in
                // the output.
                if (t != null && t.length() > 0) System.out.println("text: " + t);
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
            }
        }
    }
}
