/*
 * Editor action listener for the URL field. On action id 2 it hides the keyboard and, if the field
 * has text, loads it as a URL or search and hides the home page.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity;

public final class WebUrlEditorListener implements TextView.OnEditorActionListener {

    private final WebBrowseActivity activity;

    public WebUrlEditorListener(WebBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != 2) {
            // Returning false leaves every other action to default handling.
            return false;
        }
        WebBrowseActivity activity = this.activity;
        activity.hideKeyboard();
        String input = activity.getBinding()
                .etUrl.getText().toString();
        // The keyboard is already hidden here even for empty input, and false is returned.
        if (input.length() == 0) {
            return false;
        }
        String current = activity.getBinding()
                .etUrl.getText().toString();
        activity.loadUrlOrSearch(current, true);
        activity.setHomePageVisible(false);
        return true;
    }
}
