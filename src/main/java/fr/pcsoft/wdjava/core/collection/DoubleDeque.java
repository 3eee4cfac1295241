package fr.pcsoft.wdjava.core.collection;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Simple class to represente a double ended queue of double values in memory.
 * 
 */
public class DoubleDeque implements Cloneable
{
   private static final String tag = decode(toChars(""));

   /**
    * Initial internal buffer array of double values.
    */
   double [] items;

   /**
    * Index of head
    */
   int head = 0;

   /**
    * Index of end of used buffer.
    */
   int tail = -1;

   /**
    * Constructor of the double ended queue. 
    * @param nInitialCap
    *           the initial size of the internal array
    */
   public DoubleDeque(int nInitialCap)
   {
      this.items = new double[Math.max(4,nInitialCap)];
   }

   /**
    * will shift the values back to the first position in the array, eventually in increasing the size of the array.
    * @param nMinSize the minimum array size, 0 to grow by half of the current size
    */
   private final void compact(int nMinSize)
   {
      if (nMinSize==0)
      {
         int nSize = this.size();
         nMinSize = nSize + nSize / 2;
      }
      if (nMinSize>this.items.length)
      {
         double [] pNewArray = new double[nMinSize];
         System.arraycopy(this.items,this.head,pNewArray,0,this.size());
         this.items = pNewArray;
      }
      else
      {
         System.arraycopy(this.items,this.head,this.items,0,this.size());
      }
      this.tail -= this.head;
      this.head = 0;
   }
  
   /**
    * add a new value in the tail of the deque.
    * @param newItem the value to add
    */
   public void add(double newItem)
   {
      if (this.tail == this.items.length - 1)
         this.compact(0);

      this.items[++this.tail] = newItem;
   }

   /**
    * returns and removes the first value of the deque. When the deque is empty, an exception is thrown.
    * @return the first value of the deque.
    */
   public double pollFirst()
   {
      if (this.head < this.tail)
      {
         double value = this.items[this.head];
         this.items[this.head++] = 0;
         return value;
      }
      else if (this.head == this.tail)
      {
         try
         {
            return this.items[this.head];
         }
         finally
         {
            this.head = 0;
            this.tail = -1;
         }
      }

      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * returns and removes the last value of the deque. When the deque is empty, an exception is thrown.
    * @return the last value of the deque.
    */
   public double pollLast()
   {
      if (this.head < this.tail)
      {
         double value = this.items[this.tail];
         this.items[this.tail--] = 0;
         return value;
      }
      else if (this.head == this.tail)
      {
         try
         {
            return this.items[this.tail];
         }
         finally
         {
            this.head = 0;
            this.tail = -1;
         }
      }

      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * returns a copy of the deque with its own buffer, or the deque itself when it cannot be cloned.
    */
   public DoubleDeque copy()
   {
      DoubleDeque pCopy = this;
      try
      {
         pCopy = (DoubleDeque) this.clone();

         pCopy.items = this.items.clone();
      }
      catch (CloneNotSupportedException e)
      {
         DebugLog.error(tag,e);
      }

      return pCopy;
   }

   /**
    * returns the first vale of the deque. When the deque is empty, an exception is thrown.
    * @return the first vale of the deque.
    */
   public double first()
   {
      if (this.head <= this.tail)
         return this.items[this.head];

      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * returns the last vale of the deque. When the deque is empty, an exception is thrown.
    * @return the last vale of the deque.
    */
   public double last()
   {
      if (this.head <= this.tail)
         return this.items[this.tail];

      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * returns the current size of the deque.
    */
   public int size()
   {
      return (this.tail - this.head) + 1;
   }

   public double get(int nIndex)
   {
      if (nIndex<0 || nIndex>=this.size())
         throw new ArrayIndexOutOfBoundsException();

      return this.items[this.head + nIndex];
   }
   
   /**
    * returns the maximum value in the deque.
    * @return the maximum value.
    */
   public final double max()
   {
      double nResult=0;
      if (this.size()==0)
         nResult = 0;
      else
      {
         nResult = -Double.MAX_VALUE;
         double tmp;
         for (int i=this.head;i<=this.tail;i++)
         {
            tmp = this.items[i];
            if (tmp>nResult)
               nResult = tmp;
         }
      }

      return nResult;
   }

   /**
    * returns the minimum value in the deque.
    * @return the minimum value.
    */
   public final double min()
   {
      double nResult=0;
      if (this.size()==0)
         nResult = 0;
      else
      {
         nResult = Double.MAX_VALUE;
         double tmp;
         for (int i=this.head;i<=this.tail;i++)
         {
            tmp = this.items[i];
            if (tmp<nResult)
               nResult = tmp;
         }
      }

      return nResult;
   }
   
   /**
    * Sets the new value index.
    * @param newValue the value.
    * @param index to set
    */
   public final void set(double newValue, int index )
   {
      if (index < 0)
         throw new ArrayIndexOutOfBoundsException();

      if (this.head + index >= this.items.length)
      {
         int nSize = Math.max(index+1,this.items.length + this.items.length / 2);
         this.compact(nSize);

         this.items[index] = newValue;
         this.tail = index;
      }
      else
      {
         index = this.head + index;
         this.items[index] = newValue;

         if (index > this.tail)
            this.tail = index;
      }
   }
   
   /**
    * returns one copy of all values in the deque.
    * @return an array of double values.
    */
   public final double [] toArray()
   {
      double [] pResult = new double[this.size()];
      System.arraycopy(this.items,this.head,pResult,0,pResult.length);
      return pResult;
   }

   /**
    * Deciphers a XOR-encoded string.
    */
   private static String decode(char[] chars)
   {
      int length = chars.length;
      for (int i = 0; length > i; i++)
      {
         char c = chars[i];
         int key;
         switch (i % 5)
         {
            case 0:
               key = 23;
               break;
            case 1:
               key = 74;
               break;
            case 2:
               key = 67;
               break;
            case 3:
               key = 44;
               break;
            default:
               key = 47;
               break;
         }
         chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x2f;
      }
      return chars;
   }
}
