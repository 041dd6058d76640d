// Stand-in for the host's icons: not the host. Blank placeholders of the asked size (missing art),
// told apart by colour.
package com.st.microxplorer.customgui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum IconsList {
  ConfigIssue(Color.RED),
  ConfigOK(Color.GREEN);

  private final Color color;

  IconsList(Color color) {
    this.color = color;
  }

  public Icon getIcon(int size) {
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    Graphics graphics = image.getGraphics();
    graphics.setColor(color);
    graphics.fillOval(0, 0, size - 1, size - 1);
    graphics.dispose();
    return new ImageIcon(image, name());
  }
}
