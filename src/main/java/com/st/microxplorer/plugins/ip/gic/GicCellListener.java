package com.st.microxplorer.plugins.ip.gic;

/**
 * Interface for to notify cell values changes in {@link GicTableModel}.
 *
 */
public interface GicCellListener {

  /**
   * Ask to update GIC vectors registers.
   *
   * @param row the index of the row to update
   * @param col the index of the column to update
   */
  void cellChanged(int row, int col);

}
