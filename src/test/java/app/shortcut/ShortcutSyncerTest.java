/*
 * Tests shortcut syncing against a ShortcutManager subclass that serves fixed dynamic and pinned
 * lists and records each change as a string in calls, in call order. setUp installs it as the
 * app's shortcut service after the refresh begun at program start has finished, then seeds tracked
 * ids with the PLAY_GAMES_SERVICES_ prefix, one untracked id and one immutable pinned shortcut.
 * Refresh work runs on threads named "initialize-shortcuts", so tests join them before asserting.
 * Parcel tests round-trip ShortcutSet and ShortcutEntry and skip an unknown field.
 */
package app.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.games.internal.v2.appshortcuts.AppShortcutsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutSyncerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Tests compare the whole list, so both the order and the count of changes matter.
   */
  private final List<String> calls = new ArrayList<>();
  private final List<ShortcutInfo> dynamic = new ArrayList<>();
  private final List<ShortcutInfo> pinned = new ArrayList<>();
  /** The device's shortcuts; records each change asked of it. */
  private final ShortcutManager manager = new ShortcutManager(app, null) {
    @Override public List<ShortcutInfo> getDynamicShortcuts() { return dynamic; }
    @Override public List<ShortcutInfo> getPinnedShortcuts() { return pinned; }
    @Override public void removeDynamicShortcuts(List<String> ids) { calls.add("remove " + ids); }
    @Override public void disableShortcuts(List<String> ids) { calls.add("disable " + ids); }
    @Override public void enableShortcuts(List<String> ids) { calls.add("enable " + ids); }
    @Override public boolean addDynamicShortcuts(List<ShortcutInfo> infos) {
      // Only the first id is recorded, because the applier here adds one shortcut per call.
      calls.add("add " + infos.get(0).getId()); // one at a time here
      return true;
    }
  };

  @Before
  public void setUp() throws InterruptedException {
    // Waiting first keeps the start-up refresh from running against the recording manager
    // installed next.
    awaitRefresh(); // the one the program started, before the device has shortcuts
    shadowOf(app).setSystemService(Context.SHORTCUT_SERVICE, manager);
    dynamic.add(info("PLAY_GAMES_SERVICES_dyn"));
    dynamic.add(info("other"));
    pinned.add(info("PLAY_GAMES_SERVICES_pin"));
    // The immutable pinned shortcut carries the tracked prefix but must never be disabled.
    ShortcutInfo immutable = info("PLAY_GAMES_SERVICES_manifest");
    immutable.addFlags(ShortcutInfo.FLAG_IMMUTABLE);
    pinned.add(immutable);
  }

  @Test
  public void startRemovesAndDisablesTrackedShortcutsWhenServiceIsMissing() throws Exception {
    app.onCreate(); // the program's start (MyApplication), now that the device has shortcuts
    awaitRefresh();
    // Only the tracked dynamic shortcut is removed and only the tracked mutable pinned one is
    // disabled. "other" and the immutable shortcut are left alone.
    assertEquals(List.of("remove [PLAY_GAMES_SERVICES_dyn]", "disable [PLAY_GAMES_SERVICES_pin]"),
        calls);
  }

  @Test
  public void serviceAnswerIsAppliedAsGiven() throws Exception {
    // The constructor arguments are dynamic removals, additions, disabled ids and enabled ids.
    // answer is static, so the finally block clears it for later tests.
    AppShortcutsService.answer = new ShortcutSet(List.of("a"), null, List.of("b"), List.of("c"));
    try {
      ShortcutHandler.create(app).refresh();
      awaitRefresh();
    } finally {
      AppShortcutsService.answer = null;
    }
    // Null additions make no add call.
    assertEquals(List.of("remove [a]", "disable [b]", "enable [c]"), calls);
  }

  @Test
  public void applierRunsInOrderAndSkipsEmptyLists() {
    ShortcutApplier applier = new ShortcutApplier(manager);
    // The order is remove, add, disable, enable, so an id both disabled and enabled ends up
    // enabled.
    applier.onSuccess(new ShortcutSet(List.of("r"), List.of(info("n")), List.of("x"), List.of("x")));
    // Empty and null lists make no calls at all.
    applier.onSuccess(new ShortcutSet(List.of(), null, null, List.of()));
    assertEquals(List.of("remove [r]", "add n", "disable [x]", "enable [x]"), calls);
  }

  @Test
  public void setAndEntryRoundTripLeavingNullsOut() {
    ShortcutSet set = readBack(
        new ShortcutSet(List.of("r"), List.of(info("n")), null, List.of("e")), ShortcutSet.CREATOR);
    assertEquals(List.of("r"), set.getDynamicRemovals());
    assertEquals("n", ((ShortcutInfo) set.getDynamicAdditions().get(0)).getId());
    // A null list is written so that it reads back as null rather than as an empty list.
    assertNull(set.getDisabledIds());
    assertEquals(List.of("e"), set.getEnabledIds());

    PersistableBundle extras = new PersistableBundle();
    extras.putInt("k", 7);
    ShortcutEntry entry = readBack(new ShortcutEntry("id", extras, false, null), ShortcutEntry.CREATOR);
    assertEquals("id", entry.getShortcutId());
    assertEquals(7, entry.extras.getInt("k"));
    // pinned and enabled are Boolean, so false and null survive the round trip as different
    // values.
    assertEquals(Boolean.FALSE, entry.pinned);
    assertNull(entry.enabled);
  }

  @Test
  public void unknownFieldIsSkipped() {
    Parcel parcel = Parcel.obtain();
    // Writes field 9, which the reader does not know, ahead of field 4, the enabled ids. The
    // reader must skip 9 and still read 4.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 9, "newer", false);
    SafeParcelWriter.writeStringList(parcel, 4, List.of("e"), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
    // The position must be rewound to the start before reading.
    parcel.setDataPosition(0);
    assertEquals(List.of("e"), ShortcutSet.CREATOR.createFromParcel(parcel).getEnabledIds());
    parcel.recycle();
  }

  private ShortcutInfo info(String id) {
    return new ShortcutInfo.Builder(app, id).setShortLabel(id).build();
  }

  /**
   * Writes, rewinds, reads through the creator, then recycles the parcel.
   */
  private static <T> T readBack(Parcelable value, Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    value.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    T result = creator.createFromParcel(parcel);
    parcel.recycle();
    return result;
  }

  /** Joins the threads refresh() starts; all their work runs on them (direct executor). */
  private static void awaitRefresh() throws InterruptedException {
    // Threads are found by name among all live threads; one that has already ended is done and
    // needs no join. The 5 s cap stops a stuck thread from hanging the test.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.getName().equals("initialize-shortcuts")) {
        thread.join(5000);
      }
    }
  }
}
