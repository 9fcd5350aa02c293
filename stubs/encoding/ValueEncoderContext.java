// Stand-in for the outside encoding library's ValueEncoderContext: what a ValueEncoder writes
// its single value to.
package encoding;

import java.io.IOException;

public interface ValueEncoderContext {
   ValueEncoderContext addString(String value) throws IOException;

   ValueEncoderContext addBoolean(boolean value) throws IOException;
}
