/*
 * Holds typed references to the six child views of a guide screen layout: a button, an inner
 * ConstraintLayout, an image, a RecyclerView and two text views. inflate creates the view tree and
 * calls bind, which looks the children up one at a time and builds the binding only when all six
 * exist. Otherwise it throws a NullPointerException naming the first missing one. The constructor
 * is private, so every instance comes from bind, and each public field is non-null and fixed.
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
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentGuideFourBinding implements ViewBinding {
   @NonNull
   public final AppCompatButton btnNext;
   
   @NonNull
   public final ConstraintLayout clList;
   
   @NonNull
   public final AppCompatImageView ivGuide;
   
   @NonNull
   public final RecyclerView rvDeviceList;
   
   @NonNull
   private final ConstraintLayout rootView;
   
   @NonNull
   public final AppCompatTextView tvSkip;
   
   @NonNull
   public final AppCompatTextView tvTitle;
   
   private FragmentGuideFourBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext, @NonNull ConstraintLayout clList, @NonNull AppCompatImageView ivGuide, @NonNull RecyclerView rvDeviceList, @NonNull AppCompatTextView tvSkip, @NonNull AppCompatTextView tvTitle) {
      this.rootView = rootView;
      this.btnNext = btnNext;
      this.clList = clList;
      this.ivGuide = ivGuide;
      this.rvDeviceList = rvDeviceList;
      this.tvSkip = tvSkip;
      this.tvTitle = tvTitle;
   }
   
   /**
    * The lookups run in a fixed order and stop at the first null. For example, if btnNext is found
    * but clList is not, id was already set to the clList ID before that lookup, so the message
    * names clList and the later four views are never searched.
    */
   @NonNull
   public static FragmentGuideFourBinding bind(@NonNull View view) {
      // id always holds the view that is looked up last, so it names the missing one
      int id = 2131362034;
      AppCompatButton btnNext = (AppCompatButton)ViewBindings.findChildViewById(view, 2131362034);
      if (btnNext != null) {
         id = 2131362097;
         ConstraintLayout clList = (ConstraintLayout)ViewBindings.findChildViewById(view, 2131362097);
         if (clList != null) {
            id = 2131362602;
            AppCompatImageView ivGuide = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131362602);
            if (ivGuide != null) {
               id = 2131363129;
               RecyclerView rvDeviceList = (RecyclerView)ViewBindings.findChildViewById(view, 2131363129);
               if (rvDeviceList != null) {
                  id = 2131363385;
                  AppCompatTextView tvSkip = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363385);
                  if (tvSkip != null) {
                     id = 2131363413;
                     AppCompatTextView tvTitle = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363413);
                     if (tvTitle != null)
                        return new FragmentGuideFourBinding((ConstraintLayout)view, btnNext, clList, ivGuide, rvDeviceList, tvSkip, tvTitle); 
                  }
               }
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
   
   @NonNull
   public static FragmentGuideFourBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }
   
   @NonNull
   public static FragmentGuideFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The layout is inflated with attachToRoot false even when attaching, because LayoutInflater
      // would then return the parent rather than the layout's root. The parent still supplies
      // layout parameters, and the root is added by hand below.
      View root = inflater.inflate(2131558670, parent, false);
      // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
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
