// Stand-in for the host's class: not the host. The tool's preferences, kept with java.util.prefs.
package com.st.components.swing;

import java.util.prefs.Preferences;

public class ToolPreferences {

  private static final ToolPreferences accessor = new ToolPreferences();

  private final Preferences preferences = Preferences.userNodeForPackage(ToolPreferences.class);

  public static ToolPreferences getPreferencesAccessor() {
    return accessor;
  }

  public String readString(String key, String defaultValue) {
    return preferences.get(key, defaultValue);
  }

  public void writeString(String key, String value) {
    preferences.put(key, value);
  }
}
