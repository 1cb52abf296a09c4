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
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: boots the app under Robolectric from its manifest (the Application, then the launcher
 * activity the manifest names), follows the screens the launcher opens, prints each one's view tree
 * and, where Robolectric's native graphics library exists, draws the last one to a PNG.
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
                : "StartApp: OK" + (nativeGraphics ? ", screenshot " + out : " (no native graphics here)"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public static class Launch {
        @Test
        public void run() throws Exception {
            dump(launch().getWindow().getDecorView(), "");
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
            View root = Launch.launch().getWindow().getDecorView();
            Launch.dump(root, "");
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        }
    }
}
