package com.st.microxplorer.plugins.ip.gic;

import static org.junit.Assert.*;

import com.st.components.swing.ActionDoneListener;
import com.st.components.swing.SelectComboBox;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.maingui.HostStart;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.GICService;
import com.st.microxplorer.mcu.GicVector;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.util.CommonComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One test a job of the plug-in, on the chip the start builds, joined as the host joins it. */
public class GicTest {

  GICService gic;
  Gic plugin;
  JDialog window;

  @Before
  public void setUp() throws Exception {
    Preferences.userNodeForPackage(ToolPreferences.class).clear();
    MicroXplorer.getIMainFrame().getMainPanel().resetModified();
    gic = HostStart.buildChip();
    plugin = new Gic();
    window = new JDialog();
    plugin.setIP(gic, window);
  }

  @After
  public void tearDown() {
    for (Window w : Window.getWindows()) {
      w.dispose();
    }
  }

  JTabbedPane openTabs() {
    return (JTabbedPane) ((Container) plugin.getUI()).getComponent(0);
  }

  static MainGicPanel tab(JTabbedPane tabs, int index) {
    return (MainGicPanel) tabs.getComponentAt(index);
  }

  GicVector vector(String name) {
    return gic.getHardwareVectors(null).stream().filter(v -> v.getName().equals(name)).findFirst().get();
  }

  static String icon(JTabbedPane tabs, int index) {
    return ((ImageIcon) tabs.getIconAt(index)).getDescription();
  }

