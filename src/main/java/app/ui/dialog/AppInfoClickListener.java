/*
 * Click handler for the app info dialog that jumps its pager to the second page and reruns the
 * config fragment's filter with the text from the filter field.
 */
package app.ui.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.dalvevan.cast.universal.databinding.DialogAppInfoBinding;
import com.dalvevan.cast.universal.ui.view.AppInfoDialog;
import com.dalvevan.cast.universal.ui.view.ConfigFragment;

public final /* synthetic */ class AppInfoClickListener implements View.OnClickListener {
    public final /* synthetic */ AppInfoDialog f$0;

    public AppInfoClickListener(AppInfoDialog appInfoDialog) {
        this.f$0 = appInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        AppInfoDialog dialog = this.f$0;
        DialogAppInfoBinding binding = dialog.binding;
        if (binding != null) {
            ViewPager2 vpFragments = binding.vpFragments;
            if (vpFragments != null) {
                // Page index 1 is the second page; false switches without a scroll animation, and
                // the jump is skipped when the binding or pager is null.
                vpFragments.setCurrentItem(1, false);
            }
        }
        ConfigFragment configFragment = (ConfigFragment) dialog.configFragment$delegate.getValue();
        DialogAppInfoBinding filterBinding = dialog.binding;
        EditText etFiltr;
        Editable text;
        if (filterBinding != null && (etFiltr = filterBinding.etFiltr) != null) {
            text = etFiltr.getText();
        } else {
            text = null;
        }
        // String.valueOf on a null Editable gives the text "null", so with no binding or field the
        // fragment is filtered by that four-letter word, not by an empty string.
        configFragment.filter(String.valueOf(text));
    }
}
