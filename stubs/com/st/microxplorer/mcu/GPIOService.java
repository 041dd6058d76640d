// Stand-in for the host's class: not the host. The GPIO instance of the chip.
package com.st.microxplorer.mcu;

public class GPIOService extends IP {

  public GPIOService(String name, String instanceName) {
    super(name, instanceName);
  }
}
