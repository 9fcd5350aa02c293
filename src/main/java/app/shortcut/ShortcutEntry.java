/*
 * Parcelable record of one shortcut as found on the device: its id, extras bundle, and nullable
 * pinned and enabled flags. It is written in safe-parcel format, and CREATOR reads it back.
 */
package app.shortcut;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The status for a particular shortcut on the client device. */
public final class ShortcutEntry extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ShortcutEntry> CREATOR = new ShortcutEntryCreator();
  public final String shortcutId;
  public final PersistableBundle extras;
  /**
   * The flags are boxed Booleans so they can be absent; ShortcutSyncer fills them from
   * ShortcutInfo.
   */
  public final Boolean pinned;
  public final Boolean enabled;

  /** Constructs a new shortcut entry. **/
  public ShortcutEntry(
      String shortcutId,
      PersistableBundle extras,
      Boolean pinned,
      Boolean enabled) {
    this.shortcutId = shortcutId;
    this.extras = extras;
    this.pinned = pinned;
    this.enabled = enabled;
  }

  public String getShortcutId() {
    return this.shortcutId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    String shortcutId = this.shortcutId;
    // Fields are tagged 1 to 4 inside an object header, and finishObjectHeader patches in the
    // length using offset l. The false arguments leave null values out of the parcel instead of
    // writing null markers.
    int l = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, shortcutId, false);
    SafeParcelWriter.writeParcelable(dest, 2, extras, flags, false);
    SafeParcelWriter.writeBooleanObject(dest, 3, pinned, false);
    SafeParcelWriter.writeBooleanObject(dest, 4, enabled, false);
    SafeParcelWriter.finishObjectHeader(dest, l);
  }

}
