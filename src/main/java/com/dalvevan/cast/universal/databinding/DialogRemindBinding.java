/*
 * Binds a reminder dialog with a CardView root to its OK button, a separator line and two text
 * views. inflate creates the view tree and passes it to bind, which performs four lookups in order
 * and constructs the binding only when all are non-null; otherwise it throws with the ID of the
 * first missing view. Callers then use the public fields and getRoot directly.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public final class DialogRemindBinding implements ViewBinding {
    @NonNull
    public final Button btnOk;
    /**
     * Typed as plain View because bind keeps this lookup result without a cast.
     */
    @NonNull
    public final View line;
    @NonNull
    private final CardView rootView;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;

    private DialogRemindBinding(@NonNull CardView rootView, @NonNull Button btnOk, @NonNull View line, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.line = line;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogRemindBinding bind(@NonNull View view) {
        // i is set to each ID before its lookup, so when a null result breaks the chain, the
        // exception reports that ID. For example, if the button and line are found but the next
        // text lookup returns null, i is 2131363324 and its resource name goes into the message.
        int i = 2131362035;
        Button button = (Button) AudioCaptureSupport.findChildViewById(2131362035, view);
        if (button != null) {
            i = 2131362688;
            // Not cast, so any view class at this ID is accepted as line.
            View findChildViewById = AudioCaptureSupport.findChildViewById(2131362688, view);
            if (findChildViewById != null) {
                i = 2131363324;
                TextView textView = (TextView) AudioCaptureSupport.findChildViewById(2131363324, view);
                if (textView != null) {
                    i = 2131363413;
                    TextView textView2 = (TextView) AudioCaptureSupport.findChildViewById(2131363413, view);
                    if (textView2 != null) {
                        // Argument order is button, line, content text, title text; the two
                        // TextViews share a type, so swapping them here would compile and silently
                        // exchange tvContent and tvTitle.
                        return new DialogRemindBinding((CardView) view, button, findChildViewById, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogRemindBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogRemindBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates detached so a given parent only supplies layout params, then attaches only when
        // z is true; z true with a null viewGroup fails at addView.
        View inflate = layoutInflater.inflate(2131558665, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
