/*
 * Callbacks a Board fires on score or best changes and when no moves remain.
 */
package app.dialog;

public interface BoardListener {

    public void onBestChanged(int best);

    public void onScoreChanged(int score);

    public void onNoMoves();
}
