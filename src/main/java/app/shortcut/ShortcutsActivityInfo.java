package app.shortcut;

/** What the Play Games shortcuts activity declares: the number of its shortcuts. */
public final class ShortcutsActivityInfo {
  public final int shortcutCount;

  public ShortcutsActivityInfo(int shortcutCount) {
    this.shortcutCount = shortcutCount;
  }

  public int getShortcutCount() {
    return shortcutCount;
  }
}
