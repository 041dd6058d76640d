// Stand-in for the host's class: not the host. A reference parameter of an IP and its values.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class RefParameter {

  private final String name;
  private final String comment;
  private final List<ParamValue> possibleValues = new ArrayList<>();

  public RefParameter(String name, String comment) {
    this.name = name;
    this.comment = comment;
  }

  public String getName() {
    return name;
  }

  public String getComment() {
    return comment;
  }

  public RefParameter addValue(String value, String valueComment) {
    possibleValues.add(new ParamValue(value, valueComment));
    return this;
  }

  public List<ParamValue> getPossibleValues() {
    return possibleValues;
  }

  /** A parameter is in use when it offers values to choose from. */
  public boolean isInUse(IP ip) {
    return !possibleValues.isEmpty();
  }

  public static class ParamValue {
    private final String value;
    private final String comment;

    ParamValue(String value, String comment) {
      this.value = value;
      this.comment = comment;
    }

    public String getValue() {
      return value;
    }

    public String getComment() {
      return comment;
    }
  }
}
