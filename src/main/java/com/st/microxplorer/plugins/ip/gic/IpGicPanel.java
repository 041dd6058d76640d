/*
 * Scroll pane that hosts a GicTable of interrupts for one IP instance, built from a GICService,
 * and forwards ok, cancel, apply, restoreDefault and update to that table. While open, it
 * registers itself with the service's LogicalParser as a semaphore named after the instance, and
 * getValue reports 1.0 while registered; ok and cancel unregister it, apply does not. Once it is
 * placed directly in a JTabbedPane, it refreshes the table on tab changes while showing. It also
 * swaps the tab icon between error and ok when the table fires "EventGuiTabStatusChanged".
 */
package com.st.microxplorer.plugins.ip.gic;

import com.st.microxplorer.mcu.GICService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ipmanager.util.ImageHelper;
import com.st.microxplorer.util.IMXSemaphore;
import com.st.microxplorer.util.LogicalParser;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IpGicPanel extends JScrollPane implements AncestorListener, ChangeListener, PropertyChangeListener, IMXSemaphore {

    static final Logger log = LogManager.getLogger(IpGicPanel.class.getName());

    
    GicTable gicTableInterrupts ;	
    GICService gic;
    String ipInstance;
	private String semaphoreName = null;


	private static final String triggeringMode = "TriggeringMode";

    
	public IpGicPanel(String inst, GICService gicService, boolean saveData) {
		gic = gicService;
		ipInstance = inst;
		// The last argument is true only when the triggering-mode parameter offers exactly one
		// choice.
		this.gicTableInterrupts = new GicTable(inst, null, gicService, null, isTriggeringModeFixed());
		this.gicTableInterrupts.bSaveVectors = saveData;
		this.gicTableInterrupts.buildTable(true, false, true);
		// Only column 1 is made editable.
		this.gicTableInterrupts.setColumnEditable(1);
		this.gicTableInterrupts.pack();
		
		setViewportView(this.gicTableInterrupts);
		this.gicTableInterrupts.setFillsViewportHeight(true);
		
		// Property changes from the table drive updateTabIcon through propertyChange.
		this.gicTableInterrupts.addPropertyChangeListener(this);
		this.addAncestorListener(this);
		// Registration happens last, after the table is built and wired.
		this.setIpGicTabSemaphore();
		
	}

	private boolean isTriggeringModeFixed() {
		RefParameter trigModeRefParam = this.gic.getRefParameter(triggeringMode);
		// A missing parameter, or one with several possible values, yields false.
		return trigModeRefParam != null && trigModeRefParam.getPossibleValues().size() == 1;
	}

    public void ok() {
    	this.gicTableInterrupts.ok();
		this.removeIpGicTabSemaphore();
    	
    }
    
    public void cancel() {
    	this.gicTableInterrupts.cancel();
		this.removeIpGicTabSemaphore();
    }
    
    public void apply() {
    	this.gicTableInterrupts.apply();
    }
    
    public void restoreDefault() {
    	this.gicTableInterrupts.restoreDefault();
    }
    
    public void update() {
    	this.gicTableInterrupts.update();
    }
	@Override
	public void ancestorAdded(AncestorEvent event) {
		Container c = this.getParent();
		log.info("GIC parent = " + c);
			
		if (c instanceof JTabbedPane ) {
			// Removing the listener makes the tab hookup happen once; if the parent is not a
			// JTabbedPane, the listener stays and tries again on the next ancestor event.
			this.removeAncestorListener(this);
			((JTabbedPane) c).addChangeListener(this);
			this.update();
		}
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
		
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Tab-selection events also arrive while another tab is selected; only a visible panel
		// refreshes.
		if (this.isShowing()) {
			this.update();
		}
		
	}
	@Override
	public String getName() {
		return (ipInstance.toUpperCase() + "_GIC_TAB");
	}
	@Override
	public double getValue() {
		if (this.semaphoreName != null) {
			return 1.0; 
		} else {
			return 0.0; 
		}

	}
	private void setIpGicTabSemaphore() {
		LogicalParser parser = this.gic.parser;
		
		if (parser != null) {
	    	// The null check prevents registering the same panel twice.
	    	if (this.semaphoreName == null) {
	    	   	this.semaphoreName = "TEMP_" + ipInstance.toUpperCase() + "_GIC_SEM";
	    	
	    	   	parser.addSemaphore(this.semaphoreName, this);
	    	}			
	    } 
	}
	private void removeIpGicTabSemaphore() {
		LogicalParser parser = this.gic.parser;
		
		if (parser != null) {
			if (this.semaphoreName != null) {
				parser.removeSemaphore(this.semaphoreName);
				// Clearing the name makes getValue return 0.0 and allows a later registration.
				this.semaphoreName = null;
	    	}
		}
	}
	private void updateTabIcon() { 
		// Interrupt table tab should indicate the error
		Container parent = this.getParent();
		JTabbedPane jTabbedPaneIp;
		// The walk dereferences each parent, so the panel must have a JTabbedPane ancestor.
		while (!(parent instanceof JTabbedPane)) {
			parent = parent.getParent();
		}
		jTabbedPaneIp = (JTabbedPane)parent;
		int nbOfTabs = jTabbedPaneIp.getTabCount();  
		for (int i=0;i<nbOfTabs;i++)
		{
			Component panel = jTabbedPaneIp.getComponentAt(i); 
			 
			// Every IpGicPanel tab in the pane gets the same icon, decided by this panel's service
			// error state.
			if(panel instanceof IpGicPanel )
			{
				if (gic.isGICError(null)) {
		    		jTabbedPaneIp.setIconAt(i,  ImageHelper.getErrorIcon("16x16"));
	    		} else {
	    			jTabbedPaneIp.setIconAt(i,  ImageHelper.getOkIcon("16x16"));
	    		}
			}
		}
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Property changes with any other name are ignored.
		if (evt.getPropertyName().equals("EventGuiTabStatusChanged")) {
			
			updateTabIcon();
		} 
	}
}
