/*
 * Exposes one shared resolver, a serializer registry whose four maps are empty.
 */
package app.resolve;

import collections.EmptyMap;

public final class ModuleHolder {
    public static final CardResolver module =
        new SerializersRegistry(EmptyMap.INSTANCE, EmptyMap.INSTANCE, EmptyMap.INSTANCE, EmptyMap.INSTANCE);
}
