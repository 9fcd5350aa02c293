// Stand-in for the font-making library the game names: hands on to gdx-freetype.
package fonts;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class FontFactory {
    /** A bitmap font of the file's glyphs, as the parameter asks; the name is its skin key. */
    public BitmapFont generate(FileHandle file, String name, FreeTypeFontGenerator.FreeTypeFontParameter parameter) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(file);
        try {
            return generator.generateFont(parameter);
        } finally {
            generator.dispose();
        }
    }
}
