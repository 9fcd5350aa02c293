// Stand-in for the dependency-injection library's checks on provided instances.
package binding;

public final class Checks {
    private Checks() {
    }

    public static <T> T notNull(T instance) {
        if (instance == null) {
            throw new NullPointerException("A provider returned null");
        }
        return instance;
    }
}
