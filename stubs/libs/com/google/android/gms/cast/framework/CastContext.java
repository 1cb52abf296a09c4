// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device (with the served library, getSharedInstance never succeeds here). The
// shared Cast context: it reads the app's CastOptions through the OptionsProvider the manifest's
// OPTIONS_PROVIDER_CLASS_NAME meta-data names, adds the Chromecast route provider
// (CastRouteProvider) to MediaRouter and runs the sessions (SessionManager).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static volatile CastContext instance;

    private final SessionManager sessionManager;

    private CastContext(Context context, CastOptions options) {
        sessionManager = new SessionManager(context, options);
        MediaRouter.getInstance(context).addProvider(new CastRouteProvider(context, sessionManager));
    }

    /** Reads the options on [executor], then sets up on the main thread (MediaRouter's). */
    public static Task<CastContext> getSharedInstance(Context context, Executor executor) {
        if (instance != null) return Tasks.forResult(instance);
        Context app = context.getApplicationContext();
        TaskCompletionSource<CastContext> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            CastOptions options;
            try {
                options = readOptions(app);
            } catch (Exception e) {
                source.setException(e);
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (CastContext.class) {
                    if (instance == null) instance = new CastContext(app, options);
                }
                source.setResult(instance);
            });
        });
        return source.getTask();
    }

    private static CastOptions readOptions(Context context) throws Exception {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        String name = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
        if (name == null) throw new IllegalStateException("no " + OPTIONS_PROVIDER_CLASS_NAME_KEY + " in the manifest");
        OptionsProvider provider = (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        return provider.getCastOptions(context);
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
