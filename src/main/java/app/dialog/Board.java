/*
 * Runs a sliding colour-match puzzle on an 8 by 8 grid: rows and columns 1 to 6 form the play
 * area, and the 24 border cells outside the corners hold half-size queued tiles. A drag longer
 * than slideThreshold picks a direction, and the matching slide method moves tiles at most one
 * cell towards a gap. It then refills the emptied border side through spawnTile, and clearGroups
 * removes and scores matched groups. Each tile is a PooledSprite held both by a Cell and as a
 * child actor of this group. Score, best and the no-move state reach the outside only through the
 * listener, so setListener and setColorCount must come before playing or loading.
 */
package app.dialog;

import com.badlogic.gdx.input.GestureDetector.GestureListener;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.IntArray;

import app.game.GameContext;
import app.game.ScoreCounter;

import app.game.core.SoundEffect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Acts both as the scene2d group that draws the board and as the gesture listener that turns drags
 * into slides.
 */
public class Board extends Group implements GestureListener {

    public final GameContext context;
    public final Image background;
    /**
     * Indexed [row][column]; row 0 is drawn at the top, because a tile in row j sits at y = (7 -
     * j) * cellSize.
     */
    public final Cell[][] cells;
    /**
     * Scratch list of candidate colours reused by spawnTile; the initial capacity 6 holds up to
     * six colours without growing.
     */
    public final IntArray bag;
    public final ScoreCounter score;
    public final ScoreCounter best;
    /**
     * Used without a null check by setScore, updateBest, clearGroups, loadState and the slide
     * methods.
     */
    public BoardListener listener;

    /**
     * Number of tile colours, used by spawnTile and as the exclusive upper bound when loadState
     * validates saved slots.
     */
    public int colorCount;
    public float cellSize;
    public float slideThreshold;
    /**
     * True from touchDown until the first slide of that gesture, so one drag triggers at most one
     * slide.
     */
    public boolean dragging;
    /**
     * Turned off while intro or fade animations run; pan ignores drags meanwhile.
     */
    public boolean inputEnabled;
    /**
     * Pan deltas summed since touchDown, compared with slideThreshold in pan.
     */
    public float dragX;
    public float dragY;

    public Board(GameContext context) {
        this.cells = new Cell[8][8];
        this.bag = new IntArray(6);
        this.score = new ScoreCounter();
        this.best = new ScoreCounter();
        this.dragging = false;
        this.inputEnabled = true;
        this.context = context;
        background = new Image(context.getAssets().getAtlas().findRegion("gf_bg"));
        addActor(background);
        // Every Cell object lives as long as the board; only the tile it holds changes.
        for (int j = 0; j < cells.length; j++)
            for (int i = 0; i < cells[0].length; i++) {
                cells[j][i] =
                        new Cell();
            }
    }

    public void setColorCount(int colorCount) {
        this.colorCount = colorCount;
    }

    public void setListener(BoardListener listener) {
        this.listener = listener;
    }

    /**
     * Also notifies the listener, so the listener must already be set.
     */
    public void setScore(int score) {
        this.score.set(score);
        listener.onScoreChanged(score);
    }

    /**
     * Sets best unconditionally; clearGroups does the comparison before calling this.
     */
    public void updateBest(int best) {
        this.best.set(best);
        listener.onBestChanged(best);
    }

    /**
     * With animate, the old tiles shrink away first and the new board grows in with no extra start
     * delay. Without it, the old tiles vanish at once and the intro waits the extra 0.7 s.
     */
    public void restart(boolean animate) {
        if (animate) {
            fadeOutThen(new Runnable() {
                @Override
                public void run() {
                    reset();
                    populate();
                    animateIntro(false);
                }
            });
        } else {
            reset();
            populate();
            animateIntro(true);
        }
    }

