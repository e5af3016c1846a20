/*
 * Holds no values, unlike Kawa's Values.
 */
package gnu.mapping;

/**
 * Stand-in for Kawa's Values: only the empty multiple-value result, returned by procedures with no
 * result.
 */
public final class Values
{
  public static final Values empty = new Values();

  private Values()
  {
  }
}
