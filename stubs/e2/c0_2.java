// Stands in for a bundled library helper (renamed) that ShortcutSyncer.refresh() calls first and
// whose result it drops; nothing here depends on it, so it does nothing.
package e2;

public final class c0_2 {
  public static void a() {
  }
}
