/*
 * Launches Main under Robolectric from the package's launcher intent and checks its procedures by
 * calling them as ModuleMethods, so every call passes the frame's match step before it runs. Each
 * test starts a fresh form, whose setup runs onCreate and so $define and the Initialize dispatch;
 * one test adds entries before setup to watch $define use them. Logs and toasts are read back
 * through ShadowLog and ShadowToast.
 */
package com.calvato.Skenderbeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.WrongType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Main started from its launcher intent under Robolectric, and its procedures as it holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest
{
  /**
   * A thunk's frame that counts its runs and returns the count.
   */
  static class Counter extends ModuleBody
  {
    /**
     * One count shared by every procedure made on this frame, so the number each thunk returns
     * shows its place in the run order.
     */
    int runs;

    @Override
    public int match0(ModuleMethod moduleMethod, CallContext callContext)
    {
      // 0 accepts a call with no arguments, whatever the selector; calls with arguments fall to
      // ModuleBody's NO_MATCH and are refused as a wrong count.
      return 0;
    }

    @Override
    public Object apply0(ModuleMethod moduleMethod)
    {
      // Pre-increment, so the first run returns 1 and the third returns 3.
      return ++runs;
    }
  }

  private static ActivityController<Main> launch()
  {
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.calvato.Skenderbeu");
    return Robolectric.buildActivity(Main.class, intent);
  }

  private static Main start()
  {
    // setup drives the activity through onCreate, so $define and the Initialize dispatch have run
    // by the time the form is returned.
    return launch().setup().get();
  }

  private static void assertWrongType(int position, ModuleMethod procedure, Object... args) throws Throwable
  {
    try
    {
      // Only WrongType is caught; an accepted call hits fail, whose AssertionError escapes, as
      // does any other exception.
      procedure.applyN(args);
      fail("accepted");
    }
    catch (WrongType e)
    {
      assertEquals(position, e.number);
    }
  }

  private static boolean logged(int priority, String message)
  {
    return ShadowLog.getLogsForTag("Main").stream().anyMatch(log -> log.type == priority && log.msg.equals(message));
  }

  @Test
  public void launcherStartsMainAndItsInitializeFindsItsHandler() throws Throwable
  {
    Main main = start();
    assertSame(main, main.lookup$Mnin$Mnform$Mnenvironment.apply1(Symbol.valueOf("Main")));
    assertSame(main.Main$Initialize, main.lookup$Mnhandler.apply2("Main", "Initialize"));
    // True only because $define bound Main to this form and the constructor recorded the event and
    // bound its handler.
    assertTrue(main.dispatchEvent(main, "Main", "Initialize", new Object[0]));
  }

  @Test
  public void formEnvironment() throws Throwable
  {
    Main main = start();
    main.add$Mnto$Mnform$Mnenvironment.apply2(Symbol.valueOf("x"), 7);
    assertEquals(7, main.lookup$Mnin$Mnform$Mnenvironment.apply1(Symbol.valueOf("x")));
    assertEquals(true, main.is$Mnbound$Mnin$Mnform$Mnenvironment.apply1(Symbol.valueOf("x")));
    assertTrue(logged(Log.INFO, "Adding x to the form environment with value 7"));
    assertEquals(false, main.lookup$Mnin$Mnform$Mnenvironment.apply1(Symbol.valueOf("unbound")));
    assertEquals("default", main.lookup$Mnin$Mnform$Mnenvironment.apply2(Symbol.valueOf("unbound"), "default"));
    assertEquals(false, main.is$Mnbound$Mnin$Mnform$Mnenvironment.apply1(Symbol.valueOf("unbound")));
    // A String where a Symbol is needed is refused at argument 1.
    assertWrongType(1, main.lookup$Mnin$Mnform$Mnenvironment, "x");
  }

  @Test
  public void defineCreatesComponentsSetsGlobalsAndRunsThunksInOrder() throws Throwable
  {
    ActivityController<Main> controller = launch();
    Main main = controller.get();
    Counter counter = new Counter();
    main.add$Mnto$Mncomponents.apply4(main, TextView.class, Symbol.valueOf("Label1"), new ModuleMethod(counter, 1, "init"));
    main.add$Mnto$Mnglobal$Mnvars.apply2(Symbol.valueOf("count"), new ModuleMethod(counter, 2, "value"));
    main.add$Mnto$Mnform$Mndo$Mnafter$Mncreation.apply1(new ModuleMethod(counter, 3, "after"));
    // Entries are added after the activity is built but before setup, so the onCreate that setup
    // runs finds them in $define.
    controller.setup();
    TextView label = (TextView) main.lookup$Mnin$Mnform$Mnenvironment.apply1(Symbol.valueOf("Label1"));
    assertSame(main, label.getContext());
    // The value 1 shows that the global thunk ran first; the after-creation thunk and the init
    // thunk then made 2 and 3.
    assertEquals(1, main.globalVarEnvironment.get(Symbol.valueOf("count")));
    assertEquals(3, counter.runs);
  }

  @Test
  public void dispatchRunsOnlyARecordedEventOfTheBoundComponent() throws Throwable
  {
    Main main = start();
    main.add$Mnto$Mnevents.apply2("Main", "Bind");
    // The handler is add-to-form-environment itself, so dispatching Bind with (y, 8) binds y to 8,
    // which the next assertion reads back.
    main.add$Mnto$Mnform$Mnenvironment.apply2(Symbol.valueOf("Main$Bind"), main.add$Mnto$Mnform$Mnenvironment);
    main.add$Mnto$Mnform$Mnenvironment.apply2(Symbol.valueOf("Main$Unrecorded"), main.add$Mnto$Mnform$Mnenvironment);
    Object[] args = {Symbol.valueOf("y"), 8};
    assertEquals(true, main.dispatchEvent.apply4(main, "Main", "Bind", args));
    assertEquals(8, main.lookupInFormEnvironment(Symbol.valueOf("y")));
    // Bound under Main$Unrecorded but never added to events, so nothing runs.
    assertEquals(false, main.dispatchEvent.apply4(main, "Main", "Unrecorded", args));
    // A different Component object fails the identity check against the form bound under Main.
    assertEquals(false, main.dispatchEvent.apply4(new Component() {}, "Main", "Bind", args));
    // The integer 5 given as the component name is refused at argument 2.
    assertWrongType(2, main.dispatchEvent, main, 5, "Bind", args);
  }

  @Test
  public void handlerThatThrowsReachesProcessException() throws Throwable
  {
    Main main = start();
    main.addToEvents("Main", "Broken");
    main.addToFormEnvironment(Symbol.valueOf("Main$Broken"), main.lookup$Mnin$Mnform$Mnenvironment);
    // The String argument makes the handler throw WrongType; dispatchEvent catches it, returns
    // false and shows its message.
    assertEquals(false, main.dispatchEvent.apply4(main, "Main", "Broken", new Object[] {"not a symbol"}));
    // WrongType's message names the procedure, so the toast contains lookup-in-form-environment.
    assertTrue(ShadowToast.getTextOfLatestToast().contains("lookup-in-form-environment"));
  }

  @Test
  public void logErrorAndException() throws Throwable
  {
    Main main = start();
    main.android$Mnlog$Mnform.apply1("hello");
    main.send$Mnerror.apply1("bad");
    main.process$Mnexception.apply1(new IllegalStateException("boom"));
    assertTrue(logged(Log.INFO, "hello"));
    assertTrue(logged(Log.ERROR, "bad"));
    // processException shows getMessage, not the exception's toString, and logs the same text as
    // an error.
    assertEquals("boom", ShadowToast.getTextOfLatestToast());
    assertTrue(logged(Log.ERROR, "boom"));
  }
}
