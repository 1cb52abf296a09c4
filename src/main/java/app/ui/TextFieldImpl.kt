/*
 * Emits one layout node that shows text, and picks its modifier element by whether selection or a
 * layout callback is present. Change bits from changed are completed into dirty, and a test on
 * dirty decides whether the body runs or only composerImpl.D() is called. The body checks the line
 * limits and, when a SelectionRegistry local exists, remembers a SelectionTracker. It may hand a
 * TextPrefetchTask to the shared executor, then sets up the node with MeasurePolicyImpl. On both
 * paths, a TextFieldRestarter holding the same arguments goes to the scope from U() when that
 * scope is non-null.
 */
package app.ui

import android.os.Build
import androidx.compose.runtime.a_2
import checks.ArgumentErrors
import colors.ColorSource
import composition.NodeUpdater
import fonts.FontSet
import modifiers.ModifierChain
import modifiers.ModifierResolver
import nodes.UiNode
import platform.UiLocals
import saveable.Saveables
import savers.ValueSaver
import selection.SelectionColorLocals
import selection.SelectionColors
import selection.SelectionLocals
import selection.SelectionRegistry
import textnodes.SelectableTextElement
import textnodes.SelectionTracker
import textnodes.SimpleTextElement
import textnodes.TextElement
import texts.StyledText
import texts.TextStyling
import units.Direction
import units.ScreenDensity
import java.util.Arrays
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

