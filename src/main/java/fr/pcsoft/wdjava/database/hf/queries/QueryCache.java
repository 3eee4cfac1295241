/*
 * Keeps static state for queries: the contexts in the order they were pushed, the current context,
 * and the open queries keyed by lowercased name. pushContext registers a context and makes it
 * current. openQuery and openParameterizedQuery open a query through a given context, replace any
 * query already held under that name, number it and execute it. closeCurrent releases the current
 * context's queries, closes it and makes the last remaining context current, while releaseAll,
 * called on project close, releases and clears everything.
 */
package fr.pcsoft.wdjava.database.hf.queries;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.database.hf.SqlParser;
import fr.pcsoft.wdjava.database.hf.requete.parsing.RequeteWDR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class QueryCache
{
   /**
    * Message keys at indexes 0, 5 and 6, passed to MessageBundle, and SQL text fragments at
    * indexes 1 to 4 used during parameter substitution; built once when the class loads.
    */
   private final static String[] STRINGS = new String[]{ 
      decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars(""))
   }; 
   /**
    * Kept in push order; closeCurrent falls back to its last element. Created lazily by the first
    * pushContext.
    */
   private static LinkedList<QueryContext> contexts = null;
   /**
    * Keys are lowercased query names, so lookups ignore case; created lazily by the first
    * openQuery.
    */
   private static HashMap<String, Query> cachedQueries = null;
   private static QueryContext current = null;
   /**
    * Neither counter is reset by releaseAll, so ids keep increasing across releases; the first
    * context and the first query each get id 1.
    */
   private static int contextCounter = 0;
   private static int queryCounter = 0;
   
   /**
    * Registers the listener once, when the class loads, so that closing the project triggers
    * releaseAll.
    */
   static
   {
      WDProjet.getInstance().ajouterEcouteurProjet(new ProjectListener());
   }
   
   public final static QueryContext getCurrent(boolean force)
   {
      if(current==null && force)
         WDErreurManager.raiseError(new String[]{MessageBundle.getMessage(STRINGS[6])});
      
      return current;
   }

   /**
    * Case-insensitive lookup; with forced set, a missing query raises an error naming it.
    */
   public final static Query getQuery(String queryName, boolean forced)
   {
      Query requete = cachedQueries!=null?cachedQueries.get(queryName.toLowerCase()):null;
      if(requete==null && forced)
         WDErreurManager.raiseError(new String[]{MessageBundle.formatMessage(STRINGS[0], queryName)});
   
      return requete;
   }

   /**
    * Releases each query before the map is cleared and closes each context before the list is
    * cleared, then drops the current context.
    */
   public final static void releaseAll()
   {
      if(cachedQueries!=null)
      {
         for(Query q:cachedQueries.values())
            q.release();
         cachedQueries.clear();
      }
      if(contexts!=null)
      {
         for(QueryContext ctx:contexts)
         {  
            ctx.close();
         }      
         contexts.clear();
      }
      current = null;
   }

   public final static void pushContext(QueryContext ctx)
   {
      if(contexts==null)
         contexts = new LinkedList<QueryContext>();
      
      contextCounter++;
      ctx.setId(contextCounter);
      contexts.add(ctx);
      current = ctx;
   }

   /**
    * The entry is removed from the map before it is released; an unknown name does nothing.
    */
   public final static void closeQuery(String queryName)
   {   
      Query q = cachedQueries!=null?cachedQueries.remove(queryName.toLowerCase()):null;
      if(q!=null)
         q.release();
   }

   /**
    * Only an open context can become current; otherwise returns false and leaves the current
    * context as it was.
    */
   public final static boolean activate(int contextId)
   {
      QueryContext ctx = findContext(contextId);
      boolean retour = false;
      if(ctx!=null && ctx.isOpen())
      {
         current = ctx;
         retour = true;
      } 
      return retour;
   }

   /**
    * A query already held under this name is released and replaced, even if another context opened
    * it. The new query is stored before it is executed and numbered from queryCounter, so the
    * third query opened gets id 3.
    */
   public final static boolean openQuery(QueryContext qc, String queryName, String sqlCode)
   {
      Query q = getQuery(queryName, false);
      if(q!=null)
         q.release();
      
      q = qc.openQuery(queryName, sqlCode);

      if(cachedQueries == null)
         cachedQueries = new HashMap<String, Query>();
      cachedQueries.put(queryName.toLowerCase(), q);
      queryCounter++;
      q.setId(queryCounter);
      return qc.executeQuery(q);      
   }
   
   /**
    * Substitutes the given values into the project query's original SQL, by parameter position,
    * before opening it. With 3 parameter names but only 2 values, error 0 is set on the context
    * and only the first 2 are substituted. With null values nothing is substituted.
    */
   public final static boolean openParameterizedQuery(QueryContext qc, String queryName, WDObjet ... params)
   {
      RequeteWDR wdr = WDProjet.getInstance().getRequeteWDR(queryName);
      if(wdr==null)
         WDErreurManager.raiseError(new String[]{MessageBundle.formatMessage(STRINGS[0], queryName)}); 
      
      String codeSQL = wdr.getCodeSQLOriginal();     
      String[] tab = SqlParser.getParameterNames(codeSQL);

      int length = tab==null?0:tab.length;      
      if(length>0)
      {
         if(params==null || params.length<length)
         {
            qc.setError(0, MessageBundle.getMessage(STRINGS[5]));            
            length = params==null?0:params.length;
         }
         else
            length = Math.min(params.length, tab.length);
      }
      
      for(int i=0;i<length;i++)
      {
         // A null parameter name or a null value leaves its placeholder untouched.
         if(tab[i]!=null && params[i]!=null)
         {
            // Placeholder text built from the parameter name and its position i.
            String cible = ""+tab[i]+""+i+"";
            // Single quotes are doubled, so that the value can sit inside an SQL string literal.
            String newVal = params[i].getString().replace("'", "''");
            // First tries the placeholder framed by STRINGS[4] and STRINGS[3]; a match wraps the
            // value in STRINGS[1] and STRINGS[2]. Failing that, the form with only the leading
            // fragment adds only STRINGS[1], the form with only the trailing fragment adds only
            // STRINGS[2], and otherwise the bare placeholder is replaced.
            String tmp = STRINGS[4]+tab[i]+""+i+STRINGS[3];
            if(codeSQL.indexOf(tmp)!=-1)
            {         
               newVal = STRINGS[1]+newVal+STRINGS[2];
            }
            else
            {
               tmp = STRINGS[4]+tab[i]+""+i+"";
               if(codeSQL.indexOf(tmp)!=-1)
               {         
                  newVal = STRINGS[1]+newVal+"";
               }
               else
               {
                  tmp = ""+tab[i]+""+i+STRINGS[3];
                  if(codeSQL.indexOf(tmp)!=-1)
                  {         
                     newVal = ""+newVal+STRINGS[2];
                  }
                  else
                  {
                     if(!params[i].isNumerique())
                     {         
                        newVal = ""+newVal+"";
                     }
                     tmp = cible;
                  }
               }               
            }
 
            // Replaces the matched form in the SQL as updated so far, so each later parameter
            // works on the already-substituted text.
            codeSQL = StringUtils.replace(codeSQL, tmp, newVal, 0);
         }
      }
      return openQuery(qc, queryName, codeSQL);
   }

   /**
    * Linear search by id; null when no context matches or none has been pushed yet.
    */
   public final static QueryContext findContext(int id)
   {
      QueryContext ctx = null;
      
      if(contexts!=null)
      {
         for(Iterator<QueryContext> it = contexts.iterator();it.hasNext();)
         {
            ctx = it.next();
            if(ctx.getId() == id)
               return ctx;
         }
      }
      return null;
   }

   public final static void closeCurrent()
   {
      QueryContext ctx = getCurrent(false);
      if(ctx!=null)
      {
         if(cachedQueries!=null)
         {
            // iterate over a copy: closeQuery removes entries from the map
            for(Iterator<Query> it = new ArrayList<Query>(cachedQueries.values()).iterator();it.hasNext();)
            {
               Query r = it.next();
               // Matches by identity, so only the queries opened through this exact context object
               // are closed.
               if(r.getContext() == ctx)
               {
                  closeQuery(r.getName());
               }
            }
         }
         // The context is closed only after its queries have been released.
         ctx.close();
         
         contexts.remove(ctx);
         if(!contexts.isEmpty())
         {
            // The last remaining context in push order becomes current, which is not necessarily
            // the one that was active before.
            current = contexts.getLast();
         }
         else
            current = null;
      }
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
               key = 93;
               break;
            case 1:
               key = 54;
               break;
            case 0:
               key = 23;
               break;
            case 2:
               key = 120;
               break;
            default:
               key = 33;
               break;
         }
         chars[i] ^= key;
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String chaine)
   {
      char tmp[] = chaine.toCharArray();
      if(tmp.length<2)
      {
         tmp[0] ^= 33;
      }      
      return tmp;
   }
}
