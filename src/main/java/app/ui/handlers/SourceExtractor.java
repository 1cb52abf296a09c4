package app.ui.handlers;

import android.content.Intent;

import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity;

import java.io.Serializable;

public final class SourceExtractor {

    /**
     * Returns the "source" extra only when it is a Source; a missing extra or any other
     * type gives null.
     */
    public static Serializable getSource(Intent intent) {
        return intent.getSerializableExtra(
                "source",
                SmallPaymentActivity.Source.class
        );
    }

}
