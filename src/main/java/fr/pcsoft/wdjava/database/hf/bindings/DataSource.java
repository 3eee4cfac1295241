/*
 * Declares a binding from a table name and a column name to a value. It covers setters and lookups
 * for the table and its column item, an active flag, a lookup key, a reset and a temporary flag;
 * ContextBinding implements it.
 */
package fr.pcsoft.wdjava.database.hf.bindings;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.DatabaseFile;
import fr.pcsoft.wdjava.database.hf.DataItem;

public interface DataSource
{
   String getColumnName();

   void setTableName(String source);

   void setActive(boolean value);

   WDObjet getValue();

   boolean exists(String source);

   DataItem getBinding();

   void setColumnName(String source);

   String getTableName();

   void reset();

   DatabaseFile findTable();

   boolean isActive();

   DataItem findValue();

   String getKey();

   boolean isTemporary();

}
