/*
 * Binds the four child views of another guide screen layout (a next button, an image, and title
 * and subtitle text) under a ConstraintLayout root. inflate creates the view tree and calls bind,
 * which looks the children up in a fixed order and builds the binding only if all four exist.
 * getRoot hands back the root for display.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentGuideTwoBinding implements ViewBinding {
   @NonNull
   public final AppCompatButton btnNext;
   
   @NonNull
   public final AppCompatImageView ivGuide;
   
   @NonNull
   private final ConstraintLayout rootView;
   
   @NonNull
   public final AppCompatTextView tvSubtitle;
   
   @NonNull
   public final AppCompatTextView tvTitle;
   
   /**
    * Private, so bind is the only way to get an instance and no field can hold null.
    */
   private FragmentGuideTwoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext, @NonNull AppCompatImageView ivGuide, @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle) {
      this.rootView = rootView;
      this.btnNext = btnNext;
      this.ivGuide = ivGuide;
      this.tvSubtitle = tvSubtitle;
      this.tvTitle = tvTitle;
   }
   
   @NonNull
   public static FragmentGuideTwoBinding bind(@NonNull View view) {
      // id always holds the view that is looked up last, so it names the missing one
      int id = 2131362034;
      // The view at this ID must be an AppCompatButton or a subclass of it, or this cast throws
      // ClassCastException.
      AppCompatButton btnNext = (AppCompatButton)ViewBindings.findChildViewById(view, 2131362034);
      if (btnNext != null) {
         id = 2131362602;
         AppCompatImageView ivGuide = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131362602);
         if (ivGuide != null) {
            id = 2131363397;
            AppCompatTextView tvSubtitle = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363397);
            if (tvSubtitle != null) {
               id = 2131363413;
               AppCompatTextView tvTitle = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363413);
               if (tvTitle != null)
                  return new FragmentGuideTwoBinding((ConstraintLayout)view, btnNext, ivGuide, tvSubtitle, tvTitle); 
            }
         }
      }
      // Reached from any lookup that returned null. With btnNext and ivGuide found but tvSubtitle
      // absent, id holds the tvSubtitle ID and tvTitle is never searched.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
   
   @NonNull
   public static FragmentGuideTwoBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes no parent, so the root is neither attached nor given layout parameters from a
      // container.
      return inflate(inflater, null, false);
   }
   
   @NonNull
   public static FragmentGuideTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558675, parent, false);
      if (attachToParent)
         parent.addView(root); 
      return bind(root);
   }
   
   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
