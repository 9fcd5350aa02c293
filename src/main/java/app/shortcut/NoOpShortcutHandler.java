package app.shortcut;

/** A no-op implementation of shortcuts management that does nothing (used on devices below API level 25). */
public final class NoOpShortcutHandler extends ShortcutHandler {
}
