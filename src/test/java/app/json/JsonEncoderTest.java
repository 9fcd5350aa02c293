/*
 * Tests JsonEncoder. Encoders registered per type write objects field by field through
 * ObjectEncoderContext.add, and built-in handling covers strings, booleans, numbers, dates, maps,
 * lists, arrays and null. The static initializer moves the default time zone to GMT+05:00 before
 * any encoder exists, so a date format not fixed to UTC would show in the output; restoreZone puts
 * the zone back after the class.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import encoding.EncodingException;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.Test;

public class JsonEncoderTest {
   // Set before JsonEncoder's date format is built, so a format not fixed to UTC would show.
   private static final TimeZone zone = TimeZone.getDefault();
   static { TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00")); }

   @AfterClass
   public static void restoreZone() { TimeZone.setDefault(zone); }

   /**
    * made is the epoch, so its UTC form is 1970-01-01T00:00:00.000Z.
    */
   static class Item { String name = "box"; boolean open = true; Date made = new Date(0); int size = 3; Owner owner = new Owner(); }
   static class Owner { String name = "ann"; }

   /**
    * Shared encoder that writes an Owner as its one name field.
    */
   static final ObjectEncoder OWNER = (o, ctx) -> ((ObjectEncoderContext) ctx).add("name", ((Owner) o).name);

   @Test
   public void encodesObjectWithNestedObject() {
      String json = new JsonEncoder()
            .registerEncoder(Owner.class, (o, ctx) -> ((ObjectEncoderContext) ctx).add("name", ((Owner) o).name))
            .registerEncoder(Item.class, (o, ctx) -> {
               Item item = (Item) o;
               ((ObjectEncoderContext) ctx).add("name", item.name).add("open", item.open)
                     .add("made", item.made).add("size", item.size).add("owner", item.owner);
            })
            .newWriter().encode(new Item());
      // Keys come out in the order of the add calls, and the nested Owner uses its own registered
      // encoder.
      assertEquals("{\"name\":\"box\",\"open\":true,\"made\":\"1970-01-01T00:00:00.000Z\",\"size\":3,"
            + "\"owner\":{\"name\":\"ann\"}}", json);
   }

   @Test
   public void registeringOneKindOfEncoderDropsTheOther() {
      JsonEncoder encoder = new JsonEncoder();
      Map<String, Object> map = Map.of("a", "xy");
      encoder.registerEncoder(String.class, (o, ctx) -> ((ObjectEncoderContext) ctx).add("len", ((String) o).length()));
      // The map's string value goes through the registered object encoder, so "xy" becomes
      // {"len":2}.
      assertEquals("{\"a\":{\"len\":2}}", encoder.newWriter().encode(map));
      encoder.registerSimpleEncoder(String.class, JsonEncoder.stringEncoder);
      // Registering a simple encoder for String removes the object encoder kept for it.
      assertFalse(encoder.encoders.containsKey(String.class));
   }

   @Test
   public void unknownTypeThrowsNamingIt() {
      EncodingException e = assertThrows(EncodingException.class, () -> new JsonEncoder().newWriter().encode(new Owner()));
      // The message names the nested class with dots between class names.
      assertEquals("Couldn't find encoder for type app.json.JsonEncoderTest.Owner", e.getMessage());
   }

   @Test
   public void prettyPrints() {
      String json = new JsonEncoder().registerEncoder(Owner.class, OWNER).setPrettyPrint(true).newWriter().encode(new Owner());
      // Pretty output indents by two spaces and puts a space after each colon.
      assertEquals("{\n  \"name\": \"ann\"\n}", json);
   }

   @Test
   public void writesValuesAndDatesInUtc() {
      Map<String, Object> map = new LinkedHashMap<>();
      map.put("dates", Arrays.asList(new Date(1234567890123L), null));
      map.put("nums", new double[] {1.5, 2});
      // 1234567890123 ms is written as 2009-02-13T23:31:30.123Z, which is UTC despite the +05:00
      // default. A null list item is written as null, and a double array entry of 2 as 2.0.
      assertEquals("{\"dates\":[\"2009-02-13T23:31:30.123Z\",null],\"nums\":[1.5,2.0]}", new JsonEncoder().newWriter().encode(map));
   }

   @Test
   public void installsConfigurator() {
      // install hands the encoder to the lambda, and what the lambda registers stays in effect.
      JsonEncoder encoder = new JsonEncoder().install(config -> config.registerEncoder(Owner.class, OWNER));
      assertEquals("{\"name\":\"ann\"}", encoder.newWriter().encode(new Owner()));
   }
}
