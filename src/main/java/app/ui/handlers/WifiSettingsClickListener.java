/*
 * Click listener that opens the system Wi-Fi settings screen from the connect screen through the
 * platform settings action.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.dalvevan.cast.universal.ui.activity.ConnectActivity;

public final class WifiSettingsClickListener implements View.OnClickListener {

    private final ConnectActivity activity;

    public WifiSettingsClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ConnectActivity context = activity;
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        // If no activity handles the action, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }
}
