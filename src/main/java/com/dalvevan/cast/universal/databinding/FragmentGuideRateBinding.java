/*
 * Binds a guide screen layout whose ConstraintLayout root holds a close icon, a guide image, and
 * description and title text. Either inflate overload creates the tree and calls bind, which finds
 * the four children in order and builds the binding only when all are present. A missing one
 * raises a NullPointerException naming it.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentGuideRateBinding implements ViewBinding {
   @NonNull
   public final AppCompatImageView ivClose;
   
   @NonNull
   public final AppCompatImageView ivGuide;
   
   @NonNull
   private final ConstraintLayout rootView;
   
   @NonNull
   public final AppCompatTextView tvDesc;
   
   @NonNull
   public final AppCompatTextView tvTitle;
   
   private FragmentGuideRateBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivGuide, @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvTitle) {
      this.rootView = rootView;
      this.ivClose = ivClose;
      this.ivGuide = ivGuide;
      this.tvDesc = tvDesc;
      this.tvTitle = tvTitle;
   }
   
   /**
    * The passed view must itself be a ConstraintLayout, since it is cast to one for rootView, but
    * only after all four children are found.
    */
   @NonNull
   public static FragmentGuideRateBinding bind(@NonNull View view) {
      // id always holds the view that is looked up last, so it names the missing one
      int id = 2131362589;
      AppCompatImageView ivClose = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131362589);
      if (ivClose != null) {
         id = 2131362602;
         AppCompatImageView ivGuide = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131362602);
         if (ivGuide != null) {
            id = 2131363327;
            AppCompatTextView tvDesc = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363327);
            if (tvDesc != null) {
               id = 2131363413;
               AppCompatTextView tvTitle = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363413);
               if (tvTitle != null)
                  return new FragmentGuideRateBinding((ConstraintLayout)view, ivClose, ivGuide, tvDesc, tvTitle); 
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
   
   @NonNull
   public static FragmentGuideRateBinding inflate(@NonNull LayoutInflater inflater) {
      // Delegates with no parent, so the root is not attached and gets no layout parameters from a
      // container; the caller adds it.
      return inflate(inflater, null, false);
   }
   
   @NonNull
   public static FragmentGuideRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558672, parent, false);
      // Attaching is done here, after inflation, so bind still receives the layout's own root. A
      // true flag with a null parent throws from addView.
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
