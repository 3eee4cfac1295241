/*
 * Contract shared by the SOAP value wrappers. Each wrapper converts its value to and from WDObjet
 * and SOAP text, and reports the class that ksoap serializes.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

public interface PropertyValue
{
	public void loadFromWDObjet(WDObjet param);
	
	public WDObjet toWDObjet();
	
  public boolean isEmpty();
  
	public Class getValueClass();
	
	public void nullify();
	
	public void reset();
	
	public boolean isValid();
	
	public Object getValue();
	
	public boolean parseValue(Object valeur);
  
  public boolean isNull();

	public String getName();
	
	public void setName(String name);
	
	public String getTypeName();
	
	public PropertyValue copyValue();
}
