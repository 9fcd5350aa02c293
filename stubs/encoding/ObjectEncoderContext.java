// Stand-in for the outside encoding library's ObjectEncoderContext: what an ObjectEncoder adds
// the named fields of its object to.
package encoding;

import java.io.IOException;

public interface ObjectEncoderContext {
   ObjectEncoderContext add(String name, Object value) throws IOException;
}
