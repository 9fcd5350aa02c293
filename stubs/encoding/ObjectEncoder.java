// Stand-in for the outside encoding library's ObjectEncoder: writes an object's fields to an
// ObjectEncoderContext, handed over as the second argument.
package encoding;

import java.io.IOException;

public interface ObjectEncoder {
   void encode(Object value, Object context) throws IOException;
}
