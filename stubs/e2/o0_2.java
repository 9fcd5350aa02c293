// Stands in for the bundled collections library's immutable list builder (renamed): a adds,
// b builds.
package e2;

import java.util.ArrayList;

public final class o0_2<E> {
  private final ArrayList<E> elements = new ArrayList<>();

  public o0_2<E> a(E element) {
    elements.add(element);
    return this;
  }

  public r0_2<E> b() {
    return new r0_2<>(elements.toArray());
  }
}
