// Stand-in for the outside encoding library's EncodingException: an object could not be encoded.
package encoding;

public class EncodingException extends RuntimeException {
   public EncodingException(String message)
   {
      super(message);
   }
}
