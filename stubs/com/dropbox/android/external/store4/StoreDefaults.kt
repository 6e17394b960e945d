// Replaces store4 4.0.5's own StoreDefaults (the only served store4): that class calls
// Duration.Companion.hours(Int), which kotlin-stdlib 2.x no longer has, so every StoreBuilder failed
// at run time. The same defaults: a store keeps at most 100 values in memory, each for a day.
package com.dropbox.android.external.store4

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
object StoreDefaults {
    val cacheTTL: Duration = 24.hours

    val cacheSize: Long = 100

    val memoryPolicy: MemoryPolicy<Any, Any> = MemoryPolicy.builder<Any, Any>()
        .setMaxSize(cacheSize)
        .setExpireAfterWrite(cacheTTL)
        .build()
}
