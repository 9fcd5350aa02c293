/*
 * Configures and produces JSON encoders. It keeps two registries mapping classes to either object
 * encoders or value encoders, preloaded with value encoders for String, Boolean and Date, plus a
 * fallback for unregistered types and a pretty-print switch. Setters and register methods return
 * this for chaining, and install lets a Configurator register its own encoders. newWriter hands
 * back a DataEncoder that builds a fresh JsonValueWriter over these settings for each encodeTo
 * call.
 */
package app.json;

import config.Configurator;
import config.EncoderConfig;

import encoding.DataEncoder;
import encoding.EncodingException;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;
import encoding.ValueEncoder;
import encoding.ValueEncoderContext;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoder implements EncoderConfig {
   public static final ObjectEncoder unknownTypeEncoder = (value, context) -> rejectUnknownType(value, (ObjectEncoderContext) context);
   public static final ValueEncoder stringEncoder = (value, context) -> writeString((String) value, (ValueEncoderContext) context);
   public static final ValueEncoder booleanEncoder = (value, context) -> writeBoolean((Boolean) value, (ValueEncoderContext) context);
   public static final DateEncoder dateEncoder = new DateEncoder();

   public final Map<Class, ObjectEncoder> encoders = new HashMap<>();
   public final Map<Class, ValueEncoder> simpleEncoders = new HashMap<>();
   public ObjectEncoder fallbackEncoder = unknownTypeEncoder;
   public boolean prettyPrint = false;

   public JsonEncoder() {
      registerSimpleEncoder(String.class, stringEncoder);
      registerSimpleEncoder(Boolean.class, booleanEncoder);
      registerSimpleEncoder(Date.class, dateEncoder);
   }

   public JsonEncoder install(Configurator configurator)
   {
      configurator.configure(this);
      return this;
   }

   public JsonEncoder setPrettyPrint(boolean prettyPrint)
   {
      this.prettyPrint = prettyPrint;
      return this;
   }

   @Override
   public JsonEncoder registerEncoder(Class c, ObjectEncoder e)
   {
      // A class lives in only one registry: registering it as an object encoder drops any value
      // encoder, and registerSimpleEncoder does the reverse, so the most recent registration wins.
      encoders.put(c, e);
      simpleEncoders.remove(c);
      return this;
   }

   public JsonEncoder registerSimpleEncoder(Class c, ValueEncoder e)
   {
      simpleEncoders.put(c, e);
      encoders.remove(c);
      return this;
   }

   public DataEncoder newWriter() {
      return new DataEncoder() {
         @Override
         public void encodeTo(Object o, Writer w) throws IOException {
            // fallbackEncoder and prettyPrint are read at each call, so changing them later also
            // changes writers already returned.
            JsonValueWriter jsonWriter = new JsonValueWriter(w, encoders, simpleEncoders, fallbackEncoder, prettyPrint);
            jsonWriter.writeValue(o, false);
            jsonWriter.finish();
         }
         @Override
         public String encode(Object o){
            StringWriter writer = new StringWriter();
            // An IOException is dropped and the text written up to that point is returned;
            // EncodingException is unchecked and still propagates.
            try {encodeTo(o, writer);} catch (IOException ignored) {}
            return writer.toString();
         }
      };
   }

   //------------ Default encoders --------------

   public static void rejectUnknownType(Object value, ObjectEncoderContext context) {
      // When passed an Integer, the message reads "Couldn't find encoder for type
      // java.lang.Integer".
      throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
   }

   public static void writeString(String value, ValueEncoderContext out) throws IOException {
      out.addString(value);
   }

   public static void writeBoolean(Boolean value, ValueEncoderContext out) throws IOException {
      out.addBoolean(value);
   }

   public static final class DateEncoder implements ValueEncoder {
      // ISO 8601 in UTC
      public static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

      static {
         // Without UTC, the literal Z suffix would label local times. Example: new Date(0) formats
         // as 1970-01-01T00:00:00.000Z.
         isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      }

      @Override
      public void encode(Object value, Object context) throws IOException {
         writeDate((Date) value, (ValueEncoderContext) context);
      }

      public void writeDate(Date date, ValueEncoderContext out) throws IOException {
         out.addString(isoFormat.format(date));
      }
   }

}
