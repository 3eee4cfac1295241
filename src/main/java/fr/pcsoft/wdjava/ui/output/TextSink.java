/*
 * Collects only plain text. Every keyed write is ignored, writeText appends to one buffer, and
 * toString returns everything appended so far, in order.
 */
package fr.pcsoft.wdjava.ui.output;

/**
 * Sink that ignores keyed values and only collects plain text.
 */
final class TextSink
    implements ValueSink
{
	private StringBuilder buffer = new StringBuilder();

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeDouble(PropertyKey p_oKey, double p_nValue)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeInt(PropertyKey p_oKey, int p_nValue)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeString(PropertyKey p_oKey, String p_sValue)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeBoolean(PropertyKey p_oKey, boolean p_bValue)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeStrings(PropertyKey p_oKey, String... p_aValues)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeText(String p_sText)
    {
        // A null text is appended as the four characters null, as StringBuilder does.
        buffer.append(p_sText);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
    	return buffer.toString();
    }
}
