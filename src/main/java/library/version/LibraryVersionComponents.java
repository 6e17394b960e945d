package library.version;

import android.content.Context;

import components.Component;
import components.ComponentFactoryAdapter;
import components.Dependency;

/** Creates {@link Component}s that provide {@link LibraryInfo}. */
public class LibraryVersionComponents {

  /**
   * Creates a {@link Component} given a library name and a version.
   *
   * @param libraryName the name of the library
   * @param version the version of the library
   * @return a {@link Component} that provides {@link LibraryInfo}.
   */
  public static Component<?> create(String libraryName, String version) {
    // Built once, so every lookup shares this instance. A null name or version fails here, at
    // registration.
    LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
    Component.Builder builder = Component.builder(LibraryInfo.class);
    builder.type = 1;
    // The adapter gets the ready-made instance instead of building one per request.
    builder.factory = new ComponentFactoryAdapter(libraryVersion, 0);
    return builder.build();
  }

  /**
   * Creates a {@link Component} given a library name and a version extractor.
   *
   * <p>The created component will have a dependency on {@link Context}.
   *
   * @param libraryName the name of the library
   * @param versionExtractor a function taking {@link Context} as an argument to determine the
   *     version of the library
   * @return a {@link Component} that provides {@link LibraryInfo}.
   */
  public static Component<?> createWithContext(
      String libraryName, VersionExtractor<Context> versionExtractor) {
    Component.Builder builder = Component.builder(LibraryInfo.class);
    builder.type = 1;
    builder.add(new Dependency(Context.class, 1, 0));
    // Unlike create, the version is read from the Context each time the factory runs, so a null
    // version fails then, not here.
    builder.factory = new LibraryVersionComponent(libraryName, versionExtractor);
    return builder.build();
  }

  /**
   * Extracts a version string from the given value.
   */
  public interface VersionExtractor<T> {
    String extract(T context);
  }
}
