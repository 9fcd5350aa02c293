/*
 * Stores the player's age and a presence-only flag in the app-private "AndroidLauncher"
 * preferences file.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class LauncherPrefs {

   public final SharedPreferences prefs;

   public LauncherPrefs(Context context)
   {

      prefs = context.getSharedPreferences("AndroidLauncher", Context.MODE_PRIVATE);
   }

   public int getAge()
   {
      // Returns 0 when no age has been saved.
      return prefs.getInt("age", 0);
   }

   public void setAge(int age)
   {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("age", age);
      editor.apply();
   }

   public boolean hasStoredFlag()
   {
      // The flag is the key's existence; the stored 0 value is never read.
      return prefs.contains("kd7DFk32fVv");
   }

   public void setStoredFlag(boolean flag)
   {
      // Setting an already-present flag skips the write.
      if(flag && hasStoredFlag()) return;
      SharedPreferences.Editor editor = prefs.edit();
      if(flag)
      {
         editor.putInt("kd7DFk32fVv", 0);
      } else {
         editor.remove("kd7DFk32fVv");
      }
      editor.apply();
   }
}
