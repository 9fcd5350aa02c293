/*
 * Parcelable bundle of the four change lists that ShortcutApplier applies: ids of dynamic
 * shortcuts to remove, ShortcutInfo objects to add as dynamic shortcuts, ids to disable and ids to
 * enable. It is written in safe-parcel form and rebuilt by ShortcutSetCreator, which reads the
 * same field numbers.
 */
package app.shortcut;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/** The shortcut changes to apply: dynamic removals and additions, and ids to disable or enable. **/
public final class ShortcutSet extends AbstractSafeParcelable {
  public final List dynamicRemovals;
  /**
   * Holds ShortcutInfo objects rather than string ids like the other three lists, so it is
   * parceled as a typed list.
   */
  public final List dynamicAdditions;
  public final List disabledIds;
  public final List enabledIds;

  public ShortcutSet(
      List dynamicRemovals,
      List dynamicAdditions,
      List disabledIds,
      List enabledIds) {
    this.dynamicRemovals = dynamicRemovals;
    this.dynamicAdditions = dynamicAdditions;
    this.disabledIds = disabledIds;
    this.enabledIds = enabledIds;
  }

  public final List getEnabledIds() {
    return enabledIds;
  }

  public final List getDisabledIds() {
    return disabledIds;
  }

  public final List getDynamicAdditions() {
    return dynamicAdditions;
  }

  public final List getDynamicRemovals() {
    return dynamicRemovals;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    List removals = this.dynamicRemovals;
    int l = SafeParcelWriter.beginObjectHeader(dest);
    // Field numbers 1 to 4 must match the cases in ShortcutSetCreator. A null list is omitted from
    // the parcel and reads back as null.
    SafeParcelWriter.writeStringList(dest, 1, removals, false);
    SafeParcelWriter.writeTypedList(dest, 2, dynamicAdditions, false);
    SafeParcelWriter.writeStringList(dest, 3, disabledIds, false);
    SafeParcelWriter.writeStringList(dest, 4, enabledIds, false);
    SafeParcelWriter.finishObjectHeader(dest, l);
  }

  public static final Parcelable.Creator<ShortcutSet> CREATOR = new ShortcutSetCreator();
}
