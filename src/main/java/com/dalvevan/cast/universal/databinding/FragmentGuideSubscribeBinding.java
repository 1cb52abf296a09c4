/*
 * Holds typed references to sixteen child views of a guide screen: a continue container, three
 * TextViews, two cards, three images, five text views and two separator views. inflate builds the
 * tree and passes the root to bind, which checks the children one by one in a fixed order and
 * returns a binding only when all sixteen are present. The first absent child ends the search with
 * a NullPointerException naming it. Fields are set once by the private constructor, so a caller
 * can use any of them without a null check.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentGuideSubscribeBinding implements ViewBinding {
   /**
    * Typed as a ConstraintLayout rather than a button class, so the layout must declare a
    * ConstraintLayout at this ID for bind's cast to succeed.
    */
   @NonNull
   public final ConstraintLayout btnContinue;
   
   /**
    * The three fields starting here are plain TextView, so the layout may use TextView or any
    * subclass of it at these IDs.
    */
   @NonNull
   public final TextView btnPrivacyPolicy;
   
   @NonNull
   public final TextView btnRestore;
   
   @NonNull
   public final TextView btnTermOfUse;
   
   @NonNull
   public final CardView cvLoading;
   
   @NonNull
   public final CardView cvSkip;
   
   @NonNull
   public final AppCompatImageView ivGuide;
   
   @NonNull
   public final AppCompatImageView ivLoading;
   
   @NonNull
   public final AppCompatImageView ivPriceLoading;
   
   @NonNull
   private final ConstraintLayout rootView;
   
   @NonNull
   public final AppCompatTextView tvContinue;
   
   @NonNull
   public final AppCompatTextView tvGuide;
   
   @NonNull
   public final AppCompatTextView tvPrice;
   
   @NonNull
   public final AppCompatTextView tvPriceTitle;
   
   @NonNull
   public final AppCompatTextView tvTitle;
   
   /**
    * Typed as plain View, the two separators need no cast in bind and accept any widget class at
    * their IDs.
    */
   @NonNull
   public final View viewSeparate1;
   
   @NonNull
   public final View viewSeparate2;
   
   /**
    * Several parameters share a type, such as the five AppCompatTextView ones. Swapping arguments
    * in bind's call would therefore still compile but silently bind the wrong views, so the
    * argument order there must match this parameter order.
    */
   private FragmentGuideSubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout btnContinue, @NonNull TextView btnPrivacyPolicy, @NonNull TextView btnRestore, @NonNull TextView btnTermOfUse, @NonNull CardView cvLoading, @NonNull CardView cvSkip, @NonNull AppCompatImageView ivGuide, @NonNull AppCompatImageView ivLoading, @NonNull AppCompatImageView ivPriceLoading, @NonNull AppCompatTextView tvContinue, @NonNull AppCompatTextView tvGuide, @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvPriceTitle, @NonNull AppCompatTextView tvTitle, @NonNull View viewSeparate1, @NonNull View viewSeparate2) {
      this.rootView = rootView;
      this.btnContinue = btnContinue;
      this.btnPrivacyPolicy = btnPrivacyPolicy;
      this.btnRestore = btnRestore;
      this.btnTermOfUse = btnTermOfUse;
      this.cvLoading = cvLoading;
      this.cvSkip = cvSkip;
      this.ivGuide = ivGuide;
      this.ivLoading = ivLoading;
      this.ivPriceLoading = ivPriceLoading;
      this.tvContinue = tvContinue;
      this.tvGuide = tvGuide;
      this.tvPrice = tvPrice;
      this.tvPriceTitle = tvPriceTitle;
      this.tvTitle = tvTitle;
      this.viewSeparate1 = viewSeparate1;
      this.viewSeparate2 = viewSeparate2;
   }
   
   /**
    * Sixteen lookups nest one inside another, and each depth sets id before its search. For
    * example, if every view up to tvPrice is found but tvPriceTitle is absent, id holds the
    * tvPriceTitle ID. tvTitle and both separators are then skipped, and the message names
    * tvPriceTitle.
    */
   @NonNull
   public static FragmentGuideSubscribeBinding bind(@NonNull View view) {
      // id always holds the view that is looked up last, so it names the missing one
      int id = 2131362031;
      ConstraintLayout btnContinue = (ConstraintLayout)ViewBindings.findChildViewById(view, 2131362031);
      if (btnContinue != null) {
         id = 2131362036;
         TextView btnPrivacyPolicy = (TextView)ViewBindings.findChildViewById(view, 2131362036);
         if (btnPrivacyPolicy != null) {
            id = 2131362038;
            TextView btnRestore = (TextView)ViewBindings.findChildViewById(view, 2131362038);
            if (btnRestore != null) {
               id = 2131362042;
               TextView btnTermOfUse = (TextView)ViewBindings.findChildViewById(view, 2131362042);
               if (btnTermOfUse != null) {
                  id = 2131362171;
                  CardView cvLoading = (CardView)ViewBindings.findChildViewById(view, 2131362171);
                  if (cvLoading != null) {
                     id = 2131362179;
                     CardView cvSkip = (CardView)ViewBindings.findChildViewById(view, 2131362179);
                     if (cvSkip != null) {
                        id = 2131362602;
                        AppCompatImageView ivGuide = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131362602);
                        if (ivGuide != null) {
                           id = 2131362615;
                           AppCompatImageView ivLoading = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131362615);
                           if (ivLoading != null) {
                              id = 2131362635;
                              AppCompatImageView ivPriceLoading = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131362635);
                              if (ivPriceLoading != null) {
                                 id = 2131363325;
                                 AppCompatTextView tvContinue = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363325);
                                 if (tvContinue != null) {
                                    id = 2131363341;
                                    AppCompatTextView tvGuide = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363341);
                                    if (tvGuide != null) {
                                       id = 2131363369;
                                       AppCompatTextView tvPrice = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363369);
                                       if (tvPrice != null) {
                                          id = 2131363370;
                                          AppCompatTextView tvPriceTitle = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363370);
                                          if (tvPriceTitle != null) {
                                             id = 2131363413;
                                             AppCompatTextView tvTitle = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131363413);
                                             if (tvTitle != null) {
                                                id = 2131363442;
                                                View viewSeparate1 = ViewBindings.findChildViewById(view, 2131363442);
                                                if (viewSeparate1 != null) {
                                                   id = 2131363443;
                                                   View viewSeparate2 = ViewBindings.findChildViewById(view, 2131363443);
                                                   // The binding is built only at this innermost level,
                                                   // after sixteen successful lookups; every other path
                                                   // falls through to the throw.
                                                   if (viewSeparate2 != null)
                                                      return new FragmentGuideSubscribeBinding((ConstraintLayout)view, btnContinue, btnPrivacyPolicy, btnRestore, btnTermOfUse, cvLoading, cvSkip, ivGuide, ivLoading, ivPriceLoading, tvContinue, tvGuide, tvPrice, tvPriceTitle, tvTitle, viewSeparate1, viewSeparate2); 
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // getResourceName turns the numeric ID back into its resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
   
   @NonNull
   public static FragmentGuideSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }
   
   @NonNull
   public static FragmentGuideSubscribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated with attachToRoot false so the method keeps the layout's own root for bind. With
      // true, LayoutInflater would return parent, and bind would search and cast the container
      // instead of the layout root.
      View root = inflater.inflate(2131558673, parent, false);
      // A true attachToParent requires a non-null parent. The null passed by the one-argument
      // inflate works only because that overload also passes false.
      if (attachToParent)
         parent.addView(root); 
      return bind(root);
   }
   
   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      // Returns the same root that bind received, whether or not it was attached to a parent.
      return this.rootView;
   }
}
