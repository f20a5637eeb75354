package com.dalvino.cfd.android.ui.instruments;

import java.util.List;

/**
 * Finds instrument tree children by parent ID and derives parent IDs.
 */
interface InstrumentFinder {

    List<InstrumentTreeItem> findAll(String parent);

    String getParentOf(String nodeID);

}
