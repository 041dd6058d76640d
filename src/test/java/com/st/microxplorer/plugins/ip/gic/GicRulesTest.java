/*
 * Checks the plug-in's building blocks one at a time: how GicTableModel counts columns and reports
 * editable cells, how GicTable turns raw row values into what it shows, how the search buttons
 * step and wrap through matching rows, and how a multi-row selection merges into the bottom mode
 * combo and Enabled box. The last two tests run on the chip from GicTestBase, whose CA7 tab lists
 * USART1, TIM1 break, update and capture compare, EXTI0 and EXTI1 in rows 0 to 5.
 */
package com.st.microxplorer.plugins.ip.gic;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/** The rules the jobs rest on: the table model, the table's values, the search and the merge. */
public class GicRulesTest extends GicTestBase {

  @Test
  public void modelDropsTrailingNullTitlesAndKeepsReadOnlyCells() {
    ArrayList<Object[]> rows = new ArrayList<>(Arrays.asList(new Object[] {"a", true}, new Object[] {"b", false}));
    // The null third title must not count as a column, so two columns remain, matching the two
    // values in each row.
    GicTableModel model = new GicTableModel(rows, new String[] {"Name", "On", null});
    assertEquals(2, model.getColumnCount());
    model.setColumnEditable(1);
    model.setCellReadOnly(0, 1);
    assertFalse(model.isCellEditable(0, 1));
    assertTrue(model.isCellEditable(1, 1));
    assertFalse(model.isCellEditable(1, 0));
    // isEditableCell looks only at the read-only marks and ignores which columns are editable:
    // column 0 was never made editable, yet row 1 passes, while cell (0,1) fails only because it
    // was marked read-only.
    assertTrue(model.isEditableCell(1, 0));
    assertFalse(model.isEditableCell(0, 1));
  }

  @Test
  public void tableValuesFollowTheirColumnRules() {
    // Every collaborator but the GIC is null; only getValueAt is exercised, on a plain model
    // swapped in below.
    GicTable table = new GicTable(null, null, gic, null, false);
    ArrayList<Object[]> rows = new ArrayList<>(Arrays.asList(new Object[] {"x", "true", 5, "extra"},
            new Object[] {"y", "yes", null, null}));
    table.setModel(new GicTableModel(rows, new String[] {"a", "b", "c", "d"}));
    // Column 1 turns text into a boolean: "true" gives TRUE and any other text, such as "yes",
    // gives FALSE.
    assertEquals(Boolean.TRUE, table.getValueAt(0, 1));
    assertEquals(Boolean.FALSE, table.getValueAt(1, 1));
    // Column 2 gives its value as text, so the integer 5 reads "5" and a null stays null; column 3
    // is expected to give null even for "extra".
    assertEquals("5", table.getValueAt(0, 2));
    assertNull(table.getValueAt(1, 2));
    assertNull(table.getValueAt(0, 3));
  }

  @Test
  public void searchWrapsAroundBothWays() {
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    AbstractButton next = find(panel, AbstractButton.class, "Find next occurrence in table");
    AbstractButton previous = find(panel, AbstractButton.class, "Find previous occurrence in table");
    find(panel, JTextField.class, null).setText("exti");
    // The matches are rows 4 and 5, EXTI0 and EXTI1; the lowercase query is still expected to find
    // them.
    previous.doClick();
    assertEquals("no selection: up starts at the last row", 5, table.getSelectedRow());
    next.doClick();
    assertEquals(4, table.getSelectedRow());
    previous.doClick();
    assertEquals(5, table.getSelectedRow());
    // With no selection, next starts from the top and lands on the first match, row 4.
    table.clearSelection();
    next.doClick();
    assertEquals(4, table.getSelectedRow());
    find(panel, JTextField.class, null).setText("USART");
    // Going up from row 4 reaches USART1 in row 0 without wrapping.
    previous.doClick();
    assertEquals(0, table.getSelectedRow());
  }

  @Test
  public void selectedRowsMergeIntoTheBottomEditors() throws Exception {
    MainGicPanel panel = tab(openTabs(), 0);
    GicTable table = panel.gicTableInterrupts;
    JComboBox<?> mode = find(panel, JComboBox.class, null);
    AbstractButton enabled = find(panel, AbstractButton.class, "Enabled");
    table.setRowSelectionInterval(1, 1);
    // Gives row 1 a mode of its own, so the two-row selection below mixes Rising edge with High
    // level.
    edt(() -> table.setValueAt("Rising edge", 1, 2));
    table.setRowSelectionInterval(1, 2);
    assertNull("different modes", mode.getSelectedItem());
    // With two rows selected, the mode cell is expected to be locked.
    assertFalse(table.isCellEditable(1, 2));
    table.setRowSelectionInterval(2, 3);
    assertEquals("High level", mode.getSelectedItem());

    // Row 4 (EXTI0) starts enabled and row 5 (EXTI1) does not, so the merged box is unchecked.
    table.setRowSelectionInterval(4, 5);
    assertFalse("not all enabled", enabled.isSelected());
    // clickEnable leaves only row 5 selected, so both rows are selected again before the merge is
    // read.
    clickEnable(table, 5, true);
    table.setRowSelectionInterval(4, 5);
    assertTrue(enabled.isSelected());
    assertTrue(enabled.isEnabled());
  }
}
