package app.sca

import app.remoteconfig.RemoteConfigSource
import javax.inject.Inject

/**
 * Reads the remote-config switch; off until the remote config has been loaded.
 */
class ScaOobStateCheckerImpl @Inject constructor(
    private val remoteConfigSource: RemoteConfigSource,
) : ScaOobStateChecker {
    override fun invoke(): Boolean = remoteConfigSource.config.value?.isScaOobEnabled ?: false
}
