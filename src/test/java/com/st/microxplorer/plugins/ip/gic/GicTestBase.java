/*
 * Gives each GIC test a fresh chip from HostStart.buildChip and a new Gic joined to it through
 * setIP with an empty dialog. The preferences and the project's modified flag are cleared first,
 * so no test sees another test's saved tab, sort or edits. The helpers reach into the Swing tree
 * built by getUI, find components by text or tool tip, and let event-thread work settle before a
 * test asserts. Every window is disposed of after each test.
 */
package com.st.microxplorer.plugins.ip.gic;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.maingui.HostStart;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.GICService;
import com.st.microxplorer.mcu.GicVector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** The chip the start builds, with the plug-in joined to it as the host joins it. */
public abstract class GicTestBase {

  GICService gic;
  Gic plugin;
  /**
   * The dialog passed to setIP as the plug-in's window; tests show it or check that it was
   * disposed of.
   */
  JDialog window;

  @Before
  public void setUp() throws Exception {
    // Clears the stored preferences, so a saved tab, sort flag or column layout from an earlier
    // test does not apply.
    Preferences.userNodeForPackage(ToolPreferences.class).clear();
    MicroXplorer.getIMainFrame().getMainPanel().resetModified();
    gic = HostStart.buildChip();
    plugin = new Gic();
    window = new JDialog();
    plugin.setIP(gic, window);
  }

  @After
  public void tearDown() {
    // Disposes of every window, including dialogs the plug-in opened and frames built by tests, so
    // none is left over for the next test.
    for (Window w : Window.getWindows()) {
      w.dispose();
    }
  }

  JTabbedPane openTabs() {
    // Assumes getUI gives a Container whose first child is the tabbed pane; any other shape fails
    // with a ClassCastException.
    return (JTabbedPane) ((Container) plugin.getUI()).getComponent(0);
  }

  static MainGicPanel tab(JTabbedPane tabs, int index) {
    return (MainGicPanel) tabs.getComponentAt(index);
  }

  GicVector vector(String name) {
    // Searches every vector of every instance; a name that matches none makes get throw
    // NoSuchElementException.
    return gic.getHardwareVectors(null).stream().filter(v -> v.getName().equals(name)).findFirst().get();
  }

  static String icon(JTabbedPane tabs, int index) {
    // Reads the icon's description, which the IconsList used here sets to its constant's name,
    // such as ConfigOK.
    return ((ImageIcon) tabs.getIconAt(index)).getDescription();
  }

  /** The first component of that type whose text or tool tip is the given one (null: any). */
  static <T> T find(Container root, Class<T> type, String text) {
    // Searches depth-first, checking a component before its children, so the first match in that
    // order wins; a button matches on its text or tool tip, other components on their tool tip
    // only; null means nothing matched, and the caller then fails on use.
    for (Component child : root.getComponents()) {
      if (type.isInstance(child) && (text == null
              || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
              || child instanceof JComponent && text.equals(((JComponent) child).getToolTipText()))) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static void flush() throws Exception {
    // Waits for an empty task, so it returns only once every event queued before it has run.
    SwingUtilities.invokeAndWait(() -> { });
  }

  static void waitFor(BooleanSupplier condition) throws Exception {
    // Polls up to 100 times at 50 ms, about 5 seconds, and returns quietly on timeout, so callers
    // must still assert the condition.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
    }
  }

  /** Runs a user's action on the event thread, as Swing does, and lets what it queued run too. */
  static void edt(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
    // Actions often queue more work with invokeLater; the flush waits for that work too.
    flush();
  }

  /** Waits for the message dialog that the plug-in opened, closes it and gives its message. */
  static String closeDialog() throws Exception {
    // Polls for about 5 seconds and searches only showing windows, so a dialog already disposed of
    // is not found again.
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        JOptionPane pane = w.isShowing() ? find((Container) w, JOptionPane.class, null) : null;
        if (pane != null) {
          w.dispose();
          return pane.getMessage().toString();
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog opened");
  }

  /** A user's click on a table's enable box. */
  static void clickEnable(GicTable table, int row, boolean enable) throws Exception {
    edt(() -> {
      // Selects the row first, as a click does, so the editors that follow the selection see it;
      // column 1 is the enable column.
      table.setRowSelectionInterval(row, row);
      table.setValueAt(enable, row, 1);
    });
  }
}
