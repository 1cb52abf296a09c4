/*
 * Declares a session contract keyed by AutofillId for view additions, removals and text changes,
 * for building child structures and ids for virtual children, and for a flush step.
 */
package autofill

import E0.e_2
import android.view.ViewStructure
import android.view.autofill.AutofillId

interface AutofillSession {
    fun createChildStructure(parentId: AutofillId, virtualId: Long): e_2?

    fun onViewRemoved(id: AutofillId)

    fun onTextChanged(id: AutofillId, text: String?)

    fun onViewAdded(structure: ViewStructure)

    fun createAutofillId(virtualId: Long): AutofillId?

    fun flush()
}
