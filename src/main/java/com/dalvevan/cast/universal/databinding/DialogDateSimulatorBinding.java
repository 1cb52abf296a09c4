/*
 * View binding for the date-simulator dialog layout. Either inflate or bind resolves the date
 * field and the OK text once, and callers then reach them through the public fields and getRoot.
 */
package com.dalvevan.cast.universal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvevan.cast.universal.R;

/**
 * Binding for R.layout.dialog_date_simulator (the debug date simulator): the date field and its
 * confirm button.
 */
public final class DialogDateSimulatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final EditText etDate;

  public final TextView tvOk;

  private DialogDateSimulatorBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etDate,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.etDate = etDate;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateSimulatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added by hand afterwards. When attachToParent is
    // true, parent must therefore be non-null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_date_simulator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateSimulatorBinding bind(@NonNull View rootView) {
    // id always holds the view currently being looked up, so the exception below names the first
    // one missing. For example, with et_date present but tv_ok absent, the message carries tv_ok's
    // resource name.
    int id = R.id.et_date;
    EditText etDate = ViewBindings.findChildViewById(rootView, id);
    if (etDate != null) {
      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk != null) {
        // The cast requires the layout's root to be a ConstraintLayout.
        return new DialogDateSimulatorBinding((ConstraintLayout) rootView, etDate, tvOk);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
