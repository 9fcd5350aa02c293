package app.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** Reads the shortcuts an activity declares through its manifest meta-data. */
public final class ShortcutsActivityInfoLoader {
  private ShortcutsActivityInfoLoader() { }

  /**
   * @return null when the activity is not declared or its resource is unreadable; else the count
   * of shortcut elements in the resource its "android.app.shortcuts" meta-data names.
   */
  public static ShortcutsActivityInfo load(Context context, Class<?> activityClass) {
    PackageManager packageManager = context.getPackageManager();
    try {
      ActivityInfo info = packageManager.getActivityInfo(
          new ComponentName(context, activityClass), PackageManager.GET_META_DATA);
      int count = 0;
      try (XmlResourceParser parser =
          info.loadXmlMetaData(packageManager, "android.app.shortcuts")) {
        while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
          if (parser.getEventType() == XmlPullParser.START_TAG
              && "shortcut".equals(parser.getName())) {
            count++;
          }
        }
      }
      return new ShortcutsActivityInfo(count);
    } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException e) {
      return null;
    }
  }
}
