package com.dalvevan.cast.universal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import app.consent.AutoConnectState;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start: boots the app under Robolectric from its manifest (the Application, then the launcher
 * activity the manifest names), follows the screens the launcher opens on a first run and on a later
 * start, prints each one's view tree and, where Robolectric's native graphics library exists, draws
 * the screen each start ends on to a PNG (the later start's beside it, "-later.png").
 * Run: mvn -B test-compile exec:exec@start
 */
public final class StartApp {
    static String out = "target/screenshot.png";

    public static void main(String[] args) {
        if (args.length > 0) out = args[0];
        String arch = System.getProperty("os.arch").matches("amd64|x86_64") ? "x86_64" : "aarch64";
        boolean nativeGraphics = StartApp.class.getClassLoader()
                .getResource("native/linux/" + arch + "/librobolectric-nativeruntime.so") != null;
        Result r = JUnitCore.runClasses(nativeGraphics ? Screenshot.class : Launch.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(!r.wasSuccessful() ? "StartApp: FAILED"
                : "StartApp: OK" + (nativeGraphics ? ", screenshots " + out + " and " + out.replace(".png", "-later.png") : " (no native graphics here)"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public static class Launch {
        @Test
        public void run() throws Exception {
            for (Activity shown : starts()) dump(shown.getWindow().getDecorView(), "");
        }

        /**
         * The first run (the splash screen, then the guide), then a later start, once the guide is
         * finished (the splash screen, then the home screen with its cards). Frames are drawn as the
         * clock advances: the screens' endless animations (the ad placeholders' shimmer) would never
         * let an idle that draws every frame at once end.
         */
        static List<Activity> starts() throws Exception {
            ShadowChoreographer.setPaused(true);
            Activity firstRun = launch();
            System.out.println("== a later start, the guide finished");
            AutoConnectState.INSTANCE.prefs().putBoolean("SP_IS_FINISH_GUIDE", true);
            return List.of(firstRun, launch());
        }

        /** Launches the manifest's launcher activity and follows the activities it starts. */
        static Activity launch() throws Exception {
            Robolectric.setupContentProvider(InitializationProvider.class);
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Activity activity = start(intent);
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) break;
                System.out.println("== " + activity.getClass().getSimpleName() + " opened " + next.getComponent().getShortClassName());
                dump(activity.getWindow().getDecorView(), "  ");
                activity = start(next);
            }
            System.out.println("== showing " + activity.getClass().getName());
            return activity;
        }

        @SuppressWarnings("unchecked")
        static Activity start(Intent intent) throws Exception {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        }

        static void dump(View v, String indent) {
            String id = "-";
            if (v.getId() > 0) {
                try {
                    id = v.getResources().getResourceEntryName(v.getId());
                } catch (android.content.res.Resources.NotFoundException e) {
                    id = "#" + v.getId();
                }
            }
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            if (v.getVisibility() != View.VISIBLE) return;
            System.out.println(indent + v.getClass().getSimpleName() + " id=" + id + " "
                    + v.getWidth() + "x" + v.getHeight() + text);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public static class Screenshot {
        @Test
        public void run() throws Exception {
            List<Activity> shown = Launch.starts();
            Thread.sleep(1000); // Glide decodes the home cards' icons on its own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int i = 0; i < shown.size(); i++) {
                View root = shown.get(i).getWindow().getDecorView();
                Launch.dump(root, "");
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream fos = new FileOutputStream(i == 0 ? out : out.replace(".png", "-later.png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            }
        }
    }
}
