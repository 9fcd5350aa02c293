/*
 * Rebuilds a ShortcutEntry from a safe-parcel stream by reading tagged fields until the object's
 * end position, in whatever order they appear.
 */
package app.shortcut;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back what ShortcutEntry.writeToParcel writes; unknown field ids are skipped. */
public final class ShortcutEntryCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel parcel) {
    // Fields missing from the parcel stay null in the resulting entry.
    String shortcutId = null;
    PersistableBundle extras = null;
    Boolean pinned = null;
    Boolean enabled = null;

    // The returned end position bounds the loop, so reading stops at this object even when more
    // data follows in the parcel.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Ids 1 to 4 hold the id, extras, pinned and enabled, the order the ShortcutEntry
      // constructor takes them; a repeated id keeps the last value read.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          shortcutId = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          extras = SafeParcelReader.createParcelable(parcel, header, PersistableBundle.CREATOR);
          break;
        case 3:
          pinned = SafeParcelReader.readBooleanObject(parcel, header);
          break;
        case 4:
          enabled = SafeParcelReader.readBooleanObject(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ShortcutEntry(shortcutId, extras, pinned, enabled);
  }

  @Override
  public Object[] newArray(int size) {
    return new ShortcutEntry[size];
  }
}
