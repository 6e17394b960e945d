package library.version;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentContainerImpl;
import components.ComponentFactory;

/**
 * A {@link ComponentFactory} that builds a {@link LibraryVersion} from the library name and the
 * version read from the container's {@link Context}.
 */
public final class LibraryVersionComponent implements ComponentFactory {
    public final String libraryName;
    public final LibraryVersionComponents.VersionExtractor<Context> versionExtractor;

    public LibraryVersionComponent(String libraryName, LibraryVersionComponents.VersionExtractor<Context> versionExtractor) {
        this.libraryName = libraryName;
        this.versionExtractor = versionExtractor;
    }

    @Override
    public final Object create(ComponentContainer container) {
        String libraryName = this.libraryName;
        // The container must be a ComponentContainerImpl holding a Context. The extractor must not
        // return null, because LibraryVersion rejects a null version.
        String libraryVersion = this.versionExtractor.extract((Context) ((ComponentContainerImpl) container).get(Context.class));
        return new LibraryVersion(libraryName, libraryVersion);
    }
}
