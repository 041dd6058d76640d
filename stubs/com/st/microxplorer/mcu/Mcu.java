// Stand-in for the host's class: not the host. The chip, holding its IPs.
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.List;

public class Mcu {

  final LogicalParser parser = new LogicalParser();
  private final List<IP> ips = new ArrayList<>();

  public void addIP(IP ip) {
    ips.add(ip);
    ip.setMcu(this);
  }

  public IP getIP(String instanceName) {
    for (IP ip : ips) {
      if (ip.getInstanceName().equals(instanceName)) {
        return ip;
      }
    }
    return null;
  }

  GICService getGICService() {
    for (IP ip : ips) {
      if (ip instanceof GICService) {
        return (GICService) ip;
      }
    }
    return null;
  }
}