object TextFieldImpl {
    /**
     * changed holds a two-bit slot per parameter. text sits at bits 1-2, modifier at bits 4-5, and
     * each later slot is three bits higher. A non-zero slot is kept as given, and an empty slot is
     * filled below. defaults bit 0x100 turns colorSource into null, and bit 0x200 fills the last
     * slot without any check.
     */
    @JvmStatic
    fun TextField(
        text: String,
        modifier: ModifierChain,
        style: TextStyling,
        onTextLayout: ((Any?) -> Any?)?,
        imeAction: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        colorSource: ColorSource?,
        composer: a_2,
        changed: Int,
        defaults: Int
    ) {
        val composerImpl = composer.g(-1040751001)
        // collects which parameters changed since the last composition
        var dirty: Int
        // Example with changed = 0: text gets 4 or 2 from composerImpl.I(text), and modifier gets
        // 32 or 16. In every slot, the higher value records a true result from the check.
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.I(text)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.I(modifier)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.I(style)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composerImpl.A(onTextLayout)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composerImpl.d(imeAction)) 16384 else 8192)
        }
        if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (composerImpl.a(softWrap)) 131072 else 65536)
        }
        if ((0x180000 and changed) == 0) {
            dirty = dirty or (if (composerImpl.d(maxLines)) 1048576 else 524288)
        }
        if ((0xc00000 and changed) == 0) {
            dirty = dirty or (if (composerImpl.d(minLines)) 8388608 else 4194304)
        }
        // With this default bit set, the color slot is forced to both bits without calling A. The
        // executing branch then uses a null color.
        val colorDefault = defaults and 0x100
        if (colorDefault != 0) {
            dirty = dirty or 0x6000000
        } else if ((0x6000000 and changed) == 0) {
            dirty = dirty or (if (composerImpl.A(colorSource)) 67108864 else 33554432)
        }
        if ((defaults and 0x200) != 0) {
            dirty = dirty or 0x30000000
        } else if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (if ((0x40000000 and changed) == 0) composerImpl.I(null) else composerImpl.A(null)) 536870912 else 268435456)
        }
        val color: ColorSource?
        if (composerImpl.s(dirty and 1, (0x12492493 and dirty) != 306783378)) {
            if (colorDefault != 0) {
                color = null
            } else {
                color = colorSource
            }
            // Both limits must be positive and minLines must not exceed maxLines. For example,
            // minLines 3 with maxLines 2 reaches the second message.
            if (!(minLines > 0 && maxLines > 0)) {
                ArgumentErrors.raise("both minLines " + minLines + " and maxLines " + maxLines + " must be greater than zero")
            }
            if (!(minLines <= maxLines)) {
                ArgumentErrors.raise("minLines " + minLines + " must be less than or equal to maxLines " + maxLines)
            }
            val registry = composerImpl.i(SelectionLocals.REGISTRY) as SelectionRegistry?
            val empty = a_2.a_3.a
            val tracker: SelectionTracker?
            if (registry != null) {
                composerImpl.J(356423075)
                val background = (composerImpl.i(SelectionColorLocals.COLORS) as SelectionColors).background
                val keys = arrayOf<Any?>(registry)
                // The selectable id survives saving: SelectionIdSave(registry) saves it, and
                // ValueConverter(0) restores it by casting back to Long.
                val save = SelectionIdSave(registry)
                val restore = ValueConverter(0)
                val saver = ValueSaver(save, restore)
                val registryChanged = composerImpl.A(registry)
                var initFactory = composerImpl.y()
                // The init factory cached in the composer is rebuilt only when A(registry) is true
                // or the slot still holds the empty marker, which is compared by identity.
                if (registryChanged || initFactory === empty) {
                    initFactory = SelectionIdInit(registry, 0)
                    composerImpl.t(initFactory)
                }
                val init = initFactory as () -> Any?
                val selectableId = (Saveables.rememberValue(Arrays.copyOf(keys, 1), saver, init, composerImpl, 384) as Number).toLong()
                // Kotlin's `or` does not short-circuit, so all three checks run on every pass.
                val trackerChanged = composerImpl.L(selectableId) or composerImpl.I(registry) or composerImpl.L(background)
                var remembered = composerImpl.y()
                if (trackerChanged || remembered === empty) {
                    remembered = SelectionTracker(selectableId, registry, background)
                    composerImpl.t(remembered)
                }
                tracker = remembered as SelectionTracker?
                composerImpl.S(false)
            } else {
                composerImpl.J(356914239)
                composerImpl.S(false)
                tracker = null
            }
            val fontResolver = composerImpl.i(UiLocals.FONT_RESOLVER) as FontSet.Resolver?
            val flags = (dirty and 0xe) or ((dirty shr 3) and 0x70)
            val executor = composerImpl.i(CompositionExecutors.sharedCache) as Executor?
            if (executor != null) {
                val length = text.length
                // Prefetch also needs API 28 or higher and text of 8 to 999 characters. A
                // 5-character string skips it.
                if (Build.VERSION.SDK_INT >= 28 && length >= 8 && length < 1000) {
                    if (CompositionExecutors.hasMultipleCores == null) {
                        // This is computed once, on first use, then reused by every later call.
                        CompositionExecutors.hasMultipleCores = Runtime.getRuntime().availableProcessors() >= 4
                    }
                    val multiCore = CompositionExecutors.hasMultipleCores
                    if (multiCore!!) {
                        composerImpl.J(1254274527)
                        val direction = composerImpl.i(UiLocals.LAYOUT_DIRECTION) as Direction
                        val density = composerImpl.i(UiLocals.DENSITY) as ScreenDensity?
                        try {
                            // With flags 20, the style part is false: 16 xor 48 is 32, which is
                            // not above 32, and 16 is not 32. styleChanged then rests on
                            // d(direction.ordinal). The text part is true because flags and 6 is
                            // 4, so a new task is built. `or` keeps every right-hand call running.
                            val styleChanged = ((((flags and 0x70) xor 0x30) > 32 && composerImpl.I(style)) || (flags and 0x30) == 32) or
                                composerImpl.d(direction.ordinal)
                            val taskChanged = ((((flags and 0xe) xor 6) > 4 && composerImpl.I(text)) || (flags and 6) == 4) or
                                styleChanged or composerImpl.I(density) or composerImpl.A(fontResolver)
                            var task = composerImpl.y()
                            if (taskChanged || task === empty) {
                                task = TextPrefetchTask(style, direction, text, density, fontResolver, 0)
                                composerImpl.t(task)
                            }
                            // The task is submitted again each time this path runs, even when it
                            // is reused. A refusal drops only this one submission.
                            executor.execute(task as Runnable)
                        } catch (e: RejectedExecutionException) {
                            // the prefetch is skipped when the executor refuses it
                        }
                    } else {
                        composerImpl.J(1250991751)
                    }
                } else {
                    composerImpl.J(1250991751)
                }
            } else {
                composerImpl.J(1250991751)
            }
            // This closes whichever of the four J calls ran in the executor branch.
            composerImpl.S(false)
            val finalModifier: ModifierChain
            // With no tracker and no callback, the plain String goes into SimpleTextElement.
            // Otherwise the text is wrapped in StyledText, and a tracker adds its own modifier and
            // makes the element selectable.
            if (tracker == null && onTextLayout == null) {
                composerImpl.J(357875859)
                composerImpl.S(false)
                finalModifier = modifier.then(SimpleTextElement(text, style, fontResolver, imeAction, softWrap, maxLines, minLines, color))
            } else {
                composerImpl.J(357232113)
                val styledText = StyledText(text)
                val resolver = composerImpl.i(UiLocals.FONT_RESOLVER) as FontSet.Resolver?
                if (tracker == null) {
                    val element = TextElement(styledText, style, resolver, onTextLayout, imeAction, softWrap, maxLines, minLines, color)
                    finalModifier = modifier.then(ModifierChain.Empty.INSTANCE).then(element)
                } else {
                    val element = SelectableTextElement(styledText, style, resolver, onTextLayout, imeAction, softWrap, maxLines, minLines, tracker, color)
                    finalModifier = modifier.then(tracker.modifier).then(element)
                }
                composerImpl.S(false)
            }
            // emits the layout node
            val measurePolicy = MeasurePolicyImpl
            // After the create-or-reuse branch, the setters run in a fixed order: measure policy,
            // local map, node hook, materialized modifier, then key hash.
            val keyHash = composerImpl.T.hashCode()
            val materialized = ModifierResolver.resolve(composerImpl, finalModifier)
            val locals = composerImpl.N()
            val factory = UiNode.Setters.FACTORY
            composerImpl.B()
            if (composerImpl.S_3) {
                composerImpl.k(factory)
            } else {
                composerImpl.r()
            }
            NodeUpdater.set(composerImpl, measurePolicy, UiNode.Setters.MEASURE_POLICY)
            NodeUpdater.set(composerImpl, locals, UiNode.Setters.LOCAL_MAP)
            NodeUpdater.apply(composerImpl, UiNode.Setters.NODE_HOOK)
            NodeUpdater.set(composerImpl, materialized, UiNode.Setters.MODIFIER)
            NodeUpdater.setKeyHash(composerImpl, keyHash, UiNode.Setters.KEY_HASH)
            composerImpl.S(true)
        } else {
            composerImpl.D()
            // When the body is skipped, color keeps colorSource even if the default bit is set.
            color = colorSource
        }
        val scope = composerImpl.U()
        if (scope != null) {
            // The restarter gets the original changed and defaults, together with the resolved
            // color.
            scope.d = TextFieldRestarter(text, modifier, style, onTextLayout, imeAction, softWrap, maxLines, minLines, color, changed, defaults)
        }
    }
}
