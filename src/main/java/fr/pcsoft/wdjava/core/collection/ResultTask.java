/*
 * Adapts a Callable to Runnable: run() calls call() and stores its value or thrown Exception,
 * which getResult() later returns or rethrows.
 */
package fr.pcsoft.wdjava.core.collection;

import java.util.concurrent.Callable;

public abstract class ResultTask<T> implements Runnable, Callable<T>
{
   private T result = null;
   private Exception error = null;

   public ResultTask()
   {
   }

   private final void setResult(T result)
   {
      this.result = result;
   }

   public final T getResult() throws Exception
   {
      // Error is never cleared, so once recorded it is rethrown on every call; before run(), null
      // is returned.
      if (this.error != null)
         throw this.error;
      return this.result;
   }

   /* (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
   @Override
   public void run()
   {
      try
      {
         this.setResult(this.call());
      }
      catch (Exception e)
      {
         this.error = e;
      }
   }

}
