/*
 * Rebuilds a ShortcutSet from a safe-parcel. It reads tagged fields until the end position given
 * by the object header and maps field ids 1 to 4 onto the four lists.
 */
package app.shortcut;

import android.content.pm.ShortcutInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ShortcutSetCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel parcel) {
    // A list stays null when its field is missing from the parcel; ShortcutApplier treats null
    // like an empty list.
    ArrayList dynamicRemovals = null;
    ArrayList dynamicAdditions = null;
    ArrayList disabledIds = null;
    ArrayList enabledIds = null;

    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dynamicRemovals = SafeParcelReader.createStringList(parcel, header);
          break;
        case 2:
          dynamicAdditions = SafeParcelReader.createTypedList(parcel, header, ShortcutInfo.CREATOR);
          break;
        case 3:
          disabledIds = SafeParcelReader.createStringList(parcel, header);
          break;
        case 4:
          enabledIds = SafeParcelReader.createStringList(parcel, header);
          break;
        default:
          // Unknown field ids are skipped using their encoded length, so a parcel with extra
          // fields still decodes.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws unless reading stopped exactly at the header's end position, which rejects a
    // malformed parcel.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ShortcutSet(dynamicRemovals, dynamicAdditions, disabledIds, enabledIds);
  }

  @Override
  public Object[] newArray(int size) {
    return new ShortcutSet[size];
  }
}