    /**
     * Scans columns 2 to 7 left to right, so each tile steps left into an empty cell at most once.
     * For example, a gap at column 3 shifts the tiles of columns 4 to 7 one step, leaving column 7
     * empty for refillRight. Column 1 never moves into column 0, and rows 0 and 7 stay put.
     */
    public void slideLeft() {
        context.getSounds().play(SoundEffect.SLIDE);
        for (int j = 1; j < 7; j++) {
            for (int i = 2; i < 8; i++) {
                if (!cells[j][i].isEmpty()) {
                    if (cells[j][i - 1].isEmpty()) {
                        final PooledSprite tile = Cell.tileOf(cells[j][i]);
                        cells[j][i].clearTile();
                        cells[j][i - 1].setTile(tile);
                        // Cancels any unfinished move or scale from an earlier slide so the new
                        // target position is the one reached.
                        tile.clearActions();
                        tile.addAction(Actions.moveTo((i - 1) * cellSize, tile.getY(), 0.1F));
                        // A tile entering from the border is at half scale and grows to full size
                        // as it enters the play area.
                        if (tile.getScaleX() < 1) {
                            tile.addAction(Actions.scaleTo(1, 1, 0.1F));
                        }
                    }
                }
            }
        }
        refillRight();
        final int i = clearGroups();
        // No cleared tiles and a full 6 by 6 area means no further move can help.
        if (i == 0) {
            if (isFull()) {
                listener.onNoMoves();
            }
        }
    }

    /**
     * Mirror of slideLeft: columns 5 down to 0 are scanned right to left so each tile moves at
     * most one step, and column 0 is refilled.
     */
    public void slideRight() {
        context.getSounds().play(SoundEffect.SLIDE);
        for (int j = 1; j < 7; j++) {
            for (int i = 5; i >= 0; i--) {
                if (!cells[j][i].isEmpty()) {
                    if (cells[j][i + 1].isEmpty()) {
                        final PooledSprite tile = Cell.tileOf(cells[j][i]);
                        cells[j][i].clearTile();
                        cells[j][i + 1].setTile(tile);
                        tile.clearActions();
                        tile.addAction(Actions.moveTo((i + 1) * cellSize, tile.getY(), 0.1F));
                        if (tile.getScaleX() < 1) {
                            tile.addAction(Actions.scaleTo(1, 1, 0.1F));
                        }
                    }
                }
            }
        }
        refillLeft();
        final int i = clearGroups();
        if (i == 0) {
            if (isFull()) {
                listener.onNoMoves();
            }
        }
    }

    /**
     * Vertical version of slideLeft: rows 2 to 7 move up one row into gaps, and the new y, (7 - (j
     * - 1)) * cellSize, is written as (8 - j) * cellSize.
     */
    public void slideUp() {
        context.getSounds().play(SoundEffect.SLIDE);
        for (int j = 2; j < 8; j++) {
            for (int i = 1; i < 7; i++) {
                if (!cells[j][i].isEmpty()) {
                    if (cells[j - 1][i].isEmpty()) {
                        final PooledSprite tile = Cell.tileOf(cells[j][i]);
                        cells[j][i].clearTile();
                        cells[j - 1][i].setTile(tile);
                        tile.clearActions();
                        tile.addAction(Actions.moveTo(tile.getX(), (8 - j) * cellSize, 0.1F));
                        if (tile.getScaleX() < 1) {
                            tile.addAction(Actions.scaleTo(1, 1, 0.1F));
                        }
                    }
                }
            }
        }
        refillBottom();
        final int i = clearGroups();
        if (i == 0) {
            if (isFull()) {
                listener.onNoMoves();
            }
        }
    }

    /**
     * Rows 5 down to 0 move one row down into gaps; the new y is (7 - (j + 1)) * cellSize, that is
     * (6 - j) * cellSize.
     */
    public void slideDown() {
        context.getSounds().play(SoundEffect.SLIDE);
        for (int j = 5; j >= 0; j--) {
            for (int i = 1; i < 7; i++) {
                if (!cells[j][i].isEmpty()) {
                    if (cells[j + 1][i].isEmpty()) {
                        final PooledSprite tile = Cell.tileOf(cells[j][i]);
                        cells[j][i].clearTile();
                        cells[j + 1][i].setTile(tile);
                        tile.clearActions();
                        tile.addAction(Actions.moveTo(tile.getX(), (6 - j) * cellSize, 0.1F));
                        if (tile.getScaleX() < 1) {
                            tile.addAction(Actions.scaleTo(1, 1, 0.1F));
                        }
                    }
                }
            }
        }
        refillTop();
        final int i = clearGroups();
        if (i == 0) {
            if (isFull()) {
                listener.onNoMoves();
            }
        }
    }

