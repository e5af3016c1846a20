/*
 * Extends RuntimeException directly, while Kawa's WrongType extends WrappedException.
 */
package gnu.mapping;

/**
 * Stand-in for Kawa's WrongType: an argument of the wrong type, naming the procedure and the
 * argument's 1-based position.
 */
public class WrongType extends RuntimeException
{
  public final int number;

  public WrongType(ClassCastException cause, String procname, int number, Object argValue)
  {
    super("Argument #" + number + " (" + argValue + ") to '" + procname + "' has the wrong type", cause);
    this.number = number;
  }
}
