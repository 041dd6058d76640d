/*
 * Runs each user-visible job of the GIC plug-in end to end: the main window with one tab per
 * context, with its table, search, sort, enable and triggering-mode editors and its Apply, Ok and
 * Cancel buttons; then the GIC tab it gives a peripheral's window and the host buttons that drive
 * it through done; and finally the configuration states. Every test starts from GicTestBase's
 * fresh chip and plug-in, and user actions go through edt or clickEnable so the plug-in's
 * event-thread work has finished before the asserts. Row numbers follow buildChip's order within a
 * context: USART1, TIM1 break, update, capture compare, EXTI0, EXTI1.
 */
package com.st.microxplorer.plugins.ip.gic;

import static org.junit.Assert.*;

import com.st.components.swing.ActionDoneListener;
import com.st.components.swing.SelectComboBox;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.util.CommonComponent;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** One test a job of the plug-in, on the chip the start builds, joined as the host joins it. */
public class GicTest extends GicTestBase {

  @Test
  public void registersItselfAsTheGicProvider() {
    // Constructing Gic in setUp is all it takes for the host's lookup by "GIC" to return that same
    // instance.
    assertSame(plugin, CommonComponent.getProvider("GIC"));
  }

  @Test
  public void windowListsEachContextInATabAndRestoresTheSavedTab() throws Exception {
    JTabbedPane tabs = openTabs();
    assertEquals(2, tabs.getTabCount());
    // Tab 1 is titled with the context code CM4, not with its long name Cortex-M4.
    assertEquals("CM4", tabs.getTitleAt(1));
    GicTable table = tab(tabs, 0).gicTableInterrupts;
    assertEquals(6, table.getRowCount());
    assertEquals("Interrupt", table.getColumnName(0));
    assertEquals("TIM1 update interrupt (CA7)", table.getValueAt(2, 0));
    // Row 4 is EXTI0, which buildChip enables on the Cortex-A7.
    assertEquals(true, table.getValueAt(4, 1));
    assertEquals("High level", table.getValueAt(4, 2));
    assertEquals("ConfigOK", icon(tabs, 1));

    // Enabling row 3 of the CA7 tab, TIM1 capture compare, is expected to turn the icon of tab 1
    // to ConfigIssue.
    clickEnable(table, 3, true);
    assertEquals("ConfigIssue", icon(tabs, 1));

    // Ok must store the selected tab, so the next window built by getUI opens on tab 1.
    tabs.setSelectedIndex(1);
    find(tabs.getParent(), AbstractButton.class, "Ok").doClick();
    assertEquals(1, openTabs().getSelectedIndex());
  }

  @Test
  public void showOnlySupportedFiltersTheRows() {
    MainGicPanel panel = tab(openTabs(), 0);
    // Only EXTI0 on the CA7 is expected to remain once the filter is on.
    find(panel, AbstractButton.class, "Show only supported interrupts").doClick();
    assertEquals(1, panel.gicTableInterrupts.getRowCount());
    assertEquals("EXTI line0 interrupt (CA7)", panel.gicTableInterrupts.getValueAt(0, 0));
  }

  @Test
  public void sortByNameKeepsTheSelection() {
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    // Rows 0 and 1 are USART1 and TIM1 break; after sorting they sit at rows 5 and 2, yet both
    // stay selected, and getSelectedInterrupts lists them in the new row order.
    table.setRowSelectionInterval(0, 1);
    find(panel, AbstractButton.class, "Sort by interrupts names").doClick();
    assertEquals("EXTI line0 interrupt (CA7)", table.getValueAt(0, 0));
    assertEquals("TIM1 capture compare interrupt (CA7)", table.getValueAt(3, 0));
    assertArrayEquals(new String[] {"TIM1_BRK_IRQn_CA7", "USART1_IRQn_CA7"}, table.getSelectedInterrupts());
  }

