package fr.pcsoft.wdjava.database.hf.queries;

import fr.pcsoft.wdjava.core.WDObjet;

public interface Query
{

   public boolean isValid();

   public void bindParameters(WDObjet... params);
   
   public String describe(boolean b);

   boolean hasColumn(int i);

   public void setParameter(int i, String valueParam);

   public String getCodeSql();

   public WDObjet getValue(int i);

   public boolean isEof();

   public void setPosition(int rowId);

   public String getName();

   public boolean hasNext();

   public void open();

   public void close();

   public boolean isModified();

   boolean isReadOnly();

   public void release();

   public QueryContext getContext();

   public int getRowCount();

}
