package fr.pcsoft.wdjava.database.hf.queries;

public interface QueryContext
{
   int getId();

   public Query openQuery(String codeSQLSource, String codeSQL);

   public String buildSql(String codeSQL, boolean b);

   public String describe(boolean parametres, boolean b);

   void setId(int ne);

   public void setParameter(int position, String valeur);

   public boolean register(Query r);

   public void flush();

   public void close();

   public String getName();

   public boolean isOpen();

   public void refresh();

}
