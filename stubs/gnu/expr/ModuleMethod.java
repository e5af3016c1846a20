/*
 * Unlike Kawa's ModuleMethod, applyN here takes only 0, 1, 2 or 4 arguments.
 */
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.WrongType;

/**
 * Stand-in for Kawa's ModuleMethod: a procedure of a module frame, known by its selector. Each call
 * is matched by the frame first and applied only when the match gives 0.
 */
public class ModuleMethod
{
  /**
   * Type rejections from a match are this code plus the argument's 1-based position.
   */
  private static final int NO_MATCH_BAD_TYPE = -786432;

  public final ModuleBody module;
  public final int selector;
  public final Object name;

  public ModuleMethod(ModuleBody module, int selector, Object name)
  {
    this.module = module;
    this.selector = selector;
    this.name = name;
  }

  public Object apply0() throws Throwable
  {
    CallContext ctx = new CallContext();
    check(module.match0(this, ctx), 0);
    return module.apply0(this);
  }

  public Object apply1(Object arg1) throws Throwable
  {
    CallContext ctx = new CallContext();
    check(module.match1(this, arg1, ctx), 1, arg1);
    return module.apply1(this, ctx.value1);
  }

  public Object apply2(Object arg1, Object arg2) throws Throwable
  {
    CallContext ctx = new CallContext();
    check(module.match2(this, arg1, arg2, ctx), 2, arg1, arg2);
    return module.apply2(this, ctx.value1, ctx.value2);
  }

  public Object apply4(Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable
  {
    CallContext ctx = new CallContext();
    check(module.match4(this, arg1, arg2, arg3, arg4, ctx), 4, arg1, arg2, arg3, arg4);
    return module.apply4(this, ctx.value1, ctx.value2, ctx.value3, ctx.value4);
  }

  /**
   * Applies the procedure to as many arguments as the array holds.
   */
  public Object applyN(Object[] args) throws Throwable
  {
    switch (args.length)
    {
      case 0:
        return apply0();
      case 1:
        return apply1(args[0]);
      case 2:
        return apply2(args[0], args[1]);
      case 4:
        return apply4(args[0], args[1], args[2], args[3]);
    }
    throw wrongCount(args.length);
  }

  private void check(int code, int count, Object... args)
  {
    if (code == 0)
      return;
    int position = code - NO_MATCH_BAD_TYPE;
    if (position >= 1 && position <= count)
      throw new WrongType(null, String.valueOf(name), position, args[position - 1]);
    // A wrong count throws IllegalArgumentException here, where Kawa throws WrongArguments.
    throw wrongCount(count);
  }

  private IllegalArgumentException wrongCount(int count)
  {
    return new IllegalArgumentException("'" + name + "' does not take " + count + " arguments");
  }
}
