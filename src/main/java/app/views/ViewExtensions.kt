package app.views

import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import collections.PrimitiveArrayBox
import com.kreosoft.tpay.R
import events.ImageRequestEvents
import graphics.ImageDrawable
import request.ImageRequest
import request.RequestManager
import scale.ContentScale
import target.ViewTarget

@PublishedApi
@Suppress("NOTHING_TO_INLINE")
internal inline fun MimeTypeMap.getMimeType(uri: String?): String? {
    if (uri == null || uri.isBlank()) return null
    // Strips the fragment, then the query, then the path, so "a/b.png?x=1#y" gives "png"; a name
    // without a dot gives "".
    return getMimeTypeFromExtension(
        uri
            .substringBefore('#')
            .substringBefore('?')
            .substringAfterLast('/')
            .substringAfterLast('.', "")
    )
}

/** Returns the [RequestManager] attached to this view, attaching a new one if there is none. */
internal val View.requestManager: RequestManager
    get() {
        // Unlocked fast path; the lock is taken only when no manager is tagged yet.
        var manager = getTag(R.id.coil_request_manager) as? RequestManager
        if (manager == null) {
            // Locking on the view and checking again stops two callers each creating and attaching
            // a manager.
            manager = synchronized(this) {
                // Check again while holding the lock.
                val current = getTag(R.id.coil_request_manager) as? RequestManager
                if (current == null) {
                    val created = RequestManager()
                    addOnAttachStateChangeListener(created)
                    setTag(R.id.coil_request_manager, created)
                    created
                } else {
                    current
                }
            }
        }
        return manager
    }

/**
 * Convert [ImageView.getScaleType] to a [ContentScale].
 */
internal fun ImageView.toContentScale(): ContentScale {
    // Only the four fitting scale types map to FIT; CENTER, CENTER_CROP, FIT_XY and MATRIX fall to
    // FILL.
    return when (scaleType) {
        ImageView.ScaleType.CENTER_INSIDE,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_END -> ContentScale.FIT
        else -> ContentScale.FILL
    }
}

internal val EMPTY_STRINGS = PrimitiveArrayBox(ArrayList<String>(20).toTypedArray())

/** Return true if this is an [ImageDrawable] or a [VectorDrawable]. */
internal fun Drawable.isCoilOrVectorDrawable(): Boolean {
    return this is ImageDrawable || this is VectorDrawable
}

/** Makes sure the target view of this request has a [RequestManager] attached. */
internal fun ImageRequest.restartRequestManager(listener: ImageRequestEvents.Listener?) {
    (target as? ViewTarget<*>)?.view?.requestManager
}
