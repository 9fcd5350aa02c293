// Stand-in for the dependency-injection library's provider of instances.
package di;

public interface InstanceSource<T> {
    T get();
}
