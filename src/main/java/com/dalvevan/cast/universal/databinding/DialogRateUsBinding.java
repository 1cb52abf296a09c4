/*
 * Binds the rate-us dialog layout, whose root is a ConstraintLayout, to typed references for a
 * star container, a divider, twelve guidelines, six icon images, five star images and two text
 * views. The inflate overloads create the tree and hand it to bind. bind performs twenty-seven
 * lookups in one nested chain and constructs the binding only if every one is non-null. Otherwise
 * it throws with the first missing ID. Because the constructor's parameter order is not the order
 * the local variables are numbered in, the mapping from bind's locals to fields is positional and
 * easy to misread.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class DialogRateUsBinding implements ViewBinding {
    /**
     * Nested container taken from the layout and held as its own ConstraintLayout, separate from
     * the root.
     */
    @NonNull
    public final ConstraintLayout clStars;
    /**
     * Held as a plain View because bind stores the lookup result without any cast, so any view
     * class at that ID is accepted.
     */
    @NonNull
    public final View divider;
    /**
     * The twelve guide fields are declared in string order (guide1, guide10, guide11, guide12,
     * guide2 … guide9), and the constructor takes them in that same order.
     */
    @NonNull
    public final Guideline guide1;
    @NonNull
    public final Guideline guide10;
    @NonNull
    public final Guideline guide11;
    @NonNull
    public final Guideline guide12;
    @NonNull
    public final Guideline guide2;
    @NonNull
    public final Guideline guide3;
    @NonNull
    public final Guideline guide4;
    @NonNull
    public final Guideline guide5;
    @NonNull
    public final Guideline guide6;
    @NonNull
    public final Guideline guide7;
    @NonNull
    public final Guideline guide8;
    @NonNull
    public final Guideline guide9;
    /**
     * ivIcon1 to ivIcon4, ivIconArrow and ivIconEye are filled from bind's first six image
     * lookups, in that order.
     */
    @NonNull
    public final ImageView ivIcon1;
    @NonNull
    public final ImageView ivIcon2;
    @NonNull
    public final ImageView ivIcon3;
    @NonNull
    public final ImageView ivIcon4;
    @NonNull
    public final ImageView ivIconArrow;
    @NonNull
    public final ImageView ivIconEye;
    /**
     * ivStar1 to ivStar5 come from bind's last five image lookups, which are made after all six
     * icon lookups.
     */
    @NonNull
    public final ImageView ivStar1;
    @NonNull
    public final ImageView ivStar2;
    @NonNull
    public final ImageView ivStar3;
    @NonNull
    public final ImageView ivStar4;
    @NonNull
    public final ImageView ivStar5;
    /**
     * Private and returned by getRoot; it is the bound view itself, cast to ConstraintLayout in
     * bind.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so each instance comes from bind, and all 28 references are non-null by the time
     * they are stored. Parameter order here decides which lookup lands in which field, so
     * reordering parameters without reordering the call in bind would swap views silently when
     * their types match.
     */
    private DialogRateUsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clStars, @NonNull View divider, @NonNull Guideline guide1, @NonNull Guideline guide10, @NonNull Guideline guide11, @NonNull Guideline guide12, @NonNull Guideline guide2, @NonNull Guideline guide3, @NonNull Guideline guide4, @NonNull Guideline guide5, @NonNull Guideline guide6, @NonNull Guideline guide7, @NonNull Guideline guide8, @NonNull Guideline guide9, @NonNull ImageView ivIcon1, @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3, @NonNull ImageView ivIcon4, @NonNull ImageView ivIconArrow, @NonNull ImageView ivIconEye, @NonNull ImageView ivStar1, @NonNull ImageView ivStar2, @NonNull ImageView ivStar3, @NonNull ImageView ivStar4, @NonNull ImageView ivStar5, @NonNull TextView tvCancel, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.clStars = clStars;
        this.divider = divider;
        this.guide1 = guide1;
        this.guide10 = guide10;
        this.guide11 = guide11;
        this.guide12 = guide12;
        this.guide2 = guide2;
        this.guide3 = guide3;
        this.guide4 = guide4;
        this.guide5 = guide5;
        this.guide6 = guide6;
        this.guide7 = guide7;
        this.guide8 = guide8;
        this.guide9 = guide9;
        this.ivIcon1 = ivIcon1;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.ivIcon4 = ivIcon4;
        this.ivIconArrow = ivIconArrow;
        this.ivIconEye = ivIconEye;
        this.ivStar1 = ivStar1;
        this.ivStar2 = ivStar2;
        this.ivStar3 = ivStar3;
        this.ivStar4 = ivStar4;
        this.ivStar5 = ivStar5;
        this.tvCancel = tvCancel;
        this.tvTitle = tvTitle;
    }

    /**
     * Satisfies ViewBinding with the ConstraintLayout return type, so callers get the concrete
     * root class without casting.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogRateUsBinding bind(@NonNull View view) {
        // i tracks the ID of the current lookup and is updated just before each call. Any null
        // result ends the chain, and i then names the view that was missing in the exception
        // thrown at the end.
        int i = 2131362109;
        ConstraintLayout constraintLayout = (ConstraintLayout) AudioCaptureSupport.findChildViewById(2131362109, view);
        if (constraintLayout != null) {
            i = 2131362205;
            // The result is kept as a plain View with no cast, unlike every other lookup in this
            // method; it becomes the divider field.
            View findChildViewById = AudioCaptureSupport.findChildViewById(2131362205, view);
            if (findChildViewById != null) {
                i = 2131362271;
                // The twelve guideline lookups use consecutive IDs, but local numbering does not
                // follow field numbering: guideline goes to guide1, guideline2 to guide10,
                // guideline3 to guide11, guideline4 to guide12, and guideline5 through guideline12
                // go to guide2 through guide9.
                Guideline guideline = (Guideline) AudioCaptureSupport.findChildViewById(2131362271, view);
                if (guideline != null) {
                    i = 2131362272;
                    // Example of the mapping: this local, guideline2, is the second Guideline
                    // argument to the constructor, so it is stored in guide10, not guide2.
                    Guideline guideline2 = (Guideline) AudioCaptureSupport.findChildViewById(2131362272, view);
                    if (guideline2 != null) {
                        i = 2131362273;
                        Guideline guideline3 = (Guideline) AudioCaptureSupport.findChildViewById(2131362273, view);
                        if (guideline3 != null) {
                            i = 2131362274;
                            Guideline guideline4 = (Guideline) AudioCaptureSupport.findChildViewById(2131362274, view);
                            if (guideline4 != null) {
                                i = 2131362275;
                                // guideline5 is the fifth Guideline argument and is stored in
                                // guide2, the first field after guide12 in the constructor order.
                                Guideline guideline5 = (Guideline) AudioCaptureSupport.findChildViewById(2131362275, view);
                                if (guideline5 != null) {
                                    i = 2131362276;
                                    Guideline guideline6 = (Guideline) AudioCaptureSupport.findChildViewById(2131362276, view);
                                    if (guideline6 != null) {
                                        i = 2131362277;
                                        Guideline guideline7 = (Guideline) AudioCaptureSupport.findChildViewById(2131362277, view);
                                        if (guideline7 != null) {
                                            i = 2131362278;
                                            Guideline guideline8 = (Guideline) AudioCaptureSupport.findChildViewById(2131362278, view);
                                            if (guideline8 != null) {
                                                i = 2131362279;
                                                Guideline guideline9 = (Guideline) AudioCaptureSupport.findChildViewById(2131362279, view);
                                                if (guideline9 != null) {
                                                    i = 2131362280;
                                                    Guideline guideline10 = (Guideline) AudioCaptureSupport.findChildViewById(2131362280, view);
                                                    if (guideline10 != null) {
                                                        i = 2131362281;
                                                        Guideline guideline11 = (Guideline) AudioCaptureSupport.findChildViewById(2131362281, view);
                                                        if (guideline11 != null) {
                                                            i = 2131362282;
                                                            Guideline guideline12 = (Guideline) AudioCaptureSupport.findChildViewById(2131362282, view);
                                                            if (guideline12 != null) {
                                                                i = 2131362607;
                                                                // First of the six icon lookups; imageView through
                                                                // imageView6 become ivIcon1, ivIcon2, ivIcon3,
                                                                // ivIcon4, ivIconArrow and ivIconEye.
                                                                ImageView imageView = (ImageView) AudioCaptureSupport.findChildViewById(2131362607, view);
                                                                if (imageView != null) {
                                                                    i = 2131362608;
                                                                    ImageView imageView2 = (ImageView) AudioCaptureSupport.findChildViewById(2131362608, view);
                                                                    if (imageView2 != null) {
                                                                        i = 2131362609;
                                                                        ImageView imageView3 = (ImageView) AudioCaptureSupport.findChildViewById(2131362609, view);
                                                                        if (imageView3 != null) {
                                                                            i = 2131362610;
                                                                            ImageView imageView4 = (ImageView) AudioCaptureSupport.findChildViewById(2131362610, view);
                                                                            if (imageView4 != null) {
                                                                                i = 2131362611;
                                                                                ImageView imageView5 = (ImageView) AudioCaptureSupport.findChildViewById(2131362611, view);
                                                                                if (imageView5 != null) {
                                                                                    i = 2131362612;
                                                                                    // imageView6 is the sixth image argument, so it
                                                                                    // becomes ivIconEye; the lookup after it starts the
                                                                                    // star images.
                                                                                    ImageView imageView6 = (ImageView) AudioCaptureSupport.findChildViewById(2131362612, view);
                                                                                    if (imageView6 != null) {
                                                                                        i = 2131362651;
                                                                                        // imageView7 through imageView11 fill ivStar1
                                                                                        // through ivStar5 in order.
                                                                                        ImageView imageView7 = (ImageView) AudioCaptureSupport.findChildViewById(2131362651, view);
                                                                                        if (imageView7 != null) {
                                                                                            i = 2131362652;
                                                                                            ImageView imageView8 = (ImageView) AudioCaptureSupport.findChildViewById(2131362652, view);
                                                                                            if (imageView8 != null) {
                                                                                                i = 2131362653;
                                                                                                ImageView imageView9 = (ImageView) AudioCaptureSupport.findChildViewById(2131362653, view);
                                                                                                if (imageView9 != null) {
                                                                                                    i = 2131362654;
                                                                                                    ImageView imageView10 = (ImageView) AudioCaptureSupport.findChildViewById(2131362654, view);
                                                                                                    if (imageView10 != null) {
                                                                                                        i = 2131362655;
                                                                                                        ImageView imageView11 = (ImageView) AudioCaptureSupport.findChildViewById(2131362655, view);
                                                                                                        if (imageView11 != null) {
                                                                                                            i = 2131363315;
                                                                                                            // This first text lookup becomes tvCancel; the next
                                                                                                            // one becomes tvTitle, matching the constructor's
                                                                                                            // final two parameters.
                                                                                                            TextView textView = (TextView) AudioCaptureSupport.findChildViewById(2131363315, view);
                                                                                                            if (textView != null) {
                                                                                                                i = 2131363413;
                                                                                                                // Uses the same numeric ID as the tvTitle lookups in
                                                                                                                // the other bindings here; each lookup is made
                                                                                                                // against the view passed to its own bind call.
                                                                                                                TextView textView2 = (TextView) AudioCaptureSupport.findChildViewById(2131363413, view);
                                                                                                                if (textView2 != null) {
                                                                                                                    // Reached only after all 27 lookups succeed; casting
                                                                                                                    // the root to ConstraintLayout throws
                                                                                                                    // ClassCastException if the bound view is of another
                                                                                                                    // class.
                                                                                                                    return new DialogRateUsBinding((ConstraintLayout) view, constraintLayout, findChildViewById, guideline, guideline2, guideline3, guideline4, guideline5, guideline6, guideline7, guideline8, guideline9, guideline10, guideline11, guideline12, imageView, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, imageView11, textView, textView2);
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
        // Thrown when any lookup returned null; the message names the resource whose ID was last
        // stored in i, so only the first missing view is reported even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogRateUsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and attach false, producing a detached root with no
        // parent-derived layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogRateUsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false so a non-null viewGroup only supplies layout params; if
        // z is true, viewGroup is added to manually and must not be null.
        View inflate = layoutInflater.inflate(2131558663, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
