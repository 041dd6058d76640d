/*
 * Shows the interrupt vectors of one GIC instance in a table with a description column, an enable
 * check box column and a triggering-mode column. buildTable(boolean, boolean, boolean) loads the
 * vectors from the GICService once, indexes them by comment in hashVectors and may snapshot them.
 * sortAndBuildTable then creates a new GicTableModel, renderer and editor on every call. Edits
 * reach the GicVector objects through setValueAt and the cellChanged callback, and a check-box
 * change schedules a full rebuild on the event thread. apply takes a snapshot, cancel writes the
 * snapshot back through the service and ok drops it, while column widths persist in
 * ToolPreferences.
 */
package com.st.microxplorer.plugins.ip.gic;

import com.st.components.swing.EachRowEditor;
import com.st.components.swing.SelectComboBox;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcu.GICService;
import com.st.microxplorer.mcu.GicVector;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class GicTable extends JTable implements GicCellListener {
	private  String instanceName="";
	private MainGicPanel panel=null;
	private GICService gic;
	private ArrayList<Object []> elems=null;
	/**
	 * Names of the shown rows, indexed by table row, with null from the first unused slot onward.
	 */
	private String interrupts[]=null;
	/**
	 * Per shown row, true when the vector's enable flag is not fixed.
	 */
	private boolean enableConfigurable[]=null;
	/**
	 * Column headers; if no "TriggeringMode" parameter exists, title[2] stays null and the model
	 * exposes only two columns.
	 */
	private String title[]=new String[3];
	private ArrayList<GicVector> unsortedVectors= null;
	private ArrayList<GicVector> savedVectors = null;
	/**
	 * Keyed by vector comment, which is the column 0 text, so cell lookups go through
	 * getValueAt(row, 0); a repeated comment keeps the last vector.
	 */
	private HashMap<String, GicVector> hashVectors = null;
	private boolean showall;
	private GicTableRenderer gicRenderer=null;
	private EachRowEditor editor=null;
	private GicTableModel model=null;
	/**
	 * When true, the first load takes a snapshot if none exists yet.
	 */
	protected boolean bSaveVectors = true;
	private String contextName = "";
	
	private boolean fixedTriggeringMode = false;
	
	public GicTable(String inst, JComponent parent,GICService gic,String contextName, boolean fixedTriggeringMode) {
		super();
		this.gic=gic;	
		this.contextName = contextName;
		this.fixedTriggeringMode = fixedTriggeringMode;
		
		// A non-null parent must be a MainGicPanel, or the cast fails.
		if (parent!=null) panel=(MainGicPanel)parent;
        instanceName=inst;
		// Set table name derived from the instance
		if (inst!=null)
			setName(inst.toLowerCase()+"_gictable");
		else
			setName("gictable");
		// IRQn supplies the first header and fixes the second as "Supported"; TriggeringMode
		// supplies the third.
		for (RefParameter refparam : gic.getAllRefParameters()) {
			switch (refparam.getName()) {
			case "TriggeringMode":
				this.title[2] = refparam.getComment();
				break;
			case "IRQn":
				this.title[0] = refparam.getComment();
				this.title[1] = "Supported";
				break;
			}
		}
		setRowHeight(STGuiConst.resizeInt(20.0));
	}
	
	
	public void apply(){
		saveVectors();
		saveColumnWidth(instanceName);
	}
	
	public void ok(){
		resetSavedVectors();
		saveColumnWidth(instanceName);
	}
	
	/**
	 * Does nothing when no snapshot exists, for example after ok; the table itself is not rebuilt
	 * here.
	 */
	public void cancel(){
		if(savedVectors != null){
			for(GicVector vector : savedVectors){		
				gic.setInterruptParameters(vector.getName(),vector.isEnabled(),vector.isEnabledByUser(),vector.getTriggeringMode(),vector.isForced());
			}
		}
	}
	
	/**
	 * Forced vectors keep their state; every other vector is disabled and unmarked as
	 * user-enabled, then the table is rebuilt.
	 */
	public void restoreDefault(){
		List<GicVector> vectors = gic.getHardwareVectors(instanceName);
		for(GicVector vector : vectors){
			if(!vector.isForced()){
				vector.setInterruptEnabledFromUi(false,instanceName,false);
				vector.setEnabledByUser(false);
			}
		}
		update();
	}
	
	public boolean isEnableConfigurable(int i) {
		// An index out of range, or a call before any build, falls into the catch and yields
		// false.
		try {
			return enableConfigurable[i];
		}
		catch (Exception e) {
			return false;
		}
	}
	
	public GicTableModel buildTable(boolean showAllInterrupts, boolean showOnlyEnabledIps,
			Collection<GicVector> vectors) {
		ArrayList<Object []> newElems=new ArrayList<Object[]>();
		interrupts=new String[vectors.size()+1];
		this.enableConfigurable = new boolean[vectors.size()];
		gicRenderer=new GicTableRenderer();	
		// Counts shown rows only, so tooltips, colors and enableConfigurable are indexed by table
		// row, not by vector position.
		int cur=0;
		
		editor=new EachRowEditor("GIC Table",this);
		gic.clearRefParameterCache();
		for (GicVector curVector: vectors) {
			// The name is written before the filter; a hidden vector's name is overwritten by the
			// next shown one. With A hidden and B shown, slot 0 ends as B, cur is 1 and slot 1 is
			// set to null below.
			interrupts[cur]=curVector.getName();
			if (showAllInterrupts || gic.isInterruptEnabled(interrupts[cur])) {
				Object []elem=new Object[3];
				elem[0] = curVector.getComment();
				elem[1] = curVector.isEnabled();
				elem[2] = curVector.getTriggeringMode();
				
				// The SPI number tooltip is set first; a matching diagnostic below is added for
				// the same cell, prefixed by the SPI number.
				gicRenderer.addToolTip(cur, 0, curVector.getSpiNumber());
				//If interrupt is enabled
				if(curVector.isEnabled()){
					if (curVector.hasForceSetCondition() && curVector.getForcedSetDiagnostic() != null &&
							curVector.isForceSetConditionTrue())
						gicRenderer.addToolTip(cur, 0, curVector.getSpiNumber()+" "+curVector.getForcedSetDiagnostic());
					if (curVector.hasWarningCondition() && curVector.getWarningDiagnostic() != null &&
							curVector.isWarningConditionTrue()) {
						gicRenderer.addToolTip(cur, 0, curVector.getSpiNumber()+" "+curVector.getWarningDiagnostic());
						// Warnings are also marked by an orange font in the description cell.
						gicRenderer.setFontColor(cur,0,Color.ORANGE);
					}
				} else {
					//If interrupt is disabled
					if (curVector.hasForceResetCondition() && curVector.getForcedResetDiagnostic() != null &&
							curVector.isForceResetConditionTrue())
						gicRenderer.addToolTip(cur, 0, curVector.getSpiNumber()+" "+curVector.getForcedResetDiagnostic());
				}
				this.enableConfigurable[cur] = !curVector.isEnabledFixed();
				newElems.add(elem);
				cur++;	
			}
	}
		interrupts[cur]=null;
		this.elems=newElems;
		GicTableModel model=new GicTableModel(elems,title);		
		this.setModel(model);
		int nbOfCols=model.getColumnCount();
		// The custom renderer goes on the description and triggering columns.
		for (int i=0;i<nbOfCols;++i) {
			// column 1 is the enable check box and keeps its default renderer
			if (i!=1) {
				TableColumn col=getColumnModel().getColumn(i);
				col.setCellRenderer(gicRenderer);
			}
		}
		getTableHeader().setReorderingAllowed(false);
		int nbOfRows=model.getRowCount();
		for (int i=0;i<nbOfRows;++i) {
			String name=(String)model.getValueAt(i, 0);
			// Every shown row's comment must map to a loaded vector, or isForced throws.
			GicVector vector=getGicVector(name);
			if (vector.isForced())
				model.setCellReadOnly(i, 1);
			// Each row gets its own combo for the triggering column, later filled through
			// getEditorAt.
			editor.setEditorAt(i, 2, new SelectComboBox());
		}
		if (nbOfCols>2)
			getColumnModel().getColumn(2).setCellEditor(editor);
		model.fireTableDataChanged();
		// Registering here routes model writes into cellChanged.
		model.addGicCellListener(this);
		pack();
		
		// Kept so refresh can move outside listeners from this model to the next one.
		this.model=model;
		return model;
	}
	
	private void saveVectors() {
		saveVectors(gic.getHardwareVectors(instanceName));
	}
	
	private void saveVectors(List<GicVector> vectors) {
		// Replaces any earlier snapshot with clones, so later edits to the live vectors leave it
		// unchanged.
		savedVectors = new ArrayList<>();
	    for(GicVector vector : vectors){ 
		    savedVectors.add(vector.clone());
	    }
	}
	
	private void resetSavedVectors() {
		savedVectors = null;
	}

	
	public GicTableModel buildTable(boolean showAllInterrupts, boolean sorted, boolean showOnlyEnabledIps) {
		
			this.showall=showAllInterrupts;		
			// Vectors are fetched only while the cache is null; refresh clears it to force a
			// reload.
			if (unsortedVectors == null){
				List<GicVector> vectors = gic.getHardwareVectors(instanceName, contextName);
				unsortedVectors=new ArrayList<GicVector>();
				hashVectors = new HashMap<String, GicVector>();
				if (bSaveVectors && savedVectors == null)
					saveVectors(vectors);
				for (GicVector curVector: vectors) {
					unsortedVectors.add(curVector);
					hashVectors.put(curVector.getComment(), curVector);
				}
			}
			return sortAndBuildTable(sorted, showOnlyEnabledIps);
	}
	
	public void pack() {
		int nbOfCols=getColumnCount();		
		for (int i=0;i<nbOfCols;++i) {
			packColumn(i, 0);
		}
		// Stored preference widths run after content fitting, so a saved width wins over the
		// computed one.
		restoreColumnWidth();
		doLayout();
	}
	
	public void setColumnEditable(int column) {
		((GicTableModel)getModel()).setColumnEditable(column);
	}
	
	public void resetColumnEditable(int column) {
		((GicTableModel)getModel()).resetColumnEditable(column);
	}  

	public void setEditorAt(int row,int column,JComponent comp) {
		editor.setEditorAt(row, column, comp);
		editor.setEditable(row, column, true);
		}
	
	public SelectComboBox getEditorAt(int row,int column) {
		return editor.getCombo(row, column);
		}
	
	private void packColumn(int vColIndex, int margin) {
        DefaultTableColumnModel colModel = (DefaultTableColumnModel)getColumnModel();
        TableColumn col = colModel.getColumn(vColIndex);
        // Width is the largest preferred width of the header and of every cell renderer, plus
        // twice the margin.
        int width = 0;

        // Get width of column header
        TableCellRenderer renderer = col.getHeaderRenderer();
        if (renderer == null) {
            renderer = getTableHeader().getDefaultRenderer();
        }
        Component comp = renderer.getTableCellRendererComponent(this, col.getHeaderValue(), false, false, 0, 0);
        width = comp.getPreferredSize().width;

        // Get maximum width of column data
        int nbOfRows=getRowCount();
        for (int r = 0; r <nbOfRows; r++) {
            renderer = getCellRenderer(r, vColIndex);
            comp = renderer.getTableCellRendererComponent(this, getValueAt(r, vColIndex), false, false, r, vColIndex);
            width = Math.max(width, comp.getPreferredSize().width);
        }

        // Add margin
        width += 2 * margin;

        // Set the width
        col.setPreferredWidth(width);
        col.setWidth(width);
        col.setResizable(true);
        // Caps growth: a fitted width of 50 lets column 0 grow to 400 and other columns to 200.
        if (vColIndex==0)
        	col.setMaxWidth(width*8);
        else
        	col.setMaxWidth(width*4);

    }
    public String[] getInterrupts() {
		return interrupts;
	}
	
	public String getSelectedInterrupt() {
		int selected=getSelectedRow();
		if (selected>=0) {
			// The row index is used directly as an index into interrupts.
			return interrupts[selected];
		}
		return null;
	}
	
	public String[] getSelectedInterrupts() {
		int selected[]=getSelectedRows();		
		if (selected.length>0) {
			String ret[]=new String[selected.length];
			for (int i=0;i<selected.length;++i) {
				ret[i]=interrupts[selected[i]];
			}
			return ret;
		}
		return null;
	}
	
	public void selectInterrupts(String toBeSelected[]) {
		ListSelectionModel model=getSelectionModel();
		// Names not present in the table are skipped; a name on several rows selects all of them.
		model.clearSelection();
		for (String str: toBeSelected) {
			int nbOfRows=getRowCount();			
			for (int i=0;i<nbOfRows;++i) {
				if (interrupts[i].equals(str)) {					
					model.addSelectionInterval(i, i);
				}
			}
		}
	}
	
	public void scrollToInterrupt(String interrupt) {
		// Only the first matching row is scrolled to and selected; null or an unknown name changes
		// nothing.
		if (interrupt!=null) {
			int nbOfRows=getRowCount();
			for (int i=0;i<nbOfRows;++i) {
				if (interrupts[i].equals(interrupt)) {
					scrollRectToVisible(new Rectangle(getCellRect(i, 0, true)));
					setRowSelectionInterval(i, i);
					return;
				}
			}
		}
	}
	
	public void addToolTip(int row,int column,String tooltip) {
		if (gicRenderer!=null)
			gicRenderer.addToolTip(row, column, tooltip);
	}
	
	public void removeToolTip(int row,int column) {
		if (gicRenderer!=null)
			gicRenderer.removeToolTip(row, column);
	}
	
	public void setFontColor(int row,int column,Color color) {
		if (gicRenderer!=null)
			gicRenderer.setFontColor(row, column, color);
	}
	
	@Override
	public void setValueAt(Object value, int row, int column) {
		// Null values are dropped before the model or vector is touched.
		if (value == null) {
			return;
		}
		// The vector is looked up from column 0 before the write, so it matches the edited row.
		GicVector vector=hashVectors.get(getValueAt(row,0));
		// The model write also notifies this table's cellChanged, which applies the change again
		// with true as the third argument and schedules a rebuild.
		getModel().setValueAt(value, row, column);
		if (vector!=null) {
			switch (column) {
			case 1:
				// Parsing the text form accepts both a Boolean and the string "true".
				boolean booleanValue = Boolean.parseBoolean(value.toString());
				vector.setInterruptEnabledFromUi(booleanValue,instanceName,false);
				vector.setEnabledByUser(booleanValue);
				break;
			case 2:
				vector.setTriggeringMode((String)value);
				break;
			}
			if (instanceName!=null) {
				// After a vector change, the IP's cached reference parameters are dropped.
				IP ip=gic.getMcu().getIP(instanceName);
				if (ip!=null)
					ip.clearRefParameterCache();
			}
		}	
	}
	
	public GicTableModel sortAndBuildTable(boolean sorted, boolean showOnlyEnabledIps) {
		ArrayList<GicVector> uiVectors;
		if (sorted) {
			// Sorting works on a copy, so unsortedVectors keeps the service order for later
			// unsorted builds.
			ArrayList<GicVector> sortedVectors = new ArrayList<GicVector>(unsortedVectors);
			Collections.sort(sortedVectors);
			uiVectors = sortedVectors;
		}
		else {
			uiVectors=unsortedVectors;
		}
		return buildTable(showall, showOnlyEnabledIps, uiVectors);
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object ret=getModel().getValueAt(row, col);
		switch (col) {
			case 0:
				return ret;
			case 1:
				if(ret instanceof String){
					// Turns a string check-box value into a Boolean, since the check box needs
					// one; other columns return null.
					return ret.equals("true");
				}					
				return ret;

			case 2:
				if(ret == null){
					return null;
				}			
				return ret.toString();
		}
		return null;
	}

	@Override
	public void cellChanged(int row, int col) {
		try {
			  		 
			GicVector vector=hashVectors.get(getValueAt(row,0));
			if (vector!=null) {
				Object value=getValueAt(row,col);
				if (value!=null) {
					switch (col) {
							case 1:
								vector.setInterruptEnabledFromUi((Boolean)value,instanceName, true);
								vector.setEnabledByUser((Boolean)value);
								gic.parser.clearCache();
	                            // Deferred so the model finishes its current notification before
	                            // the model is replaced.
	                            SwingUtilities.invokeLater(new Runnable() {
	                                public void run() {
	                                    int selected[] = getSelectedRows();
	                                    int rowCount = getRowCount();
	                                    dynamicUpdate();  // Refresh GIC Tab
	                                    // Selection is restored only when the row count is
	                                    // unchanged, since with only enabled rows shown a toggle
	                                    // can add or remove rows and shift the indices.
	                                    if (getRowCount() == rowCount &&
	                                        selected.length != 0) {
	                                        setRowSelectionInterval(selected[0], selected[0]);
	                                        for (int i = 1; i < selected.length; i++) {
	                                            addRowSelectionInterval(selected[i], selected[i]);
	                                        }
	                                    }

	                                }
	                            });       
								break;
							case 2:
								vector.setTriggeringMode((String)value);
								break;
					}
				}
			}
			// Fired after every cell change, even when no vector matched; any exception in this
			// method is swallowed.
			firePropertyChange("EventGuiTabStatusChanged", "dont care", "never mind");
		} catch (Exception e) {}
	}
	
	public void saveColumnWidth(String instance) {
        ToolPreferences prefs=ToolPreferences.getPreferencesAccessor();
        DefaultTableColumnModel colModel=(DefaultTableColumnModel)getColumnModel();
        String str="";
        if (instance!=null) {
        	str=instance.toLowerCase()+".";
        }
        // For instance "GIC", column 2 the key is "gic.gic.table.column2"; a null instance gives
        // "gic.table.column2".
        String strToWrite="gic."+str+"table.column";
        int nbOfCols=getColumnCount();			
		for (int i=0;i<nbOfCols;++i) {
            TableColumn col=colModel.getColumn(i);
            prefs.writeString(strToWrite+i,""+col.getPreferredWidth());
		}
    }
	
	/**
	 * Keeps the widths in memory only, in column order, for restoreColumnWidths.
	 */
	protected List<Integer> saveColumnWidths() {
		List<Integer> columnWidths = new ArrayList<>();
		DefaultTableColumnModel colModel = (DefaultTableColumnModel) getColumnModel();
		int nbOfCols = getColumnCount();
		for (int i = 0; i < nbOfCols; ++i) {
			TableColumn col = colModel.getColumn(i);
			columnWidths.add(col.getPreferredWidth());
		}
		return columnWidths;
	}

    private void restoreColumnWidth() {
        ToolPreferences prefs=ToolPreferences.getPreferencesAccessor();
        DefaultTableColumnModel colModel=(DefaultTableColumnModel)getColumnModel();
        String str="";
        if (instanceName!=null) {
        	str=instanceName.toLowerCase()+".";
        }
        String strToRead="gic."+str+"table.column";
		int nbOfCols=getColumnCount();			
		for (int i=0;i<nbOfCols;++i) {
            TableColumn col=colModel.getColumn(i);
            String val=prefs.readString(strToRead+i, null);
            if (val!=null) {
            	try {
            		// A stored value that is not an integer is ignored and the fitted width stays.
            		col.setPreferredWidth(Integer.parseInt(val));
            		col.setWidth(Integer.parseInt(val));
            	}
            	catch (Exception e) {		            		
            	}
            }
		}
    }
    
    protected void restoreColumnWidths(List<Integer> columnWidths) {
		DefaultTableColumnModel colModel = (DefaultTableColumnModel) getColumnModel();
		int nbOfCols = getColumnCount();
		for (int i = 0; i < nbOfCols; ++i) {
			TableColumn col = colModel.getColumn(i);
			// The list must hold at least as many entries as there are columns.
			int width = columnWidths.get(i);
			col.setPreferredWidth(width);
			col.setWidth(width);
		}
	}

	public void refresh() {
		unsortedVectors=null;
		GicTableModel oldModel = model;
		if(panel!=null)
			buildTable(!panel.showEnabledInterrupts(),panel.sortInterrupts(),true);
		else
			buildTable(true,false,true);
		if (oldModel != null)
			for (GicCellListener listener : oldModel.getListeners()) {
				// The new model already has this table as a listener, so GicTable listeners are
				// skipped to avoid double notification.
				if (!(listener instanceof GicTable)) {
					model.addGicCellListener(listener);
				}
			}
		
		String warning = gic.getWarning();
		// Each pending warning is shown once, then cleared in the service.
		if(!warning.isEmpty()){
			gic.resetWarning();
			JOptionPane.showMessageDialog(this,warning, "GIC configuration warning", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	private void dynamicUpdate() {
		refresh();
		// A rebuilt model starts with every column non-editable, so the enable column is reopened.
		setColumnEditable(1);
		pack(); 
	}
	
	protected void update() {
		refresh();
		setColumnEditable(1);
		pack(); 
	}
	
	public GicVector getGicVector(String name){
		return hashVectors.get(name);
	}
	
	@Override
	public boolean isCellEditable(int row , int column){
		// In fixed triggering mode the combo column is locked whatever the model says.
		if(column == 2 && fixedTriggeringMode){
			return false;
		}
		return super.isCellEditable(row, column);
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row,int column){
		// A new renderer is returned on each call; a null value falls back to the JTable default.
		Object value = getValueAt(row,column);
		if(value != null){
			if (value instanceof Boolean) {
				final String name = (String)getValueAt(row,0);
				final GicVector vector = getGicVector(name);
				// Only enable cells of fixed vectors get the greyed, tooltip-bearing renderer.
				if(column == 1 && vector.isEnabledFixed()){
					return new DisabledCellRenderer();
				}else {
					return new EnabledCellRenderer();
				}
			}else if(column ==2 && fixedTriggeringMode){
				return new GreyedCellRenderer();
			}else{				
					TableColumn col=getColumnModel().getColumn(column);
					return col.getCellRenderer();
			}	
		}
		return super.getCellRenderer(row, column);
	}
	
	public class GreyedCellRenderer extends DefaultTableCellRenderer{
		
	
		public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
			
	    // Delegates to the table's default renderer for the value's class, then greys it; value is
	    // non-null because getCellRenderer only picks this renderer for non-null values.
	    TableCellRenderer renderer = getDefaultRenderer(value.getClass());
	    Component comp = renderer.getTableCellRendererComponent(table, value,
	    		isSelected, hasFocus, row, column);
	    comp.setEnabled(false);
	    
	    return comp;
		}
	}
	
	
	public class EnabledCellRenderer extends DefaultTableCellRenderer{
		
	
		public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
			
	    TableCellRenderer renderer = getDefaultRenderer(value.getClass());
	    Component comp = renderer.getTableCellRendererComponent(table, value,
	    		isSelected, hasFocus, row, column);
	    comp.setEnabled(true);	   		    
	    // Clears any tooltip left on the shared default renderer by a fixed row.
	    if(column == 1){
	    	((JComponent)comp).setToolTipText(null);
	    }
	    return comp;
		}
	}
	
	public class DisabledCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			final TableCellRenderer renderer = getDefaultRenderer(value.getClass());
			final Component comp = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
			comp.setEnabled(false);
			if (column == 1) {
				final GicVector vector = getGicVector((String) GicTable.this.getValueAt(row, 0));
				final boolean enabled = (Boolean) value;
				String warning = "";
				// Explains the forced state: an enabled vector whose force-set condition holds
				// gets "<name> <diagnostic>."; a disabled one uses the force-reset diagnostic.
				if (enabled) {
					if (vector.hasForceSetCondition() && vector.isForceSetConditionTrue()) {
						warning = vector.getName() + " " + vector.getForcedSetDiagnostic() + ".";
					}
				} else {
					if (vector.hasForceResetCondition() && vector.isForceResetConditionTrue()) {
						warning = vector.getName() + " " + vector.getForcedResetDiagnostic() + ".";
					}
				}
				if (warning.isEmpty()) {
					((JComponent) comp).setToolTipText(null);
				} else {
					((JComponent) comp).setToolTipText(warning);
				}
			} else {
				((JComponent) comp).setToolTipText(null);
			}
			return comp;
		}
	}
}
