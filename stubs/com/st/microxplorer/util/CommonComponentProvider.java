// Stand-in for the host's interface: not the host. A plug-in that gives a tab to the IPs' windows.
package com.st.microxplorer.util;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.mcu.IP;

import java.awt.Component;

public interface CommonComponentProvider {

  Component getCommonComponent(IP ip);

  Component getCommonComponentPropertyChangeFirer(IP ip);

  ActionDoneListener getActionDoneListener();

  void setSaveData(boolean save, IP ip);

  String getCommonComponentState(IP ip);

  boolean isCommonComponentSupported(IP ip);
}
