// Stand-in for the host's class: not the host. The base of the plug-ins that give an IP its window.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;

import java.awt.Component;
import java.awt.Window;

public abstract class IPUIPlugin {

  protected IP ip;
  protected String mState;
  private Window parent;

  /** The host hands the plug-in its IP and the window it opened for it. */
  public void setIP(IP ip, Window parent) {
    this.ip = ip;
    this.parent = parent;
  }

  public IP getIP() {
    return ip;
  }

  public Window getParent() {
    return parent;
  }

  /** The configuration state the plug-in stored last. */
  public String getState() {
    return mState;
  }

  public abstract Component getUI();

  /** The host redraws its diagrams; the stand-in only tells it. */
  public void updateAllDiagram() {
    System.out.println("host: diagrams redrawn");
  }

  /** Called by the host when the user leaves the plug-in's view. */
  public void onDisable() {
  }

  public void clearGraphicListeners(Component ipPluginUI) {
  }
}
