/*
 * Adds a non-drawing child view to the given parent and uses it as the hook for two kinds of
 * events, which it passes to the InsetsListener list. On a configuration change it rereads the
 * parent's solid background color and reports it only when it differs from the stored one.
 * Animation callbacks registered through W_2 act only past a 0x207 mask check. Callback e records
 * which of four sides each animation moves, c turns those records into a per-side progress
 * rectangle, and a drops the record. Every dispatch walks the listeners from last added to first.
 */
package app.insets;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import r1.e_2;

import z1.G_2;
import z1.T_2;
import z1.W_2;
import z1.Z_2;

public final class WindowInsetsTracker {
    public final View view;
    public final ArrayList<InsetsListener> listeners = new ArrayList<>();
    public e_2 padding;
    /**
     * Both fields start out as the same e_2.e value.
     */
    public e_2 margins = padding = e_2.e;
    /**
     * Holds the parent background's color when it is a ColorDrawable, else 0. It is compared on
     * each configuration change so that an unchanged color sends no notification.
     */
    public int backgroundColor;

    public interface InsetsListener {
        void onAnimationPrepare();
        void onAnimationEnd();
        void onInsetsChanged(e_2 padding, e_2 margins);
        void onBackgroundColorChanged(int color);
        void onAnimationProgress(int typeMask, e_2 insets, RectF progress);
    }

    public WindowInsetsTracker(ViewGroup parent) {
        Drawable background = parent.getBackground();
        this.backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        this.view = new View(parent.getContext()) {
            @Override // android.view.View
            public final void onConfigurationChanged(Configuration configuration) {
                Drawable background1 = parent.getBackground();
                int color;
                if (background1 instanceof ColorDrawable) {
                    color = ((ColorDrawable) background1).getColor();
                } else {
                    color = 0;
                }
                WindowInsetsTracker tracker = WindowInsetsTracker.this;
                if (tracker.backgroundColor != color) {
                    tracker.backgroundColor = color;
                    for (int i = tracker.listeners.size() - 1; i >= 0; i--) {
                        tracker.listeners.get(i).onBackgroundColorChanged(color);
                    }
                }
            }
        };
        // The view only receives callbacks, so it is kept from drawing.
        this.view.setWillNotDraw(true);
        CallbackDispatcher dispatcher = new CallbackDispatcher(this, 0);
        WeakHashMap<View, T_2> tags = G_2.a;
        G_2.c_2.l(this.view, dispatcher);
        W_2.a(this.view, new W_2.b_2(0) {
            // Sides (bit flags) that change for each running animation
            public final HashMap<W_2, Integer> pendingFlags = new HashMap<>();

            @Override // z1.W_2.b_2
            public final void a(W_2 animation) {
                // Only animations whose type bits overlap 0x207 are handled; others leave the map
                // and the listeners untouched.
                if ((animation.a.d() & 0x207) != 0) {
                    pendingFlags.remove(animation);
                    WindowInsetsTracker tracker = WindowInsetsTracker.this;
                    for (int i = tracker.listeners.size() - 1; i >= 0; i--) {
                        tracker.listeners.get(i).onAnimationEnd();
                    }
                }
            }

            @Override // z1.W_2.b_2
            public final void b(W_2 animation) {
                if ((animation.a.d() & 0x207) != 0) {
                    WindowInsetsTracker tracker = WindowInsetsTracker.this;
                    for (int i = tracker.listeners.size() - 1; i >= 0; i--) {
                        tracker.listeners.get(i).onAnimationPrepare();
                    }
                }
            }

            @Override // z1.W_2.b_2
            public final Z_2 c(Z_2 windowInsets, List<W_2> list) {
                // A side that no recorded animation moves stays at 1.0.
                RectF progress = new RectF(1.0F, 1.0F, 1.0F, 1.0F);
                int index = list.size() - 1;
                int mask = 0;
                for (; index >= 0; index--) {
                    W_2 animation = list.get(index);
                    Integer integer = this.pendingFlags.get(animation);
                    // Animations missing from the map add nothing. If two animations move the same
                    // side, the one earlier in the list is applied last and its value stands.
                    if (integer != null) {
                        int intValue = integer;
                        float inset = animation.a.a();
                        // For example, flags 9 set left and bottom to this animation's a() value
                        // and add 9 to the mask.
                        if ((intValue & 1) != 0) {
                            progress.left = inset;
                        }
                        if ((intValue & 2) != 0) {
                            progress.top = inset;
                        }
                        if ((intValue & 4) != 0) {
                            progress.right = inset;
                        }
                        if ((intValue & 8) != 0) {
                            progress.bottom = inset;
                        }
                        mask |= intValue;
                    }
                }
                WindowInsetsTracker tracker = WindowInsetsTracker.this;
                tracker.getClass();
                // 519 equals the 0x207 mask used by the filters. The two g results are combined by
                // e_2.b and passed to the listeners with the mask and the rectangle.
                e_2 insets = e_2.b(windowInsets.a.g(519), windowInsets.a.g(64));
                ArrayList<InsetsListener> listenerList = tracker.listeners;
                for (int j = listenerList.size() - 1; j >= 0; j--) {
                    listenerList.get(j).onAnimationProgress(mask, insets, progress);
                }
                return windowInsets;
            }

            @Override // z1.W_2.b_2
            public final W_2.a_2 e(W_2 animation, W_2.a_2 bounds) {
                if ((animation.a.d() & 0x207) != 0) {
                    e_2 start = bounds.b;
                    int startLeft = start.a;
                    e_2 end = bounds.a;
                    int flags;
                    // Each field of bounds.b is compared with bounds.a: a differing a sets bit 1,
                    // b sets 2, c sets 4 and d sets 8. Only a and d differing gives 9.
                    if (startLeft != end.a) {
                        flags = 1;
                    } else {
                        flags = 0;
                    }
                    if (start.b != end.b) {
                        flags |= 2;
                    }
                    if (start.c != end.c) {
                        flags |= 4;
                    }
                    int result = start.d != end.d ? flags | 8 : flags;
                    // Stored for c to read until a removes the entry.
                    pendingFlags.put(animation, result);
                }
                return bounds;
            }
        });
        // Index 0 places the view before the parent's existing children.
        parent.addView(this.view, 0);
    }
}