  @Test
  public void searchFindsNextAndPreviousAndComplainsWhenEmpty() throws Exception {
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    JTextField field = find(panel, JTextField.class, null);
    field.setText("TIM1");
    // Enter in the field searches down from no selection and lands on row 1, the first TIM1 row.
    field.postActionEvent();
    assertEquals(1, table.getSelectedRow());
    find(panel, AbstractButton.class, "Find next occurrence in table").doClick();
    assertEquals(2, table.getSelectedRow());
    find(panel, AbstractButton.class, "Find previous occurrence in table").doClick();
    assertEquals(1, table.getSelectedRow());

    field.setText("");
    // The action is queued rather than waited on, so this thread stays free to find and close the
    // dialog it opens.
    SwingUtilities.invokeLater(field::postActionEvent);
    assertEquals("Please enter a search string", closeDialog());
    assertEquals(1, table.getSelectedRow());

    // The Ctrl F check needs a real focus owner, so the UI is shown in the dialog instead of only
    // being built.
    window.add(plugin.getUI());
    window.pack();
    window.setVisible(true);
    flush();
    MainGicPanel shown = tab((JTabbedPane) find(window, JTabbedPane.class, null), 0);
    edt(shown.gicTableInterrupts::requestFocusInWindow);
    // Focus starts on the table, so reaching the search field proves that the Ctrl F action moved
    // it.
    waitFor(shown.gicTableInterrupts::isFocusOwner);
    ActionEvent ctrlF = new ActionEvent(shown, ActionEvent.ACTION_PERFORMED, "search");
    // Runs the action bound to Ctrl F in the panel's input map directly, without sending a key
    // event.
    edt(() -> shown.getActionForKeyStroke(KeyStroke.getKeyStroke("ctrl F")).actionPerformed(ctrlF));
    JTextField shownField = find(shown, JTextField.class, null);
    waitFor(shownField::isFocusOwner);
    assertTrue(shownField.isFocusOwner());
  }

  @Test
  public void enablingFromTheTableAndTheBottomBoxKeepsLockedEnablesAndWarnsOnce() throws Exception {
    JTabbedPane tabs = openTabs();
    GicTable table = tab(tabs, 0).gicTableInterrupts;
    // Row 3 is TIM1 capture compare; row 4, EXTI0, is forced on by buildChip and must stay locked.
    clickEnable(table, 3, true);
    assertTrue(vector("TIM1_CC_IRQn_CA7").isEnabled());
    assertFalse(table.isCellEditable(4, 1));

    table.setRowSelectionInterval(0, 1);
    // The bottom Enabled box applies to both selected rows, USART1 and TIM1 break.
    edt(find(tab(tabs, 0), AbstractButton.class, "Enabled")::doClick);
    assertTrue(vector("TIM1_BRK_IRQn_CA7").isEnabled());
    assertEquals("The USART1 of the Cortex-M4 is not enabled: no warning", "", gic.getWarning());

    GicTable m4 = tab(tabs, 1).gicTableInterrupts;
    // Row 1 of the CM4 tab is TIM1 break, whose enable buildChip fixes, so the click changes
    // nothing and the box is drawn greyed.
    clickEnable(m4, 1, true);
    assertFalse(vector("TIM1_BRK_IRQn_CM4").isEnabled());
    assertFalse(m4.prepareRenderer(m4.getCellRenderer(1, 1), 1, 1).isEnabled());

    // USART1 on the CA7 is switched off first because the CM4 USART1 is force-reset while it is
    // on; only then can the CM4 one be enabled.
    clickEnable(table, 0, false);
    clickEnable(m4, 0, true);
    // Enabling the CA7 USART1 again now meets its warning condition; the action is queued so this
    // thread can close the message dialog.
    SwingUtilities.invokeLater(() -> table.setValueAt(true, 0, 1));
    assertEquals("USART1_IRQn_CA7 is also enabled on the Cortex-M4", closeDialog());
    // The warning is shown once and then cleared, yet the row keeps an orange name and a tool tip
    // built from its SPI number, 32, and the condition's text.
    assertEquals("", gic.getWarning());
    // Lets any event-thread work left after the dialog closed finish before the renderer is read.
    flush();
    JComponent cell = (JComponent) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
    assertEquals(Color.ORANGE, cell.getForeground());
    assertEquals("SPI 32 is also enabled on the Cortex-M4", cell.getToolTipText());
    // The CM4 USART1, SPI 38, is force-reset while the CA7 one is on, and its tool tip gives that
    // reason.
    clickEnable(m4, 0, false);
    cell = (JComponent) m4.prepareRenderer(m4.getCellRenderer(0, 0), 0, 0);
    assertEquals("SPI 38 is handled by the Cortex-A7", cell.getToolTipText());
  }

