package app.ui.dialog;

import android.view.View;

import app.consent.LiveDataStore;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A click only touches LiveDataStore and changes nothing on screen.
 */
public final /* synthetic */ class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Only reads the list, which makes sure its holder class is initialised.
        CopyOnWriteArrayList<String> pairedDevices = LiveDataStore.pairedDevices;
    }
}
