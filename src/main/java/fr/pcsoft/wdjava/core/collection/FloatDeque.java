package fr.pcsoft.wdjava.core.collection;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Simple class to represente a double ended queue of float values in memory.
 * 
 */
public class FloatDeque implements Cloneable
{
   private static final String tag = decode(toChars(""));

   /**
    * Intiial internal buffer array of float values.
    */
   float [] items;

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
   public FloatDeque(int nInitialCap)
   {
      this.items = new float[Math.max(4,nInitialCap)];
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
         float [] pNewArray = new float[nMinSize];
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
   public void add(float newItem)
   {
      if (this.tail == this.items.length - 1)
         this.compact(0);

      this.items[++this.tail] = newItem;
   }

   /**
    * returns and removes the first value of the deque. When the deque is empty, an exception is thrown.
    * @return the first value of the deque.
    */
   public float pollFirst()
   {
      if (this.head < this.tail)
      {
         float value = this.items[this.head];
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
   public float pollLast()
   {
      if (this.head < this.tail)
      {
         float value = this.items[this.tail];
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
   public FloatDeque copy()
   {
      FloatDeque pCopy = this;
      try
      {
         pCopy = (FloatDeque) this.clone();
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
   public float first()
   {
      if (this.head <= this.tail)
         return this.items[this.head];
      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * returns the last vale of the deque. When the deque is empty, an exception is thrown.
    * @return the last vale of the deque.
    */
   public float last()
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

   public float get(int nIndex)
   {
      if (nIndex<0 || nIndex>=this.size())
         throw new ArrayIndexOutOfBoundsException();

      return this.items[this.head + nIndex];
   }
   
   /**
    * returns the maximum value in the deque.
    * @return the maximum value.
    */
   public final float max()
   {
      float nResult=0;
      if (this.size()==0)
         nResult = 0;
      else
      {
         nResult = -Float.MAX_VALUE;
         float tmp;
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
   public final float min()
   {
      float nResult=0;
      if (this.size()==0)
         nResult = 0;
      else
      {
         nResult = Float.MAX_VALUE;
         float tmp;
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
   public final void set(float newValue, int index )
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
    * @return an array of float values.
    */
   public final float [] toArray()
   {
      float [] pResult = new float[this.size()];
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
               key = 20;
               break;
            case 1:
               key = 39;
               break;
            case 2:
               key = 34;
               break;
            case 3:
               key = 27;
               break;
            default:
               key = 60;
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
         chars[0] ^= 0x3c;
      }
      return chars;
   }

}
