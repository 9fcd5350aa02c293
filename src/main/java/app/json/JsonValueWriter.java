package app.json;

import android.util.JsonWriter;

import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;
import encoding.ValueEncoder;
import encoding.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values as JSON through android.util.JsonWriter. It is the context object encoders add
 * their fields to and value encoders write their value to.
 */
final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
   private final JsonWriter writer;
   private final Map<Class, ObjectEncoder> encoders;
   private final Map<Class, ValueEncoder> simpleEncoders;
   private final ObjectEncoder fallbackEncoder;

   JsonValueWriter(Writer w, Map<Class, ObjectEncoder> encoders, Map<Class, ValueEncoder> simpleEncoders,
         ObjectEncoder fallbackEncoder, boolean prettyPrint)
   {
      writer = new JsonWriter(w);
      if (prettyPrint) writer.setIndent("  ");
      this.encoders = encoders;
      this.simpleEncoders = simpleEncoders;
      this.fallbackEncoder = fallbackEncoder;
   }

   /**
    * Writes o. An object goes through its encoder (or the fallback) as a nested JSON object; when
    * inline, its fields go into the object being written instead.
    */
   public void writeValue(Object o, boolean inline) throws IOException
   {
      if (o == null) {
         writer.nullValue();
      } else if (simpleEncoders.containsKey(o.getClass())) {
         simpleEncoders.get(o.getClass()).encode(o, this);
      } else if (encoders.containsKey(o.getClass()) || !writeBuiltIn(o)) {
         if (!inline) writer.beginObject();
         encoders.getOrDefault(o.getClass(), fallbackEncoder).encode(o, this);
         if (!inline) writer.endObject();
      }
   }

   // Numbers, arrays, collections and maps with no registered encoder; false for anything else.
   private boolean writeBuiltIn(Object o) throws IOException
   {
      if (o instanceof Number) {
         writer.value((Number) o);
      } else if (o.getClass().isArray()) {
         writer.beginArray();
         for (int i = 0; i < Array.getLength(o); i++) writeValue(Array.get(o, i), false);
         writer.endArray();
      } else if (o instanceof Collection) {
         writer.beginArray();
         for (Object item : (Collection<?>) o) writeValue(item, false);
         writer.endArray();
      } else if (o instanceof Map) {
         writer.beginObject();
         for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) add(String.valueOf(e.getKey()), e.getValue());
         writer.endObject();
      } else {
         return false;
      }
      return true;
   }

   public void finish() throws IOException
   {
      writer.flush();
   }

   @Override
   public ObjectEncoderContext add(String name, Object value) throws IOException
   {
      writer.name(name);
      writeValue(value, false);
      return this;
   }

   @Override
   public ValueEncoderContext addString(String value) throws IOException
   {
      writer.value(value);
      return this;
   }

   @Override
   public ValueEncoderContext addBoolean(boolean value) throws IOException
   {
      writer.value(value);
      return this;
   }
}
