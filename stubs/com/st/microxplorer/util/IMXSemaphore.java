// Stand-in for the host's interface: not the host. A named value the host's parser can read.
package com.st.microxplorer.util;

public interface IMXSemaphore {

  String getName();

  double getValue();
}
