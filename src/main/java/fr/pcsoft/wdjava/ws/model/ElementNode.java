/*
 * A BaseNode tagged with ElementTag; the no-argument form uses an empty name.
 */
package fr.pcsoft.wdjava.ws.model;

public class ElementNode extends BaseNode implements ElementTag
{
    public ElementNode()
    {
        this("");
    }

    public ElementNode(String paramString)
    {
        super(paramString);
    }
}
