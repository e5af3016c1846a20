/*
 * Creation here only runs $define, then fires Initialize; the real Form does much more.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the App Inventor runtime's Form: the activity that a screen extends. On creation it
 * defines the screen, then fires the screen's own Initialize event.
 */
public abstract class Form extends Activity implements Component
{
  /**
   * The form's name, its class's simple name.
   */
  protected final String formName = getClass().getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    $define();
    dispatchEvent(this, formName, "Initialize", new Object[0]);
  }

  public abstract void $define();

  public abstract boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args);
}
