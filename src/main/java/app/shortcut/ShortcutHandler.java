package app.shortcut;

import android.content.Context;
import android.os.Build;

/** A handler for changing dynamic/pinned shortcuts based on server responses. */
public abstract class ShortcutHandler {

  /** @return The shortcut handler suitable for the current device OS. */
  public static ShortcutHandler create(Context context) {
    // ShortcutManager exists only from API 25 (N_MR1); older devices get a handler whose refresh
    // does nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
      return new NoOpShortcutHandler();
    }
    return new ShortcutSyncer(context);
  }

  /** No-op constructor. */
  public ShortcutHandler() { }

  /** Refreshes the dynamic shortcuts. */
  public void refresh() {
    // Do nothing.
  }
}
