/*
 * Wraps an int for a SOAP property and converts it to and from WDEntier. parseValue accepts
 * numbers, empty SoapObjects and text, and always returns true.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class IntegerValue
	extends PropertyValueBase
{

  private int value = 0;
  
  @Override
  public void loadFromWDObjet(WDObjet param)
  {
    super.loadFromWDObjet(param);
    this.value = param.getInt();
  }

  @Override
  public boolean parseValue(Object valeur)
  {
    super.parseValue(valeur);
    if (valeur instanceof Number)
    {
      // Any Number is narrowed with intValue, so 3.9 becomes 3 and a long outside int range wraps.
      this.value = ((Number) valeur).intValue();
    }
    else if (valeur instanceof SoapObject && ((SoapObject) valeur).getPropertyCount()==0)
    {
      this.value = 0;
    }
    else
    {
      // Anything else is read as text through Base64Codec.toInt, and a null input gives 0.
      this.value = valeur != null ? Base64Codec.toInt(valeur.toString()) : 0;
    }
    return true;
  }

  @Override
  public WDObjet toWDObjet()
  {
    return new WDEntier(this.value);
  }

  @Override
  public Class getValueClass()
  {
    return PropertyInfo.INTEGER_CLASS;
  }

  /**
   * Left empty because an int cannot hold null, so the value stays as it was.
   */
  @Override
  public void nullify()
  {
    // Non supporté pour ce type
  }

  @Override
  public void reset()
  {
    this.value = 0;
  }

  @Override
  public Object getValue()
  {
    return this.value;
  }

  @Override
  public String toString()
  {
    return String.valueOf(this.value);
  }
}
