/*
 * Binds the four child views of a guide screen layout (a next button, an image, and title and
 * subtitle text) to typed fields under a ConstraintLayout root. inflate builds the tree and passes
 * its root to bind, which looks each child up in order and returns a binding only when all four
 * exist. getRoot gives the root back for display.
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

public final class FragmentGuideOneBinding implements ViewBinding {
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
   
   private FragmentGuideOneBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext, @NonNull AppCompatImageView ivGuide, @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle) {
      this.rootView = rootView;
      this.btnNext = btnNext;
      this.ivGuide = ivGuide;
      this.tvSubtitle = tvSubtitle;
      this.tvTitle = tvTitle;
   }
   
   @NonNull
   public static FragmentGuideOneBinding bind(@NonNull View view) {
      // id always holds the view that is looked up last, so it names the missing one
      int id = 2131362034;
      // Each cast assumes the layout declares that widget class at the ID. A different class
      // throws ClassCastException before any null check runs.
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
               // Reaching this point means every earlier lookup succeeded. If only tvTitle is
               // missing, id already holds its ID, so the thrown message names tvTitle.
               if (tvTitle != null)
                  return new FragmentGuideOneBinding((ConstraintLayout)view, btnNext, ivGuide, tvSubtitle, tvTitle); 
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
   
   @NonNull
   public static FragmentGuideOneBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }
   
   @NonNull
   public static FragmentGuideOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with attachToRoot false gives the root layout parameters from parent, while
      // the returned view stays the layout's own root instead of parent.
      View root = inflater.inflate(2131558671, parent, false);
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