  @Test
  public void triggeringModeFromTheRowComboAndTheBottomCombo() {
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    table.setRowSelectionInterval(2, 2);
    // Opens the row's mode combo as the cell editor; choosing an item ends the edit and writes the
    // vector's mode.
    assertTrue(table.editCellAt(2, 2));
    ((SelectComboBox) table.getEditorComponent()).setSelectedItem("Rising edge");
    assertEquals("Rising edge", vector("TIM1_UP_IRQn_CA7").getTriggeringMode());
    // The change must also mark the host's project as modified.
    assertTrue(MicroXplorer.getIMainFrame().getMainPanel().isModified());

    table.setRowSelectionInterval(0, 1);
    // The bottom combo writes its item to every selected row, here USART1 and TIM1 break.
    find(panel, JComboBox.class, null).setSelectedItem("Rising edge");
    assertEquals("Rising edge", vector("USART1_IRQn_CA7").getTriggeringMode());
    assertEquals("Rising edge", vector("TIM1_BRK_IRQn_CA7").getTriggeringMode());
  }

  @Test
  public void singleTriggeringModeIsGreyedAndLocked() {
    // Leaves High level as the only possible mode before the window is built.
    gic.getRefParameter("TriggeringMode").getPossibleValues().remove(1);
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    table.setRowSelectionInterval(2, 2);
    // With a single choice, the row's mode cell, its renderer and the bottom combo are all
    // expected to be inactive.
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
    // The window is shown first, so isDisplayable turning false below proves that Cancel disposed
    // of it.
    window.setVisible(true);
    find(tabs.getParent(), AbstractButton.class, "Cancel").doClick();
    // Cancel undoes the enable that was never applied and leaves the project unmodified.
    assertFalse(vector("USART1_IRQn_CA7").isEnabled());
    assertFalse(project.isModified());
    assertFalse(window.isDisplayable());

    clickEnable(table, 0, true);
    // Apply commits USART1; the Cancel that follows rolls back only TIM1 break, which was enabled
    // after it.
    find(tabs.getParent(), AbstractButton.class, "Apply").doClick();
    clickEnable(table, 1, true);
    find(tabs.getParent(), AbstractButton.class, "Cancel").doClick();
    assertTrue(vector("USART1_IRQn_CA7").isEnabled());
    assertFalse(vector("TIM1_BRK_IRQn_CA7").isEnabled());
    assertTrue(project.isModified());

    // A fresh window: once sorted by names, row 3 of the CM4 tab is TIM1 capture compare.
    tabs = openTabs();
    find(tab(tabs, 1), AbstractButton.class, "Sort by interrupts names").doClick();
    clickEnable(tab(tabs, 1).gicTableInterrupts, 3, true);
    find(tabs.getParent(), AbstractButton.class, "Ok").doClick();
    // A Cancel right after Ok finds nothing left to roll back.
    find(tabs.getParent(), AbstractButton.class, "Cancel").doClick();
    assertTrue(vector("TIM1_CC_IRQn_CM4").isEnabled());
    ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
    // Ok stored the tab's sort flag under its context's key, along with the table's column layout.
    assertEquals("true", prefs.readString("GIC_CM4.sortedByNames", null));
    assertNotNull(prefs.readString("gic.table.column0", null));
  }

