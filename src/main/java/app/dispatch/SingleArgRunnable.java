package app.dispatch;

import com.dalvevan.airplay_mirror_sender.AirPlayController;

/**
 * Runs one of several actions on a single captured target, chosen by selector.
 */
public final class SingleArgRunnable implements Runnable {

    public final int selector;
    public final Object target;

    /**
     * The selector comes last; target must match the type that selector's case casts to.
     */
    public SingleArgRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 4:
                // Here target is a String, passed directly to AirPlayController.start.
                AirPlayController.start((String) target);
                break;
        }
    }
}
