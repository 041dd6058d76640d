// Stand-in for the host's class: not the host. A combo box with one listener told of the user's choice.
package com.st.components.swing;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class SelectComboBox extends JComboBox<Object> {

  private ActionListener listener;

  public void setListener(ActionListener newListener) {
    if (listener != null) {
      removeActionListener(listener);
    }
    listener = newListener;
    addActionListener(listener);
  }

  /** Shows an item without telling the listener, as no user chose it. */
  void showItem(Object item) {
    if (listener != null) {
      removeActionListener(listener);
    }
    setSelectedItem(item);
    if (listener != null) {
      addActionListener(listener);
    }
  }
}
