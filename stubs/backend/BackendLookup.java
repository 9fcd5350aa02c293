// Stand-in for the transport library's registry of backends by name.
package backend;

public interface BackendLookup {
    /** The backend registered under name, or null. */
    Backend find(String name);
}
