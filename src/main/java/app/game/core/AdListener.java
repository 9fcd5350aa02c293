/*
 * Receives how an ad ended: a plain dismissal, or a reward carrying a ColorCount and a score.
 */
package app.game.core;

import app.dialog.ColorCount;

public interface AdListener {
    void onDismiss();
    void onReward(ColorCount rewardCubes, int score);
}
