/*
 * Hosts the GIC editor: a JTabbedPane of context panels above a row of Apply, Ok and Cancel
 * buttons. Gic creates it and adds tabs through addTab, which grows the minimum size to fit each
 * panel. addTab also listens to the panel, so an "EventGuiTabStatusChanged" property refreshes the
 * status icons. A button press is forwarded to every MainGicPanel tab; Ok and Cancel then save the
 * selected tab, detach listeners, redraw diagrams and dispose the parent window, while Apply
 * leaves it open. The selected index is stored in preferences under a key built from the service
 * name and read back by restoreSelectedTab.
 */
package com.st.microxplorer.plugins.ip.gic;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcu.GICService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is reponsible to display GIC tabbed panel
 *
 *
 */
public class GicTabbedPanel extends JPanel implements ActionListener, PropertyChangeListener {

  /**
   * Used only to report a failed tab restore.
   */
  static final Logger log = LogManager.getLogger(GicTabbedPanel.class.getName());

  /**
   * Window disposed after Ok or Cancel; setParent can replace it.
   */
  private Window parentComponent;
  private Gic gicPlugin;
  /**
   * Gives the name used in the preferences key; tab icons instead query the plugin's current IP.
   */
  private GICService gicService;

  private JButton jButtonApply;
  private JButton jButtonCancel;
  private JButton jButtonOk;
  private JPanel jButtonPanel;
  private JTabbedPane jTabbedPaneGic;

  /**
   * Creates a new GIC tabbed panel given the parent component and the running GIC service.
   *
   * @param plugin
   * @param window the parent component.
   * @param service the running instance
   */
  public GicTabbedPanel(Gic plugin, Window window, GICService service) {

    parentComponent = window;
    gicPlugin = plugin;
    gicService = service;

    initComponents();
    jButtonOk.addActionListener(this);
    jButtonCancel.addActionListener(this);
    jButtonApply.addActionListener(this);
  }

  /**
   * Add the specified panel as a new tab.
   * @param name
   * @param content
   */
  public void addTab(String name, JPanel content) {

    // Keeps the panel's minimum size at least the largest minimum of all tabs added so far.
    updateMinimumSize(content);

    jTabbedPaneGic.add(name, content);

    // Paired with removeListeners, which detaches this panel from every tab still present.
    content.addPropertyChangeListener(this);

    // Rerun after each addition so every tab, including the new one, shows the current error
    // state.
    updateTabIcons();
  }

  /**
   * Clean up the panel.
   */
  public void cleanUp() {
    // Must come before removeAll, because removeListeners walks the tabs that are still present.
    removeListeners();
    jTabbedPaneGic.removeAll();
    this.removeAll();

  }

  /**
   * Every MainGicPanel tab gets the same icon, because the error check covers the whole GIC rather
   * than one context; nothing changes if the plugin's IP is not a GIC service.
   */
  private void updateTabIcons() {
    if (!(gicPlugin.getIP() instanceof GICService)) {
      return;
    }

    GICService gicService = (GICService) gicPlugin.getIP();
    for (int i = 0; i < jTabbedPaneGic.getTabCount(); i++) {
      Component panel = jTabbedPaneGic.getComponentAt(i);
      if (panel instanceof MainGicPanel) {
        if (gicService.isGICError(null)) { //Always null for GIC
          jTabbedPaneGic.setIconAt(i, IconsList.ConfigIssue.getIcon(STGuiConst.resizeInt(16)));
        } else {
          jTabbedPaneGic.setIconAt(i, IconsList.ConfigOK.getIcon(STGuiConst.resizeInt(16)));
        }
      }
    }
  }

