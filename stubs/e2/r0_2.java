// Stands in for the immutable list of the collections library that Play services bundles
// (renamed): o() is the empty list; o0_2 builds the others.
package e2;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class r0_2<E> extends AbstractList<E> implements RandomAccess {
  private static final r0_2<Object> EMPTY = new r0_2<>(new Object[0]);
  private final Object[] elements;

  r0_2(Object[] elements) {
    this.elements = elements;
  }

  public static <E> r0_2<E> o() {
    return (r0_2<E>) EMPTY;
  }

  @Override
  public E get(int index) {
    return (E) elements[index];
  }

  @Override
  public int size() {
    return elements.length;
  }
}
