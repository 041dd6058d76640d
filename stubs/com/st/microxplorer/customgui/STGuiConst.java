// Stand-in for the host's class: not the host. The UI scale of the host's screens.
package com.st.microxplorer.customgui;

public class STGuiConst {

  private static final double SCALE = 1.0;

  public static int resizeInt(double value) {
    return (int) Math.round(value * SCALE);
  }
}
