/*
 * Swing panel that lists a GIC's interrupts in a table and lets the user search them, filter and
 * sort them, and edit each interrupt's enable flag and triggering mode. The constructor builds the
 * widgets, fills the triggering-mode choices from the service's in-use "TriggeringMode" parameter
 * and restores the two view checkboxes from tool preferences. It then builds the table model. Row
 * selection drives the bottom edit controls through valueChanged, and edits made in the table come
 * back through cellChanged. An AtomicBoolean flag keeps the two directions from feeding each
 * other. apply, ok and cancel pass through to the table, save the checkbox states and, on cancel,
 * restore the project's modified flag.
 */
package com.st.microxplorer.plugins.ip.gic;

import com.l2fprod.common.util.TextPrompt;
import com.st.components.swing.SelectComboBox;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.GICService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.RefParameter.ParamValue;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Listens to row selection on the interrupt table and to cell edits reported by the table model,
 * so the bottom controls always mirror the current selection.
 */
public class MainGicPanel extends JPanel implements ListSelectionListener,
        GicCellListener {
    static final Logger log = LogManager.getLogger(MainGicPanel.class.getName());
    private GICService gic;
    protected GicTable gicTableInterrupts ;
    private GicTableModel gicTableModel;
    private Window parentComponent;
    /**
     * Name of the service parameter whose possible values become the triggering-mode choices, both
     * in the bottom combo and in the per-row combo editors.
     */
    private final String triggeringMode = "TriggeringMode";
    /**
     * Stays null unless the constructor finds an in-use TriggeringMode parameter; updateCombo and
     * valueChanged both skip their triggering-mode work while it is null.
     */
    private String[] triggeringModeValues = null;
    /**
     * True when the TriggeringMode parameter offers exactly one value; computed before
     * initComponents because the GicTable constructor receives it.
     */
    private boolean fixedTriggeringMode = false;
    private Gic gicPlugin;
    /**
     * Stays false until the constructor finishes, so the two view checkbox handlers cannot rebuild
     * the table before gicTableModel exists.
     */
    private boolean initdone = false;
    /**
     * Snapshot of the main panel's modified flag, taken at construction and again on apply; cancel
     * clears the flag only if this was false.
     */
    private boolean isProjectInitiallyModified;
    
    /**
     * Used both as the BorderLayout gaps of this panel and as the left inset that separates the
     * search buttons.
     */
    private final int  hGap = 10;
    private final int  vGap = 10;

    /**
     * Creates new form MainGicPanel
     */
    public MainGicPanel(Gic plugin, Window window, GICService service, String contextName) {
    	gicPlugin = plugin;
        parentComponent = window;
        gic = service;

        // Must run before initComponents, which passes the result into the GicTable constructor.
        fixedTriggeringMode = isTriggeringModeFixed();
        try { 
          initComponents(contextName); 
        }
        catch(Exception e) {
          // A layout failure is logged rather than thrown, so the constructor still carries on
          // after it.
          log.error("", e);
        }
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);  

        // initComponents creates jTableInterrupts as a GicTable, so this cast holds whenever that
        // call has run.
        gicTableInterrupts = (GicTable) jTableInterrupts;

        // Only the first in-use parameter named TriggeringMode is used; the break stops the scan.
        // Its value comments replace the combo's initial items and are also kept in
        // triggeringModeValues for the per-row editors.
        for (RefParameter refparam : gic.getAllRefParameters()) {
            if (refparam.isInUse(null)) {
                if (refparam.getName().equals(triggeringMode)) {
                    List<ParamValue> paramValueList = refparam
                            .getPossibleValues();
                    int paramListSize = paramValueList.size();

                    triggeringModeValues = new String[paramListSize];
                    jComboBoxEditTriggeringMode.removeAllItems();

                    for (int i = 0; i < paramListSize; i++) {
                        ParamValue paramValue = paramValueList.get(i);
                        jComboBoxEditTriggeringMode.addItem(paramValue
                                .getComment());
                        triggeringModeValues[i] = paramValue.getComment();
                    }
                    jLabelTriggeringMode.setText(refparam.getComment());
                    break;
                }
            }
        }

        // The name must be set before restoreCheckboxes, because the preference keys are built
        // from getName().
        setName(contextName);

        restoreCheckboxes();

        // The first argument is the inverse of "Show only supported interrupts": with the box
        // ticked, false is passed.
        gicTableModel = gicTableInterrupts.buildTable(
                !jCheckBoxShowEnabled.isSelected(), sortInterrupts(), true);
        gicTableInterrupts.setColumnEditable(1);
        gicTableInterrupts.setColumnEditable(2);
        ListSelectionModel model = gicTableInterrupts.getSelectionModel();
        model.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        model.addListSelectionListener(this);
        gicTableInterrupts.pack();
        // The edit controls start cleared and disabled; valueChanged enables them once rows are
        // selected.
        jComboBoxEditTriggeringMode.setSelectedIndex(-1);
        jCheckBoxEditEnable.setSelected(false);
        jCheckBoxEditEnable.setEnabled(false);
        jLabelTriggeringMode.setEnabled(false);
        jComboBoxEditTriggeringMode.setEnabled(false);

        gicTableModel.addGicCellListener(this);
        isProjectInitiallyModified=MicroXplorer.getIMainFrame().getMainPanel().isModified();
        initdone = true;
    }

    /**
     * True only when the parameter exists and lists exactly one possible value; a missing
     * parameter gives false.
     */
    private boolean isTriggeringModeFixed() {
  	  RefParameter trigModeRefParam = gic.getRefParameter(triggeringMode);
  	  return trigModeRefParam != null && trigModeRefParam.getPossibleValues().size() == 1;
    }
    
    /**
     * Adds a component to a container using a GridBagLayout with the given constraints.
     * @throws java.awt.AWTException if the container does not use a GridBagLayout
     */
    public static void addComponent(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor, Insets insets) throws AWTException {
        // The constraints are applied through the container's own GridBagLayout, so any other
        // layout is rejected with an AWTException and nothing is added.
        LayoutManager lm = container.getLayout();
        
        if (!(lm instanceof GridBagLayout)) {
            throw new AWTException("Invalid layout " + lm);
        }
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.fill = fill;
        gbc.anchor = anchor;
        gbc.insets = insets;
                
        // set the constraints
        ((GridBagLayout) lm).setConstraints(component, gbc);
        container.add(component);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents(String contextName) throws AWTException {
    	
        jPanelTop = new javax.swing.JPanel();
        jCheckBoxShowEnabled = new javax.swing.JCheckBox();
        jCheckBoxSortByName = new javax.swing.JCheckBox();
        jPanelSearch = new javax.swing.JPanel();
        jButtonSearchUp = new javax.swing.JButton();
        jButtonSearchDown = new javax.swing.JButton();
        jTextFieldSearch = new javax.swing.JTextField();
        jLabelSearch = new JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // The table is given this panel, the service, the context name and the fixed-mode flag;
        // the constructor later casts it back to GicTable.
        jTableInterrupts = new GicTable(null, this, gic, contextName, fixedTriggeringMode);
        jPanelBottom = new javax.swing.JPanel();
        jLabelTriggeringMode = new javax.swing.JLabel();
        jCheckBoxEditEnable = new javax.swing.JCheckBox();
        jComboBoxEditTriggeringMode = new javax.swing.JComboBox();
        
        
        setLayout(new java.awt.BorderLayout(hGap, vGap));
        
        /*** Insets const for panels ***/
        final Insets zero_insets = new Insets(0, 0, 0, 0);
        final Insets insets = new Insets(5, 5, 5, 5);
        final Insets left_insets = new Insets(0, hGap, 0, 0);
        
        /** Top Panel and its components **/
          // Top Search panel, used to group together buttons and text field horizontally
        jPanelSearch.setLayout(new GridBagLayout());
        // The text field alone has weightx 1.0 and horizontal fill, so it takes all extra width
        // and the two buttons keep their size.
        addComponent(jPanelSearch, jTextFieldSearch, 0, 0, 1, 1, 1.0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, zero_insets);
        addComponent(jPanelSearch, jButtonSearchDown, 1, 0, 1, 1, 0.0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, left_insets);
        addComponent(jPanelSearch, jButtonSearchUp, 2, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, left_insets);
          // Make the buttons the same height as the text field
        int preferredHeight = jTextFieldSearch.getPreferredSize().height;
        jButtonSearchDown.setPreferredSize(new Dimension(preferredHeight,  preferredHeight));
        jButtonSearchUp.setPreferredSize(new Dimension(preferredHeight,  preferredHeight));
        
          // Top GridBag panel, which contains everything
        jPanelTop.setLayout(new java.awt.GridBagLayout());
        jPanelTop.setMinimumSize(new java.awt.Dimension(630, 70));
        jPanelTop.setPreferredSize(new java.awt.Dimension(630, 70));
        addComponent(jPanelTop, jLabelSearch, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, insets);
        addComponent(jPanelTop, jPanelSearch, 1, 0, 1, 1, 1.0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, insets);
        addComponent(jPanelTop, jCheckBoxShowEnabled, 2, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, insets);
        addComponent(jPanelTop, jCheckBoxSortByName, 0, 1, 3, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, insets);
        
        /** BottomPanel and its components **/
        jPanelBottom.setLayout(new GridBagLayout());
          // Row 0 vertical rigid filler
        Component row0Filler = Box.createRigidArea(new Dimension(1, 1));
        // The filler in column 0 has weightx 1.0 and absorbs the spare width, which pushes the
        // Enabled box, label and combo toward the right edge.
        addComponent(jPanelBottom, row0Filler, 0, 0, 1, 1, 1.0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER, insets);
          // Row 0 other
        addComponent(jPanelBottom, jCheckBoxEditEnable, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER, insets);
        addComponent(jPanelBottom, jLabelTriggeringMode, 2, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER, insets);
        addComponent(jPanelBottom, jComboBoxEditTriggeringMode, 3, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER, insets);

        jCheckBoxShowEnabled.setText("Show only supported interrupts");
        jCheckBoxShowEnabled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShowEnabledActionPerformed(evt);
            }
        });

        jCheckBoxSortByName.setText("Sort by interrupts names");
        jCheckBoxSortByName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSortByNameActionPerformed(evt);
            }
        });

        jButtonSearchUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/st/microxplorer/plugins/ip/gic/arrow_medium_up.png"))); // NOI18N
        jButtonSearchUp.setToolTipText("Find previous occurrence in table");
        jButtonSearchUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchUpActionPerformed(evt);
            }
        });

        jButtonSearchDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/st/microxplorer/plugins/ip/gic/arrow_medium_down.png"))); // NOI18N
        jButtonSearchDown.setToolTipText("Find next occurrence in table");
        jButtonSearchDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchDownActionPerformed(evt);
            }
        });

        jTextFieldSearch.setToolTipText("Search text in interrupt list");
        jTextFieldSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldSearchActionPerformed(evt);
            }
        });
        
        TextPrompt tp = new TextPrompt("Search (Ctrl+F)", jTextFieldSearch);
        tp.changeAlpha(0.5f);
        tp.setShow(TextPrompt.Show.FOCUS_LOST);
        tp.changeStyle(Font.ITALIC);
        // Ctrl+F is registered with WHEN_IN_FOCUSED_WINDOW, so it moves focus to the search field
        // from anywhere in this window.
        Action search = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                jTextFieldSearch.requestFocusInWindow();
            }
        };
        KeyStroke searchKey = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
        registerKeyboardAction(search, "search", searchKey, WHEN_IN_FOCUSED_WINDOW);

        jLabelSearch.setText("Search");

        jTextFieldSearch.getAccessibleContext().setAccessibleName("");

        add(jPanelTop, java.awt.BorderLayout.NORTH);

        // Column 0 (interrupt name) is read-only and columns 1 and 2 are editable. The
        // constructor's buildTable call later sets the model actually used.
        jTableInterrupts.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String [] {
                    "Interrupt", "Supported", "Triggering Mode"
                }
                ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Object.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, true, true
            };
            
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
            
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableInterrupts.setMinimumSize(new java.awt.Dimension(300, 64));
        jScrollPane1.setViewportView(jTableInterrupts);
        // Guarded because getColumn(2) would throw on a table with no columns.
        if (jTableInterrupts.getColumnModel().getColumnCount() > 0) {
            jTableInterrupts.getColumnModel().getColumn(2).setResizable(false);
        }
        add(jScrollPane1, java.awt.BorderLayout.CENTER);
        add(jPanelBottom, java.awt.BorderLayout.SOUTH);

        jCheckBoxEditEnable.setText("Enabled");
        jCheckBoxEditEnable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxEditEnableActionPerformed(evt);
            }
        });

        // These items are replaced by the constructor's loop whenever an in-use TriggeringMode
        // parameter is found.
        jComboBoxEditTriggeringMode.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxEditTriggeringMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxTriggeringModeActionPerformed(evt);
            }
        });
    }

    /**
     * Rebuilding yields a new model, so editable columns and this panel's cell listener must be
     * set up again on it.
     */
    private void jCheckBoxShowEnabledActionPerformed(java.awt.event.ActionEvent evt) {
        if (initdone) {
            gicTableModel = gicTableInterrupts.buildTable(!jCheckBoxShowEnabled.isSelected(), sortInterrupts(), true);
            gicTableInterrupts.setColumnEditable(1);
            gicTableInterrupts.setColumnEditable(2);
            gicTableModel.addGicCellListener(this);
        }
    }

    /**
     * The selected interrupt names are captured before the rebuild because the rows move.
     * Afterwards the view scrolls to the first name and reselects them all.
     */
    private void jCheckBoxSortByNameActionPerformed(java.awt.event.ActionEvent evt) {
        if (initdone) {
            String[] selected = gicTableInterrupts.getSelectedInterrupts();
            gicTableModel = gicTableInterrupts.sortAndBuildTable(sortInterrupts(), true);
            gicTableInterrupts.setColumnEditable(1);
            gicTableInterrupts.setColumnEditable(2);
            gicTableModel.addGicCellListener(this);
            if (selected != null) {
                gicTableInterrupts.scrollToInterrupt(selected[0]);
                gicTableInterrupts.selectInterrupts(selected);
            }
        }
    }

    /**
     * The state of the sort checkbox, passed to the table whenever it is built or re-sorted.
     */
    protected boolean sortInterrupts() {
        return jCheckBoxSortByName.isSelected();
    }

    /**
     * Ignored while valueChanged is refreshing the controls, since its setSelectedItem calls fire
     * this handler too. Otherwise the chosen mode is written into column 2 of every selected row.
     * A cleared selection (index -1) or an empty item writes nothing.
     */
    private void jComboBoxTriggeringModeActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating.get()) {
            int[] selected = gicTableInterrupts.getSelectedRows();
            if (jComboBoxEditTriggeringMode.getSelectedIndex() >= 0) {
                String selectedItem = (String) jComboBoxEditTriggeringMode.getSelectedItem();
                if (!selectedItem.isEmpty()) {
                    for (int i : selected) {
                        gicTableInterrupts.setValueAt(selectedItem, i, 2);
                    }
                }
            }
        }
    }

    /**
     * Writes the checkbox state only into rows whose Supported cell is editable. With one selected
     * row that cannot be changed, the checkbox snaps back to that row's value. With several such
     * rows it keeps the clicked state.
     */
    private void jCheckBoxEditEnableActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating.get()) {
            boolean updated = false;
            int[] selected = gicTableInterrupts.getSelectedRows();
            boolean isSelected = jCheckBoxEditEnable.isSelected();
            for (int i : selected) {
                if (gicTableModel.isEditableCell(i, 1)) {
                    gicTableInterrupts.setValueAt(isSelected, i,
                            1);
                    updated = true;
                }
            }
            if (!updated && selected.length == 1) {
                jCheckBoxEditEnable.setSelected((Boolean) gicTableInterrupts
                        .getValueAt(selected[0], 1));
            }
        }
    }

    /**
     * Applies the gic table changes and saves the checkbox states.
     */
    protected void apply() {
	  isProjectInitiallyModified=MicroXplorer.getIMainFrame().getMainPanel().isModified();
	  gicTableInterrupts.apply();
	  saveCheckboxes();
    }

    /**
     * Validates the gic table changes and saves the checkbox states.
     */
    protected void ok() {
        gicTableInterrupts.ok();
        saveCheckboxes();
    }

    /**
     * Cancels the table edits, then clears the project's modified flag only if the project was
     * unmodified at the last snapshot (construction or apply).
     */
    protected void cancel() {
        gicTableInterrupts.cancel();
        if	(!isProjectInitiallyModified){
  		MicroXplorer.getIMainFrame().getMainPanel().resetModified();        
        }
    }

    private void jButtonSearchDownActionPerformed(java.awt.event.ActionEvent evt) {
        search(true);
    }

    private void jButtonSearchUpActionPerformed(java.awt.event.ActionEvent evt) {
        search(false);
    }

    private void jTextFieldSearchActionPerformed(java.awt.event.ActionEvent evt) {
        search(true);
    }

    /* This is the deadlock analysis:
     * The user requests to edit table and selects another line
     * 1. The half edited value is saved to the table ==> cellChanged event ==> updates this guis components
     */
    
    private AtomicBoolean updating = new AtomicBoolean(false);

    /**
     * compareAndSet lets only one refresh run at a time; a nested event during an update is
     * dropped. The first selected row seeds the shared values, then each further row that differs
     * resets them. Example: Supported values true, true, false give an unticked box, and modes
     * "Edge", "Level" give a cleared combo.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are skipped; only the final selection is processed.
        if (e.getValueIsAdjusting()) {
            return;
        }
        if (updating.compareAndSet(false, true)) {
            boolean enableConfigurable = true;
            int[] selected = gicTableInterrupts.getSelectedRows();
            boolean editedEnable = false;
            String editedTriggeringMode = "";
            if (selected.length > 0) {
                editedEnable = (Boolean) gicTableInterrupts.getValueAt(
                        selected[0], 1);
                editedTriggeringMode = (String) gicTableInterrupts.getValueAt(
                        selected[0], 2);
            }
            // Inline editing of columns 1 and 2 is turned on for a single selected row, with its
            // mode editor set up. For zero or several rows it is reset, so edits then go through
            // the bottom controls.
            if (selected.length == 1) {
                setEditor(selected[0], editedTriggeringMode);
                gicTableInterrupts.setColumnEditable(1);
                gicTableInterrupts.setColumnEditable(2);
            } else {
                gicTableInterrupts.resetColumnEditable(1);
                gicTableInterrupts.resetColumnEditable(2);
            }
            for (int i = 1; i < selected.length; i++) {
                if (editedEnable != (Boolean) gicTableInterrupts.getValueAt(
                        selected[i], 1)) {
                    editedEnable = false;
                }
                if (!editedTriggeringMode.equals(gicTableInterrupts
                        .getValueAt(selected[i], 2))) {
                    editedTriggeringMode = "";
                }
            }
            if (!editedTriggeringMode.isEmpty()) {
                jComboBoxEditTriggeringMode.setSelectedItem(editedTriggeringMode);
            } else {
                jComboBoxEditTriggeringMode.setSelectedItem(null);
            }
            jCheckBoxEditEnable.setSelected(editedEnable);

            // The enable box is usable only when every selected row is enable-configurable; one
            // row that is not disables it for the whole selection.
            for (int i = 0; i < selected.length; i++) {
                enableConfigurable &= gicTableInterrupts
                        .isEnableConfigurable(selected[i]);
            }
            if (selected.length > 0) {
                jCheckBoxEditEnable.setEnabled(enableConfigurable);
                // The mode combo and label are enabled only when more than one mode exists. With a
                // single fixed mode they keep their disabled state from construction.
                if (triggeringModeValues != null && triggeringModeValues.length > 1) {
                    jComboBoxEditTriggeringMode.setEnabled(true);
                    jLabelTriggeringMode.setEnabled(true);
                }
            } else {
                jCheckBoxEditEnable.setEnabled(false);
                jComboBoxEditTriggeringMode.setEnabled(false);
                jLabelTriggeringMode.setEnabled(false);
            }
            // Cleared only at the end, so the combo and checkbox changes above do not fire the
            // edit handlers back into the table.
            updating.set(false);
        }
    }

    /**
     * Reuses the row's existing combo editor or installs a new one, refills it with the
     * triggering-mode values and selects the row's current mode. A choice made in it is copied
     * into the bottom combo, whose handler then writes it to the selected rows.
     */
    private void setEditor(int row, String editedTriggeringMode) {
        SelectComboBox modeCombo = gicTableInterrupts.getEditorAt(row, 2);
        if (modeCombo == null) {
            modeCombo = new SelectComboBox();
            gicTableInterrupts.setEditorAt(row, 2, modeCombo);
        }
        updateCombo(modeCombo, triggeringMode);
        modeCombo.setSelectedItem(editedTriggeringMode);
        modeCombo.setListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBoxEditTriggeringMode.setSelectedItem(((JComboBox) e.getSource()).getSelectedItem());
            }
        });
    }

    /**
     * Acts only for the TriggeringMode parameter once its values are known; the selection is then
     * cleared so the caller can set the current value.
     */
    private void updateCombo(JComboBox combo, String param) {
        if ((param.equals(triggeringMode))
                && (triggeringModeValues != null)) {
            combo.setModel(new javax.swing.DefaultComboBoxModel(triggeringModeValues));
            combo.setSelectedIndex(-1);
        }
    }

    @Override
    public void cellChanged(int row, int col) {
        int[] selected = gicTableInterrupts.getSelectedRows();
        Object value = gicTableInterrupts.getValueAt(selected[0], col);
        if (value != null) {
            switch (col) {
            case 1:
                jCheckBoxEditEnable.setSelected(((Boolean) value).booleanValue());
                break;
            case 2:
                jComboBoxEditTriggeringMode.setSelectedItem(value);
                break;
            }
            // Old and new values differ, so firePropertyChange does send the event; property
            // change events are not fired when both values are equal.
            firePropertyChange("EventGuiTabStatusChanged", "dont care", "never mind");
        }
    }

    /**
     * Case-insensitive substring match on column 0, starting from the row after (or before) the
     * current selection and wrapping around. Each row is checked once, the current one last.
     * Example with 5 rows and row 3 selected, searching down: rows 4, 0, 1, 2, 3. If nothing
     * matches, the selection does not change.
     */
    private void search(boolean down) {
        String searchStr = jTextFieldSearch.getText().toLowerCase();
        if (searchStr.isEmpty()) {
            JOptionPane.showMessageDialog(parentComponent,
                    "Please enter a search string", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        int selected = jTableInterrupts.getSelectedRow();
        TableModel model = jTableInterrupts.getModel();
        int rowCount = model.getRowCount();
        for (int i = 1; i <= rowCount; ++i) {
            int row;
            if (down) {
                row = selected + i;
            } else {
                // With no selection, an upward search starts as if row 0 were selected, so the
                // first row tested is the last row (0 - 1 wraps to rowCount - 1).
                if (selected == -1) {
                    selected = 0;
                }
                row = selected - i;
            }
            // Offsets lie within one table length, so a single add or subtract of rowCount brings
            // any row back into range.
            if (row < 0) {
                row = rowCount + row;
            }
            if (row >= rowCount) {
                row = row - rowCount;
            }
            if (model.getValueAt(row, 0).toString().toLowerCase()
                    .contains(searchStr)) {
                jTableInterrupts.setRowSelectionInterval(row, row);
                jTableInterrupts.scrollRectToVisible(new Rectangle(
                        jTableInterrupts.getCellRect(row, 0, true)));
                return;
            }
        }
    }

    /**
     * Keys have the form "<gic name>_<panel name>.sortedByNames" and ".showenabled". A missing key
     * defaults to "false", and any stored text other than "true" (any letter case) also reads as
     * unticked.
     */
    private void restoreCheckboxes() {
          ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
          String gicName = gic.getName();
          String name = getName();

          jCheckBoxSortByName.setSelected(Boolean.parseBoolean(prefs.readString(gicName+"_"+name+".sortedByNames", "false")));
          jCheckBoxShowEnabled.setSelected(Boolean.parseBoolean(prefs.readString(gicName+"_"+name+".showenabled", "false")));
    }


    /**
     * Writes the same keys restoreCheckboxes reads, as the strings "true" or "false"; called from
     * apply and ok but not cancel.
     */
    private void saveCheckboxes() {
          ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
          String gicName = gic.getName();
          String name = getName();

          prefs.writeString(gicName+"_"+name+".sortedByNames",""+jCheckBoxSortByName.isSelected());
          prefs.writeString(gicName+"_"+name+".showenabled",""+jCheckBoxShowEnabled.isSelected());
    }

    /**
     * Same state that selects supported-only rows in buildTable, exposed for other classes in the
     * package.
     */
    protected boolean showEnabledInterrupts() {
        return jCheckBoxShowEnabled.isSelected();
    }

    /**
     * Button clicked to search to next occurrence in the table
     */
    private javax.swing.JButton jButtonSearchDown;

    /**
     * Button clicked to search to previous occurrence in the table
     */
    private JButton jButtonSearchUp;

    /**
     * Enables or disables the selected interrupts
     */
    private javax.swing.JCheckBox jCheckBoxEditEnable;

    /**
     * Select only interrupts with some status
     */
    private javax.swing.JCheckBox jCheckBoxShowEnabled;

    /**
     * Enable checkbox to sort the interrupts by their names.
     */
    private javax.swing.JCheckBox jCheckBoxSortByName;

    /**
     * Bottom combo that applies one triggering mode to every selected row; filled from
     * triggeringModeValues in the constructor.
     */
    private javax.swing.JComboBox jComboBoxEditTriggeringMode;

    private javax.swing.JLabel jLabelSearch;

    /**
     * Label of jComboBoxEditTriggeringMode
     */
    private javax.swing.JLabel jLabelTriggeringMode;

    /**
     * Bottom panel
     */
    private javax.swing.JPanel jPanelBottom;

    /**
     * Search code and buttons
     */
    private JPanel jPanelSearch;

    /**
     * Top panel
     */
    private javax.swing.JPanel jPanelTop;

    /**
     * scroll bar
     */
    private javax.swing.JScrollPane jScrollPane1;

    /**
     * Table containing the interrupts
     */
    private javax.swing.JTable jTableInterrupts;

    /**
     * Text matched against interrupt names by search; Enter in it searches downward.
     */
    private JTextField jTextFieldSearch;
}