  @Test
  public void leavingTheViewCommitsEveryTabAndSavesTheSelectedTab() throws Exception {
    JTabbedPane tabs = openTabs();
    clickEnable(tab(tabs, 0).gicTableInterrupts, 0, true);
    tabs.setSelectedIndex(1);
    // Leaving the view commits every tab, so the later cancel on tab 0 keeps USART1; it also
    // stores the selected tab index.
    plugin.onDisable();
    assertEquals("1", ToolPreferences.getPreferencesAccessor()
            .readString("stm_microxplorer.GIC TabSelectedIndex", null));
    tab(tabs, 0).cancel();
    assertTrue(vector("USART1_IRQn_CA7").isEnabled());

    tabs = openTabs();
    clickEnable(tab(tabs, 0).gicTableInterrupts, 1, true);
    // Removing the plug-in's listeners from the window commits the tabs as well.
    plugin.clearGraphicListeners(tabs.getParent());
    tab(tabs, 0).cancel();
    assertTrue(vector("TIM1_BRK_IRQn_CA7").isEnabled());
  }

  @Test
  public void peripheralTabHoldsItsSemaphoreShowsTheErrorStateAndRefreshesWhenShown() throws Exception {
    IP tim1 = gic.getMcu().getIP("TIM1");
    // CRC has no interrupts and gets no GIC tab; TIM1 has six, three in each context.
    assertFalse(plugin.isCommonComponentSupported(gic.getMcu().getIP("CRC")));
    assertTrue(plugin.isCommonComponentSupported(tim1));
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Parameter Settings", new JLabel());
    tabs.addTab("GIC Settings", plugin.getCommonComponent(tim1));
    JFrame frame = new JFrame();
    frame.add(tabs);
    frame.pack();
    frame.setVisible(true);
    flush();
    // While its tab is shown, the peripheral's semaphore stays at 1; the OK at the end brings it
    // to 0.
    assertEquals(1.0, gic.parser.getSemaphoreValue("TEMP_TIM1_GIC_SEM"), 0);
    // The property change firer is the peripheral's table itself.
    GicTable table = (GicTable) plugin.getCommonComponentPropertyChangeFirer(tim1);
    assertEquals(6, table.getRowCount());
    // The rows list TIM1's vectors with the CA7 first: break, update, capture compare.
    assertEquals("TIM1 capture compare interrupt (CA7)", table.getValueAt(2, 0));

    edt(() -> table.setValueAt(true, 2, 1));
    assertTrue(vector("TIM1_CC_IRQn_CA7").isEnabled());
    assertEquals("ConfigIssue", icon(tabs, 1));

    // Leaving the GIC tab and coming back must refresh it from the model, which changed in
    // between, so row 0 (TIM1 break, CA7) reads true.
    edt(() -> tabs.setSelectedIndex(1));
    edt(() -> tabs.setSelectedIndex(0));
    gic.setInterruptParameters("TIM1_BRK_IRQn_CA7", true, true, "High level", false);
    edt(() -> tabs.setSelectedIndex(1));
    assertEquals(true, table.getValueAt(0, 1));
    plugin.done(ActionDoneListener.OK, tim1);
    assertEquals(0, gic.parser.getSemaphoreValue("TEMP_TIM1_GIC_SEM"), 0);
  }

  @Test
  public void withoutTriggeringModeBothTablesHaveTwoColumns() {
    gic.getAllRefParameters().remove(gic.getRefParameter("TriggeringMode"));
    IP tim1 = gic.getMcu().getIP("TIM1");
    plugin.getCommonComponent(tim1);
    assertEquals(2, ((GicTable) plugin.getCommonComponentPropertyChangeFirer(tim1)).getColumnCount());
    MainGicPanel panel = tab(openTabs(), 0);
    assertEquals(2, panel.gicTableInterrupts.getColumnCount());
    panel.gicTableInterrupts.setRowSelectionInterval(0, 1);
    assertTrue(find(panel, AbstractButton.class, "Enabled").isEnabled());
  }

