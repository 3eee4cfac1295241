/*
 * Provides a PropertyValue for an XsdSchema from its type definition's getTypeValue. If that
 * value's name is empty, it is given the type's name before being returned.
 */
package fr.pcsoft.wdjava.ws.model.value;

import fr.pcsoft.wdjava.core.collection.StringUtils;

class RegistryCallback extends fr.pcsoft.wdjava.ws.soap.PropertyValueProvider
{
    /**
     * Read on every createValue call, so changes to the schema's typeDef show up in later values.
     */
    final XsdSchema xsdSchema;

    RegistryCallback(XsdSchema xsdSchema)
    {
        this.xsdSchema = xsdSchema;
    }

    @Override
    protected fr.pcsoft.wdjava.ws.soap.PropertyValue createValue()
    {
        fr.pcsoft.wdjava.ws.soap.PropertyValue propertyValue = xsdSchema.typeDef.getTypeValue();
        // Falls back to the type's name when the value has none
        if(StringUtils.isEmpty(propertyValue.getName()))
            propertyValue.setName(xsdSchema.typeDef.getName());
        return propertyValue;
    }
}
