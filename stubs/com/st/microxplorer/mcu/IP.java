// Stand-in for the host's class: not the host. One peripheral instance of the chip.
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.List;

public class IP {

  /** The parser of the host's logical expressions, shared by the chip's IPs. */
  public LogicalParser parser;

  private final String name;
  private final String instanceName;
  private final List<RefParameter> refParameters = new ArrayList<>();
  private Mcu mcu;

  public IP(String name, String instanceName) {
    this.name = name;
    this.instanceName = instanceName;
  }

  public String getName() {
    return name;
  }

  public String getInstanceName() {
    return instanceName;
  }

  public Mcu getMcu() {
    return mcu;
  }

  void setMcu(Mcu mcu) {
    this.mcu = mcu;
    this.parser = mcu.parser;
  }

  /** The chip's GIC, or null on a chip without one. */
  public GICService getGICService() {
    return mcu == null ? null : mcu.getGICService();
  }

  public void addRefParameter(RefParameter parameter) {
    refParameters.add(parameter);
  }

  public RefParameter getRefParameter(String parameterName) {
    for (RefParameter parameter : refParameters) {
      if (parameter.getName().equals(parameterName)) {
        return parameter;
      }
    }
    return null;
  }

  public List<RefParameter> getAllRefParameters() {
    return refParameters;
  }

  /** The stand-in reads its parameters directly and keeps no cache to clear. */
  public void clearRefParameterCache() {
  }
}
