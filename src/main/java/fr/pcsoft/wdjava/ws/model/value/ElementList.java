/*
 * Keeps the items made by addSimpleItem and addComplexItem, in the order they were added. The list
 * is allocated on the first add. clear clears each item and then drops the list, and a later add
 * starts a fresh one.
 */
package fr.pcsoft.wdjava.ws.model.value;

import java.util.Iterator;
import java.util.LinkedList;

public class ElementList implements Clearable
{
    private LinkedList<Item> items = null;

    public Iterator<Item> iterator()
    {
        // Returns null rather than an empty iterator when nothing has been added, or after clear,
        // so callers must check.
        Iterator<Item> iterator = null;
        if(items != null)
            iterator = items.iterator();
        return iterator;
    }
    
    @Override
    public void clear()
    {
        if(items != null)
        {
            for(Item param : items)
            	param.clear();
            items.clear();
            items = null;
        }
    }
    
    public SimpleItem addSimpleItem()
    {
        SimpleItem simpleItem = new SimpleItem();
        if(items == null)
            items = new LinkedList<Item>();
        items.add(simpleItem);
        return simpleItem;
    }

    public ComplexItem addComplexItem()
    {
        ComplexItem complexItem = new ComplexItem();
        if(items == null)
            items = new LinkedList<Item>();
        items.add(complexItem);
        return complexItem;
    }

}
