/*
 * Builds the proxy list for an address when constructed, then tracks how far route selection has
 * advanced. nextProxyIndex walks the proxies list, postponedRoutes holds routes kept for later,
 * and hasNextRoute reports whether either source has anything left. Selection steps through a
 * fixed list of routes in order.
 */
package net.soltezo;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import ya.a_2;
import ya.f_2;
import ya.j0_2;
import ya.s_2;
import ya.x_2;

/**
 * Selects routes to connect to an origin server.
 */
public final class RouteSelector {
    public final a_2 address;
    public final RouteDatabase routeDatabase;
    public final f_2 call;
    public final s_2 eventListener;

    /* State for negotiating the next proxy to use. */
    public List<? extends Proxy> proxies = l9.n_2.o;
    public List<? extends InetSocketAddress> inetSocketAddresses = l9.n_2.o;
    /**
     * Index into proxies of the next proxy to try; the constructor resets it to 0.
     */
    public int nextProxyIndex;

    /* State for negotiating failed routes */
    public final List<j0_2> postponedRoutes = new ArrayList<>();

    public RouteSelector(a_2 address, RouteDatabase routeDatabase, f_2 call, s_2 eventListener) {
        super();
        x3.a_2.e(address, "address");
        x3.a_2.e(routeDatabase, "routeDatabase");
        x3.a_2.e(call, "call");
        x3.a_2.e(eventListener, "eventListener");
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;

        x_2 url = address.a;
        Proxy proxies = address.j;

        List<Proxy> list;
        x3.a_2.e(url, "url");
        // A proxy set on the address is used on its own; otherwise the choice depends on the URI's
        // host and on address.k.select.
        if (proxies != null) {
            list = f8.a_2.z(proxies);
        } else {
            URI uri = url.h();
            // A URI with no host gets the single NO_PROXY entry without calling address.k.select.
            if (uri.getHost() == null) {
                list = za.c_2.l(new Proxy[]{Proxy.NO_PROXY});
            } else {
                List<Proxy> selectedProxies = address.k.select(uri);
                boolean useNoProxy = true;
                // A null or empty result from select also falls back to the single NO_PROXY entry.
                if (selectedProxies != null && !selectedProxies.isEmpty()) {
                    useNoProxy = false;
                }
                if (useNoProxy) {
                    list = za.c_2.l(new Proxy[]{Proxy.NO_PROXY});
                } else {
                    list = za.c_2.w(selectedProxies);
                }
            }
        }

        this.proxies = list;
        this.nextProxyIndex = 0;
    }
    /**
     * Returns true if there's another proxy to try.
     */
    public boolean hasNextProxy() {
        return nextProxyIndex < proxies.size();
    }

    /**
     * Returns true if there's another route to attempt.
     */
    public boolean hasNextRoute() {
        // True while proxies remain or any postponed routes exist; with all proxies used but one
        // postponed route, this still returns true.
        return hasNextProxy() || !postponedRoutes.isEmpty();
    }

    /**
     * A set of selected Routes.
     */
    public static final class Selection {
        public final List<j0_2> routes;
        /**
         * Starts at 0 and only moves forward; next() returns routes in list order.
         */
        public int nextIndex;

        public Selection(List<j0_2> routes) {
            super();
            this.routes = routes;
        }

        public boolean hasNext() {
            return nextIndex < routes.size();
        }

        public j0_2 next() {
            // With two routes, the first two calls return them and the third throws
            // NoSuchElementException.
            if (!hasNext()) throw new NoSuchElementException();
            return routes.get(nextIndex++);
        }
    }
}
