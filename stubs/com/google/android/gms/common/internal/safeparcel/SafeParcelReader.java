// Stands in for Play services' SafeParcelReader: reads what SafeParcelWriter writes, field by
// field; an empty field reads as null.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class SafeParcelReader {
  public static int readHeader(Parcel parcel) {
    return parcel.readInt();
  }

  public static int getFieldId(int header) {
    return header & 0xffff;
  }

  /** @return the position where the object that starts here ends. */
  public static int validateObjectHeader(Parcel parcel) {
    int header = readHeader(parcel);
    int end = readSize(parcel, header) + parcel.dataPosition();
    // A bad header or an end past the data throws IllegalArgumentException here, where the real
    // reader throws its own ParseException.
    if (getFieldId(header) != SafeParcelWriter.OBJECT_HEADER || end > parcel.dataSize()) {
      throw new IllegalArgumentException("Invalid object header " + Integer.toHexString(header));
    }
    return end;
  }

  public static void ensureAtEnd(Parcel parcel, int end) {
    if (parcel.dataPosition() != end) {
      throw new IllegalArgumentException("Overread allowed size end=" + end);
    }
  }

  public static void skipUnknownField(Parcel parcel, int header) {
    read(parcel, header, () -> null);
  }

  public static String createString(Parcel parcel, int header) {
    return read(parcel, header, parcel::readString);
  }

  public static ArrayList<String> createStringList(Parcel parcel, int header) {
    return read(parcel, header, parcel::createStringArrayList);
  }

  public static <T> ArrayList<T> createTypedList(
      Parcel parcel, int header, Parcelable.Creator<T> creator) {
    return read(parcel, header, () -> parcel.createTypedArrayList(creator));
  }

  public static <T extends Parcelable> T createParcelable(
      Parcel parcel, int header, Parcelable.Creator<T> creator) {
    return read(parcel, header, () -> creator.createFromParcel(parcel));
  }

  public static Boolean readBooleanObject(Parcel parcel, int header) {
    // Any nonzero size is read as one int here; the real reader rejects a boolean field whose size
    // is not 4.
    return read(parcel, header, () -> parcel.readInt() != 0);
  }

  private static int readSize(Parcel parcel, int header) {
    return (header & 0xffff0000) == 0xffff0000 ? parcel.readInt() : header >>> 16;
  }

  /** Reads the field's value, if any, and moves to the field's end. */
  private static <T> T read(Parcel parcel, int header, Supplier<T> value) {
    int size = readSize(parcel, header);
    if (size == 0) {
      return null;
    }
    int start = parcel.dataPosition();
    T result = value.get();
    parcel.setDataPosition(start + size);
    return result;
  }
}
