/*
 * Routes calls on the form's procedures to methods of one Main instance, choosing the target by
 * each ModuleMethod's selector number. Procedures are split by how many arguments they take: 0, 1,
 * 2 or 4. For each count, a matchN method checks the arguments and records them in the
 * CallContext, and an applyN method casts them and calls Main. Instance targets go through the
 * shared $main field, while the zero-argument lambdas are static calls on Main. Selectors that no
 * switch handles are passed to ModuleBody.
 */
package com.calvato.Skenderbeu;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

/**
 * Dispatches the form's module procedures, by selector, to {@code Main}.
 */
public class Main$frame extends ModuleBody
{
  /**
   * Receiver for every instance-method selector: apply1, apply2 and apply4, plus selectors 16 and
   * 18 in apply0. It must be set before any of these is applied, or the call throws
   * NullPointerException.
   */
  Main $main;

  /**
   * Handles the one-argument procedures. Void targets return Values.empty so the caller always
   * gets an object back, and boolean targets are boxed to the shared Boolean constants.
   */
  @Override
  public Object apply1(ModuleMethod moduleMethod, Object object) throws Throwable
  {
    switch (moduleMethod.selector)
    {
      case 1:
        $main.androidLogForm(object);
        return Values.empty;
      // Selector 3 also appears in apply2, so lookup-in-form-environment can be called with one
      // argument or with two.
      case 3:
      {
        Symbol symbol;
        try
        {
          // match1 has already checked this type, but the cast is repeated because apply1 can be
          // called directly. A failed cast becomes a WrongType that names the procedure and
          // argument position 1, not a raw ClassCastException.
          symbol = (Symbol) object;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "lookup-in-form-environment", 1, object);
        }
        return $main.lookupInFormEnvironment(symbol);
      }
      case 5:
      {
        Symbol symbol;
        try
        {
          symbol = (Symbol) object;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "is-bound-in-form-environment", 1, object);
        }
        // With a non-Symbol argument, for example a String, match1 returns -786431 before this is
        // reached, and a direct apply1 call throws WrongType naming is-bound-in-form-environment,
        // argument 1.
        return $main.isBoundInFormEnvironment(symbol) ? Boolean.TRUE : Boolean.FALSE;
      }
      case 10:
        $main.addToFormDoAfterCreation(object);
        return Values.empty;
      case 11:
        $main.sendError(object);
        return Values.empty;
      case 12:
        $main.processException(object);
        return Values.empty;
    }
    // Any selector not listed here, including those that take other argument counts, is left to
    // ModuleBody.
    return super.apply1(moduleMethod, object);
  }

  /**
   * Checks one-argument calls before apply1 runs. On success it stores the argument, the procedure
   * and an argument count of 1 in the context, then returns 0.
   */
  @Override
  public int match1(ModuleMethod moduleMethod, Object object, CallContext callContext)
  {
    switch (moduleMethod.selector)
    {
      case 1:
      case 10:
      case 11:
      case 12:
        // Selectors 1, 10, 11 and 12 accept any object, so no type test is made here.
        callContext.value1 = object;
        callContext.proc = moduleMethod;
        callContext.pc = 1;
        return 0;
      case 3:
      case 5:
        if (object instanceof Symbol)
        {
          callContext.value1 = object;
          callContext.proc = moduleMethod;
          callContext.pc = 1;
          return 0;
        }
        // The context's value and procedure are left unset when the Symbol test fails, and the
        // negative code is returned instead.
        return -786431;
    }
    return super.match1(moduleMethod, object, callContext);
  }

  /**
   * Handles the two-argument procedures. Only the first argument is cast, for selectors 2, 3 and
   * 6; the second is passed to Main unchanged.
   */
  @Override
  public Object apply2(ModuleMethod moduleMethod, Object object1, Object object2) throws Throwable
  {
    switch (moduleMethod.selector)
    {
      case 2:
      {
        Symbol symbol;
        try
        {
          symbol = (Symbol) object1;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "add-to-form-environment", 1, object1);
        }
        $main.addToFormEnvironment(symbol, object2);
        return Values.empty;
      }
      case 3:
      {
        Symbol symbol;
        try
        {
          symbol = (Symbol) object1;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "lookup-in-form-environment", 1, object1);
        }
        // Two-argument form of the selector-3 lookup: the extra argument goes to Main's overload
        // along with the symbol.
        return $main.lookupInFormEnvironment(symbol, object2);
      }
      case 6:
      {
        Symbol symbol;
        try
        {
          symbol = (Symbol) object1;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "add-to-global-var-environment", 1, object1);
        }
        $main.addToGlobalVarEnvironment(symbol, object2);
        return Values.empty;
      }
      case 7:
        $main.addToEvents(object1, object2);
        return Values.empty;
      case 9:
        $main.addToGlobalVars(object1, object2);
        return Values.empty;
      case 14:
        // Returns whatever lookupHandler produces, unlike the void selectors 7 and 9 in this
        // switch.
        return $main.lookupHandler(object1, object2);
    }
    return super.apply2(moduleMethod, object1, object2);
  }

  /**
   * Checks two-argument calls and fills both value slots plus an argument count of 2 before
   * returning 0.
   */
  @Override
  public int match2(ModuleMethod moduleMethod, Object object1, Object object2, CallContext callContext)
  {
    switch (moduleMethod.selector)
    {
      case 2:
      case 3:
      case 6:
        // Selectors 2, 3 and 6 all require a Symbol first, matching the casts in apply2. A failure
        // returns the same code as in match1, because it is again argument 1.
        if (!(object1 instanceof Symbol))
          return -786431;
        callContext.value1 = object1;
        callContext.value2 = object2;
        callContext.proc = moduleMethod;
        callContext.pc = 2;
        return 0;
      case 7:
      case 9:
      case 14:
        callContext.value1 = object1;
        callContext.value2 = object2;
        callContext.proc = moduleMethod;
        callContext.pc = 2;
        return 0;
    }
    return super.match2(moduleMethod, object1, object2, callContext);
  }

  /**
   * Handles the four-argument procedures. Selector 8 passes its arguments to Main untyped, while
   * selector 13 casts each one in order, so the first bad argument decides which position the
   * WrongType reports.
   */
  @Override
  public Object apply4(ModuleMethod moduleMethod, Object object1, Object object2, Object object3, Object object4) throws Throwable
  {
    switch (moduleMethod.selector)
    {
      case 8:
        $main.addToComponents(object1, object2, object3, object4);
        return Values.empty;
      case 13:
      {
        Component component;
        try
        {
          component = (Component) object1;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "dispatchEvent", 1, object1);
        }
        // Each cast has its own try block so the WrongType carries the exact argument number, here
        // 2, rather than a single position for all four.
        String componentName;
        try
        {
          componentName = (String) object2;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "dispatchEvent", 2, object2);
        }
        String eventName;
        try
        {
          eventName = (String) object3;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "dispatchEvent", 3, object3);
        }
        Object[] args;
        try
        {
          // The fourth argument must already be an Object[] array. A list or other collection
          // fails this cast and is reported as argument 4.
          args = (Object[]) object4;
        }
        catch (ClassCastException e)
        {
          throw new WrongType(e, "dispatchEvent", 4, object4);
        }
        // Main's boolean result is turned into Boolean.TRUE or Boolean.FALSE so the procedure
        // returns an object.
        return $main.dispatchEvent(component, componentName, eventName, args) ? Boolean.TRUE : Boolean.FALSE;
      }
    }
    return super.apply4(moduleMethod, object1, object2, object3, object4);
  }

  /**
   * Checks four-argument calls. For selector 13 it tests the arguments one at a time, and the
   * failure code depends on which test fails first: -786431 for argument 1, -786430 for 2, -786429
   * for 3 and -786428 for 4.
   */
  @Override
  public int match4(ModuleMethod moduleMethod, Object object1, Object object2, Object object3, Object object4, CallContext callContext)
  {
    switch (moduleMethod.selector)
    {
      case 8:
        callContext.value1 = object1;
        callContext.value2 = object2;
        callContext.value3 = object3;
        callContext.value4 = object4;
        callContext.proc = moduleMethod;
        callContext.pc = 4;
        return 0;
      case 13:
        if (!(object1 instanceof Component))
          return -786431;
        // Values are stored as each test passes. A later failure, for example on argument 3,
        // leaves value1 and value2 already written, but proc and pc are not set.
        callContext.value1 = object1;
        if (!(object2 instanceof String))
          return -786430;
        callContext.value2 = object2;
        if (!(object3 instanceof String))
          return -786429;
        callContext.value3 = object3;
        if (!(object4 instanceof Object[]))
          return -786428;
        callContext.value4 = object4;
        callContext.proc = moduleMethod;
        callContext.pc = 4;
        return 0;
    }
    return super.match4(moduleMethod, object1, object2, object3, object4, callContext);
  }

  /**
   * Handles the zero-argument procedures. Most selectors call a static lambda on Main, so they
   * work without $main, but 16 ($define) and 18 (Main$Initialize) need it set.
   */
  @Override
  public Object apply0(ModuleMethod moduleMethod) throws Throwable
  {
    switch (moduleMethod.selector)
    {
      case 15:
        // Selector 15 maps to lambda2 and selector 17 to lambda3, with 16 and 18 in between going
        // to instance methods.
        return Main.lambda2();
      case 16:
        $main.$define();
        return Values.empty;
      case 17:
        return Main.lambda3();
      case 18:
        return $main.Main$Initialize();
      case 19:
        // From selector 19 through 138 the target is lambda numbered selector minus 15. For
        // example, selector 40 calls lambda25 and selector 138 calls lambda123.
        return Main.lambda4();
      case 20:
        return Main.lambda5();
      case 21:
        return Main.lambda6();
      case 22:
        return Main.lambda7();
      case 23:
        return Main.lambda8();
      case 24:
        return Main.lambda9();
      case 25:
        return Main.lambda10();
      case 26:
        return Main.lambda11();
      case 27:
        return Main.lambda12();
      case 28:
        return Main.lambda13();
      case 29:
        return Main.lambda14();
      case 30:
        return Main.lambda15();
      case 31:
        return Main.lambda16();
      case 32:
        return Main.lambda17();
      case 33:
        return Main.lambda18();
      case 34:
        return Main.lambda19();
      case 35:
        return Main.lambda20();
      case 36:
        return Main.lambda21();
      case 37:
        return Main.lambda22();
      case 38:
        return Main.lambda23();
      case 39:
        return Main.lambda24();
      case 40:
        return Main.lambda25();
      case 41:
        return Main.lambda26();
      case 42:
        return Main.lambda27();
      case 43:
        return Main.lambda28();
      case 44:
        return Main.lambda29();
      case 45:
        return Main.lambda30();
      case 46:
        return Main.lambda31();
      case 47:
        return Main.lambda32();
      case 48:
        return Main.lambda33();
      case 49:
        return Main.lambda34();
      case 50:
        return Main.lambda35();
      case 51:
        return Main.lambda36();
      case 52:
        return Main.lambda37();
      case 53:
        return Main.lambda38();
      case 54:
        return Main.lambda39();
      case 55:
        return Main.lambda40();
      case 56:
        return Main.lambda41();
      case 57:
        return Main.lambda42();
      case 58:
        return Main.lambda43();
      case 59:
        return Main.lambda44();
      case 60:
        return Main.lambda45();
      case 61:
        return Main.lambda46();
      case 62:
        return Main.lambda47();
      case 63:
        return Main.lambda48();
      case 64:
        return Main.lambda49();
      case 65:
        return Main.lambda50();
      case 66:
        return Main.lambda51();
      case 67:
        return Main.lambda52();
      case 68:
        return Main.lambda53();
      case 69:
        return Main.lambda54();
      case 70:
        return Main.lambda55();
      case 71:
        return Main.lambda56();
      case 72:
        return Main.lambda57();
      case 73:
        return Main.lambda58();
      case 74:
        return Main.lambda59();
      case 75:
        return Main.lambda60();
      case 76:
        return Main.lambda61();
      case 77:
        return Main.lambda62();
      case 78:
        return Main.lambda63();
      case 79:
        return Main.lambda64();
      case 80:
        return Main.lambda65();
      case 81:
        return Main.lambda66();
      case 82:
        return Main.lambda67();
      case 83:
        return Main.lambda68();
      case 84:
        return Main.lambda69();
      case 85:
        return Main.lambda70();
      case 86:
        return Main.lambda71();
      case 87:
        return Main.lambda72();
      case 88:
        return Main.lambda73();
      case 89:
        return Main.lambda74();
      case 90:
        return Main.lambda75();
      case 91:
        return Main.lambda76();
      case 92:
        return Main.lambda77();
      case 93:
        return Main.lambda78();
      case 94:
        return Main.lambda79();
      case 95:
        return Main.lambda80();
      case 96:
        return Main.lambda81();
      case 97:
        return Main.lambda82();
      case 98:
        return Main.lambda83();
      case 99:
        return Main.lambda84();
      case 100:
        return Main.lambda85();
      case 101:
        return Main.lambda86();
      case 102:
        return Main.lambda87();
      case 103:
        return Main.lambda88();
      case 104:
        return Main.lambda89();
      case 105:
        return Main.lambda90();
      case 106:
        return Main.lambda91();
      case 107:
        return Main.lambda92();
      case 108:
        return Main.lambda93();
      case 109:
        return Main.lambda94();
      case 110:
        return Main.lambda95();
      case 111:
        return Main.lambda96();
      case 112:
        return Main.lambda97();
      case 113:
        return Main.lambda98();
      case 114:
        return Main.lambda99();
      case 115:
        return Main.lambda100();
      case 116:
        return Main.lambda101();
      case 117:
        return Main.lambda102();
      case 118:
        return Main.lambda103();
      case 119:
        return Main.lambda104();
      case 120:
        return Main.lambda105();
      case 121:
        return Main.lambda106();
      case 122:
        return Main.lambda107();
      case 123:
        return Main.lambda108();
      case 124:
        return Main.lambda109();
      case 125:
        return Main.lambda110();
      case 126:
        return Main.lambda111();
      case 127:
        return Main.lambda112();
      case 128:
        return Main.lambda113();
      case 129:
        return Main.lambda114();
      case 130:
        return Main.lambda115();
      case 131:
        return Main.lambda116();
      case 132:
        return Main.lambda117();
      case 133:
        return Main.lambda118();
      case 134:
        return Main.lambda119();
      case 135:
        return Main.lambda120();
      case 136:
        return Main.lambda121();
      case 137:
        return Main.lambda122();
      case 138:
        return Main.lambda123();
    }
    // Selectors outside 15 to 138 reach ModuleBody's default handling.
    return super.apply0(moduleMethod);
  }

  /**
   * Accepts every selector from 15 to 138 without any checks, since there are no arguments to
   * test. This range must stay the same as the cases in apply0.
   */
  @Override
  public int match0(ModuleMethod moduleMethod, CallContext callContext)
  {
    switch (moduleMethod.selector)
    {
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 61:
      case 62:
      case 63:
      case 64:
      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81:
      case 82:
      case 83:
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
      case 106:
      case 107:
      case 108:
      case 109:
      case 110:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 116:
      case 117:
      case 118:
      case 119:
      case 120:
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 127:
      case 128:
      case 129:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
        // Only the procedure and an argument count of 0 are recorded, and no value slots are
        // written.
        callContext.proc = moduleMethod;
        callContext.pc = 0;
        return 0;
    }
    // Selectors for the other argument counts end up here as well, so calling a one-, two- or
    // four-argument procedure with no arguments is left to ModuleBody.
    return super.match0(moduleMethod, callContext);
  }
}
