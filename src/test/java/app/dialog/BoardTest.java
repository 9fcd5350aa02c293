/*
 * Tests the Board made by the game's BoardFactory: four colours, an 800×800 size, and a listener
 * that only counts onNoMoves calls. fill lays out tiles from a 64-character string read row by
 * row, and slot reads a cell back as -1 or its colour. Tests cover one-step slides with refilled
 * edges, clearing groups of three, when the no-moves event fires, and rejecting bad saves in
 * loadState. PlayTest reuses fill and FULL.
 */
package app.dialog;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tk.aleksdev.shift.android.Launch;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /** Full play area, no two neighbours alike: slot (i + 2j) % 4. */
    public static final String FULL = "........" + ".230123." + ".012301." + ".230123." + ".012301." + ".230123." + ".012301." + "........";
    Board board;
    /**
     * Counts onNoMoves calls from the listener set in build.
     */
    int noMoves;

    /** Puts tiles on the board: 64 cells row by row, '.' empty, a digit the tile's colour. */
    public static void fill(Board b, String cells) {
        // Resetting first removes earlier tiles, so only the string's tiles remain.
        b.reset();
        for (int k = 0; k < 64; k++) {
            // '.' is below '0' in character code, so it gives a negative slot and leaves the cell
            // empty.
            int slot = cells.charAt(k) - '0';
            if (slot < 0) continue;
            // Each tile comes from the pool, gets the region for its slot and goes to row k/8,
            // column k%8. For example, k = 27 lands at row 3, column 3.
            PooledSprite tile = b.context.getTilePool().obtain();
            tile.init(slot, b.context.getAssets().getTileRegions()[slot]);
            b.addActor(tile);
            b.cells[k / 8][k % 8].setTile(tile);
        }
    }

    /**
     * Arguments are row j, then column i.
     */
    static int slot(Board b, int j, int i) {
        return b.cells[j][i].isEmpty() ? -1 : b.cells[j][i].getTile().getSlot();
    }

    @Before
    public void build() {
        board = new Launch().game.getBoardFactory().create();
        board.setListener(new BoardListener() {
            public void onBestChanged(int best) { }
            public void onScoreChanged(int score) { }
            public void onNoMoves() { noMoves++; }
        });
        board.setColorCount(4);
        board.setSize(800, 800);
    }

    @Test
    public void slidesMoveTilesOneStepAndRefillTheFeeders() {
        // slides[d] and step[d] line up; step holds {row change, column change}, so slideLeft is
        // {0, -1}.
        Runnable[] slides = {board::slideLeft, board::slideRight, board::slideUp, board::slideDown};
        int[][] step = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
        for (int d = 0; d < 4; d++) {
            fill(board, "........" + "........" + "........" + "...3...." + "........" + "........" + "........" + "........");
            slides[d].run();
            // The lone tile at (3,3) moves exactly one cell; slideLeft puts it at (3,2).
            assertEquals(3, slot(board, 3 + step[d][0], 3 + step[d][1]));
            assertEquals(-1, slot(board, 3, 3));
            for (int k = 1; k < 7; k++) {
                // The feeder line is the edge opposite the slide: column 7 for a left slide,
                // column 0 for right, row 7 for up, row 0 for down. Its six inner cells, k = 1..6,
                // must all be refilled.
                int j = step[d][0] == 0 ? k : step[d][0] < 0 ? 7 : 0, i = step[d][1] == 0 ? k : step[d][1] < 0 ? 7 : 0;
                assertNotEquals(-1, slot(board, j, i));
            }
        }
    }

    @Test
    public void groupsOfThreeClearAndScoreTheSquareOfTheTotal() {
        // Column 1 holds three 0s (rows 1–3) and three 1s (rows 4–6), six tiles in all, so the
        // score is 6² = 36. The two 2s in column 2 form no group of three and stay put.
        fill(board, "........" + ".0......" + ".0......" + ".0......" + ".1......" + ".12....." + ".12....." + "........");
        board.slideLeft();
        assertEquals(36, board.getScore());
        assertEquals(36, board.getBest());
        for (int j = 1; j < 7; j++) assertEquals(-1, slot(board, j, 1));
        assertEquals(2, slot(board, 5, 2));
        assertEquals(2, slot(board, 6, 2));
        assertEquals(0, noMoves);
    }

    @Test
    public void noMovesOnlyWhenNothingClearedOnAFullPlayArea() {
        // Row 1 begins with three 3s, so the slide clears them for 3² = 9 and no-moves does not
        // fire.
        fill(board, FULL.replaceFirst(".230", ".333"));
        board.slideLeft();
        assertEquals(0, noMoves);
        assertEquals(9, board.getScore());
        // Index 54 is row 6, column 6. With that gap the area is not full, so a slide that clears
        // nothing still does not end the game.
        fill(board, FULL.substring(0, 54) + "." + FULL.substring(55));
        board.slideUp();
        assertEquals(0, noMoves);
        // A full area with no group of three fires no-moves exactly once.
        fill(board, FULL);
        board.slideLeft();
        assertEquals(1, noMoves);
    }

    @Test
    public void loadStateRestoresItsSaveAndRejectsOthers() {
        String middle = "........" + ".0......" + "........" + "...3...." + "........" + "........" + "........" + "...1....";
        fill(board, middle);
        board.setScore(12);
        board.updateBest(20);
        String save = board.serialize();
        board.loadState(save);
        assertEquals(save, board.serialize());
        assertEquals(12, board.getScore());
        assertEquals(20, board.getBest());
        // The first '3' in the save is the (3,3) tile, since the cells before it are only -1 and
        // 0. The rejected saves are: one cut before its last field, one with a slot beyond four
        // colours, one with a non-digit, and one with every empty cell turned into colour 0.
        String[] rejected = {save.substring(0, save.lastIndexOf(',')), save.replaceFirst("3", "5"), save.replaceFirst("3", "x"),
                board.serialize().replace("-1", "0")};
        for (String state : rejected) {
            board.loadState(state);
            // After a rejected save the board is a fresh game: (3,3) empty, (1,1) filled and the
            // score 0.
            assertEquals(-1, slot(board, 3, 3));
            assertNotEquals(-1, slot(board, 1, 1));
            assertEquals(0, board.getScore());
        }
    }
}
