/*
 * Keeps one App Inventor screen's bindings, events and start-up work, and exposes its operations
 * as procedures. Every public ModuleMethod and every after-creation thunk is made on the one
 * shared frame with its own selector, so a call through any of them reaches this form by way of
 * that frame. The constructor records the thunks, the Initialize event and its handler. $define,
 * run on creation, then binds the form and its components, fills the globals and runs the thunks
 * in a fixed order. Later, dispatchEvent runs a handler found under componentName$eventName and
 * sends any exception to a toast and the error log.
 */
package com.calvato.Skenderbeu;

import android.util.Log;
import android.widget.Toast;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

import gnu.expr.ModuleMethod;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's one screen. Its procedures run through its own Main$frame, by selector, and its
 * environments, components and events are kept here.
 */
public class Main extends Form
{
  /**
   * Every procedure made here shares this frame, and the constructor points its $main at this form
   * before any thunk is created.
   */
  final Main$frame frame = new Main$frame();

  /**
   * The number is the selector by which the frame tells these procedures apart. The string is the
   * name that argument-type and argument-count errors report.
   */
  public final ModuleMethod android$Mnlog$Mnform = new ModuleMethod(frame, 1, "android-log-form");
  public final ModuleMethod add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 2, "add-to-form-environment");
  public final ModuleMethod lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 3, "lookup-in-form-environment");
  public final ModuleMethod is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 5, "is-bound-in-form-environment");
  public final ModuleMethod add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 6, "add-to-global-var-environment");
  public final ModuleMethod add$Mnto$Mnevents = new ModuleMethod(frame, 7, "add-to-events");
  public final ModuleMethod add$Mnto$Mncomponents = new ModuleMethod(frame, 8, "add-to-components");
  public final ModuleMethod add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 9, "add-to-global-vars");
  public final ModuleMethod add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 10, "add-to-form-do-after-creation");
  public final ModuleMethod send$Mnerror = new ModuleMethod(frame, 11, "send-error");
  public final ModuleMethod process$Mnexception = new ModuleMethod(frame, 12, "process-exception");
  public final ModuleMethod dispatchEvent = new ModuleMethod(frame, 13, "dispatchEvent");
  public final ModuleMethod lookup$Mnhandler = new ModuleMethod(frame, 14, "lookup-handler");
  public final ModuleMethod $define = new ModuleMethod(frame, 16, "$define");
  public final ModuleMethod Main$Initialize = new ModuleMethod(frame, 18, "Main$Initialize");

  /**
   * Holds the bindings for the form, its components and its handlers. Keys are Symbols from
   * Symbol.valueOf, so a look-up must go through valueOf of the same name.
   */
  final Map<Symbol, Object> formEnvironment = new HashMap<>();
  /**
   * Kept apart from formEnvironment: lookupInFormEnvironment never reads it, so that look-up does
   * not find a global.
   */
  final Map<Symbol, Object> globalVarEnvironment = new HashMap<>();
  /** Each (component name, event name) that the form handles. */
  final Set<List<Object>> events = new HashSet<>();
  /** Each (container, component type, component name, init thunk). */
  final List<Object[]> components = new ArrayList<>();
  /** Each (variable name, value thunk). */
  final List<Object[]> globalVars = new ArrayList<>();
  /**
   * Thunks run with apply0 in the order they were added, so each must be a ModuleMethod taking no
   * arguments; the constructor adds 122 of them.
   */
  final List<Object> formDoAfterCreation = new ArrayList<>();

  public Main()
  {
    // Done first, so the frame's $main already holds this form before the constructor makes or
    // registers any procedure on it.
    frame.$main = this;
    // Selector 15 is lambda2 and 17 is lambda3; 16 sits between them because it belongs to
    // $define.
    addToFormDoAfterCreation(new ModuleMethod(frame, 15, "lambda2"));
    addToFormDoAfterCreation(new ModuleMethod(frame, 17, "lambda3"));
    // Selectors 19 to 138 give the names lambda4 to lambda123, the name being the selector minus
    // 15: 19 gives lambda4 and 138 gives lambda123. These 120 thunks run after lambda2 and
    // lambda3.
    for (int selector = 19; selector <= 138; selector++)
      addToFormDoAfterCreation(new ModuleMethod(frame, selector, "lambda" + (selector - 15)));
    // formName is already "Main" here, because Form's field initializer runs before this
    // constructor body, so the recorded pair is ("Main", "Initialize").
    addToEvents(formName, "Initialize");
    // Bound under the exact name that lookupHandler builds for this pair, Main$Initialize, so the
    // Initialize dispatch finds it.
    addToFormEnvironment(Symbol.valueOf("Main$Initialize"), Main$Initialize);
  }

  public void androidLogForm(Object message)
  {
    // The tag is formName, so every line logged here is under Main; String.valueOf turns a null
    // message into "null".
    Log.i(formName, String.valueOf(message));
  }

  public void addToFormEnvironment(Symbol name, Object object)
  {
    // Logged on every call, including one that replaces an earlier binding, since put keeps only
    // the newest value.
    androidLogForm("Adding " + name + " to the form environment with value " + object);
    formEnvironment.put(name, object);
  }

  /**
   * The value bound to the name, or #f when it is unbound.
   */
  public Object lookupInFormEnvironment(Symbol name)
  {
    return lookupInFormEnvironment(name, Boolean.FALSE);
  }

  public Object lookupInFormEnvironment(Symbol name, Object defaultValue)
  {
    // HashMap.getOrDefault returns the default only when the key is absent; a name bound to null
    // gives null, not the default.
    return formEnvironment.getOrDefault(name, defaultValue);
  }

  public boolean isBoundInFormEnvironment(Symbol name)
  {
    // True for any bound name, even one bound to null or #f, so this check and a look-up that
    // returns #f can disagree.
    return formEnvironment.containsKey(name);
  }

  public void addToGlobalVarEnvironment(Symbol name, Object object)
  {
    globalVarEnvironment.put(name, object);
  }

  public void addToEvents(Object componentName, Object eventName)
  {
    // Arrays.asList lists compare by their elements, so adding the same pair twice keeps one
    // entry. dispatchEvent's String pair matches only names that were added as equal Strings.
    events.add(Arrays.asList(componentName, eventName));
  }

  public void addToComponents(Object container, Object componentType, Object componentName, Object initThunk)
  {
    // $define reads these slots by index 0 to 3 and creates the components in the order they were
    // added.
    components.add(new Object[] {container, componentType, componentName, initThunk});
  }

  public void addToGlobalVars(Object varName, Object valueThunk)
  {
    // $define applies the thunk once with apply0 and stores the result, so the value is computed
    // at definition and not on each read.
    globalVars.add(new Object[] {varName, valueThunk});
  }

  public void addToFormDoAfterCreation(Object thunk)
  {
    formDoAfterCreation.add(thunk);
  }

  public void sendError(Object error)
  {
    Log.e(formName, String.valueOf(error));
  }

  /**
   * Shows the exception's message to the user and sends it as an error.
   */
  public void processException(Object exception)
  {
    // A Throwable gives its message, which may be null and then shows as "null"; any other object
    // is shown as itself.
    Object message = exception instanceof Throwable ? ((Throwable) exception).getMessage() : exception;
    // The form is the toast's Context, and the same text then goes to the error log under
    // formName.
    Toast.makeText(this, String.valueOf(message), Toast.LENGTH_LONG).show();
    sendError(message);
  }

  /**
   * Runs the handler of a recorded event when the component is the one bound under its name.
   * Returns whether the handler ran; an exception from it goes to processException.
   */
  @Override
  public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args)
  {
    // Both tests must pass: the pair was recorded, and the object bound under componentName is
    // this very component, compared by identity. Before $define binds "Main", the look-up gives
    // #f, so even Initialize returns false.
    if (!events.contains(Arrays.asList(componentName, eventName))
        || lookupInFormEnvironment(Symbol.valueOf(componentName)) != component)
      return false;
    try
    {
      ((ModuleMethod) lookupHandler(componentName, eventName)).applyN(args);
      return true;
    }
    catch (Throwable e)
    {
      processException(e);
      // A failing handler also gives false, the same answer as an event that is not handled.
      return false;
    }
  }

  /**
   * The procedure bound under componentName$eventName.
   */
  public Object lookupHandler(Object componentName, Object eventName)
  {
    // For example, ("Main", "Initialize") looks up Main$Initialize, the binding that the
    // constructor makes.
    return lookupInFormEnvironment(Symbol.valueOf(componentName + "$" + eventName));
  }

  /**
   * Binds the form and its components, sets its globals, then runs the after-creation thunks and
   * each component's init thunk.
   */
  @Override
  public void $define()
  {
    try
    {
      // The form is bound before anything else, so global and init thunks can look it up and the
      // Initialize dispatch that follows creation passes its identity check.
      addToFormEnvironment(Symbol.valueOf(formName), this);
      // All components are bound before any thunk runs, so each thunk can find every component.
      // The name goes through toString, so a Symbol and a String of the same text bind the same
      // key.
      for (Object[] component : components)
        addToFormEnvironment(Symbol.valueOf(component[2].toString()), create((Class<?>) component[1], component[0]));
      // Globals are computed after the components exist and before the after-creation thunks, in
      // the order they were added.
      for (Object[] globalVar : globalVars)
        addToGlobalVarEnvironment(Symbol.valueOf(globalVar[0].toString()), ((ModuleMethod) globalVar[1]).apply0());
      // After-creation thunks run before the components' init thunks. With one shared counter, the
      // value, after and init thunks therefore return 1, 2 and 3.
      for (Object thunk : formDoAfterCreation)
        ((ModuleMethod) thunk).apply0();
      for (Object[] component : components)
        ((ModuleMethod) component[3]).apply0();
    }
    catch (Throwable e)
    {
      // The first failure stops every later step, while the bindings already made stay in place.
      processException(e);
    }
  }

  /**
   * A new component of the type, its constructor given the container as its one argument.
   */
  private static Object create(Class<?> componentType, Object container) throws ReflectiveOperationException
  {
    // getConstructors gives public constructors in no set order, so when several one-argument
    // constructors accept the container, which one is used is not fixed. A TextView whose
    // container is the form matches TextView(Context), since the form is an Activity.
    for (Constructor<?> constructor : componentType.getConstructors())
      if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(container))
        return constructor.newInstance(container);
    // Names the type and the container's class, the pair for which no constructor was found.
    throw new NoSuchMethodException(componentType.getName() + "(" + container.getClass().getName() + ")");
  }

  /**
   * The Initialize handler. Its blocks aren't in this source, so it has no effect.
   */
  public Object Main$Initialize()
  {
    return Values.empty;
  }

  // The after-creation thunks. What each sets on the screen isn't in this source, so each has no
  // effect.

  static Object lambda2()
  {
    return Values.empty;
  }

  /**
   * Selector 17 in the constructor; this name does not follow the selector-minus-15 rule that the
   * loop uses from lambda4 on.
   */
  static Object lambda3()
  {
    return Values.empty;
  }

  /**
   * The first of the loop's thunks: selector 19, named lambda4, and the third of the
   * after-creation thunks to run.
   */
  static Object lambda4()
  {
    return Values.empty;
  }

  static Object lambda5()
  {
    return Values.empty;
  }

  static Object lambda6()
  {
    return Values.empty;
  }

  static Object lambda7()
  {
    return Values.empty;
  }

  static Object lambda8()
  {
    return Values.empty;
  }

  static Object lambda9()
  {
    return Values.empty;
  }

  static Object lambda10()
  {
    return Values.empty;
  }

  static Object lambda11()
  {
    return Values.empty;
  }

  static Object lambda12()
  {
    return Values.empty;
  }

  static Object lambda13()
  {
    return Values.empty;
  }

  static Object lambda14()
  {
    return Values.empty;
  }

  static Object lambda15()
  {
    return Values.empty;
  }

  static Object lambda16()
  {
    return Values.empty;
  }

  static Object lambda17()
  {
    return Values.empty;
  }

  static Object lambda18()
  {
    return Values.empty;
  }

  static Object lambda19()
  {
    return Values.empty;
  }

  static Object lambda20()
  {
    return Values.empty;
  }

  static Object lambda21()
  {
    return Values.empty;
  }

  static Object lambda22()
  {
    return Values.empty;
  }

  static Object lambda23()
  {
    return Values.empty;
  }

  static Object lambda24()
  {
    return Values.empty;
  }

  static Object lambda25()
  {
    return Values.empty;
  }

  static Object lambda26()
  {
    return Values.empty;
  }

  static Object lambda27()
  {
    return Values.empty;
  }

  static Object lambda28()
  {
    return Values.empty;
  }

  static Object lambda29()
  {
    return Values.empty;
  }

  static Object lambda30()
  {
    return Values.empty;
  }

  static Object lambda31()
  {
    return Values.empty;
  }

  static Object lambda32()
  {
    return Values.empty;
  }

  static Object lambda33()
  {
    return Values.empty;
  }

  static Object lambda34()
  {
    return Values.empty;
  }

  static Object lambda35()
  {
    return Values.empty;
  }

  static Object lambda36()
  {
    return Values.empty;
  }

  static Object lambda37()
  {
    return Values.empty;
  }

  static Object lambda38()
  {
    return Values.empty;
  }

  static Object lambda39()
  {
    return Values.empty;
  }

  static Object lambda40()
  {
    return Values.empty;
  }

  static Object lambda41()
  {
    return Values.empty;
  }

  static Object lambda42()
  {
    return Values.empty;
  }

  static Object lambda43()
  {
    return Values.empty;
  }

  static Object lambda44()
  {
    return Values.empty;
  }

  static Object lambda45()
  {
    return Values.empty;
  }

  static Object lambda46()
  {
    return Values.empty;
  }

  static Object lambda47()
  {
    return Values.empty;
  }

  static Object lambda48()
  {
    return Values.empty;
  }

  static Object lambda49()
  {
    return Values.empty;
  }

  static Object lambda50()
  {
    return Values.empty;
  }

  static Object lambda51()
  {
    return Values.empty;
  }

  static Object lambda52()
  {
    return Values.empty;
  }

  static Object lambda53()
  {
    return Values.empty;
  }

  static Object lambda54()
  {
    return Values.empty;
  }

  static Object lambda55()
  {
    return Values.empty;
  }

  static Object lambda56()
  {
    return Values.empty;
  }

  static Object lambda57()
  {
    return Values.empty;
  }

  static Object lambda58()
  {
    return Values.empty;
  }

  static Object lambda59()
  {
    return Values.empty;
  }

  static Object lambda60()
  {
    return Values.empty;
  }

  static Object lambda61()
  {
    return Values.empty;
  }

  static Object lambda62()
  {
    return Values.empty;
  }

  static Object lambda63()
  {
    return Values.empty;
  }

  static Object lambda64()
  {
    return Values.empty;
  }

  static Object lambda65()
  {
    return Values.empty;
  }

  static Object lambda66()
  {
    return Values.empty;
  }

  static Object lambda67()
  {
    return Values.empty;
  }

  static Object lambda68()
  {
    return Values.empty;
  }

  static Object lambda69()
  {
    return Values.empty;
  }

  static Object lambda70()
  {
    return Values.empty;
  }

  static Object lambda71()
  {
    return Values.empty;
  }

  static Object lambda72()
  {
    return Values.empty;
  }

  static Object lambda73()
  {
    return Values.empty;
  }

  static Object lambda74()
  {
    return Values.empty;
  }

  static Object lambda75()
  {
    return Values.empty;
  }

  static Object lambda76()
  {
    return Values.empty;
  }

  static Object lambda77()
  {
    return Values.empty;
  }

  static Object lambda78()
  {
    return Values.empty;
  }

  static Object lambda79()
  {
    return Values.empty;
  }

  static Object lambda80()
  {
    return Values.empty;
  }

  static Object lambda81()
  {
    return Values.empty;
  }

  static Object lambda82()
  {
    return Values.empty;
  }

  static Object lambda83()
  {
    return Values.empty;
  }

  static Object lambda84()
  {
    return Values.empty;
  }

  static Object lambda85()
  {
    return Values.empty;
  }

  static Object lambda86()
  {
    return Values.empty;
  }

  static Object lambda87()
  {
    return Values.empty;
  }

  static Object lambda88()
  {
    return Values.empty;
  }

  static Object lambda89()
  {
    return Values.empty;
  }

  static Object lambda90()
  {
    return Values.empty;
  }

  static Object lambda91()
  {
    return Values.empty;
  }

  static Object lambda92()
  {
    return Values.empty;
  }

  static Object lambda93()
  {
    return Values.empty;
  }

  static Object lambda94()
  {
    return Values.empty;
  }

  static Object lambda95()
  {
    return Values.empty;
  }

  static Object lambda96()
  {
    return Values.empty;
  }

  static Object lambda97()
  {
    return Values.empty;
  }

  static Object lambda98()
  {
    return Values.empty;
  }

  static Object lambda99()
  {
    return Values.empty;
  }

  static Object lambda100()
  {
    return Values.empty;
  }

  static Object lambda101()
  {
    return Values.empty;
  }

  static Object lambda102()
  {
    return Values.empty;
  }

  static Object lambda103()
  {
    return Values.empty;
  }

  static Object lambda104()
  {
    return Values.empty;
  }

  static Object lambda105()
  {
    return Values.empty;
  }

  static Object lambda106()
  {
    return Values.empty;
  }

  static Object lambda107()
  {
    return Values.empty;
  }

  static Object lambda108()
  {
    return Values.empty;
  }

  static Object lambda109()
  {
    return Values.empty;
  }

  static Object lambda110()
  {
    return Values.empty;
  }

  static Object lambda111()
  {
    return Values.empty;
  }

  static Object lambda112()
  {
    return Values.empty;
  }

  static Object lambda113()
  {
    return Values.empty;
  }

  static Object lambda114()
  {
    return Values.empty;
  }

  static Object lambda115()
  {
    return Values.empty;
  }

  static Object lambda116()
  {
    return Values.empty;
  }

  static Object lambda117()
  {
    return Values.empty;
  }

  static Object lambda118()
  {
    return Values.empty;
  }

  static Object lambda119()
  {
    return Values.empty;
  }

  static Object lambda120()
  {
    return Values.empty;
  }

  static Object lambda121()
  {
    return Values.empty;
  }

  static Object lambda122()
  {
    return Values.empty;
  }

  /**
   * The last after-creation thunk, selector 138 (138 - 15 = 123), which runs after all the others.
   */
  static Object lambda123()
  {
    return Values.empty;
  }
}