    /**
     * Creates a tile for cell (j, i) at scale 0 and stores it in the cell without adding it as an
     * actor; callers do that. The bag starts as every colour from 0 to colorCount - 1 and loses
     * the colour of each occupied orthogonal neighbour, border cells included. While any colour is
     * left, a new tile therefore never matches a neighbour.
     */
    public final void spawnTile(int j, int i) {
        bag.clear();
        for (int l = 0; l < colorCount; l++) {
            bag.add(l);
        }
        // Avoid colors already present on the neighbouring cells
        if (j > 0) {
            if (!cells[j - 1][i].isEmpty()) {
                // removeValue drops one occurrence, and colours are unique in the bag, so two
                // neighbours of the same colour remove it once.
                bag.removeValue(Cell.tileOf(cells[j - 1][i]).getSlot());
            }
        }
        if (j < 7) {
            if (!cells[j + 1][i].isEmpty()) {
                bag.removeValue(Cell.tileOf(cells[j + 1][i]).getSlot());
            }
        }
        if (i > 0) {
            if (!cells[j][i - 1].isEmpty()) {
                bag.removeValue(Cell.tileOf(cells[j][i - 1]).getSlot());
            }
        }
        if (i < 7) {
            if (!cells[j][i + 1].isEmpty()) {
                bag.removeValue(Cell.tileOf(cells[j][i + 1]).getSlot());
            }
        }
        final PooledSprite tile = context.getTilePool().obtain();
        // This draws from every colour when all are excluded, e.g. four colours around an inner
        // cell during populate, so a match can appear. Otherwise the index falls in 0 to bag.size -
        // 1; with bag.size 3, a draw of 0.99 gives 2.
        final int n = bag.size == 0 ? (int) (Math.random() * colorCount) : bag.get((int) (Math.random() * bag.size));
        tile.init(n, context.getAssets().getTileRegions()[n]);
        this.cells[j][i].setTile(tile);
        tile.setSize(cellSize, cellSize);
        // 1 = centered origin
        tile.setOrigin(1);
        // Starts invisible; the refill or intro actions later grow it to 0.5 or 1.
        tile.setScale(0);
        tile.setPosition(i * cellSize, (7 - j) * cellSize);
        bag.clear();
    }

    /**
     * Fills the 24 border cells first, then the 20-cell ring just inside them clockwise: row 1,
     * column 6 downwards, row 6 backwards, column 1 upwards. The central 4 by 4 stays empty. In
     * this order, each new tile's already placed neighbours are excluded from its colours. Tiles
     * become actors only at the end, still at scale 0 for animateIntro.
     */
    public final void populate() {
        for (int i = 1; i < 7; i++) {
            spawnTile(0, i);
            spawnTile(7, i);
            spawnTile(i, 0);
            spawnTile(i, 7);
        }
        for (int i = 1; i < 7; i++) {
            spawnTile(1, i);
        }
        for (int j = 2; j < 7; j++) {
            spawnTile(j, 6);
        }
        for (int i = 5; i > 0; i--) {
            spawnTile(6, i);
        }
        for (int j = 5; j > 1; j--) {
            spawnTile(j, 1);
        }
        for (int j = 0; j < 8; j++) {
            for (int i = 0; i < 8; i++) {
                if (!cells[j][i].isEmpty()) {
                    addActor(Cell.tileOf(cells[j][i]));
                }
            }
        }
    }

    /**
     * Puts a tile in each empty cell of column 0, rows 1 to 6, and grows it to half size over 0.3
     * s.
     */
    public final void refillLeft() {
        for (int j = 1; j < 7; j++) {
            if (cells[j][0].isEmpty()) {
                spawnTile(j, 0);
                Cell.tileOf(cells[j][0]).addAction(Actions.scaleTo(0.5F, 0.5F, 0.3F));
                addActor(Cell.tileOf(cells[j][0]));
            }
        }
    }

