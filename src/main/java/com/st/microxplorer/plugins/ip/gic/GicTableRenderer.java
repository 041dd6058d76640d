/*
 * Overlays per-cell tooltips, background colors and foreground colors onto the default table cell
 * rendering. Callers register or clear values by row and column through the set and reset methods,
 * which store them in three maps under one integer key. On each render, the stored value is
 * applied if one exists; otherwise the table's selection or normal colors are used, so a reset
 * cell goes back to its default look.
 */
package com.st.microxplorer.plugins.ip.gic;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class GicTableRenderer extends DefaultTableCellRenderer {

	private HashMap<Integer,String> tooltips= new HashMap<Integer,String>();
	private HashMap<Integer,Color>colors= new HashMap<Integer,Color>();


public GicTableRenderer() {
	
}
@Override
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	// The superclass fills in text and its own selection styling first; the per-cell overrides
	// below are applied on top of that.
	Component cur = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(cur instanceof JComponent){
			int key=getKey(row, column);
			// One renderer component is reused for every cell, so each branch must set or clear
			// the value explicitly, or a previous cell's tooltip or color would carry over.
			if(tooltips.containsKey(key))
			{
				((JComponent)cur).setToolTipText(tooltips.get(key));
			}else{
				((JComponent)cur).setToolTipText(null);
			}
			
			if(bgcolors.containsKey(key))
			{
				((JComponent)cur).setBackground(bgcolors.get(key));
			}else{
				if(isSelected){
					((JComponent)cur).setBackground(table.getSelectionBackground());
				}else{
					((JComponent)cur).setBackground(table.getBackground());
				}
			}
			
			if(colors.containsKey(key))
			{
				((JComponent)cur).setForeground(colors.get(key));
			}else{
				if(isSelected){
					((JComponent)cur).setForeground(table.getSelectionForeground());
				}else{
					((JComponent)cur).setForeground(table.getForeground());
				}
			}
			
		}
	return cur;

}
public void addToolTip(int row,int column,String tooltip){
	tooltips.put(getKey(row, column), tooltip);
}
public void removeToolTip(int row,int column)
{
	
	tooltips.remove(getKey(row, column));
}
// Cell key: row * 100 + column
private int getKey(int row,int column){
	// For example, row 3, column 2 gives key 302; keys stay distinct only while column is below
	// 100.
	return row*100+column;
}

public void setFontColor(int row,int column,Color color)
{
	colors.put(getKey(row,column), color);
}

public void resetFontColor(int row,int column )
{
	colors.remove(getKey(row,column));
}
private HashMap<Integer,Color>bgcolors= new HashMap<Integer,Color>();
public void setBackGround(int row,int column,Color color)
{
	bgcolors.put(getKey(row,column), color);
}
public void resetBackGround(int row,int column )
{
	bgcolors.remove(getKey(row,column));
}
}
