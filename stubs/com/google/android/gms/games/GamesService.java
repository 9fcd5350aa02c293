// Stand-in for the Play Games sign-in and leaderboards service: no network; signing in succeeds
// and is remembered, each leaderboard keeps its best submitted score.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

public final class GamesService {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARDS = "leaderboards";

    private static boolean signedIn;
    public static final Map<String, Integer> bestScores = new TreeMap<>();

    private GamesService() { }

    public static boolean isSignedIn() {
        return signedIn;
    }

    public static void signIn() {
        signedIn = true;
    }

    public static void signOut() {
        signedIn = false;
    }

    public static void submitScore(String leaderboard, int score) {
        bestScores.merge(leaderboard, score, Math::max);
    }

    public static Integer getBestScore(String leaderboard) {
        return bestScores.get(leaderboard);
    }

    /** The intent that shows the leaderboards holding scores. */
    public static Intent leaderboardsIntent() {
        return new Intent(ACTION_SHOW_LEADERBOARDS)
                .putExtra(EXTRA_LEADERBOARDS, bestScores.keySet().toArray(new String[0]));
    }
}