  /** The first component of that type whose text or tool tip is the given one (null: any). */
  static <T> T find(Container root, Class<T> type, String text) {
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
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Runs a user's action on the event thread, as Swing does, and lets what it queued run too. */
  static void edt(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
    flush();
  }

  /** Waits for the message dialog that the plug-in opened, closes it and gives its message. */
  static String closeDialog() throws Exception {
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
      table.setRowSelectionInterval(row, row);
      table.setValueAt(enable, row, 1);
    });
  }

  @Test
  public void registersItselfAsTheGicProvider() {
    assertSame(plugin, CommonComponent.getProvider("GIC"));
  }

  @Test
  public void windowListsEachContextInATabAndRestoresTheSavedTab() throws Exception {
    JTabbedPane tabs = openTabs();
    assertEquals(2, tabs.getTabCount());
    assertEquals("CM4", tabs.getTitleAt(1));
    GicTable table = tab(tabs, 0).gicTableInterrupts;
    assertEquals(6, table.getRowCount());
    assertEquals("Interrupt", table.getColumnName(0));
    assertEquals("TIM1 update interrupt (CA7)", table.getValueAt(2, 0));
    assertEquals(true, table.getValueAt(4, 1));
    assertEquals("High level", table.getValueAt(4, 2));
    assertEquals("ConfigOK", icon(tabs, 1));

    clickEnable(table, 3, true);
    assertEquals("ConfigIssue", icon(tabs, 1));

    tabs.setSelectedIndex(1);
    find(tabs.getParent(), AbstractButton.class, "Ok").doClick();
    assertEquals(1, openTabs().getSelectedIndex());
  }

  @Test
  public void showOnlySupportedFiltersTheRows() {
    MainGicPanel panel = tab(openTabs(), 0);
    find(panel, AbstractButton.class, "Show only supported interrupts").doClick();
    assertEquals(1, panel.gicTableInterrupts.getRowCount());
    assertEquals("EXTI line0 interrupt (CA7)", panel.gicTableInterrupts.getValueAt(0, 0));
  }

  @Test
  public void sortByNameKeepsTheSelection() {
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    table.setRowSelectionInterval(0, 0);
    find(panel, AbstractButton.class, "Sort by interrupts names").doClick();
    assertEquals("EXTI line0 interrupt (CA7)", table.getValueAt(0, 0));
    assertEquals("TIM1 capture compare interrupt (CA7)", table.getValueAt(3, 0));
    assertEquals("USART1_IRQn_CA7", table.getSelectedInterrupt());
    assertEquals(5, table.getSelectedRow());
  }

  @Test
  public void searchFindsNextAndPreviousAndComplainsWhenEmpty() throws Exception {
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    JTextField field = find(panel, JTextField.class, null);
    field.setText("TIM1");
    field.postActionEvent();
    assertEquals(1, table.getSelectedRow());
    find(panel, AbstractButton.class, "Find next occurrence in table").doClick();
    assertEquals(2, table.getSelectedRow());
    find(panel, AbstractButton.class, "Find previous occurrence in table").doClick();
    assertEquals(1, table.getSelectedRow());

    field.setText("");
    SwingUtilities.invokeLater(field::postActionEvent);
    assertEquals("Please enter a search string", closeDialog());
    assertEquals(1, table.getSelectedRow());

    window.add(plugin.getUI());
    window.pack();
    window.setVisible(true);
    flush();
    panel = tab((JTabbedPane) find(window, JTabbedPane.class, null), 0);
    field = find(panel, JTextField.class, null);
    ActionEvent ctrlF = new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "search");
    panel.getActionForKeyStroke(KeyStroke.getKeyStroke("ctrl F")).actionPerformed(ctrlF);
    for (int i = 0; i < 50 && !field.isFocusOwner(); i++) {
      Thread.sleep(50);
    }
    assertSame(field, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
  }

  @Test
  public void enablingFromTheTableAndTheBottomBoxKeepsLockedEnablesAndWarnsOnce() throws Exception {
    JTabbedPane tabs = openTabs();
    GicTable table = tab(tabs, 0).gicTableInterrupts;
    clickEnable(table, 3, true);
    assertTrue(vector("TIM1_CC_IRQn_CA7").isEnabled());
    assertFalse(table.isCellEditable(4, 1));

    table.setRowSelectionInterval(0, 1);
    edt(find(tab(tabs, 0), AbstractButton.class, "Enabled")::doClick);
    assertTrue(vector("TIM1_BRK_IRQn_CA7").isEnabled());
    assertEquals("The USART1 of the Cortex-M4 is not enabled: no warning", "", gic.getWarning());

    GicTable m4 = tab(tabs, 1).gicTableInterrupts;
    clickEnable(m4, 1, true);
    assertFalse(vector("TIM1_BRK_IRQn_CM4").isEnabled());
    assertFalse(m4.prepareRenderer(m4.getCellRenderer(1, 1), 1, 1).isEnabled());

    clickEnable(table, 0, false);
    clickEnable(m4, 0, true);
    SwingUtilities.invokeLater(() -> table.setValueAt(true, 0, 1));
    assertEquals("USART1_IRQn_CA7 is also enabled on the Cortex-M4", closeDialog());
    assertEquals("", gic.getWarning());
    flush();
    JComponent cell = (JComponent) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
    assertEquals(Color.ORANGE, cell.getForeground());
    assertEquals("SPI 32 is also enabled on the Cortex-M4", cell.getToolTipText());
    clickEnable(m4, 0, false);
    cell = (JComponent) m4.prepareRenderer(m4.getCellRenderer(0, 0), 0, 0);
    assertEquals("SPI 38 is handled by the Cortex-A7", cell.getToolTipText());
  }

  @Test
  public void triggeringModeFromTheRowComboAndTheBottomCombo() {
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    table.setRowSelectionInterval(2, 2);
    assertTrue(table.editCellAt(2, 2));
    ((SelectComboBox) table.getEditorComponent()).setSelectedItem("Rising edge");
    assertEquals("Rising edge", vector("TIM1_UP_IRQn_CA7").getTriggeringMode());
    assertTrue(MicroXplorer.getIMainFrame().getMainPanel().isModified());

    table.setRowSelectionInterval(0, 1);
    find(panel, JComboBox.class, null).setSelectedItem("Rising edge");
    assertEquals("Rising edge", vector("USART1_IRQn_CA7").getTriggeringMode());
    assertEquals("Rising edge", vector("TIM1_BRK_IRQn_CA7").getTriggeringMode());
  }

  @Test
  public void singleTriggeringModeIsGreyedAndLocked() {
    gic.getRefParameter("TriggeringMode").getPossibleValues().remove(1);
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    table.setRowSelectionInterval(2, 2);
    assertFalse(table.isCellEditable(2, 2));
    assertFalse(table.prepareRenderer(table.getCellRenderer(2, 2), 2, 2).isEnabled());
    assertFalse(find(panel, JComboBox.class, null).isEnabled());
  }

  @Test
  public void applyOkAndCancelButtons() throws Exception {
    JTabbedPane tabs = openTabs();
    GicTable table = tab(tabs, 0).gicTableInterrupts;
    MicroXplorer.MainPanel project = MicroXplorer.getIMainFrame().getMainPanel();
    clickEnable(table, 0, true);
    window.setVisible(true);
    find(tabs.getParent(), AbstractButton.class, "Cancel").doClick();
    assertFalse(vector("USART1_IRQn_CA7").isEnabled());
    assertFalse(project.isModified());
    assertFalse(window.isDisplayable());

    clickEnable(table, 0, true);
    find(tabs.getParent(), AbstractButton.class, "Apply").doClick();
    clickEnable(table, 1, true);
    find(tabs.getParent(), AbstractButton.class, "Cancel").doClick();
    assertTrue(vector("USART1_IRQn_CA7").isEnabled());
    assertFalse(vector("TIM1_BRK_IRQn_CA7").isEnabled());
    assertTrue(project.isModified());

    tabs = openTabs();
    find(tab(tabs, 1), AbstractButton.class, "Sort by interrupts names").doClick();
    clickEnable(tab(tabs, 1).gicTableInterrupts, 3, true);
    find(tabs.getParent(), AbstractButton.class, "Ok").doClick();
    find(tabs.getParent(), AbstractButton.class, "Cancel").doClick();
    assertTrue(vector("TIM1_CC_IRQn_CM4").isEnabled());
    ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
    assertEquals("true", prefs.readString("GIC_CM4.sortedByNames", null));
    assertNotNull(prefs.readString("gic.table.column0", null));
  }

  @Test
  public void leavingTheViewCommitsEveryTabAndSavesTheSelectedTab() throws Exception {
    JTabbedPane tabs = openTabs();
    clickEnable(tab(tabs, 0).gicTableInterrupts, 0, true);
    tabs.setSelectedIndex(1);
    plugin.onDisable();
    assertEquals("1", ToolPreferences.getPreferencesAccessor()
            .readString("stm_microxplorer.GIC TabSelectedIndex", null));
    tab(tabs, 0).cancel();
    assertTrue(vector("USART1_IRQn_CA7").isEnabled());

    tabs = openTabs();
    clickEnable(tab(tabs, 0).gicTableInterrupts, 1, true);
    plugin.clearGraphicListeners(tabs.getParent());
    tab(tabs, 0).cancel();
    assertTrue(vector("TIM1_BRK_IRQn_CA7").isEnabled());
  }
}
