// Stand-in for the host's class: not the host. Holds the semaphores its expressions may read.
package com.st.microxplorer.util;

import java.util.HashMap;
import java.util.Map;

public class LogicalParser {

  private final Map<String, IMXSemaphore> semaphores = new HashMap<>();

  public void addSemaphore(String name, IMXSemaphore semaphore) {
    semaphores.put(name, semaphore);
  }

  public void removeSemaphore(String name) {
    semaphores.remove(name);
  }

  /** The value of a registered semaphore, 0 when none is registered under that name. */
  public double getSemaphoreValue(String name) {
    IMXSemaphore semaphore = semaphores.get(name);
    return semaphore == null ? 0 : semaphore.getValue();
  }

  /** The stand-in evaluates no expressions, so it keeps no cache to clear. */
  public void clearCache() {
  }
}