    /**
     * Same as refillLeft for column 7.
     */
    public final void refillRight() {
        for (int j = 1; j < 7; j++) {
            if (cells[j][7].isEmpty()) {
                spawnTile(j, 7);
                Cell.tileOf(cells[j][7]).addAction(Actions.scaleTo(0.5F, 0.5F, 0.3F));
                addActor(Cell.tileOf(cells[j][7]));
            }
        }
    }

    /**
     * Same as refillLeft for row 7, columns 1 to 6.
     */
    public final void refillBottom() {
        for (int i = 1; i < 7; i++) {
            if (cells[7][i].isEmpty()) {
                spawnTile(7, i);
                Cell.tileOf(cells[7][i]).addAction(Actions.scaleTo(0.5F, 0.5F, 0.3F));
                addActor(Cell.tileOf(cells[7][i]));
            }
        }
    }

    /**
     * Same as refillLeft for row 0, columns 1 to 6.
     */
    public final void refillTop() {
        for (int i = 1; i < 7; i++) {
            if (cells[0][i].isEmpty()) {
                spawnTile(0, i);
                Cell.tileOf(cells[0][i]).addAction(Actions.scaleTo(0.5F, 0.5F, 0.3F));
                addActor(Cell.tileOf(cells[0][i]));
            }
        }
    }

