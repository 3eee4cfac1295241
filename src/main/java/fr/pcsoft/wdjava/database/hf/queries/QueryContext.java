/*
 * Declares a context that opens named queries from SQL, executes them, records errors, and can be
 * flushed and closed; QueryCache assigns its id and tracks which one is current.
 */
package fr.pcsoft.wdjava.database.hf.queries;

public interface QueryContext
{
   int getId();

   public Query openQuery(String queryName, String sqlCode);

   public String buildSql(String codeSQL, boolean b);

   public String describe(boolean parametres, boolean b);

   void setId(int id);

   public void setError(int code, String message);

   public boolean executeQuery(Query r);

   public void flush();

   public void close();

   public String getName();

   public boolean isOpen();

   public void publishInfo();

}
