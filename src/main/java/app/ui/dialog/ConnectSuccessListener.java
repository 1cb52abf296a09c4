/*
 * Starts the success animation once its Lottie composition has loaded. It shows and plays the
 * animation view, then starts a countdown timer lasting as long as the composition. After a short
 * delay it posts a follow-up action for the dialog. Each view step is skipped if the dialog's
 * binding is gone.
 */
package app.ui.dialog;

import app.dispatch.ActionRunnable;

import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cast.universal.databinding.ViewConnectSuccessBinding;
import com.dalvevan.cast.universal.ui.view.ConnectSuccessDialog;

public final /* synthetic */ class ConnectSuccessListener implements LottieOnCompositionLoadedListener {
    public final /* synthetic */ ConnectSuccessDialog f$0;

    public ConnectSuccessListener(ConnectSuccessDialog connectSuccessDialog) {
        this.f$0 = connectSuccessDialog;
    }

    @Override
    public final void onCompositionLoaded(LottieComposition composition) {
        ConnectSuccessDialog dialog = this.f$0;
        ViewConnectSuccessBinding binding = dialog.binding;
        if (binding != null) {
            View loadingAnimation = binding.loadingAnimation;
            if (loadingAnimation != null) {
                // 0 is View.VISIBLE; the view is shown before playback begins.
                loadingAnimation.setVisibility(0);
            }
        }
        ViewConnectSuccessBinding animationBinding = dialog.binding;
        if (animationBinding != null) {
            LottieAnimationView loadingAnimation = animationBinding.loadingAnimation;
            if (loadingAnimation != null) {
                loadingAnimation.playAnimation();
            }
        }
        // getDuration returns milliseconds as a float; the cast drops the fraction, so 1500.9
        // becomes 1500, and a zero-length composition yields 0.
        long delay = (long) composition.getDuration();
        // Falls back to 2 seconds when no positive delay is given.
        long duration = delay <= 0L ? 2000L : delay;
        // The started timer is stored in dialog.timer, replacing any earlier reference held there.
        dialog.timer = new ConnectCountDownTimer(duration, dialog).start();
        ViewConnectSuccessBinding rootBinding = dialog.binding;
        if (rootBinding != null) {
            View root = rootBinding.getRoot();
            if (root != null) {
                // The action runs on the main thread about 260 ms later; nothing is posted when
                // the binding or root view is null.
                root.postDelayed(new ActionRunnable(dialog, 5), 260L);
            }
        }
    }
}
