// Stand-in for the outside encoding library's DataEncoder: turns an object into encoded text.
package encoding;

import java.io.IOException;
import java.io.Writer;

public interface DataEncoder {
   void encodeTo(Object o, Writer w) throws IOException;

   String encode(Object o);
}
