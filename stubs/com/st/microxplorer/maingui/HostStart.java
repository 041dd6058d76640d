// The start: does the host's part and no more. Builds the host's model of a small chip, loads the
// plug-in as the host does, opens its GIC window and one peripheral's window, and prints the
// configuration states when they change.
package com.st.microxplorer.maingui;

import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.mcu.GICService;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.GicVector;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ip.gic.Gic;
import com.st.microxplorer.util.CommonComponent;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class HostStart {

  static final String PERIPHERAL = "TIM1";
  private static Gic plugin;
  private static IP peripheral;
  private static String printedStates = "";

  /**
   * The chip: a GIC with contexts CA7 and CM4, and the instances USART1, TIM1, GPIO (with
   * interrupts in both contexts) and CRC (with none).
   */
  public static GICService buildChip() {
    Mcu mcu = new Mcu();
    GICService gic = new GICService("GIC", "GIC");
    gic.addRefParameter(new RefParameter("Context", "Context")
            .addValue("CA7", "Cortex-A7 non secure").addValue("CM4", "Cortex-M4"));
    gic.addRefParameter(new RefParameter("TriggeringMode", "Triggering mode")
            .addValue("GIC_HIGH_LEVEL", "High level").addValue("GIC_RISING_EDGE", "Rising edge"));
    gic.addRefParameter(new RefParameter("IRQn", "Interrupt"));
    mcu.addIP(gic);
    mcu.addIP(new IP("USART", "USART1"));
    mcu.addIP(new IP("TIM", "TIM1"));
    mcu.addIP(new GPIOService("GPIO", "GPIO"));
    mcu.addIP(new IP("CRC", "CRC"));

    int spi = 32;
    for (String context : new String[] {"CA7", "CM4"}) {
      vector(gic, "USART1", "USART1_IRQn", "USART1 global interrupt", spi++, context);
      vector(gic, "TIM1", "TIM1_BRK_IRQn", "TIM1 break interrupt", spi++, context);
      vector(gic, "TIM1", "TIM1_UP_IRQn", "TIM1 update interrupt", spi++, context);
      vector(gic, "TIM1", "TIM1_CC_IRQn", "TIM1 capture compare interrupt", spi++, context);
      vector(gic, "GPIO", "EXTI0_IRQn", "EXTI line0 interrupt", spi++, context);
      vector(gic, "GPIO", "EXTI1_IRQn", "EXTI line1 interrupt", spi++, context);
    }
    // EXTI0 is forced on the Cortex-A7; the Cortex-M4 cannot change its TIM1 break enable.
    gic.setInterruptParameters("EXTI0_IRQn_CA7", true, false, "High level", true);
    gic.getHardwareVectors("TIM1", "CM4").get(0).setEnabledFixed(true);
    GicVector timCapture = gic.getHardwareVectors("TIM1", "CA7").get(2);
    gic.getHardwareVectors("TIM1", "CA7").get(1)
            .setForceSetCondition(timCapture::isEnabled, "is needed by TIM1 capture compare");
    GicVector usartA7 = gic.getHardwareVectors("USART1", "CA7").get(0);
    GicVector usartM4 = gic.getHardwareVectors("USART1", "CM4").get(0);
    usartA7.setWarningCondition(usartM4::isEnabled, "is also enabled on the Cortex-M4");
    usartM4.setForceResetCondition(usartA7::isEnabled, "is handled by the Cortex-A7");
    return gic;
  }

  private static void vector(GICService gic, String instance, String name, String comment, int spi,
          String context) {
    GicVector vector = new GicVector(name + "_" + context, comment + " (" + context + ")", "SPI " + spi,
            instance, context, "High level");
    gic.addVector(vector);
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(HostStart::open);
  }

  private static void open() {
    GICService gic = buildChip();
    new Gic();
    plugin = (Gic) CommonComponent.getProvider("GIC");

    JDialog gicDialog = new JDialog((Window) null, "GIC");
    plugin.setIP(gic, gicDialog);
    gicDialog.add(plugin.getUI());
    gicDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    gicDialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        plugin.onDisable();
      }

      @Override
      public void windowClosed(WindowEvent e) {
        printStates();
      }
    });
    gicDialog.pack();
    gicDialog.setVisible(true);

    peripheral = gic.getMcu().getIP(PERIPHERAL);
    JDialog ipDialog = new JDialog((Window) null, PERIPHERAL + " configuration");
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Parameter Settings", new JLabel("The host's parameters of " + PERIPHERAL));
    if (plugin.isCommonComponentSupported(peripheral)) {
      tabs.addTab("GIC Settings", plugin.getCommonComponent(peripheral));
      plugin.getCommonComponentPropertyChangeFirer(peripheral)
              .addPropertyChangeListener("EventGuiTabStatusChanged", e -> printStates());
    }
    JPanel buttons = new JPanel();
    buttons.add(hostButton("OK", ActionDoneListener.OK, ipDialog));
    buttons.add(hostButton("Apply", ActionDoneListener.APPLY, ipDialog));
    buttons.add(hostButton("Cancel", ActionDoneListener.CANCEL, ipDialog));
    buttons.add(hostButton("Restore default", ActionDoneListener.RESTORE, ipDialog));
    ipDialog.add(tabs, BorderLayout.CENTER);
    ipDialog.add(buttons, BorderLayout.SOUTH);
    ipDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    ipDialog.pack();
    ipDialog.setLocation(gicDialog.getWidth() + 20, 0);
    ipDialog.setVisible(true);
    printStates();
  }

  /** One of the host's buttons under a peripheral's tabs; OK and Cancel close the window. */
  private static JButton hostButton(String text, String event, JDialog window) {
    JButton button = new JButton(text);
    button.addActionListener(e -> {
      plugin.getActionDoneListener().done(event, peripheral);
      printStates();
      if (event.equals(ActionDoneListener.OK) || event.equals(ActionDoneListener.CANCEL)) {
        window.dispose();
      }
    });
    return button;
  }

  private static void printStates() {
    plugin.setConfigurationState();
    String states = "GIC: " + plugin.getState() + ", " + PERIPHERAL + ": "
            + plugin.getCommonComponentState(peripheral);
    if (!states.equals(printedStates)) {
      printedStates = states;
      System.out.println(states);
    }
  }
}
