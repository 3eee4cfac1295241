/*
 * Holds a duration as separate year, month, day, hour, minute, second and millisecond fields plus
 * a sign. It converts these fields to and from a WDDuree and to and from the ISO 8601 duration
 * text used by SOAP, such as "-P1Y2M3DT4H5M6.250S". Conversion with WDDuree counts a year as 360
 * days and a month as 30, so the two directions agree on total days. A parse error is logged and
 * leaves the value at zero instead of propagating.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDuree;

public class DurationValue
  extends PropertyValueBase
{
  /**
   * Fixed calendar used in both directions: 1 year = 12 × 30 days = 360 days.
   */
  private static final int DAYS_PER_YEAR = 360;
  private static final int DAYS_PER_MONTH = 30;

  private int years = 0;
  private int months = 0;
  private int days = 0;
  private int hours = 0;
  private int minutes = 0;
  private int seconds = 0;
  private int milliseconds = 0;
  private boolean negative = false;

  /**
   * Splits the WDDuree day count into years, months and days. For example, 400 days gives years =
   * 400/360 = 1, months = (400−360)/30 = 1 and days = 400−360−30 = 10, so toWDObjet rebuilds 1×360
   * + 1×30 + 10 = 400.
   */
  @Override
  public void loadFromWDObjet(WDObjet param)
  {
    super.loadFromWDObjet(param);
    WDDuree duree = Base64Codec.toDuree(param);
    
    this.years = (duree.getDays() / DAYS_PER_YEAR);
    this.months = (duree.getDays() - this.years * DAYS_PER_YEAR) / DAYS_PER_MONTH;
    this.days = duree.getDays() - this.years * DAYS_PER_YEAR - this.months * DAYS_PER_MONTH;
    this.hours = duree.getHours();
    this.minutes = duree.getMinutes();
    this.seconds = duree.getSeconds();
    this.milliseconds = duree.getMilliseconds();
    this.negative = duree.isNegative();
  }

  /**
   * Parses ISO 8601 duration text in a single left-to-right pass. Digits accumulate until a
   * designator letter consumes them, and 'T' switches from the date part to the time part.
   * Components that never appear default to 0. On any IllegalArgumentException all fields are
   * reset and the error is logged, and the method still returns true.
   */
  @Override
  public boolean parseValue(Object valeur)
  {
    try
    {
      super.parseValue(valeur);
      String v = valeur==null?"":valeur.toString();

      try
      {
        // Empty text, including a null input, is rejected here and falls into the reset-to-zero
        // path below.
        if (v.equals(""))
        {
          throw new IllegalArgumentException(LITERALS[21]);
        }
        
        int taille = v.length();
        int index = 0;
        char caractere = v.charAt(0);
        boolean signNeg = false;
    
        if (caractere == '-')
        {
          index++;
          signNeg = true;
        }
        else if (caractere == '+')
        {
          index++;
          signNeg = false;
        }
        
        // After an optional sign, the text must continue with 'P'; for example, "-P1D" is accepted
        // and "1D" is rejected.
        if(v.charAt(index)!='P')
        {
          throw new IllegalArgumentException(LITERALS[8]);
        }
        index++;
    
        StringBuilder concatenated = new StringBuilder();
        
        // -1 marks a component not yet seen. The duplicate and order checks below depend on this,
        // and the end of parsing turns any remaining -1 into 0.
        int valueAnnees = -1;
        int valueMois = -1;
        int valueJours = -1;
        int valueHeures = -1;
        int valueMinutes = -1;
        int valueSecondes = -1;
        int valueMillisecondes = -1;
        // Integer part of the seconds, kept while the fraction after '.' is read
        int valueTmp = -1;
        
        boolean apresT = false;
        while( index<taille)
        {
          caractere = v.charAt(index);
          // Only digits accumulate here; the number is turned into a value when the next
          // designator, '.' or 'T' is read.
          if (Character.isDigit(caractere))
          {
            concatenated.append(caractere);
          }
          else if (caractere=='T')
          {
            // A second 'T' is rejected, so the time part can be opened only once.
            if(apresT)
            {
              throw new IllegalArgumentException(LITERALS[11]);
            }
            apresT = true;
          }
          else
          {
            // A designator with no digits before it reads as 0.
            int valueLue = 0;
            // The digit count is captured before the buffer is cleared, because the fraction of a
            // second needs it to scale its value.
            final int nbChiffres = concatenated.length();
            // On transforme le nombre ainsi extraire dans la variable via la concatenation de caractere
            if(concatenated.length()>0)
            {
              try
              {
                valueLue = Integer.parseInt(concatenated.toString());
              }
              catch (NumberFormatException e_er)
              {
                // Digit runs too long for an int are reported as a format error rather than a
                // NumberFormatException.
                throw new IllegalArgumentException(LITERALS[12]);
              }
              // On vide la variable pour reprendre l'accumulation
              concatenated.setLength(0);
            }
            
            // A pending '.' means the digits just read are a fraction of a second, so the only
            // designator allowed next is 'S' in the time part. Another '.' or any other letter
            // fails here.
            if(valueTmp>=0)
            {
              if (caractere=='S')
              {
                if(!apresT)
                {
                  throw new IllegalArgumentException(LITERALS[4]);
                }
                if(valueSecondes!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[16]);
                }
                valueSecondes = valueTmp;
                valueTmp = -1;
                // Les chiffres après le point sont une fraction de seconde
                valueMillisecondes = (int)(valueLue * 1000.0 / Math.pow(10, nbChiffres));
              }
              else
              {
                throw new IllegalArgumentException(LITERALS[6]);
              }
            }
            else if(caractere=='.')
            {
              // Stores the whole-seconds value until the closing 'S' arrives.
              valueTmp = valueLue;
            }
            else if(apresT)
            {
              if(caractere=='Y' || caractere=='D')
              {
                throw new IllegalArgumentException(LITERALS[20]);
              }
              if(caractere=='S')
              {
                if(valueSecondes!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[16]);
                }
                valueSecondes = valueLue;
                // Whole seconds without a fraction carry no milliseconds.
                valueMillisecondes = 0;
              }
              else if(caractere=='M')
              {
                if(valueMinutes!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[19]);
                }
                if(valueSecondes!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[3]);
                }
                valueMinutes = valueLue;
              }
              else if(caractere=='H')
              {
                if(valueHeures!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[7]);
                }
                if(valueMinutes!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[1]);
                }
                if(valueSecondes!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[5]);
                }
                valueHeures = valueLue;
              }
            }
            else
            {
              if(caractere=='H' || caractere=='S')
              {
                throw new IllegalArgumentException(LITERALS[10]);
              }
              
              if(caractere=='Y')
              {
                if(valueAnnees!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[15]);
                }
                if(valueMois!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[2]);
                }
                if(valueJours!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[14]);
                }
                valueAnnees = valueLue;
              }
              else if(caractere=='M')
              {
                if(valueMois!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[18]);
                }
                if(valueJours!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[9]);
                }
                valueMois = valueLue;
              }
              else if(caractere=='D')
              {
                if(valueJours!=-1)
                {
                  throw new IllegalArgumentException(LITERALS[13]);
                }
                valueJours = valueLue;
              }
            }
          }
          index++;
        }
        
        // Components that never appeared are stored as zero, and the sign applies to the whole
        // duration.
        this.years = valueAnnees==-1?0:valueAnnees;
        this.months = valueMois==-1?0:valueMois;
        this.days = valueJours==-1?0:valueJours;
        this.hours = valueHeures==-1?0:valueHeures;
        this.minutes = valueMinutes==-1?0:valueMinutes;
        this.seconds = valueSecondes==-1?0:valueSecondes;
        this.milliseconds = valueMillisecondes==-1?0:valueMillisecondes;
        this.negative = signNeg;
      }
      catch (IllegalArgumentException e_e)
      {
        DebugLog.log(LITERALS[17]+e_e.getMessage());
        this.years = 0;
        this.months = 0;
        this.days = 0;
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;
        this.milliseconds = 0;
        this.negative = false;
      }
    }
    catch (NumberFormatException e_er)
    {
      throw e_er;
    }
    return true;
  }

	@Override
	public WDObjet toWDObjet()
	{
    // Folds years and months back into days with the same 360/30 calendar. The sign goes in as a
    // −1 or +1 factor.
    return new WDDuree((this.years*DAYS_PER_YEAR) + (this.months*DAYS_PER_MONTH) + this.days,
                        this.hours,
                        this.minutes,
                        this.seconds,
                        this.milliseconds,
                        this.negative?-1:1);
	}

	@Override
	public Class getValueClass()
	{
		// Reports the runtime class of this object as the value class, so a subclass reports
		// itself.
		return getClass();
	}

  @Override
  public String toString()
  {
    // Writes every component, zeros included, with LITERALS[0] placed between the day count and
    // the hours. For example, years 1, days 10 and seconds 6 give "P1Y0M10D", then LITERALS[0],
    // then "0H0M6S".
    StringBuilder r = new StringBuilder();

    try
    {
      r.append(this.negative ? "-P" : "P");
      r.append(this.years);
      r.append('Y');
      r.append(this.months);
      r.append('M');
      r.append(this.days);
      r.append(LITERALS[0]);
      r.append(this.hours);
      r.append('H');
      r.append(this.minutes);
      r.append('M');
      r.append(this.seconds);
      // Milliseconds are padded to three digits: 5 gives ".005", 50 gives ".050" and 250 gives
      // ".250". Parsing "6.250" gives back 250 × 1000 / 10³ = 250.
      if (this.milliseconds != 0)
      {
        r.append('.');
        r.append(this.milliseconds < 10 ? "00" : this.milliseconds < 100 ? "0" : "");
        r.append(this.milliseconds);
      }
    }
    catch (IllegalArgumentException ignored)
    {
      throw ignored;
    }
    r.append('S');
    return r.toString();
  }

	/**
	 * Left empty because a duration has no null state, so isNull and other callers always see a
	 * concrete value.
	 */
	@Override
	public void nullify()
	{
	  // Non supporté pour ce type
	}

	@Override
	public void reset()
	{
    this.years = 0;
    this.months = 0;
    this.days = 0;
    this.hours = 0;
    this.minutes = 0;
    this.seconds = 0;
    this.milliseconds = 0;
    this.negative = false;
	}

	@Override
	public Object getValue()
	{
		// Returns this object itself as the value rather than a boxed copy of its fields.
		return this;
	}
	
  

  /////////////////////
  // METHODES PRIVEES
  /////////////////////

  //region DECODAGE
  private static String decode(char[] enc)
  {
    char cle = 0;
    int taille = enc.length;

    for (int i=0;taille>i;i++)
    {
      switch (i % 5)
      {
        case 0:
          cle = 'W';
          break;
        case 1:
          cle = '&';
          break;
        case 2:
          cle = 17;
          break;
        case 3:
          cle = 'F';
          break;
        case 4:
        default:
          cle = 23;
          break;
      }
      enc[i] ^= cle;
    }
    return new String(enc).intern();
  }

  private static char[] toChars(String val)
  {
    char[] chars = val.toCharArray();
    if (chars.length<2)
    {
      chars[0] ^= 23;
    }
    return chars;
  }
  //endregion
  
	//region TABLE
	private static final String[] LITERALS =
	{
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars(""))
	};
	//endregion

}
