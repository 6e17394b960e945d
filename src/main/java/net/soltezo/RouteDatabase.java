package net.soltezo;

import java.util.LinkedHashSet;
import java.util.Set;

import ya.j0_2;

/**
 * The routes that failed when connecting to a target address.
 */
public final class RouteDatabase {
    /**
     * Insertion order is kept, so routes come back in the order they were added, and a route added
     * twice is stored once.
     */
    public final Set<j0_2> failedRoutes = new LinkedHashSet<>();
}
