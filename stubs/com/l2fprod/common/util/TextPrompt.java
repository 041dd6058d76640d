// Small working replacement for an outside class no registry serves: a prompt text shown over an
// empty text field.
package com.l2fprod.common.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class TextPrompt extends JLabel implements FocusListener, DocumentListener {

  /** When the prompt shows over the empty field: always, or only with or without the focus. */
  public enum Show {
    ALWAYS, FOCUS_GAINED, FOCUS_LOST
  }

  private final JTextComponent component;
  private Show show = Show.ALWAYS;

  public TextPrompt(String text, JTextComponent component) {
    super(text);
    this.component = component;
    setFont(component.getFont());
    setForeground(component.getForeground());
    setBorder(component.getBorder());
    component.addFocusListener(this);
    component.getDocument().addDocumentListener(this);
    component.setLayout(new BorderLayout());
    component.add(this);
    checkForPrompt();
  }

  public void changeAlpha(float alpha) {
    Color color = getForeground();
    setForeground(new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (alpha * 255)));
  }

  public void changeStyle(int style) {
    setFont(getFont().deriveFont(style));
  }

  public void setShow(Show show) {
    this.show = show;
    checkForPrompt();
  }

  private void checkForPrompt() {
    boolean focused = component.hasFocus();
    setVisible(component.getDocument().getLength() == 0
            && (show == Show.ALWAYS || focused == (show == Show.FOCUS_GAINED)));
  }

  @Override
  public void focusGained(FocusEvent e) {
    checkForPrompt();
  }

  @Override
  public void focusLost(FocusEvent e) {
    checkForPrompt();
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    checkForPrompt();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    checkForPrompt();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
  }
}
