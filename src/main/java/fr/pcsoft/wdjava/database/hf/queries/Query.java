/*
 * Declares a cursor over a query's result rows, with navigation, column values and binding of
 * variables. It also covers an id that QueryCache.openQuery assigns, its owning context,
 * description and release.
 */
package fr.pcsoft.wdjava.database.hf.queries;

import fr.pcsoft.wdjava.core.WDObjet;

public interface Query
{

   public boolean previous();

   public void bindColumns(WDObjet... variables);
   
   public String describe(boolean full);

   boolean moveTo(int row);

   public void setRow(int row, String values);

   public String getName();

   public WDObjet getValue(int i);

   public boolean last();

   public void setId(int id);

   public String getCodeSql();

   public boolean fetch();

   public void publishInfo();

   public void fillBoundVariables();

   public boolean next();

   boolean first();

   public void release();

   public QueryContext getContext();

   public int getId();

}
