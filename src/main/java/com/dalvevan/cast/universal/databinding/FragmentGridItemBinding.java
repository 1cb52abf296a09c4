/*
 * Wraps one inflated layout whose root is a ConstraintLayout holding a RecyclerView, and exposes
 * that list as rvGrid. Either inflate overload builds the layout and hands its root to bind, which
 * finds the child and constructs the binding. getRoot then returns that root for the caller to
 * place on screen.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentGridItemBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   
   @NonNull
   public final RecyclerView rvGrid;
   
   private FragmentGridItemBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvGrid) {
      this.rootView = rootView;
      this.rvGrid = rvGrid;
   }
   
   @NonNull
   public static FragmentGridItemBinding bind(@NonNull View view) {
      // Only one child is required, so the ID is repeated in the exception instead of being
      // tracked in a variable. A missing list stops binding with a NullPointerException that names
      // it.
      RecyclerView rvGrid = (RecyclerView)ViewBindings.findChildViewById(view, 2131363130);
      if (rvGrid != null)
         return new FragmentGridItemBinding((ConstraintLayout)view, rvGrid); 
      throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(2131363130)));
   }
   
   @NonNull
   public static FragmentGridItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }
   
   @NonNull
   public static FragmentGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558669, parent, false);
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
