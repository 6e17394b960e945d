/*
 * Keeps a set of target resolver providers and, on refresh, indexes them by scheme so that a URI's
 * scheme picks the provider that builds its resolver. refresh and the resolver's reads synchronize
 * on this registry. Until refresh runs, the map is empty, no URI resolves, and the default scheme
 * is "unknown".
 */
package net.renvanix;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.logging.Logger;

import collections.CompactMap;

public final class ProviderRegistry {

    public static final Logger logger = Logger.getLogger(ProviderRegistry.class.getName());
    public static ProviderRegistry instance;

    public final TargetResolver.Factory resolver = new ProviderResolver();
    public String defaultScheme = "unknown";
    public final LinkedHashSet<TargetResolverProvider> providers = new LinkedHashSet<>();
    @SuppressWarnings("unchecked")
    public com.google.common.collect.a_2<String, TargetResolverProvider> providersByScheme =
            (com.google.common.collect.a_2<String, TargetResolverProvider>) (com.google.common.collect.a_2) CompactMap.EMPTY;

    // Keeps the highest-priority provider per scheme; the overall highest one sets the default scheme.
    public synchronized void refresh() {
        Map<String, TargetResolverProvider> newProviders = new HashMap<>();
        int maxPriority = Integer.MIN_VALUE;
        String newDefaultScheme = "unknown";
        String s;
        TargetResolverProvider oldProvider;
        for (TargetResolverProvider newProvider : providers) {
            s = newProvider.getDefaultScheme();

            oldProvider = newProviders.get(s);
            // Only a strictly higher priority replaces a stored provider, so ties keep the one
            // seen first in the set's insertion order. For example, dns at 5 followed by another
            // dns at 5 keeps the first.
            if (oldProvider == null
                    || oldProvider.getPriority() < newProvider.getPriority()) {
                newProviders.put(s, newProvider);
            }

            // For example, dns at priority 5 and unix at priority 7 make unix the default scheme.
            // If every priority were Integer.MIN_VALUE, the default would stay unknown.
            if (maxPriority < newProvider.getPriority()) {
                maxPriority = newProvider.getPriority();
                newDefaultScheme = newProvider.getDefaultScheme();
            }
        }

        // Both fields are replaced rather than mutated, so a reader holding an earlier map
        // reference still sees a complete map.
        this.providersByScheme = com.google.common.collect.a_2.a(newProviders);
        this.defaultScheme = newDefaultScheme;
    }

    /**
     * Lets the provider loader query availability and priority; the casts require
     * TargetResolverProvider objects.
     */
    public static final class PriorityPolicy implements ProviderLoader.PriorityAccessor {

        @Override
        public boolean isProviderAvailable(Object o) {
            return ((TargetResolverProvider) o).isAvailable();
        }

        @Override
        public int priorityOf(Object o) {
            return ((TargetResolverProvider) o).getPriority();
        }
    }

    public final class ProviderResolver extends TargetResolver.Factory {

        @Override
        public String getDefaultScheme() {
            synchronized (ProviderRegistry.this) {
                return defaultScheme;
            }
        }

        @Override
        public TargetResolver newResolver(URI targetUri, TargetResolver.Args params) {
            com.google.common.collect.a_2<String, TargetResolverProvider> map = null;

            synchronized (ProviderRegistry.this) {
                // Only the reference is read under the lock; the lookup and resolver creation run
                // outside it.
                map = providersByScheme;
            }

            String scheme = targetUri.getScheme();
            TargetResolver.Factory factory = map.get(scheme);
            // A scheme with no registered provider yields null instead of a resolver.
            if (factory == null)
                return null;

            return factory.newResolver(targetUri, params);
        }
    }

}
