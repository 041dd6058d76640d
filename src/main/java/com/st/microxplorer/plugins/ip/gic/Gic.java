/*
 * Supplies the GIC interrupt-configuration UI in two forms. One is a full tabbed editor for the
 * plugin's own GIC IP, with one MainGicPanel per value of its "Context" parameter. The other is a
 * per-IP IpGicPanel offered to other IPs through the "GIC" common-component provider. Per-IP
 * panels are kept in panelMap, keyed by IP, so later done events, save-data changes and
 * property-change-firer lookups reach the panel built for that IP. saveData is shared state: it is
 * passed to GPIO panels when they are built and pushed into an existing panel's table by
 * setSaveData.
 */
package com.st.microxplorer.plugins.ip.gic;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.mcu.GICService;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.util.CommonComponent;
import com.st.microxplorer.util.CommonComponentProvider;

import java.awt.Component;
import java.util.HashMap;

public class Gic extends IPUIPlugin implements CommonComponentProvider, ActionDoneListener {

  /**
   * Filled by getCommonComponent; a later call for the same IP replaces the earlier entry, so
   * lookups reach the newest panel.
   */
  private HashMap<IP, IpGicPanel> panelMap = new HashMap<IP, IpGicPanel>();
  /**
   * Only GPIO IPs receive this flag at construction; every other IP's panel is built with saving
   * on.
   */
  protected boolean saveData = true;

  /**
   * Editor from the last getUI call; when non-null, the next getUI call cleans it up and restores
   * its selected tab.
   */
  protected GicTabbedPanel tabbedPanel;

  /**
   * Constructor.
   */
  public Gic() {
    // From construction on, "GIC" provider lookups on CommonComponent are served by this instance.
    CommonComponent.addProvider("GIC", this);
  }

  @Override
  public Component getUI() {
    if (ip instanceof GICService) {
      GICService gic = (GICService) ip;
      boolean is1stGicInstance = true;

      // A previous editor means this is a rebuild, so its listeners and tabs are cleared before
      // the new one replaces it.
      if (tabbedPanel != null) {
        is1stGicInstance = false;
        tabbedPanel.cleanUp();
      }

      tabbedPanel = new GicTabbedPanel(this, super.getParent(), gic);

      RefParameter context = gic.getRefParameter("Context");

      // One tab per possible Context value, so two values give two tabs, each titled by its value
      // and holding its own MainGicPanel.
      for (RefParameter.ParamValue paramValue : context.getPossibleValues()) {
        //Context tabs, Tab "Name" is the context string
        final String contextName = paramValue.getValue();

        MainGicPanel gicPanel = new MainGicPanel(this, super.getParent(), gic, contextName);

        tabbedPanel.addTab(contextName, gicPanel);
      }

      // Only a rebuild restores the stored tab; a first build keeps the default first tab.
      if (!is1stGicInstance) {
        tabbedPanel.restoreSelectedTab();
      }

      return tabbedPanel;

    } else {
      return null;
    }
  }

  @Override
  public Component getCommonComponent(IP ip) {

    GICService gic = ip.getGICService();
    if (gic == null) {
      return null;
    }

    // IPs without interrupt support get no panel and no map entry, so done and setSaveData ignore
    // them.
    if (gic.isInterruptSupported(ip.getInstanceName())) {
      IpGicPanel panel = new IpGicPanel(ip.getInstanceName(), gic,
              (ip instanceof GPIOService) ? saveData : true);
      panelMap.put(ip, panel);
      return panel;
    } else {
      return null;
    }
  }

  @Override
  public Component getCommonComponentPropertyChangeFirer(IP ip) {
    IpGicPanel panel = panelMap.get(ip);
    if (panel != null) {
      return panel.gicTableInterrupts;
    }
    return null;
  }

  @Override
  public ActionDoneListener getActionDoneListener() {
    return this;
  }

  @Override
  public void done(Object evt, Object evtObject) {
    // Events for IPs with no panel are dropped, and event values other than the five checked here
    // do nothing.
    IpGicPanel panel = panelMap.get((IP) evtObject);
    if (panel != null) {
      if (evt.equals(ActionDoneListener.CANCEL)) {
        panel.cancel();
      } else if (evt.equals(ActionDoneListener.APPLY)) {
        panel.apply();
      } else if (evt.equals(ActionDoneListener.OK)) {
        panel.ok();
      } else if (evt.equals(ActionDoneListener.UPDATE)) {
        panel.update();
      } else if (evt.equals(ActionDoneListener.RESTORE)) {
        panel.restoreDefault();
      }
    }
  }

  @Override
  public void setSaveData(boolean save, IP ip) {
    // Kept even when no panel exists yet, so a GPIO panel created later starts with this value.
    saveData = save;
    IpGicPanel panel = panelMap.get(ip);
    if (panel != null) {
      panel.gicTableInterrupts.bSaveVectors = saveData;
    }
  }

  public void setConfigurationState() {
    // Passing null selects the branch that reports on the plugin's own IP.
    mState = getCommonComponentState(null);
  }

  @Override
  public String getCommonComponentState(IP curip) {
    // For the plugin's own IP, "Error" wins over configured, and a non-GIC IP gives "NOT_USED";
    // for a given IP only "Error" or "CONFIGURED" can result.
    if (curip == null) {
      if (ip instanceof GICService) {
        GICService gic = (GICService) ip;
        if (gic.isGICError(null)) {
          return "Error";
        } else {
          if (gic.isGICConfigured(null)) {
            return "CONFIGURED";
          } else {
            return "NOT_CONFIGURED";
          }
        }
      } else {
        return "NOT_USED";
      }
    } else {
      GICService gic = curip.getGICService();
      if (gic.isGICError(curip.getInstanceName())) {
        return "Error";

      } else {
        return "CONFIGURED";
      }
    }
  }

  @Override
  public boolean isCommonComponentSupported(IP curip) {
    GICService gic = curip.getGICService();
    if (gic == null) {
      return false;
    }

    // Same test as getCommonComponent, so true here means that method builds a panel.
    if (gic.isInterruptSupported(curip.getInstanceName())) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void done(Object arg0, Object arg1, Object arg2) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void onDisable() {
    super.onDisable();
    // Like clearGraphicListeners, makes an open editor save its tab, detach listeners and commit
    // every context panel.
    if (tabbedPanel != null) {
      tabbedPanel.onLostFocus();
    }
  }

  @Override
  public void clearGraphicListeners(Component ipPluginUI) {
    if (tabbedPanel != null) {
      tabbedPanel.onLostFocus();
    }
  }

}
