// Stand-in for the host's class: not the host. Gives the host's icons, sized "WxH".
package com.st.microxplorer.plugins.ipmanager.util;

import com.st.microxplorer.customgui.IconsList;

import javax.swing.Icon;

public class ImageHelper {

  public static Icon getErrorIcon(String size) {
    return IconsList.ConfigIssue.getIcon(width(size));
  }

  public static Icon getOkIcon(String size) {
    return IconsList.ConfigOK.getIcon(width(size));
  }

  private static int width(String size) {
    return Integer.parseInt(size.substring(0, size.indexOf('x')));
  }
}
