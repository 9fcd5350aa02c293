package app.game;

/**
 * A score value that the save stores keyed: encode(key) writes it mixed with the key's hash, and
 * decode(text, key) takes back only what was written under the same key.
 */
public class ScoreCounter {
    private int value;

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }

    public void add(int amount) {
        value += amount;
    }

    public void reset() {
        value = 0;
    }

    public String encode(String key) {
        return Integer.toHexString(value ^ key.hashCode());
    }

    /** Leaves the value unchanged when the text is not a number. */
    public void decode(String text, String key) {
        try {
            value = Integer.parseUnsignedInt(text, 16) ^ key.hashCode();
        } catch (NumberFormatException ignored) {
        }
    }
}
