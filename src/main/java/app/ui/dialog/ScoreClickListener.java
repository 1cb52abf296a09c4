/*
 * Reacts to a tap on one of the custom score dialog's stars. It fades the hint hand, then selects
 * the stars up to the tapped one. It then switches the title icon, title, tips, hand image,
 * complete button and corner label according to the score. Scores of 3 and up use one set of texts
 * and images, lower scores another.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cast.util.ViewAnimationsKt;

import com.dalvevan.cast.universal.databinding.DialogCustomScoreBinding;
import com.dalvevan.cast.universal.ui.view.CustomScoreDialog;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final /* synthetic */ class ScoreClickListener implements View.OnClickListener {
    public final /* synthetic */ CustomScoreDialog f$0;
    /**
     * Zero-based index of the tapped star, used as the score; 0 means the first star.
     */
    public final /* synthetic */ int f$1;

    public ScoreClickListener(CustomScoreDialog customScoreDialog, int score) {
        this.f$0 = customScoreDialog;
        this.f$1 = score;
    }

    @Override
    public final void onClick(View view) {
        CustomScoreDialog dialog = this.f$0;
        DialogCustomScoreBinding binding = dialog.binding;
        // 0 is View.VISIBLE, used for the corner label below.
        int visible = 0;
        if (binding != null) {
            ImageView ivHand = binding.ivHand;
            if (ivHand != null) {
                ViewAnimationsKt.animateFade(ivHand, false, 400L);
            }
        }
        view.performHapticFeedback(1);
        Iterator<ImageView> iterator = dialog.getStarViews().iterator();
        int index = 0;
        int score;
        // Selects every star up to and including the tapped one.
        while (true) {
            boolean hasNext = iterator.hasNext();
            score = this.f$1;
            if (!hasNext) {
                break;
            }
            Object item = iterator.next();
            int nextIndex = index + 1;
            // Guards against the counter wrapping negative past Integer.MAX_VALUE elements;
            // throwIndexOverflow throws, so throw null is never reached.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ImageView star = (ImageView) item;
            if (star != null) {
                // With score 2, indices 0, 1 and 2 pass index < 3, so the first three stars are
                // selected and the rest are cleared; null entries in the list are skipped.
                star.setSelected(index < score + 1);
            }
            index = nextIndex;
        }
        DialogCustomScoreBinding iconBinding = dialog.binding;
        if (iconBinding != null) {
            ImageView ivRateTitleIcon = iconBinding.ivRateTitleIcon;
            if (ivRateTitleIcon != null) {
                // A score below 3 picks the first drawable, 3 or more the second.
                ivRateTitleIcon.setImageDrawable(ContextCompat.getDrawable(dialog.requireContext(),
                        score < 3 ? 2131231911 : 2131231910));
            }
        }
        DialogCustomScoreBinding titleBinding = dialog.binding;
        if (titleBinding != null) {
            TextView tvTitle = titleBinding.tvTitle;
            if (tvTitle != null) {
                tvTitle.setText(score >= 3 ? dialog.getString(2131886297) : dialog.getString(2131886748));
            }
        }
        DialogCustomScoreBinding tipsBinding = dialog.binding;
        if (tipsBinding != null) {
            View tvTips = tipsBinding.tvTips;
            if (tvTips != null) {
                // 8 is View.GONE, so the tips and the hand image below appear only for scores of 3
                // or more.
                tvTips.setVisibility(score >= 3 ? 0 : 8);
            }
        }
        DialogCustomScoreBinding rateHandBinding = dialog.binding;
        if (rateHandBinding != null) {
            View ivRateHand = rateHandBinding.ivRateHand;
            if (ivRateHand != null) {
                ivRateHand.setVisibility(score >= 3 ? 0 : 8);
            }
        }
        DialogCustomScoreBinding enableBinding = dialog.binding;
        if (enableBinding != null) {
            View btnComplete = enableBinding.btnComplete;
            if (btnComplete != null) {
                // Enabled on every tap, whatever the score.
                btnComplete.setEnabled(true);
            }
        }
        DialogCustomScoreBinding completeBinding = dialog.binding;
        if (completeBinding != null) {
            TextView btnComplete = completeBinding.btnComplete;
            if (btnComplete != null) {
                // score > 2 is the same cut as score >= 3 above, so the button label follows the
                // same split.
                btnComplete.setText(dialog.getResources().getString(score > 2 ? 2131886700 : 2131886378));
            }
        }
        DialogCustomScoreBinding labelBinding = dialog.binding;
        if (labelBinding != null) {
            View ivStar5CornerLabels = labelBinding.ivStar5CornerLabels;
            if (ivStar5CornerLabels != null) {
                // Shown only for index 4, the fifth star; every other score hides it.
                ivStar5CornerLabels.setVisibility(score != 4 ? 8 : visible);
            }
        }
    }
}
