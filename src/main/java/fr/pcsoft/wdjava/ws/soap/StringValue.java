/*
 * Wraps a String for a SOAP property and converts it to and from WDChaine. Empty elements and null
 * inputs read as "", and only nullify can make the value null.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class StringValue
extends PropertyValueBase
{
  private String value = "";
  
  @Override
  public void loadFromWDObjet(WDObjet param)
  {
    super.loadFromWDObjet(param);
    this.value = param.getString();
  }

  @Override
  public boolean parseValue(Object valeur)
  {
    super.parseValue(valeur);
    
    // A SoapObject with no properties is an empty element, so it reads as "" rather than the
    // object's own toString text.
    if (valeur instanceof SoapObject && ((SoapObject) valeur).getPropertyCount()==0)
    {
      this.value = "";
    }
    else
    {
      this.value = valeur != null ? valeur.toString() : "";
    }

    return true;
  }

  @Override
  public WDObjet toWDObjet()
  {
    return new WDChaine(this.value);
  }

  @Override
  public Class getValueClass()
  {
    return PropertyInfo.STRING_CLASS;
  }

  /**
   * Sets the value to null, after which getValue, toString and toWDObjet all work with null; reset
   * or parseValue brings back a non-null string.
   */
  @Override
  public void nullify()
  {
    this.value = null;
  }
  
  @Override
  public void reset()
  {
    this.value = "";
  }

  @Override
  public Object getValue()
  {
    return this.value;
  }

  @Override
  public String toString()
  {
    return this.value;
  }

}
