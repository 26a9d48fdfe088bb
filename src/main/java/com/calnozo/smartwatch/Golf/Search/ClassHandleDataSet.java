/*
 * Base class holding a growing list of BroserDataSet entries that subclasses append to while
 * parsing.
 */
package com.calnozo.smartwatch.Golf.Search;

import java.util.ArrayList;
import java.util.List;

public class ClassHandleDataSet
{
    private List<BroserDataSet> listDataSet = new ArrayList<>();

    public List<BroserDataSet> getBroserDataSet()
    {
        return listDataSet;
    }

    public void addBroserDataSet(BroserDataSet data)
    {
        listDataSet.add(data);
    }
}
