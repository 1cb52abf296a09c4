package app.savedstate

import android.view.View
import app.coroutines.CoroutineHelper
import app.jobs.CompletionHandlerAdapter
import app.jobs.CompletionNode
import app.jobs.Disposable
import app.jobs.Job
import app.jobs.JobBase
import app.viewcompat.ViewParents
import com.dalvevan.cast.universal.R
import java.util.concurrent.CancellationException

/**
 * Ensures that the parent job is active.
 *
 * If the job exists and is no longer active, its cancellation exception is thrown.
 */
fun CoroutineHelper.ensureJobActive() {
    get(Job.Key)?.let {
        if (!it.isActive) {
            // The job's own cancellation exception is thrown, so callers see why the job ended.
            throw it.cancellationException()
        }
    }
}

/**
 * Cancels the parent job associated with this [CoroutineHelper], if it exists.
 *
 * @param cause The optional cancellation reason.
 */
fun CoroutineHelper.cancelCoroutine(cause: CancellationException?) {
    get(Job.Key)?.cancel(cause)
}

/**
 * Cancels all child jobs of the parent job in this [CoroutineHelper], one by one.
 */
fun CoroutineHelper.cancelChildJobs() {
    get(Job.Key)?.let { job ->
        for (child in job.children()) {
            // Each child is cancelled with no cause; the parent job itself is not cancelled here.
            child.cancel(null)
        }
    }
}

/**
 * Checks whether the parent job associated with this [CoroutineHelper] is active.
 *
 * @return `true` if the job is missing or active; `false` otherwise.
 */
fun CoroutineHelper.isJobActive(): Boolean {
    return get(Job.Key)?.isActive ?: true // If job is missing, assume it's still active.
}

/**
 * Registers [node] to run on completion of this job and returns the handle for it.
 */
fun Job.disposeOnCompletion(
    onlyIfActive: Boolean,
    node: CompletionNode
): Disposable {
    // A JobBase takes the node directly. Other jobs get it wrapped in an adapter, with the node's
    // onCancelling value passed along.
    if (this is JobBase) {
        return invokeOnCompletionInternal(onlyIfActive, node)
    }
    return invokeOnCompletion(node.onCancelling(), onlyIfActive, CompletionHandlerAdapter(node))
}

/** Stores [owner] as the [SavedStateRegistryOwner] of this view. */
fun View.setViewTreeSavedStateOwner(owner: SavedStateRegistryOwner?) {
    setTag(R.id.saved_state_owner, owner)
}

/**
 * Returns the [SavedStateRegistryOwner] stored on this view or the nearest parent view,
 * or `null` if there is none.
 */
fun View.findViewTreeSavedStateOwner(): SavedStateRegistryOwner? {
    var currentView: View? = this
    while (currentView != null) {
        // The search starts at this view, so the nearest owner wins over any ancestor's.
        val owner = currentView.getTag(R.id.saved_state_owner)
        if (owner is SavedStateRegistryOwner) return owner
        // The walk ends with null at the first parent that is not a View.
        currentView = ViewParents.parentOf(currentView) as? View
    }
    return null
}
