/*
 * Saves the edited config value when the save button is clicked: reads and trims the field, writes
 * the value through ConfigManager under the dialog's key, then dismisses the dialog. Boolean keys
 * accept only 0 or 1.
 */
package app.ui.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvevan.cast.universal.databinding.DialogEditConfigBinding;
import com.dalvevan.cast.universal.ui.view.EditConfigDialog;

import kotlin.text.StringsKt;

import remote.market.config.ConfigManager;

public final /* synthetic */ class ConfigEditSaveListener implements View.OnClickListener {
    public final /* synthetic */ EditConfigDialog f$0;
    /**
     * True when the key holds a boolean, which turns on the 0/1 check below.
     */
    public final /* synthetic */ boolean f$1;

    public ConfigEditSaveListener(EditConfigDialog editConfigDialog, boolean isBoolean) {
        this.f$0 = editConfigDialog;
        this.f$1 = isBoolean;
    }

    @Override
    public final void onClick(View view) {
        EditConfigDialog dialog = this.f$0;
        DialogEditConfigBinding binding = dialog.binding;
        EditText etConfig;
        Editable text;
        String raw;
        String value;
        // Any null along the chain from binding to text leaves value as the empty string;
        // otherwise surrounding whitespace is trimmed, so " 1 " becomes "1".
        if (binding == null || (etConfig = binding.etConfig) == null || (text = etConfig.getText()) == null
                || (raw = text.toString()) == null || (value = StringsKt.trim((CharSequence) raw).toString()) == null) {
            value = "";
        }
        boolean isBoolean = this.f$1;
        String key = dialog.getConfigKey();
        if (isBoolean) {
            // Boolean values are entered as 0 or 1.
            if (value.equals("0")) {
                ConfigManager.INSTANCE.changeValue(key, "false");
            } else {
                if (!value.equals("1")) {
                    // Any other input, including an empty field, shows a short toast and returns
                    // early, leaving the dialog open and the stored value unchanged.
                    Toast.makeText(dialog.getContext(), "Boolean\u4fee\u6539\u503c\u8bf7\u8f93\u5165 0 or 1", 0).show();
                    return;
                }
                ConfigManager.INSTANCE.changeValue(key, "true");
            }
        } else {
            // Non-boolean keys take the trimmed text as is, so an empty field saves an empty
            // string.
            ConfigManager.INSTANCE.changeValue(key, value);
        }
        // Reached only after a value was written.
        dialog.dismiss();
    }
}
