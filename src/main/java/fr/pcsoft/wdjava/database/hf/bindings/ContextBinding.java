/*
 * Binds a table name and a column name to a value looked up through WDHF_Contexte: findTable
 * resolves the table by name, findValue takes the column's item from it, and getValue returns that
 * item's value or a shared default. The setters lowercase and normalize the name, recompute the
 * active flag from whether the table or column resolves, and clear cachedKey. Once cachedKey is
 * cleared, getKey derives the key from the two names again.
 */
package fr.pcsoft.wdjava.database.hf.bindings;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.DatabaseFile;
import fr.pcsoft.wdjava.database.hf.DataItem;
import fr.pcsoft.wdjava.database.hf.TableDefinition;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

public class ContextBinding implements DataSource
{
   /**
    * Passed to String.split in the one-argument constructor, so it is treated as a regular
    * expression.
    */
   private final static String SEPARATOR = decode(toChars(""));
   protected final static WDChaine DEFAULT_VALUE = new WDChaine(decode(toChars(""))); 
   /**
    * Starts true; only setActive and the two setters change it, and reset leaves it as it is.
    */
   private boolean active = true; 

   protected String tableName = null;
   protected String columnName = null;
   
   /**
    * While non-null, getKey returns it in place of the key built from the names; each setter and
    * reset clear it.
    */
   protected String cachedKey;   
   
   public ContextBinding()
   {
   }
   
   /**
    * Takes a single string holding the table and the column separated by SEPARATOR. Both names
    * stay null when the string is null or does not split into at least two parts, and any parts
    * after the second are ignored.
    */
   public ContextBinding(String nomConnStr)
   {
      if(nomConnStr!=null)
      {
         String[] tmp = nomConnStr.split(SEPARATOR);
         if(tmp.length>1)
         {
            tableName = StringUtils.normalize(tmp[0].toLowerCase());
            columnName = StringUtils.normalize(tmp[1].toLowerCase());
         }
      }
   }
   
   /**
    * Stores both names exactly as given, without the lowercasing and normalizing that the setters
    * apply.
    */
   public ContextBinding(String nomTable, String nomColLangue)
   {
     tableName = nomTable;
     columnName = nomColLangue;
   }

   /**
    * XORs each char in place with a key chosen by its index modulo 5, then interns the resulting
    * string.
    */
   private static String decode(char[] chars)
   {
      final int length = chars.length;
      int key;
      for(int i = 0;length>i; i++)
      {
         switch(i%5)
         {
            case 3:
               key = 98;
               break;
            case 1:
               key = 29;
               break;
            case 0:
               key = 57;
               break;
            case 2:
               key = 54;
               break;
            default:
               key = 76;
               break;
         }
         chars[i] ^= key;
      }
      return new String(chars).intern();
   }
   
   public String getColumnName()
   {
      return columnName;
   }

   public void setTableName(String nomTable)
   {
      // A null name throws NullPointerException here, because toLowerCase is called on it.
      tableName = StringUtils.normalize(nomTable.toLowerCase());
      DatabaseFile tbl = findTable();
      setActive(tbl!=null);
      cachedKey = null;
   }
   
   public void setActive(boolean b)
   {
      active = b;
   }

   public WDObjet getValue()
   {
      DataItem etatBind = findValue();
      // A missing table or column yields the shared DEFAULT_VALUE instance rather than null;
      // otherwise the item is cast to WDObjet to read its value.
      return etatBind == null?DEFAULT_VALUE:((WDObjet)etatBind).getValeur();
   }
   
   /**
    * True only when dbName is non-empty, names a known table definition, and that definition's
    * name compares equal to this binding's table name.
    */
   public boolean exists(String dbName)
   {
      boolean retour = false;
      if(dbName!=null && !dbName.equals(""))
      {
         TableDefinition t = WDHF_Contexte.getInstance().findTable(dbName, false);
         if(t!=null && StringUtils.compare(t.getName(), getTableName(), 20)==0)
         {
            retour = true;
         }
      }      
      return retour;
   }
   
   public DataItem getBinding()
   {
      return findValue();
   }

   private static char[] toChars(String chaine)
   {
      char tmp[] = chaine.toCharArray();
      if(tmp.length<2)
      {
         tmp[0] ^= 76;
      }      
      return tmp;
   }
   
   public void setColumnName(String nomColLangue)
   {
      columnName = StringUtils.normalize(nomColLangue.toLowerCase());
      // The column is looked up by the argument as passed, not by the normalized columnName stored
      // above. The binding is active only if both the table and the column resolve.
      setActive(getTable()!=null && ((ColumnDefinition)((TableDefinition)getTable()).getItem(nomColLangue)) != null);
      cachedKey = null;
   }

   public final String getTableName()
   {
      return tableName;
   }
   
   public void setCachedKey(String cachedKey)
   {
      this.cachedKey = cachedKey;
   }

   /**
    * Clears both names and the cached key but leaves the active flag unchanged.
    */
   public void reset()
   {
      tableName = null;
      columnName = null;
      cachedKey = null;
   }
   
   /**
    * Tries getTable first and falls back to lookupTable only when that first lookup returns null.
    */
   public final DatabaseFile findTable()
   {
      DatabaseFile ret = WDHF_Contexte.getInstance().getTable(tableName);
      if(ret==null)
      {
         ret = WDHF_Contexte.getInstance().lookupTable(tableName);
      }
      return ret;
   }

   protected String buildKey()
   {
      // Concatenates the table name and the column name; a null tableName makes the StringBuffer
      // constructor throw NullPointerException.
      return new StringBuffer(tableName).append("").append(columnName).toString();
   }

   public DatabaseFile getTable()
   {
      return findTable();
   }

   public boolean isActive()
   {
      return active;
   }

   public DataItem findValue()
   {
      // Casts the found table to TableDefinition to read the item named columnName; returns null
      // when no table is found.
      TableDefinition tbl = (TableDefinition) findTable();
      return tbl!=null?tbl.getItem(columnName):null;
   }

   public String getKey()
   {
      // A key set through setCachedKey is returned as is; otherwise a fresh key is built on every
      // call and is not stored.
      return cachedKey!=null?cachedKey:buildKey();
   }

   @Override
   public boolean isTemporary()
   {
      return false;
   }
   
}
