/*
 * Exposes a mutable Boolean flag as a flow that holders can both observe and set.
 */
package config.flags;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface FlagSource {

    MutableStateFlow<Boolean> getFlag();

}
