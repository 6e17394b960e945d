package app.config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours

/**
 * How long the card list stays in the persisted cache.
 */
fun cardsCacheDuration(): Duration = 2.hours
