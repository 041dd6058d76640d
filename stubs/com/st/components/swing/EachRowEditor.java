// Stand-in for the host's class: not the host. A table cell editor with a component of its own for
// each cell.
package com.st.components.swing;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class EachRowEditor extends AbstractCellEditor implements TableCellEditor {

  private final JTable table;
  private final Map<Point, JComponent> editors = new HashMap<>();
  private final Set<Point> lockedCells = new HashSet<>();
  private JComponent current;

  public EachRowEditor(String name, JTable table) {
    this.table = table;
  }

  public void setEditorAt(int row, int column, JComponent component) {
    if (component instanceof JComboBox) {
      component.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
      ((JComboBox<?>) component).addActionListener(e -> stopCellEditing());
    }
    editors.put(new Point(row, column), component);
  }

  public void setEditable(int row, int column, boolean editable) {
    if (editable) {
      lockedCells.remove(new Point(row, column));
    } else {
      lockedCells.add(new Point(row, column));
    }
  }

  /** The combo box set at that cell, else null. */
  public SelectComboBox getCombo(int row, int column) {
    JComponent component = editors.get(new Point(row, column));
    return component instanceof SelectComboBox ? (SelectComboBox) component : null;
  }

  @Override
  public boolean isCellEditable(EventObject event) {
    if (event instanceof MouseEvent) {
      Point point = ((MouseEvent) event).getPoint();
      return !lockedCells.contains(new Point(table.rowAtPoint(point), table.columnAtPoint(point)));
    }
    return true;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
          int row, int column) {
    current = editors.get(new Point(row, column));
    if (current instanceof SelectComboBox) {
      ((SelectComboBox) current).showItem(value);
    }
    return current;
  }

  /** The edited value: the selected item of the cell's combo box. */
  @Override
  public Object getCellEditorValue() {
    return current instanceof JComboBox ? ((JComboBox<?>) current).getSelectedItem() : null;
  }
}
