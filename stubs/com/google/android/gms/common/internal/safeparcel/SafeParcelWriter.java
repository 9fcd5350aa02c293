// Stands in for Play services' SafeParcelWriter: each field follows an int header, (size << 16)
// | id, or 0xffff0000 | id and the size; an object is a field of id 20293 around its fields.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class SafeParcelWriter {
  static final int OBJECT_HEADER = 20293;

  public static int beginObjectHeader(Parcel dest) {
    return begin(dest, OBJECT_HEADER);
  }

  public static void finishObjectHeader(Parcel dest, int start) {
    int end = dest.dataPosition();
    dest.setDataPosition(start - 4);
    dest.writeInt(end - start);
    dest.setDataPosition(end);
  }

  public static void writeString(Parcel dest, int id, String value, boolean writeNull) {
    write(dest, id, value, writeNull, () -> dest.writeString(value));
  }

  public static void writeStringList(Parcel dest, int id, List<String> value, boolean writeNull) {
    write(dest, id, value, writeNull, () -> dest.writeStringList(value));
  }

  public static <T extends Parcelable> void writeTypedList(
      Parcel dest, int id, List<T> value, boolean writeNull) {
    write(dest, id, value, writeNull, () -> dest.writeTypedList(value));
  }

  public static void writeParcelable(
      Parcel dest, int id, Parcelable value, int flags, boolean writeNull) {
    write(dest, id, value, writeNull, () -> value.writeToParcel(dest, flags));
  }

  public static void writeBooleanObject(Parcel dest, int id, Boolean value, boolean writeNull) {
    // The boolean goes in the long header form with a separate size int, where the real writer
    // puts size 4 in the header's high half; the reader here accepts both.
    write(dest, id, value, writeNull, () -> dest.writeInt(value ? 1 : 0));
  }

  private static void write(Parcel dest, int id, Object value, boolean writeNull, Runnable body) {
    if (value != null) {
      int start = begin(dest, id);
      body.run();
      finishObjectHeader(dest, start);
    } else if (writeNull) {
      dest.writeInt(id); // an empty field: read as null
    }
  }

  private static int begin(Parcel dest, int id) {
    dest.writeInt(0xffff0000 | id);
    dest.writeInt(0);
    return dest.dataPosition();
  }
}
