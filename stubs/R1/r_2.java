// Stands in for the Play Games SDK's table of API features (renamed); g is the app-shortcuts one.
package R1;

import com.google.android.gms.common.Feature;

public final class r_2 {
  public static final Feature g = new Feature("games_app_shortcuts", 1);
}
