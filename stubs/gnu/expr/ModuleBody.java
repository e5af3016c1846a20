/*
 * Unlike Kawa's ModuleBody, this stub has no apply3, applyN, match3 or matchN.
 */
package gnu.expr;

import gnu.mapping.CallContext;

/**
 * Stand-in for Kawa's ModuleBody, the base of a module frame: a selector that the frame doesn't
 * take is not matched and not applied.
 */
public abstract class ModuleBody
{
  /**
   * What a match method returns for a selector that the frame doesn't take at that count.
   */
  public static final int NO_MATCH = -1;

  public Object apply0(ModuleMethod method) throws Throwable
  {
    throw notHandled(method);
  }

  public Object apply1(ModuleMethod method, Object arg1) throws Throwable
  {
    throw notHandled(method);
  }

  public Object apply2(ModuleMethod method, Object arg1, Object arg2) throws Throwable
  {
    throw notHandled(method);
  }

  public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable
  {
    throw notHandled(method);
  }

  public int match0(ModuleMethod method, CallContext ctx)
  {
    return NO_MATCH;
  }

  public int match1(ModuleMethod method, Object arg1, CallContext ctx)
  {
    return NO_MATCH;
  }

  public int match2(ModuleMethod method, Object arg1, Object arg2, CallContext ctx)
  {
    return NO_MATCH;
  }

  public int match4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4, CallContext ctx)
  {
    return NO_MATCH;
  }

  private static IllegalArgumentException notHandled(ModuleMethod method)
  {
    return new IllegalArgumentException("selector " + method.selector + " (" + method.name + ") is not handled by this frame");
  }
}
