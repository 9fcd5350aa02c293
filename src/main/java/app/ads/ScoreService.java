package app.ads;

import android.app.Activity;
import android.content.Intent;

import app.game.GameContext;

import com.google.android.gms.games.GamesService;

/**
 * Sign-in and leaderboards on the Play Games service.
 */
public class ScoreService {

   public static final int RC_LEADERBOARDS = 9004;
   public static final int RESULT_RECONNECT_REQUIRED = 10001;

   public final Activity activity;

   public ScoreService(Activity activity)
   {
      this.activity = activity;
   }

   public boolean isSignedIn()
   {
      return GamesService.isSignedIn();
   }

   /** Signs in, then runs then (when given). */
   public void signIn(Runnable then)
   {
      GamesService.signIn();
      GameContext.getInstance().refreshAdsButton();
      if (then != null && isSignedIn()) then.run();
   }

   public void submitScore(String leaderboard, int score)
   {
      GamesService.submitScore(leaderboard, score);
   }

   public void showScores()
   {
      activity.startActivityForResult(GamesService.leaderboardsIntent(), RC_LEADERBOARDS);
   }

   /** The leaderboards screen reports a sign-out by asking to reconnect. */
   public void handleResult(int requestCode, int resultCode, Intent data)
   {
      if (requestCode == RC_LEADERBOARDS && resultCode == RESULT_RECONNECT_REQUIRED) GamesService.signOut();
   }

   /** Nothing is held open between sessions, so there is nothing to release. */
   public void pause()
   {
   }
}