    /**
     * Grows the play-area tiles to full size row by row, then the border tiles to half size side
     * by side, and turns input back on 2 s after the call. With initial, every delay is 0.7 s
     * longer. For example, a row 3 tile waits 0.7 + 3 * 0.075 = 0.925 s before its 0.5 s grow.
     */
    public final void animateIntro(boolean initial) {
        inputEnabled = false;
        float start = initial ? 0.7F : 0.0F;
        for (int j = 1; j < 7; j++) {
            for (int i = 1; i < 7; i++) {
                if (!cells[j][i].isEmpty()) {
                    Cell.tileOf(cells[j][i]).addAction(Actions.sequence(Actions.delay(start + j * 0.075F), Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.swingOut)));
                }
            }
        }
        // The top, right, bottom and left borders follow at offsets 0.6, 0.69, 0.78 and 0.87 s.
        // The bottom and left use 8 - index, so each side runs clockwise.
        for (int i = 1; i < 7; i++) {
            if (!cells[0][i].isEmpty()) {
                Cell.tileOf(cells[0][i]).addAction(Actions.sequence(Actions.delay(start + 0.6F + i * 0.015F), Actions.scaleTo(0.5F, 0.5F, 0.5F, Interpolation.swingOut)));
            }
        }
        for (int j = 1; j < 7; j++) {
            if (!cells[j][7].isEmpty()) {
                Cell.tileOf(cells[j][7]).addAction(Actions.sequence(Actions.delay(start + 0.69F + j * 0.015F), Actions.scaleTo(0.5F, 0.5F, 0.5F, Interpolation.swingOut)));
            }
        }
        for (int i = 1; i < 7; i++) {
            if (!cells[7][i].isEmpty()) {
                Cell.tileOf(cells[7][i]).addAction(Actions.sequence(Actions.delay(start + 0.78F + (8 - i) * 0.015F), Actions.scaleTo(0.5F, 0.5F, 0.5F, Interpolation.swingOut)));
            }
        }
        for (int j = 1; j < 7; j++) {
            if (!cells[j][0].isEmpty()) {
                Cell.tileOf(cells[j][0]).addAction(Actions.sequence(Actions.delay(start + 0.87F + (8 - j) * 0.015F), Actions.scaleTo(0.5F, 0.5F, 0.5F, Interpolation.swingOut)));
            }
        }
        addAction(Actions.sequence(Actions.delay(2.0F), new RunnableAction() {
            @Override
            public void run() {
                inputEnabled = true;
            }
        }));
        // The dispense sound plays once, at the intro's start delay.
        addAction(Actions.sequence(Actions.delay(start), new RunnableAction() {
            @Override
            public void run() {
                context.getSounds().play(SoundEffect.DISPENSE);
            }
        }));
    }

    /**
     * Shrinks every tile, starting from the centre: each delay is 0.1 plus 0.12 times the larger
     * row or column distance from 3.5. Cell (3, 3) waits 0.16 s, while corner (0, 0) waits 0.52 s
     * and is gone by 1.02 s, before the runnable runs at 1.2 s. Tiles stay in their cells;
     * restart's runnable then calls reset.
     */
    public final void fadeOutThen(final Runnable runnable) {
        inputEnabled = false;
        for (int j = 0; j < 8; j++) {
            for (int i = 0; i < 8; i++) {
                if (!cells[j][i].isEmpty()) {
                    Cell.tileOf(cells[j][i]).addAction(Actions.sequence(Actions.delay(0.1F + ((Math.max(Math.abs(3.5F - j), Math.abs(3.5F - i))) * 0.12F)), Actions.scaleTo(0, 0, 0.5F, Interpolation.swingIn)));
                }
            }
        }
        addAction(Actions.sequence(Actions.delay(1.2F), new RunnableAction() {
            @Override
            public void run() {
                runnable.run();
            }
        }));
    }

    /**
     * Marks each play-area group around a tile with at least two same-coloured neighbours. So any
     * connected same-coloured group of three or more is cleared, while a lone pair is not. Marked
     * cells empty at once while their actors shrink and remove themselves. The score grows by the
     * square of the total count across all groups, e.g. 5 tiles give 25, and that count is
     * returned.
     */
    public final int clearGroups() {
        for (int j = 1; j < 7; j++) {
            for (int i = 1; i < 7; i++) {
                // Skipping marked cells means each group is flood-filled once.
                if (!cells[j][i].isEmpty() && !cells[j][i].isMerged()) {
                    final int n = countNeighbors(j, i);
                    if (n > 1) {
                        floodMatch(j, i);
                    }
                }
            }
        }
        int n = 0;
        for (int j = 1; j < 7; j++) {
            for (int i = 1; i < 7; i++) {
                if (cells[j][i].isMerged()) {
                    // The cell is emptied now, which also clears its mark, while the actor plays a
                    // 0.1 s delay and shrink before leaving the stage.
                    Cell.tileOf(cells[j][i]).addAction(Actions.sequence(Actions.delay(0.1F), Actions.scaleTo(0.0F, 0.0F, 0.1F), Actions.removeActor()));
                    n++;
                    cells[j][i].clearTile();
                }
            }
        }
        if (n > 0) {
            // n is at least 3 here, since only groups of three or more are marked; 8 or more use
            // CLEAR_5.
            switch (n) {
                case 3:
                case 4:
                    context.getSounds().play(SoundEffect.CLEAR_1);
                    break;
                case 5:
                    context.getSounds().play(SoundEffect.CLEAR_2);
                    break;
                case 6:
                    context.getSounds().play(SoundEffect.CLEAR_3);
                    break;
                case 7:
                    context.getSounds().play(SoundEffect.CLEAR_4);
                    break;
                default:
                    context.getSounds().play(SoundEffect.CLEAR_5);
            }
            // For example, 3 tiles add 9 and 8 tiles add 64.
            score.add(n * n);
            listener.onScoreChanged(score.get());
            if (best.get() < score.get()) updateBest(score.get());
        }
        return n;
    }

    /**
     * Depth-first marking of the same-coloured group around (j, i), kept inside rows and columns 1
     * to 6 by the bounds checks. Each call marks a new cell before recursing, so the depth is at
     * most 36.
     */
    public final void floodMatch(int j, int i) {
        if (cells[j][i].isEmpty())
            return;
        if (cells[j][i].isMerged())
            return;
        cells[j][i].markMerged();
        if (j > 1) {
            if (!cells[j - 1][i].isEmpty()) {
                if (Cell.tileOf(cells[j][i]).getSlot() == Cell.tileOf(cells[j - 1][i]).getSlot()) {
                    floodMatch(j - 1, i);
                }
            }
        }
        if (j < 6) {
            if (!cells[j + 1][i].isEmpty()) {
                if (Cell.tileOf(cells[j][i]).getSlot() == Cell.tileOf(cells[j + 1][i]).getSlot()) {
                    floodMatch(j + 1, i);
                }
            }
        }
        if (i > 1) {
            if (!cells[j][i - 1].isEmpty()) {
                if (Cell.tileOf(cells[j][i]).getSlot() == Cell.tileOf(cells[j][i - 1]).getSlot()) {
                    floodMatch(j, i - 1);
                }
            }
        }
        if (i < 6) {
            if (!cells[j][i + 1].isEmpty()) {
                if (Cell.tileOf(cells[j][i]).getSlot() == Cell.tileOf(cells[j][i + 1]).getSlot()) {
                    floodMatch(j, i + 1);
                }
            }
        }
    }

    /**
     * Returns 0 to 4: the occupied same-coloured orthogonal neighbours of (j, i) inside the play
     * area. Cell (j, i) itself must hold a tile.
     */
    public final int countNeighbors(int j, int i) {
        int n = 0;
        if (j > 1) {
            if (!cells[j - 1][i].isEmpty()) {
                if (Cell.tileOf(cells[j][i]).getSlot() == Cell.tileOf(cells[j - 1][i]).getSlot()) {
                    n++;
                }
            }
        }
        if (j < 6) {
            if (!cells[j + 1][i].isEmpty()) {
                if (Cell.tileOf(cells[j][i]).getSlot() == Cell.tileOf(cells[j + 1][i]).getSlot()) {
                    n++;
                }
            }
        }
        if (i > 1) {
            if (!cells[j][i - 1].isEmpty()) {
                if (Cell.tileOf(cells[j][i]).getSlot() == Cell.tileOf(cells[j][i - 1]).getSlot()) {
                    n++;
                }
            }
        }
        if (i < 6) {
            if (!cells[j][i + 1].isEmpty()) {
                if (Cell.tileOf(cells[j][i]).getSlot() == Cell.tileOf(cells[j][i + 1]).getSlot()) {
                    n++;
                }
            }
        }
        return n;
    }

    // 64 cell slots (-1 for empty), then the encoded score and best score
    public String serialize() {
        final StringBuilder writer = new StringBuilder();
        for (int j = 0; j < 8; j++) {
            for (int i = 0; i < 8; i++) {
                if (cells[j][i].isEmpty())
                    writer.append("-1").append(",");
                else
                    writer.append(cells[j][i].getTile().getSlot()).append(",");
            }
        }
        // loadState decodes these two fields with the same mode-based keys.
        writer.append(score.encode(context.getMode().name() + "SCORE")).append(",");
        writer.append(best.encode(context.getMode().name() + "BEST"));
        return writer.toString();
    }

    /**
     * Rebuilds the board from serialize's output, with negative slots left empty. A save without
     * 66 fields, with a non-numeric slot or with a colour not below colorCount is dropped and
     * replaced by restart(false). These paths return before score and best are decoded. A save
     * whose play area is full starts over with score 0 but keeps the decoded best.
     */
    public void loadState(String state) {
        reset();
        // Set before parsing, so a rejected save leaves best at 0.
        best.set(0);
        final String[] slots = state.split(",");
        if (slots.length != 66) {
            restart(false);
            return;
        }
        try {
            for (int j = 0; j < 8 * 8; j++) {
                final int n = Integer.parseInt(slots[j]);
                if (n >= colorCount) {
                    restart(false);
                    return;
                }
                if (n >= 0) {
                    final PooledSprite tile = context.getTilePool().obtain();
                    tile.init(n, context.getAssets().getTileRegions()[n]);
                    tile.setSize(cellSize, cellSize);
                    tile.setScale(0);
                    // Slots are row-major: slot 13 is row 1, column 5, at x = 5 * cellSize and y =
                    // 6 * cellSize.
                    tile.setPosition((j % 8) * cellSize, (7 - j / 8) * cellSize);
                    cells[j / 8][j % 8].setTile(tile);
                    addActor(tile);
                }
            }
            // Loaded tiles start at scale 0 and grow in with the initial intro delay.
            animateIntro(true);
        } catch (NumberFormatException x) {
            restart(false);
            return;
        }
        score.decode(slots[64], context.getMode().name() + "SCORE");
        best.decode(slots[65], context.getMode().name() + "BEST");
        if (isFull()) {
            score.set(0);
            restart(false);
        }
        listener.onScoreChanged(score.get());
        listener.onBestChanged(best.get());
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();
        // Cells are square and sized from the height alone, one eighth each.
        cellSize = getHeight() / 8.0F;
        background.setSize(getWidth(), getHeight());
        // getPpcX gives pixels per centimetre, so a slide needs about 0.7 cm of drag.
        slideThreshold = Gdx.graphics.getPpcX() * 0.7F;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int index) {
        // Starts a fresh drag sum; returning false leaves the touch for other handlers.
        dragging = true;
        dragX = 0;
        dragY = 0;
        return false;
    }

    /**
     * Deltas are in screen coordinates with y pointing down, so a positive dragY means the finger
     * moved down. Horizontal wins when it passes the threshold; otherwise the sign of dragY
     * decides. For example, with threshold 30, dragX 10 and dragY -35 give slideUp.
     */
    @Override
    public boolean pan(float x, float y, float dx, float dy) {
        if (!dragging) return false;

        // Movements made while input is off are left out of the sum.
        if (!inputEnabled) return false;

        dragX += dx;
        dragY += dy;
        if (Math.abs(dragX) > slideThreshold || Math.abs(dragY) > slideThreshold) {
            dragging = false;
            if (dragX > slideThreshold) {
                slideRight();
            } else if (dragX < -slideThreshold) {
                slideLeft();
            } else {
                if (dragY > slideThreshold) {
                    slideDown();
                } else {
                    slideUp();
                }
            }
            return true;
        }

        return true;
    }

    /**
     * This and the remaining gesture callbacks do nothing and return false, so those events pass
     * on.
     */
    @Override
    public boolean panStop(float x, float y, int pointer, int button) {

        return false;
    }

    @Override
    public boolean longPress(float x, float y) {

        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {

        return false;
    }

    @Override
    public boolean fling(float magX, float magY, int direction) {

        return false;
    }

    @Override
    public void pinchStop() {

    }

    @Override
    public boolean zoom(float x, float y) {

        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {

        return false;
    }

    /**
     * Removes every tile actor, empties all 64 cells and zeroes the score but not best.
     */
    public void reset() {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (!cells[i][j].isEmpty()) {
                    Cell.tileOf(cells[i][j]).remove();
                    cells[i][j].clearTile();
                }
            }
        }
        score.reset();
    }

    /**
     * Only the 36 play-area cells are checked.
     */
    public boolean isFull() {
        for (int j = 1; j < 7; j++) {
            for (int i = 1; i < 7; i++) {
                if (cells[j][i].isEmpty())
                    return false;
            }
        }

        return true;
    }

    public int getScore() {
        return score.get();
    }

    public int getBest() {
        return best.get();
    }

    /**
     * One grid slot: an optional tile plus the mark clearGroups uses for removal. clearTile also
     * clears the mark, so an emptied cell starts unmarked.
     */
    public static class Cell {
        public PooledSprite tile;
        // Used in clearing process
        public boolean merged = false;

        public Cell() {
        }

        public void setTile(PooledSprite tile) {
            this.tile = tile;
        }

        public void clearTile() {
            this.tile = null;
            merged = false;
        }

        public boolean isEmpty() {
            return tile == null;
        }

        public PooledSprite getTile() {
            return tile;
        }

        public boolean isMerged() {
            return merged;
        }

        public void markMerged() {
            merged = true;
        }

        /**
         * Returns null for an empty cell, so callers check isEmpty first.
         */
        public static PooledSprite tileOf(Cell cell) {
            return cell.tile;
        }
    }
}
