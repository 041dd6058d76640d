// Stand-in for the host's class: not the host. The chip's GIC, holding its interrupt vectors.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class GICService extends IP {

  private final List<GicVector> vectors = new ArrayList<>();
  private String warning = "";

  public GICService(String name, String instanceName) {
    super(name, instanceName);
  }

  public void addVector(GicVector vector) {
    vector.gic = this;
    vectors.add(vector);
  }

  /** The vectors of that instance (null: all), in the host's order. */
  public List<GicVector> getHardwareVectors(String instance) {
    return getHardwareVectors(instance, null);
  }

  /** The vectors of that instance (null: all) in that context (null: all). */
  public List<GicVector> getHardwareVectors(String instance, String context) {
    List<GicVector> found = new ArrayList<>();
    for (GicVector vector : vectors) {
      if ((instance == null || instance.equals(vector.instance))
              && (context == null || context.equals(vector.context))) {
        found.add(vector);
      }
    }
    return found;
  }

  public boolean isInterruptSupported(String instance) {
    return !getHardwareVectors(instance).isEmpty();
  }

  public boolean isInterruptEnabled(String name) {
    GicVector vector = getVector(name);
    return vector != null && vector.isEnabled();
  }

  public void setInterruptParameters(String name, boolean enabled, boolean enabledByUser,
          String triggeringMode, boolean forced) {
    GicVector vector = getVector(name);
    if (vector != null) {
      vector.setParameters(enabled, enabledByUser, triggeringMode, forced);
    }
  }

  /** A vector of that instance (null: any) is enabled. */
  public boolean isGICConfigured(String instance) {
    for (GicVector vector : getHardwareVectors(instance)) {
      if (vector.isEnabled()) {
        return true;
      }
    }
    return false;
  }

  /** A vector of that instance (null: any) breaks its force condition. */
  public boolean isGICError(String instance) {
    for (GicVector vector : getHardwareVectors(instance)) {
      if (vector.isInError()) {
        return true;
      }
    }
    return false;
  }

  public String getWarning() {
    return warning;
  }

  public void resetWarning() {
    warning = "";
  }

  void addWarning(String text) {
    warning = warning.isEmpty() ? text : warning + "\n" + text;
  }

  private GicVector getVector(String name) {
    for (GicVector vector : vectors) {
      if (vector.getName().equals(name)) {
        return vector;
      }
    }
    return null;
  }
}
