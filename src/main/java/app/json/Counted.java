/*
 * Declares a single method that reports a count as an int.
 */
package app.json;

public interface Counted
{
   int count();
}
