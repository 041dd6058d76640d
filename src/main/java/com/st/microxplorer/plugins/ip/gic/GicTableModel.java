/*
 * Holds the table rows as Object arrays with the headers. The column count is the title length
 * minus trailing null headers, so {"IRQ", "Supported", null} gives two columns. Columns start
 * non-editable, and single cells can be made read-only. Each setValueAt fires a table update and
 * then notifies the registered GicCellListeners in the order they were added.
 */
package com.st.microxplorer.plugins.ip.gic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class GicTableModel extends AbstractTableModel {
	private ArrayList<Object[]> data;
	private String title[];
	/**
	 * Insertion-ordered set: adding a listener twice has no effect.
	 */
	private LinkedHashSet<GicCellListener> listeners = new LinkedHashSet<GicCellListener>();
	private boolean editable[];
	private int columnCount;
	private HashSet<Integer> readonlyCell = new HashSet<Integer>();
	
	public GicTableModel(ArrayList<Object []> data,String title[]) {
		super();
		this.data=data;
		this.title=title;
		this.editable=new boolean[title.length];
		for (int i=0;i<editable.length;++i) {
			editable[i]=false;
		}
		this.columnCount=title.length;
		while (columnCount>0 && title[columnCount-1]==null) {
			columnCount--;
		}
	}
	
	@Override
	public int getRowCount() {
		return data.size();
	}
	
	public void setColumnEditable(int column) {
		editable[column]=true;
	}
	
	public void resetColumnEditable(int column) {
		editable[column]=false;
	}
	
	public void setCellReadOnly(int row,int column) {
		// Encodes the cell as column*1000+row, so row 5 of column 1 becomes 1005; keys stay
		// distinct for rows below 1000.
		readonlyCell.add(column*1000+row);
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			// A bad row or column index yields null instead of throwing.
			return data.get(rowIndex)[columnIndex];
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public Class getColumnClass(int column) {
		// The class comes from row 0; an empty table reports JTextField.
		Object cur=getValueAt(0, column);
		if (cur==null) return JTextField.class;
		return cur.getClass();
	}
	
	public void setValueAt(Object value, int row, int column) {
		data.get(row)[column]=value;
		fireTableCellUpdated(row, column);
		for (GicCellListener listener:listeners) {
			listener.cellChanged(row, column);
		}
	}
	
	public boolean isCellEditable(int row, int column) {
		// A read-only mark matters only while its column is editable.
		if (editable[column] && readonlyCell.contains(column*1000+row)) {
			return false;
		}
		return editable[column];
	}
	
	public boolean isEditableCell(int row, int column) {
		// Ignores the column flags and checks the read-only set alone.
		if (readonlyCell.contains(column*1000+row)) {
			return false;
		}
		return true;
	}
	
	@Override
	public String getColumnName(int column) {
		return title[column];
	}
	
	void addGicCellListener(GicCellListener listener) {
		listeners.add(listener);
	}
	
	void removeGicCellListener(GicCellListener listener) {
		listeners.remove(listener);
	}
	
	protected LinkedHashSet<GicCellListener> getListeners() {
		return listeners;
	}
}
