// Stand-in for the host's class: not the host. Its main frame, reduced to the project's modified flag.
package com.st.microxplorer.maingui;

public class MicroXplorer {

  private static final MainFrame mainFrame = new MainFrame();

  public static MainFrame getIMainFrame() {
    return mainFrame;
  }

  public static class MainFrame {
    private final MainPanel mainPanel = new MainPanel();

    public MainPanel getMainPanel() {
      return mainPanel;
    }
  }

  public static class MainPanel {
    private boolean modified;

    public boolean isModified() {
      return modified;
    }

    public void setModified() {
      modified = true;
    }

    public void resetModified() {
      modified = false;
    }
  }
}
