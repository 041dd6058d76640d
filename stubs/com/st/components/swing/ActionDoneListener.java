// Stand-in for the host's interface: not the host. Tells a plug-in which button the host's window ran.
package com.st.components.swing;

public interface ActionDoneListener {

  String OK = "OK";
  String CANCEL = "CANCEL";
  String APPLY = "APPLY";
  String UPDATE = "UPDATE";
  String RESTORE = "RESTORE";

  void done(Object evt, Object evtObject);

  void done(Object evt, Object evtObject, Object evtObject2);
}
