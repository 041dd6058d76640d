// Stand-in for the host's class: not the host. One interrupt vector of the GIC.
package com.st.microxplorer.mcu;

import com.st.microxplorer.maingui.MicroXplorer;

import java.util.function.BooleanSupplier;

public class GicVector implements Comparable<GicVector>, Cloneable {

  private final String name;
  private final String comment;
  private final String spiNumber;
  final String instance;
  final String context;
  private boolean enabled;
  private boolean enabledByUser;
  private String triggeringMode;
  private boolean forced;
  private boolean enabledFixed;
  private BooleanSupplier forceSetCondition;
  private String forcedSetDiagnostic;
  private BooleanSupplier forceResetCondition;
  private String forcedResetDiagnostic;
  private BooleanSupplier warningCondition;
  private String warningDiagnostic;
  GICService gic;

  public GicVector(String name, String comment, String spiNumber, String instance, String context,
          String triggeringMode) {
    this.name = name;
    this.comment = comment;
    this.spiNumber = spiNumber;
    this.instance = instance;
    this.context = context;
    this.triggeringMode = triggeringMode;
  }

  public String getName() {
    return name;
  }

  public String getComment() {
    return comment;
  }

  public String getSpiNumber() {
    return spiNumber;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isEnabledByUser() {
    return enabledByUser;
  }

  public String getTriggeringMode() {
    return triggeringMode;
  }

  public boolean isForced() {
    return forced;
  }

  public boolean isEnabledFixed() {
    return enabledFixed;
  }

  public void setEnabledFixed(boolean enabledFixed) {
    this.enabledFixed = enabledFixed;
  }

  /**
   * The user's enable. A fixed enable does not change; enabling a vector whose warning condition
   * holds adds its warning diagnostic to the GIC's pending warning. The instance and the flag are the
   * host's and not read here.
   */
  public void setInterruptEnabledFromUi(boolean enable, String instanceName, boolean fromTable) {
    if (enabledFixed || enable == enabled) {
      return;
    }
    enabled = enable;
    MicroXplorer.getIMainFrame().getMainPanel().setModified();
    if (enable && hasWarningCondition() && isWarningConditionTrue() && gic != null) {
      gic.addWarning(name + " " + warningDiagnostic);
    }
  }

  public void setEnabledByUser(boolean enabledByUser) {
    this.enabledByUser = enabledByUser;
  }

  public void setTriggeringMode(String mode) {
    if (!mode.equals(triggeringMode)) {
      triggeringMode = mode;
      MicroXplorer.getIMainFrame().getMainPanel().setModified();
    }
  }

  void setParameters(boolean enabled, boolean enabledByUser, String triggeringMode, boolean forced) {
    this.enabled = enabled;
    this.enabledByUser = enabledByUser;
    this.triggeringMode = triggeringMode;
    this.forced = forced;
  }

  public void setForceSetCondition(BooleanSupplier condition, String diagnostic) {
    forceSetCondition = condition;
    forcedSetDiagnostic = diagnostic;
  }

  public void setForceResetCondition(BooleanSupplier condition, String diagnostic) {
    forceResetCondition = condition;
    forcedResetDiagnostic = diagnostic;
  }

  public void setWarningCondition(BooleanSupplier condition, String diagnostic) {
    warningCondition = condition;
    warningDiagnostic = diagnostic;
  }

  public boolean hasForceSetCondition() {
    return forceSetCondition != null;
  }

  public boolean isForceSetConditionTrue() {
    return hasForceSetCondition() && forceSetCondition.getAsBoolean();
  }

  public String getForcedSetDiagnostic() {
    return forcedSetDiagnostic;
  }

  public boolean hasForceResetCondition() {
    return forceResetCondition != null;
  }

  public boolean isForceResetConditionTrue() {
    return hasForceResetCondition() && forceResetCondition.getAsBoolean();
  }

  public String getForcedResetDiagnostic() {
    return forcedResetDiagnostic;
  }

  public boolean hasWarningCondition() {
    return warningCondition != null;
  }

  public boolean isWarningConditionTrue() {
    return hasWarningCondition() && warningCondition.getAsBoolean();
  }

  public String getWarningDiagnostic() {
    return warningDiagnostic;
  }

  /** Breaks its force condition: disabled while forced set, or enabled while forced reset. */
  boolean isInError() {
    return enabled ? isForceResetConditionTrue() : isForceSetConditionTrue();
  }

  @Override
  public int compareTo(GicVector other) {
    return name.compareTo(other.name);
  }

  @Override
  public GicVector clone() {
    try {
      return (GicVector) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
