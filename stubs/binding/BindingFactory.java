// Stand-in for the dependency-injection library's factory type: a source of instances.
package binding;

import di.InstanceSource;

public interface BindingFactory<T> extends InstanceSource<T> {
}
