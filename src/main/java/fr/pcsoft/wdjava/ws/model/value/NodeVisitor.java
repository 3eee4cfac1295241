/*
 * Callback with one method taking an XsdDeclaration, for code that walks declarations.
 */
package fr.pcsoft.wdjava.ws.model.value;

public interface NodeVisitor
{
    void visit(XsdDeclaration declaration);
}
