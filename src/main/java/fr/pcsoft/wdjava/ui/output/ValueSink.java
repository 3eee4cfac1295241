/*
 * Target for typed values tagged with a PropertyKey, plus untagged plain text through writeText.
 */
package fr.pcsoft.wdjava.ui.output;

/**
 * Receives keyed values and plain text.
 */
public interface ValueSink
{
	void writeDouble(PropertyKey p_oKey, double p_nValue);

	void writeInt(PropertyKey p_oKey, int p_nValue);

	void writeString(PropertyKey p_oKey, String p_sValue);

	void writeBoolean(PropertyKey p_oKey, boolean p_bValue);

	/**
	 * Passes several strings under one key in a single call.
	 */
	void writeStrings(PropertyKey p_oKey, String... p_aValues);

	void writeText(String p_sText);
}