  @Test
  public void hostButtonsActOnThePeripheralTab() throws Exception {
    // The GPIO table holds EXTI0 and EXTI1 of the CA7 and then of the CM4, in rows 0 to 3.
    IP gpio = gic.getMcu().getIP("GPIO");
    plugin.getCommonComponent(gpio);
    GicTable table = (GicTable) plugin.getCommonComponentPropertyChangeFirer(gpio);
    edt(() -> table.setValueAt(true, 1, 1));
    // APPLY keeps EXTI1 on the CA7; the CANCEL that follows undoes only EXTI0 on the CM4.
    plugin.done(ActionDoneListener.APPLY, gpio);
    edt(() -> table.setValueAt(true, 2, 1));
    plugin.done(ActionDoneListener.CANCEL, gpio);
    assertTrue(vector("EXTI1_IRQn_CA7").isEnabled());
    assertFalse(vector("EXTI0_IRQn_CM4").isEnabled());

    edt(() -> table.setValueAt(true, 2, 1));
    // RESTORE switches the vectors back off except EXTI0 on the CA7, which buildChip forces, and
    // the table follows.
    plugin.done(ActionDoneListener.RESTORE, gpio);
    assertTrue("forced", vector("EXTI0_IRQn_CA7").isEnabled());
    assertFalse(vector("EXTI1_IRQn_CA7").isEnabled());
    assertFalse(vector("EXTI0_IRQn_CM4").isEnabled());
    assertEquals(false, table.getValueAt(1, 1));

    gic.setInterruptParameters("EXTI1_IRQn_CM4", true, true, "High level", false);
    // UPDATE reloads the table from the model, so the EXTI1 CM4 change made outside the table
    // shows in row 3.
    plugin.done(ActionDoneListener.UPDATE, gpio);
    assertEquals(true, table.getValueAt(3, 1));
    plugin.done(ActionDoneListener.OK, gpio);

    // Without saved data no snapshot is taken, so CANCEL keeps the new enable.
    plugin.setSaveData(false, gpio);
    plugin.getCommonComponent(gpio);
    GicTable unsaved = (GicTable) plugin.getCommonComponentPropertyChangeFirer(gpio);
    edt(() -> unsaved.setValueAt(true, 1, 1));
    plugin.done(ActionDoneListener.CANCEL, gpio);
    assertTrue("no snapshot to restore", vector("EXTI1_IRQn_CA7").isEnabled());
    // CRC has no GIC tab; CANCEL for it is expected to pass without failing.
    plugin.done(ActionDoneListener.CANCEL, gic.getMcu().getIP("CRC"));
  }

  @Test
  public void configurationStates() {
    IP tim1 = gic.getMcu().getIP("TIM1");
    // setConfigurationState refreshes the state that getState reads; getCommonComponentState(null)
    // gives the state of the GIC as a whole.
    plugin.setConfigurationState();
    assertEquals("CONFIGURED", plugin.getState());
    assertEquals("CONFIGURED", plugin.getCommonComponentState(tim1));
    // Turning TIM1 capture compare on directly in the model, without the table, is expected to
    // give Error for both the GIC and TIM1.
    gic.setInterruptParameters("TIM1_CC_IRQn_CA7", true, true, "High level", false);
    assertEquals("Error", plugin.getCommonComponentState(null));
    assertEquals("Error", plugin.getCommonComponentState(tim1));
    gic.setInterruptParameters("TIM1_CC_IRQn_CA7", false, false, "High level", false);
    // Once that is undone and EXTI0 on the CA7 is set off, the expected state is NOT_CONFIGURED.
    gic.setInterruptParameters("EXTI0_IRQn_CA7", false, false, "High level", true);
    assertEquals("NOT_CONFIGURED", plugin.getCommonComponentState(null));
    // Pointing the plug-in at TIM1 instead of the GIC gives NOT_USED.
    plugin.setIP(tim1, window);
    assertEquals("NOT_USED", plugin.getCommonComponentState(null));
  }
}
