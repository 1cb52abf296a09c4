/*
 * Binds a guide screen layout whose ConstraintLayout root holds an image, a LinearLayout, the
 * app's LoadingProgressBar and a title text. inflate builds the tree and passes its root to bind,
 * which finds the four children in order. It returns the binding only when each is present, and
 * otherwise throws a NullPointerException that names the first missing one.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.ui.view.LoadingProgressBar;

public final class FragmentGuideThreeBinding implements ViewBinding {
   @NonNull
   public final AppCompatImageView ivGuide;
   
   /**
    * A LinearLayout, not a button type; bind's cast requires the layout to declare LinearLayout or
    * a subclass at this ID.
    */
   @NonNull
   public final LinearLayout llNext;
   
   @NonNull
   public final LoadingProgressBar progressBar;
   
   @NonNull
   private final ConstraintLayout rootView;
   
   @NonNull
   public final AppCompatTextView tvTitle;
   
   private FragmentGuideThreeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivGuide, @NonNull LinearLayout llNext, @NonNull LoadingProgressBar progressBar, @NonNull AppCompatTextView tvTitle) {
      this.rootView = rootView;
      this.ivGuide = ivGuide;
      this.llNext = llNext;
      this.progressBar = progressBar;
      this.tvTitle = tvTitle;
   }
   
   @NonNull
   public static FragmentGuideThreeBinding bind(@NonNull View view) {
      // id always holds the view that is looked up last, so it names the missing one
      int id = 2131362602;
      // ivGuide is searched first, so if it is among several missing children, only its ID is
      // reported.
      AppCompatImageView ivGuide = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131362602);
      if (ivGuide != null) {
         id = 2131362705;
         LinearLayout llNext = (LinearLayout)ViewBindings.findChildViewById(view, 2131362705);
         if (llNext != null) {
            id = 2131363105;
            // The cast is to the app's own LoadingProgressBar class, not android.widget.ProgressBar. The
            // layout must declare that class at this ID, or the cast throws ClassCastException.
            LoadingProgressBar progressBar = (LoadingProgressBar)ViewBindings.findChildViewById(view, 2131363105);
            if (progressBar != null) {
               id = 2131363413;
               AppCompatTextView tvTitle = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363413);
               // If tvTitle is absent after the first three were found, id still holds the tvTitle
               // ID set just above, and the throw names it.
               if (tvTitle != null)
                  return new FragmentGuideThreeBinding((ConstraintLayout)view, ivGuide, llNext, progressBar, tvTitle); 
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
   
   @NonNull
   public static FragmentGuideThreeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }
   
   @NonNull
   public static FragmentGuideThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching so the returned view is the layout root, which bind then casts
      // to ConstraintLayout. The parent only lends layout parameters.
      View root = inflater.inflate(2131558674, parent, false);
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
