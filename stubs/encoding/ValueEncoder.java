// Stand-in for the outside encoding library's ValueEncoder: writes an object as one value to a
// ValueEncoderContext, handed over as the second argument.
package encoding;

import java.io.IOException;

public interface ValueEncoder {
   void encode(Object value, Object context) throws IOException;
}
