package fr.pcsoft.wdjava.core.collection;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * <p>
 * Liste d'entiers accessible par ses deux extrémités.
 * </p>
 */
public class IntDeque implements Cloneable {

	private static final String logTag = decryptString(prepareKey(""));

	/**
	 * Buffer de stockage
	 */
	int[] data;



	/**
	 * Premier élément de la liste
	 */
	int head = 0;

	/**
	 * Dernier élément de la liste
	 */
	int tail = -1;

	public IntDeque(int p_maxSize) {
		data = new int[Math.max(4, p_maxSize)];
	}

	private final void ensureCapacity(int p_minSize) {
		int newSize;
		if (p_minSize == 0) {
			int size = size();
			newSize = size + size / 2;
		} else {
			newSize = p_minSize;
		}

		if (newSize > data.length) {
			int[] newBuffer = new int[newSize];
			System.arraycopy(data, head, newBuffer, 0, size());
			data = newBuffer;
		} else {
			System.arraycopy(data, head, data, 0, size());
		}
		tail = tail - head;
		head=0;
	}

    public final int max()
    {
    	if(size() == 0)
    	{
    		return 0;
    	}
    	int maxVal = Integer.MIN_VALUE;
    	int curVal = 0;
    	for(int pos=head;pos<=tail;pos++)
    	{
    		curVal = data[pos];
    		if(curVal>maxVal)
    		{
    			maxVal = curVal;
    		}
    	}
    	return maxVal;
    }
    
    public final int min()
    {
    	if(size() == 0)
    	{
    		return 0;
    	}
    	int minVal = Integer.MAX_VALUE;
    	int curVal = 0;
    	for(int pos=head;pos<=tail;pos++)
    	{
    		curVal = data[pos];
    		if(curVal<minVal)
    		{
    			minVal = curVal;
    		}
    	}
    	return minVal;
    }
    
	

	/**
	 * Ajouter une valeur à une position précise dans la liste<br/>
	 * ArrayIndexOutOfBoundsException est lancée si l'indice est négatif
	 * 
	 * @param p_value
	 *            valeur à ajouter
	 * @param p_index
	 *            indice
	 */
	public final void set(int p_value, int p_index) {
		if (p_index < 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		int newIndex = head + p_index;
		if (newIndex >= data.length) {			
			ensureCapacity(Math.max(p_index + 1, data.length + (data.length / 2)));
			data[p_index] = p_value;
			tail = p_index;
		} else {
			data[newIndex] = p_value;
			if (newIndex > tail)
				tail = newIndex;
		}
	}

	// obtention du premier élément
	public int peekFirst() {
		if (head > tail) {
			throw new ArrayIndexOutOfBoundsException();
		} else {
			return data[head];
		}
	}

	// ajout en queue de liste (dernier élément)
	public void addLast(int p_value) {
		if (tail == data.length - 1) {
			ensureCapacity(0);
		}
		data[++tail] = p_value;
	}

	// Obtention dernier élément
	public int peekLast() {
		if (head > tail) {
			throw new ArrayIndexOutOfBoundsException();
		} else {
			return data[tail];
		}
	}

	public int get(int p_index) {
		if (p_index < 0 || p_index >= size()) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return data[head + p_index];
	}

	// Obtention taille de la liste (nb éléments)
	public int size() {
		return tail - head + 1;
	}

	// suppression dernier élément
	public int removeLast() {
		if (head < tail) {
			int o = data[tail];
			data[tail--] = 0;
			return o;
		} else if (head == tail) {
			int o = data[tail];
			head = 0;
			tail = -1;
			return o;
		} else {
			throw new ArrayIndexOutOfBoundsException();
		}
	}	

	public final int[] toArray() {
		int[] values = new int[size()];
		System.arraycopy(data, head, values, 0, values.length);
		return values;
	}

	/**
	 * Copie de la liste, avec son propre buffer
	 */
	public IntDeque copy() {
		IntDeque stack;
		try {
			stack = (IntDeque) super.clone();
			stack.data = data.clone();
		} catch (CloneNotSupportedException e) {
			DebugLog.logException(logTag, e);
			stack = this;
		}
		return stack;
	}

	// supression premier élément
	/**
	 * Suppression premier élément
	 */
	public int removeFirst() {
		if (head < tail) {
			int o = data[head];
			data[head++] = 0;
			return o;
		} else if (head == tail) {
			int o = data[head];
			head = 0;
			tail = -1;
			return o;
		} else {
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Routine de décryptage des chaines
	 * @param encryptedString chaine
	 * @return chaine decryptee
	 */
    private static String decryptString(char[] encryptedString) {
		char[] xorString = encryptedString;
		int xorEnd = xorString.length;
		for (int i = 0; xorEnd > i; i++) {
			int xorValue;
			switch (i % 5) {
			case 0: {
				xorValue = 72;
				break;
			}
			case 1: {
				xorValue = 81;
				break;
			}
			case 2: {
				xorValue = 93;
				break;
			}
			case 3: {
				xorValue = 66;
				break;
			}
			default: {
				xorValue = 34;
				break;
			}
			}
			xorString[i] = (char) (xorValue ^ xorString[i]);
		}
		return new String(xorString).intern();
	}

    /**
     * Conversion de la chaine chiffree en tableau
     * @param keyChar chaine chiffree
     * @return chaine chiffree dans un tableau
     */
	private static char[] prepareKey(String keyChar) {
		char[] keyCharArray = keyChar.toCharArray();
		if (keyCharArray.length == 1) {
			keyCharArray[0] = (char) (keyCharArray[0] ^ 0x22);
		}
		return keyCharArray;
	}
}
