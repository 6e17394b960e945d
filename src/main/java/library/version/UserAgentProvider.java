/*
 * Builds a user-agent text of name/version entries separated by spaces. A fixed part is computed
 * once from the constructor's set, and the wrapper's set is appended afresh on every call.
 */
package library.version;

import java.util.Iterator;
import java.util.Set;

public class UserAgentProvider implements UserAgentPublisher {
    public final String userAgent;
    public final FlexibleWrapper libraries;

    public UserAgentProvider(Set<LibraryInfo> libraries, FlexibleWrapper wrapper) {
        this.userAgent = formatLibraries(libraries);
        this.libraries = wrapper;
    }

    /**
     * Iteration order follows the set; for a/1 and b/2 the result is "a/1 b/2", and an empty set
     * gives "".
     */
    public static String formatLibraries(Set<LibraryInfo> libraries) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryInfo> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            LibraryInfo library = iterator.next();
            sb.append(library.getLibraryName());
            sb.append('/');
            sb.append(library.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // An empty extra set returns the base alone, which avoids a trailing space.
        if (libraries.getLibraries().isEmpty()) {
            return userAgent;
        }
        return userAgent + ' ' + formatLibraries(libraries.getLibraries());
    }
}
