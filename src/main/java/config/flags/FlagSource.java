package config.flags;

import app.flow.MutableStateFlow;

public interface FlagSource {

    /**
     * Mutable, so holders can both read the flag and set it.
     */
    MutableStateFlow<Boolean> getFlag();

}
