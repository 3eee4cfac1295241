/*
 * A BaseNode tagged with FieldTag; the no-argument form uses an empty name.
 */
package fr.pcsoft.wdjava.ws.model;

public class FieldNode extends BaseNode implements FieldTag
{
    public FieldNode()
    {
        this("");
    }

    public FieldNode(String paramString)
    {
        super(paramString);
    }
}
