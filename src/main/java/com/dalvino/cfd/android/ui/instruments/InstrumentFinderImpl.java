/*
 * Builds an in-memory tree of classifications and instruments from DataStatic right after
 * injection, then answers child lookups from it. setup files classifications without a parent as
 * roots and every other item under its parent ID, then prunes classes that end up with no
 * children. findAll returns the stored lists themselves, not copies, so a caller that adds to a
 * result changes this finder's tree. getParentOf works only on the ID text, not on the tree.
 */
package com.dalvino.cfd.android.ui.instruments;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.xml.response.datagenstatic.ClassXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.InstrumentXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@EBean
class InstrumentFinderImpl implements InstrumentFinder {

    /**
     * Top-level classifications, in the order DataStatic returns them.
     */
    private final List<InstrumentTreeItem> rootItems = new ArrayList<InstrumentTreeItem>();
    @Bean
    DataStatic db;
    /**
     * Children keyed by parent ID; a key is present only if at least one item was added under it.
     */
    private final Map<String, List<InstrumentTreeItem>> subItems = new HashMap<String, List<InstrumentTreeItem>>();

    @AfterInject
    void setup() {
        for (ClassXml classification : db.getClassification()) {
            InstrumentTreeItem item = InstrumentTreeItem.from(classification);
            if (item.hasParent()) {
                addItem(item.getParentID(), item);
            } else {
                rootItems.add(item);
            }
        }
        // Instruments are always filed under their parent ID, never as roots.
        for (InstrumentXml instr : db.getInstruments()) {
            InstrumentTreeItem item = InstrumentTreeItem.from(instr);
            addItem(item.getParentID(), item);
        }
        // Pruning waits until every item is filed, so each class is judged with all of its
        // children present.
        removeEmptyItems(rootItems);
        for (List<InstrumentTreeItem> items : subItems.values()) {
            removeEmptyItems(items);
        }
    }

    /**
     * A null list is an item with no children and is skipped.
     */
    private void removeEmptyItems(List<InstrumentTreeItem> items) {
        if (items != null) {
            Iterator<InstrumentTreeItem> iter = items.iterator();
            while (iter.hasNext()) {
                InstrumentTreeItem item = iter.next();
                // Children first, so a class whose sub-classes all go is removed too.
                removeEmptyItems(subItems.get(item.getId()));
                // Only classes are removed; instruments always stay. A class whose list is missing
                // or empty is dropped from the list being iterated, through the iterator so the
                // loop is not disturbed.
                if (item.isClass() && findAll(item.getId()).isEmpty()) {
                    iter.remove();
                }

            }
        }
    }

    private void addItem(String parent, InstrumentTreeItem item) {
        // The list is created on first use; the put then stores it again under the same key, which
        // is harmless for an existing list.
        List<InstrumentTreeItem> list = subItems.get(parent);
        if (list == null) {
            list = new ArrayList<InstrumentTreeItem>();
        }
        list.add(item);
        subItems.put(parent, list);
    }

    @Override
    public List<InstrumentTreeItem> findAll(String nodeID) {
        List<InstrumentTreeItem> items;
        if (nodeID == null) {
            items = rootItems;
        } else {
            items = subItems.get(nodeID);
        }
        if (items == null) {
            items = new ArrayList<InstrumentTreeItem>();
        }
        return items;
    }

    @Override
    public String getParentOf(String nodeID) {
        // Returns the segment after the first '@'. For example, "A@B" gives "B" and "A@B@C" gives
        // "B"; an ID with no '@' gives null, which findAll treats as the root.
        return nodeID != null && nodeID.contains("@") ? nodeID.split("@")[1]
                : null;
    }

}