  private void initComponents() {

    jTabbedPaneGic = new JTabbedPane();

    jButtonPanel = new JPanel();
    jButtonOk = new JButton();
    jButtonCancel = new JButton();
    jButtonApply = new JButton();

    // Layout the sub-panels
    final int hGap = 6;
    // Insets use half of each gap per side, so adjacent buttons end up 6 pixels apart with 10
    // pixels above and below the row.
    final int vGap = 20;
    this.setLayout(new BorderLayout());
    this.add(jTabbedPaneGic, BorderLayout.CENTER);
    this.add(jButtonPanel, BorderLayout.SOUTH);

    jButtonOk.setText("Ok");

    jButtonCancel.setText("Cancel");

    jButtonApply.setText("Apply");

    // Ok and Apply copy Cancel's preferred size so all three buttons share one width.
    jButtonOk.setPreferredSize(jButtonCancel.getPreferredSize());
    jButtonApply.setPreferredSize(jButtonCancel.getPreferredSize());

    jButtonPanel.setLayout(new GridBagLayout());

    // Add Left glue
    final Component filler = Box.createRigidArea(new Dimension(1, 1));
    // The filler in column 0 alone has weightx 1, so it takes all spare width and pushes the
    // buttons to the right edge.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1d;
    constraints.weighty = 0d;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets = new Insets(vGap / 2, hGap / 2, vGap / 2, hGap / 2);
    jButtonPanel.add(filler, constraints);

    // Add Apply button
    constraints.gridx++;
    constraints.weightx = 0d;
    jButtonPanel.add(jButtonApply, constraints);

    // Add OK button
    constraints.gridx = 2;
    jButtonPanel.add(jButtonOk, constraints);

    // Add Cancel button
    constraints.gridx = 3;
    jButtonPanel.add(jButtonCancel, constraints);
    
    // Add strut
    constraints.gridx = 4;
    // A 5-pixel strut in column 4 keeps Cancel off the right border.
    jButtonPanel.add(Box.createHorizontalStrut(5), constraints);
  }

  /**
   * Set parent component
   *
   * @param parent component
   */
  public void setParent(Window parent) {
    parentComponent = parent;
  }

  private void removeListeners() {
    int nbOfTabs = jTabbedPaneGic.getTabCount();
    for (int i = 0; i < nbOfTabs; i++) {
      Component panel = jTabbedPaneGic.getComponentAt(i);
      panel.removePropertyChangeListener(this);
    }
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // A press reaches every context tab, not just the selected one.
    for (int i = 0; i < jTabbedPaneGic.getTabCount(); i++) {
      Component panel = jTabbedPaneGic.getComponentAt(i);
      if (panel instanceof MainGicPanel) {
        if (evt.getSource().equals(jButtonOk)) {
          ((MainGicPanel) panel).ok();
        } else if (evt.getSource().equals(jButtonApply)) {
          ((MainGicPanel) panel).apply();
        } else if (evt.getSource().equals(jButtonCancel)) {
          ((MainGicPanel) panel).cancel();
        }
      }
    }

    // Listeners are detached before disposal so the closed tabs no longer trigger icon refreshes.
    if (!evt.getSource().equals(jButtonApply)) {
      saveSelectedTab();
      removeListeners();
      gicPlugin.updateAllDiagram();
      parentComponent.dispose();
    }
  }

  private void updateMinimumSize(JPanel content) {
    // Takes the larger width and the larger height separately, so a current 300x200 with content
    // 250x400 gives 300x400.
    Dimension dim = getMinimumSize();
    int width = dim.width;
    int height = dim.height;

    dim = content.getMinimumSize();
    width = Math.max(width, dim.width);
    height = Math.max(height, dim.height);

    setMinimumSize(new Dimension(width, height));
  }

  private void saveSelectedTab() {
    final ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
    // Stored as text; the value is -1 when no tab is selected.
    prefs.writeString("stm_microxplorer." + gicService.getName() + " TabSelectedIndex",
            jTabbedPaneGic.getSelectedIndex() + "");
  }

  /**
   * Restore previously selected tab.
   */
  protected void restoreSelectedTab() {
    final ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
    try {
      // With no stored entry, the null default makes parseInt throw, which is caught below and
      // leaves the selection unchanged.
      int tabIndex = Integer.parseInt(prefs.readString("stm_microxplorer."
              + gicService.getName() + " TabSelectedIndex", null));
      // A stored -1, meaning nothing was selected, maps to the first tab.
      if (tabIndex == -1) {
        jTabbedPaneGic.setSelectedIndex(0);
      } else {
        jTabbedPaneGic.setSelectedIndex(tabIndex);
      }
    } catch (Exception e) {
      log.info("Cannot restore the selected Tab for " + gicService.getName());
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Other property names are ignored.
    if (evt.getPropertyName().equals("EventGuiTabStatusChanged")) {
      updateTabIcons();
    }
  }

  /**
   * When GIC component loses its focus.
   * Inform sub components to apply properties changes.
   */
  public void onLostFocus() {
    // Commits every context panel with ok, as the Ok button does, but leaves the window open.
    saveSelectedTab();
    removeListeners();
    int nbOfTabs = jTabbedPaneGic.getTabCount();
    for (int i = 0; i < nbOfTabs; i++) {
      Component panel = jTabbedPaneGic.getComponentAt(i);
      if (panel instanceof MainGicPanel) {
        ((MainGicPanel) panel).ok();
      }
    }
  }

}
