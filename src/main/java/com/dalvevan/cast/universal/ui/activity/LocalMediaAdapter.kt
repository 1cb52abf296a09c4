/*
 * A SparseIntHolder of LocalMediaItem values, sized by the constructor argument.
 */
package com.dalvevan.cast.universal.ui.activity

import app.arrays.SparseIntHolder
import remote.common.media.local.LocalMediaItem

class LocalMediaAdapter(size: Int) : SparseIntHolder<LocalMediaItem>(size)
