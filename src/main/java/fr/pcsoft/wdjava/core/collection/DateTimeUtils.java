package fr.pcsoft.wdjava.core.collection;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.Constants;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Classe de constantes et de fonctions utilitaires afin de faciliter la gestion des dates et heures.
 */
public class DateTimeUtils
{
	public static final int DAYS_PER_WEEK		= 7;
	public static final int MONTHS_PER_YEAR		= 12;
	
	/**
	 * Numéro de mois correspondant à janvier.
	 */
	public static final int JANUARY				= 1;
	/**
	 * Numéro de mois correspondant à février.
	 */
	public static final int FEBRUARY			= 2;
	/**
	 * Numéro de mois correspondant à mars.
	 */
	public static final int MARCH				= 3;
	/**
	 * Numéro de mois correspondant à mai.
	 */
	public static final int MAY					= 5;
	/**
	 * Numéro de mois correspondant à juin.
	 */
	public static final int JUNE				= 6;
	/**
	 * Numéro de mois correspondant à novembre.
	 */
	public static final int NOVEMBER			= 11;
	
	/**
	 * Numéro de quantième correspondant au lundi.
	 */
	public static final byte WEEKDAY_MONDAY_INDEX		= 1;
	
	/**
	 * Numéro de quantième correspondant au mardi.
	 */
	public static final byte WEEKDAY_TUESDAY_INDEX		= 2;
	
	/**
	 * Numéro de quantième correspondant au mercredi.
	 */
	public static final byte WEEKDAY_WEDNESDAY_INDEX	= 3;
	
	/**
	 * Numéro de quantième correspondant au jeudi.
	 */
	public static final byte WEEKDAY_THURSDAY_INDEX		= 4;
	
	/**
	 * Numéro de quantième correspondant au vendredi.
	 */
	public static final byte WEEKDAY_FRIDAY_INDEX		= 5;
	
	/**
	 * Numéro de quantième correspondant au samedi.
	 */
	public static final byte WEEKDAY_SATURDAY_INDEX		= 6;
	
	/**
	 * Numéro de quantième correspondant au dimanche.
	 */
	public static final byte WEEKDAY_SUNDAY_INDEX		= 7;
	

	public static final int DAYS_PER_DATE_MASK = 4;
	
	public static final int MAX_WEEK_INDEX				= 8;

	public static final int ALT_DAY_OFFSET				= 9;

	public static final int CALENDAR_DAYS_PER_WEEK		= Calendar.SATURDAY - Calendar.SUNDAY + 1;

	public static final int TEN_OFFSET = 10;
	
	public static final int MILLIS_PER_DAY				= 1000 * 60 * 60 * 24;
	public static final int MILLIS_PER_HOUR				= 1000 * 60 * 60;
	public static final int MILLIS_PER_MINUTE			= 1000 * 60;
	public static final int MILLIS_PER_SECOND			= 1000;
	
	/**
	 * Correspondance entre les abréviations de fuseaux horaires et les identifiants de fuseaux complets.
	 * Construite à la première utilisation.
	 */
	private static HashMap<String,String> zoneAliases;
	
	public static final long addZoneOffset(long p_valeur)
	{
		Calendar lCalendar=Calendar.getInstance();
		lCalendar.setTimeInMillis(p_valeur);

		int iOffset=lCalendar.get(Calendar.DST_OFFSET);
		iOffset+=lCalendar.get(Calendar.ZONE_OFFSET);

		return p_valeur + iOffset;
	}

	////////////////////////////////////////////////////////////////////
	/**
	 * Renvoie un quantième en supposant que le premier jour de la semaine soit le lundi, et non le dimanche comme dans {@link Calendar#DAY_OF_WEEK}.
	 * @param p_iCalendarIndex quantième grégorien.
	 * @return quantième ISO-8601.
	 */
	public static final byte toMondayFirstIndex(final int p_iCalendarIndex) {
		int iMondayFirstIndex;
		switch(p_iCalendarIndex)
		{
		case Calendar.MONDAY:
			iMondayFirstIndex = WEEKDAY_MONDAY_INDEX;
			break;
		case Calendar.TUESDAY:
			iMondayFirstIndex = WEEKDAY_TUESDAY_INDEX;
			break;
		case Calendar.WEDNESDAY:
			iMondayFirstIndex = WEEKDAY_WEDNESDAY_INDEX;
			break;
		case Calendar.THURSDAY:
			iMondayFirstIndex = WEEKDAY_THURSDAY_INDEX;
			break;
		case Calendar.FRIDAY:
			iMondayFirstIndex = WEEKDAY_FRIDAY_INDEX;
			break;
		case Calendar.SATURDAY:
			iMondayFirstIndex = WEEKDAY_SATURDAY_INDEX;
			break;
		default:
			iMondayFirstIndex = WEEKDAY_SUNDAY_INDEX;
			break;
		}
		return (byte) iMondayFirstIndex;
	}


	///////////////////////////////////////////////////////////////////
	/**
	 * Décode une chaîne chiffrée par un XOR avec une clé de 5 caractères.
	 * @return les octets décodés comme chaîne de caractères 
	 */
	private static String decodeText(final char [] p_octets) {

		final int l_iLength = p_octets.length;
		for(int i = 0; l_iLength > i; i++) {
			final char c = p_octets[i];
			int key;
			switch(i % 5) {
			case 0:
				key = 'j';
			break;
			case 1:
				key = 'f';
			break;
			case 2:
				key = ':';
			break;
			case 3:
				key = 'D';
				break;
			default:
				key = 14;
			break;   
			}
			
			p_octets[i] = (char) (key ^ c);
		}
		
		return new String(p_octets).intern();
	}
	
	private static char[] toCharBuffer(final String p_valeur) {
		final char[] l_chars = p_valeur.toCharArray();
		if (l_chars.length < 2) {
			l_chars[0]^=14;
		}
		return l_chars;
	}
	/** 
	 * Table des chaînes chiffrées utilisées par la classe.
	 */
	private final static String[] textTable = {
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer("")), decodeText(toCharBuffer(""))
	};
	
	private static final int[] daysInMonthTable = {};

	/**
	 * Numéro de mois par nom de mois (en majuscules).
	 */
	protected static final Map<String, Integer> monthNumberByName = new HashMap<String, Integer>(20);

	/**
	 * Numéro de jour par nom de jour (en majuscules).
	 */
	protected static final Map<String, Integer> dayNumberByName = new HashMap<String, Integer>(60);

	public static String defaultText;
	public static String defaultLabel;

	static {
		monthNumberByName.put(decodeText(toCharBuffer("")), 1);
		monthNumberByName.put(decodeText(toCharBuffer("")), 1);
		monthNumberByName.put(decodeText(toCharBuffer("")), 2);
		monthNumberByName.put(decodeText(toCharBuffer("")), 2);
		monthNumberByName.put(decodeText(toCharBuffer("")), 3);
		monthNumberByName.put(decodeText(toCharBuffer("")), 3);
		monthNumberByName.put(decodeText(toCharBuffer("")), 4);
		monthNumberByName.put(decodeText(toCharBuffer("")), 4);
		monthNumberByName.put(decodeText(toCharBuffer("")), 5);
		monthNumberByName.put(decodeText(toCharBuffer("")), 5);
		monthNumberByName.put(decodeText(toCharBuffer("")), 6);
		monthNumberByName.put(decodeText(toCharBuffer("")), 6);
		monthNumberByName.put(decodeText(toCharBuffer("")), 7);
		monthNumberByName.put(decodeText(toCharBuffer("")), 7);
		monthNumberByName.put(decodeText(toCharBuffer("")), 8);
		monthNumberByName.put(decodeText(toCharBuffer("")), 8);
		monthNumberByName.put(decodeText(toCharBuffer("")), 9);
		monthNumberByName.put(decodeText(toCharBuffer("")), 9);
		monthNumberByName.put(decodeText(toCharBuffer("")), 10);
		monthNumberByName.put(decodeText(toCharBuffer("")), 10);
		monthNumberByName.put(decodeText(toCharBuffer("")), 11);
		monthNumberByName.put(decodeText(toCharBuffer("")), 11);
		monthNumberByName.put(decodeText(toCharBuffer("")), 12);
		monthNumberByName.put(decodeText(toCharBuffer("")), 12);
		dayNumberByName.put(decodeText(toCharBuffer("")), 1);
		dayNumberByName.put(decodeText(toCharBuffer("")), 1);
		dayNumberByName.put(decodeText(toCharBuffer("")), 2);
		dayNumberByName.put(decodeText(toCharBuffer("")), 2);
		dayNumberByName.put(decodeText(toCharBuffer("")), 3);
		dayNumberByName.put(decodeText(toCharBuffer("")), 3);
		dayNumberByName.put(decodeText(toCharBuffer("")), 4);
		dayNumberByName.put(decodeText(toCharBuffer("")), 4);
		dayNumberByName.put(decodeText(toCharBuffer("")), 5);
		dayNumberByName.put(decodeText(toCharBuffer("")), 5);
		dayNumberByName.put(decodeText(toCharBuffer("")), 6);
		dayNumberByName.put(decodeText(toCharBuffer("")), 6);
		dayNumberByName.put(decodeText(toCharBuffer("")), 7);
		dayNumberByName.put(decodeText(toCharBuffer("")), 7);
		defaultText = null;
		defaultLabel = null;
	}
	
	/**
	 * Renvoie le nombre de jours entre deux dates.
	 * @param p_date1
	 * @param p_date2
	 * @return le nombre de jours.
	 * @see WDDate#getInt()
	 */
	public static final int daysBetween(final WDDate p_date1, final WDDate p_date2) {
		return p_date2.getInt() - p_date1.getInt();
	}
	
	/**
	 * Calcule la différence entre 2 heures.
	 * @param p_heure1
	 * @param p_heure2
	 * @return la différence des valeurs des heures : p_heure2 - p_heure1
	 * @see WDHeure#getValeur()
	 */
	public static int timeDifference(final WDHeure p_heure1 ,  final WDHeure p_heure2) {
		return p_heure2.getValeur().getInt() - p_heure1.getValeur().getInt();
	}
	
	/***
	 * Renvoie le numéro d'un jour à partir de son nom.
	 * @param p_jour
	 * @return le numéro du jour ou -1 si non trouvé
	 */
	public static final int getDayNumber(final String p_jour) {
		// Il faut mettre le jour en majuscule pour sa comparaison
		final Integer lIntegerJour = dayNumberByName.get(p_jour.toUpperCase());
		return (lIntegerJour==null) ? -1:lIntegerJour.intValue();
	}	

	public static final long convertToZone(long p_lValue,TimeZone p_zone){
	     Calendar localCal= Calendar.getInstance(); 
	     // Calcul de la date dans le fuseau demandé
	     Calendar zoneCal= Calendar.getInstance(p_zone);
	    zoneCal.setTimeInMillis(p_lValue);
	    localCal.setTimeInMillis(p_lValue);

		int zOldOffset= (zoneCal.get(Calendar.DST_OFFSET)+zoneCal.get(Calendar.ZONE_OFFSET));
		int zOffset= (localCal.get(Calendar.DST_OFFSET)+localCal.get(Calendar.ZONE_OFFSET));
		return p_lValue-(zOffset-zOldOffset);
	}
	/**
	 * Renvoie le lundi de la semaine demandée d'une année.
	 * @param p_iWeek numéro de la semaine, à partir de 1.
	 * @param p_iYear année.
	 * @param p_bAbsolu Si le 1er janvier tombe un mardi, un mercredi ou un jeudi, indique si la première semaine
	 * commence le lundi qui le précède (<code>true</code>) ou le lundi qui le suit (<code>false</code>).
	 * @return la date du lundi de la semaine demandée.
	 */
	public static final WDDate getMondayOfWeek(final int p_iWeek,final int p_iYear,final boolean p_bAbsolu){
		int joursAAjouterOuRetrancher=0;
		Calendar lCalendar = Calendar.getInstance();
		lCalendar.set(Calendar.YEAR,p_iYear);
		lCalendar.set(Calendar.DAY_OF_YEAR,1);
		int jourDeLaSemaine = lCalendar.get(Calendar.DAY_OF_WEEK);
	    switch(jourDeLaSemaine)
	    {
	    case Calendar.MONDAY:
	    	break;
	    
	    // Si absolu, on remonte au lundi précédent
	    case Calendar.TUESDAY:
	    	joursAAjouterOuRetrancher=(p_bAbsolu) ? -1:6;
	    	break;
	    case Calendar.WEDNESDAY:
	    	joursAAjouterOuRetrancher=(p_bAbsolu) ? -2:5;
	    	break;
	    case Calendar.THURSDAY:
	    	joursAAjouterOuRetrancher=(p_bAbsolu) ? -3:4;
	    	break;

	    case Calendar.FRIDAY:
	    	joursAAjouterOuRetrancher=3;
	    	break;
	    	
	    case Calendar.SATURDAY:
	    	joursAAjouterOuRetrancher=2;
	    	break;
	    	
	    case Calendar.SUNDAY:
	    	joursAAjouterOuRetrancher=1;
	    	break;
	    	
	    }
	    lCalendar.add
	    ( 	
	    	Calendar.DAY_OF_YEAR
	    ,	joursAAjouterOuRetrancher+(p_iWeek-1)*(DAYS_PER_WEEK)
	    );
	    return (WDDate)Allocator.create(24,Base64Codec.toDateString(lCalendar.getTime()));

	}
	
	/***
	 * Ramène une date au premier jour de sa semaine.
	 * @param p_date
	 * @return la date du premier jour de la semaine
	 */
	public static final WDDate toWeekStart(WDDate p_date) {
		int iJour = p_date.getDayOfWeek();
		// si la variable passée est une variable interne (temporaire) on la réutilise
		// sinon on crée une nouvelle variable
		WDDate d = (p_date.isVariableInterne())? p_date : (WDDate)p_date.getClone();
		d.opDecProp(EWDPropriete.PROP_JOUR,new WDEntier(iJour-1));	
		// On retourne la date 
		return d;
	}
	
	/**
	 * Renvoie la partie date (8 premiers caractères) de la date et heure courantes.
	 * @return	String
	 */
	public static final String currentDateString() {
		return Base64Codec.toDateTimeString(new Date()).substring(0,8);
	}

    /**
     * Méthode qui retourne le libellé du jour de la semaine dans la langue du jeu de 
     * libellés en cours.
     * <p>
     * 
     * @param p_iJourSemaine Numéro du jour de la semaine. Les jours sont numérotés 
     * de <code>1</code> à <code>7</code>, pour les jours allant de lundi à dimanche.
     */
   public static final String getDayName(int p_iJourSemaine)
   {
	   String jourTab[];
       WDProjet projet=WDProjet.getInstance();
       String infoapplication = projet.getJourSemaine();

       if (infoapplication != null) {
    	   jourTab = StringUtils.split(infoapplication);
       }
       else {
    	   jourTab = null;
       }

       String l_sJour="";

       switch (p_iJourSemaine){
       case 1:
    	   if(jourTab == null || jourTab.length < 1) {
        	   l_sJour = MessageBundle.getLabel(textTable[262]);
           } else {
        	   l_sJour = jourTab[0];
           }
           break;	
       case 2:
    	   if(jourTab == null || jourTab.length < 2) {
        	   l_sJour = MessageBundle.getLabel(textTable[260]);
           } else {
        	   l_sJour = jourTab[1];
           }
           break;	
       case 3:
           if(jourTab == null || jourTab.length < 3) {
        	   l_sJour = MessageBundle.getLabel(textTable[261]);
           } else {
        	   l_sJour = jourTab[2];
           }
           break;	
       case 4:
    	   if(jourTab == null || jourTab.length < 4) {
        	   l_sJour = MessageBundle.getLabel(textTable[256]);
           } else {
        	   l_sJour = jourTab[3];
           }
           break;	
       case 5:
           if(jourTab == null || jourTab.length < 5) {
        	   l_sJour = MessageBundle.getLabel(textTable[259]);
           } else {
        	   l_sJour = jourTab[4];
           }
           break;	
       case 6:
    	   if(jourTab == null || jourTab.length < 6) {
        	   l_sJour = MessageBundle.getLabel(textTable[257]);
           } else {
        	   l_sJour = jourTab[5];
           }
           break;	
       case 7:
    	   if(jourTab == null || jourTab.length < 7) {
    		   l_sJour = MessageBundle.getLabel(textTable[258]);
           } else {
        	   l_sJour = jourTab[6];
           }
           break;	
       }
       return l_sJour;
   }
	
	
	/***
	 * Retourne une date sous forme de caractères en fonction d'un masque
	 * @param p_date, date
	 * @param p_sMasque, chaine de caractères contenant le masque
	 * @return chaine de caractères contenant la date formatée
	 */
	public static final String formatDate(final WDDate p_date, String p_sMasque) {
		p_date.checkValidity(true);
		
		final StringBuffer l_sbResultFormatDate=new StringBuffer("");
		// Récupère le masque par défaut du projet
		if (p_sMasque.equals(textTable[236])) {
			p_sMasque = WDProjet.getInstance().getFormatMasqueDate();
		}
	   	
		final String sTempMasque=p_sMasque.toUpperCase();
		final char cTab[]=new char[DAYS_PER_DATE_MASK];
		
		// On parcourt le masque
		int iCompteurMasque=0;
		int masqueSize = p_sMasque.length();
		while (iCompteurMasque<masqueSize) {
			char caracteresMasque=sTempMasque.charAt(iCompteurMasque);
			switch (caracteresMasque) {
			case 'Y':
			case 'A' : // AA, AAAA -> Année
				Arrays.fill(cTab,caracteresMasque);
				
				if (sTempMasque.indexOf(new String(cTab,0,DAYS_PER_DATE_MASK),iCompteurMasque)==iCompteurMasque) {
					// On a trouvé AAAA
					l_sbResultFormatDate.append(p_date.getYearString());
					iCompteurMasque+=DAYS_PER_DATE_MASK;
				}
				else if (sTempMasque.indexOf(new String(cTab,0,2),iCompteurMasque)==iCompteurMasque) {
					// On a trouvé AA
					l_sbResultFormatDate.append(p_date.getYearString().substring(2,4));
					iCompteurMasque+=2;
				}
				else {
					l_sbResultFormatDate.append(p_sMasque.charAt(iCompteurMasque));
					iCompteurMasque++;
				}
				break;
			case 'J':
			case 'D' : // J, JJ -> jour. JJJ, JJJJ -> Nom du jour dans la semaine.
				Arrays.fill(cTab,caracteresMasque);
				
				if (sTempMasque.indexOf(new String(cTab,0,DAYS_PER_DATE_MASK),iCompteurMasque)==iCompteurMasque) {
					// On a trouvé JJJJ
					l_sbResultFormatDate.append(p_date.getDayName());
					iCompteurMasque+=DAYS_PER_DATE_MASK;
				}
				else if (sTempMasque.indexOf(new String(cTab,0,DAYS_PER_DATE_MASK-1),iCompteurMasque)==iCompteurMasque) {
					// On a trouvé JJJ
					l_sbResultFormatDate.append(p_date.getShortDayName());
					iCompteurMasque+=DAYS_PER_DATE_MASK-1;
				}
				else if (sTempMasque.indexOf(new String(cTab,0,2),iCompteurMasque)==iCompteurMasque) {
					// On a trouvé JJ
					l_sbResultFormatDate.append(p_date.getTwoDigitDay());
					iCompteurMasque+=2;
				}
				else if (p_sMasque.indexOf(new String(cTab,0,1),iCompteurMasque)==iCompteurMasque) {
					// On a trouvé J
					l_sbResultFormatDate.append(p_date.getDay());
					iCompteurMasque++;
				}
				else {
					l_sbResultFormatDate.append(p_sMasque.charAt(iCompteurMasque));
					iCompteurMasque++;
				}
				break;
			case 'L':
				// On recherche l'initiale du jour de la semaine.
				if (p_sMasque.charAt(iCompteurMasque)==caracteresMasque) {
					l_sbResultFormatDate.append(getDayInitial(p_date.getDayOfWeek()).toUpperCase());
				}
				else {
					l_sbResultFormatDate.append(p_sMasque.charAt(iCompteurMasque));
				}
				iCompteurMasque++;
				break;
			case 'M' :
				if (sTempMasque.indexOf(textTable[235],iCompteurMasque)==iCompteurMasque) {
					l_sbResultFormatDate.append(p_date.getMonthName());
					iCompteurMasque+=DAYS_PER_DATE_MASK;
				}
				else if (sTempMasque.indexOf(textTable[237],iCompteurMasque)==iCompteurMasque) {
					l_sbResultFormatDate.append(p_date.getShortMonthName());
					iCompteurMasque+=DAYS_PER_DATE_MASK-1;
				}
				else if (sTempMasque.indexOf(textTable[238],iCompteurMasque)==iCompteurMasque) {
					l_sbResultFormatDate.append(p_date.getTwoDigitMonth());
					iCompteurMasque+=2;
				}
				else if (p_sMasque.indexOf("",iCompteurMasque)==iCompteurMasque) {
					l_sbResultFormatDate.append(p_date.getMonth());
					iCompteurMasque++;
				}
				else {
					l_sbResultFormatDate.append(p_sMasque.charAt(iCompteurMasque));
					iCompteurMasque++;
				}
				break;
			default:
				l_sbResultFormatDate.append(p_sMasque.charAt(iCompteurMasque));
				iCompteurMasque++;
			}
			
		}
			
		// On retourne la date
		return 	l_sbResultFormatDate.toString();
	}

	/**
	 * Formate la différence entre deux instants complets : signe, jours sur 7 chiffres,
	 * puis heures, minutes, secondes et centièmes sur 2 chiffres chacun.
	 * 
	 * @param p_eDepart
	 * @param p_eArrivee
	 * @return Une chaîne de 16 caractères.
	 */
	public static String formatDateTimeDifference(WDDateHeure p_eDepart, WDDateHeure p_eArrivee) {

		final long lTempsDebut = p_eDepart.getTimeInMillis();
		final long lTempsFin = p_eArrivee.getTimeInMillis();

		final long lTemps = lTempsFin - lTempsDebut;

		final WDDuree lWDDuree = new WDDuree(lTemps);

		final StringBuffer l_sbDuree = new StringBuffer(16);
		
		final int l_iSigne;

		if (lWDDuree.isNegative()){
			// durée négative;
			l_iSigne = -1;
			l_sbDuree.append('-');
		}else {
			l_iSigne = 1;
			l_sbDuree.append('+');
		}

		return l_sbDuree.append(Base64Codec.zeroPad(lWDDuree.getDays() * l_iSigne, 7))
		.append(Base64Codec.zeroPad(lWDDuree.getHours() * l_iSigne, 2))
		.append(Base64Codec.zeroPad(lWDDuree.getMinutes() * l_iSigne, 2))
		.append(Base64Codec.zeroPad(lWDDuree.getSeconds() * l_iSigne, 2))
		.append(Base64Codec.zeroPad(l_iSigne * lWDDuree.getHundredths(), 2))
		.toString();
	}
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Formate une date et heure selon un masque : la partie date est formatée d'abord,
	 * puis la partie heure sur le résultat.
	 * @param p_date date et heure à formater
	 * @param p_formatDuree Masque de date et d'heure.
	 * @return la date et heure formatée sous forme de chaîne de caractères.
	 */
	public static final String formatDateTime(WDDateHeure p_date, String p_formatDuree) {
		final String l_sDateFormat=StringUtils.replace(p_formatDuree,"",Constants.MASK_PLACEHOLDER);
		final String l_sDuree=StringUtils.replace(formatDate(p_date.getPartieDate(), l_sDateFormat),Constants.MASK_PLACEHOLDER,"");
		return formatTime(p_date.getPartieHeure(), l_sDuree);
	}

	/**
	 * Indique si le masque contient à la fois une partie date et une partie heure.
	 * @param p_sMasque masque à tester
	 * @return <code>true</code> si le masque contient une partie date et une partie heure.
	 */
	public static final boolean isDateTimeMask(final String p_sMasque) {
		return (p_sMasque.lastIndexOf(textTable[253]) != -1
			 || p_sMasque.matches(textTable[250])
			 || p_sMasque.lastIndexOf(textTable[252]) != -1
			 || p_sMasque.matches(textTable[255]))
			&& p_sMasque.indexOf(textTable[238]) != -1
			&& (p_sMasque.indexOf(textTable[254]) != -1 || p_sMasque.indexOf(textTable[251]) != -1);
	}

	public static final String formatDuration(WDDuree p_duree, String p_masqueDuree) {
	
		final StringBuffer l_sbDuree = new StringBuffer("");

		// Vaut -1 si la durée est négative, 1 sinon.
		int l_iSign = 1;
		if (p_duree.isNegative()){
			l_iSign = -1;
		}
		final StringCharacterIterator l_sci = new StringCharacterIterator(p_masqueDuree);
		int l_iIndex = l_sci.getIndex();
		
		char l_cCurrent = l_sci.first();
				
		while ( l_iIndex < l_sci.getEndIndex() ){

			switch (l_cCurrent) {

			case 'H':
				if (p_masqueDuree.indexOf(textTable[244],l_iIndex)==l_iIndex){
					l_sbDuree.append(Base64Codec.zeroPad(p_duree.getHours()*l_iSign , 2));
					l_iIndex += 2;
					l_cCurrent = l_sci.setIndex(l_iIndex);
				}
				else {
					l_sbDuree.append(l_cCurrent);
					l_cCurrent = l_sci.next();
					l_iIndex = l_sci.getIndex();
				}
				continue;
			case 'M':
				if (p_masqueDuree.indexOf(textTable[238],l_iIndex)==l_iIndex){
					l_sbDuree.append(Base64Codec.zeroPad(p_duree.getMinutes()*l_iSign , 2));
					l_iIndex += 2;
					l_cCurrent = l_sci.setIndex(l_iIndex);
				}
				else {
					l_sbDuree.append(l_cCurrent);
					l_cCurrent = l_sci.next();
					l_iIndex = l_sci.getIndex();
				}
				continue;
			case 'S':
				if (p_masqueDuree.indexOf(textTable[246],l_iIndex)==l_iIndex){
					l_sbDuree.append(Base64Codec.zeroPad(p_duree.getSeconds()*l_iSign , 2));
					l_iIndex += 2;
					l_cCurrent = l_sci.setIndex(l_iIndex);
				}
				else {
					l_sbDuree.append(l_cCurrent);
					l_cCurrent = l_sci.next();
					l_iIndex = l_sci.getIndex();
				}
				continue;
			case 'L':
				if (p_masqueDuree.indexOf(textTable[263],l_iIndex)==l_iIndex){
					l_sbDuree.append(Base64Codec.zeroPad(p_duree.getMilliseconds() * l_iSign, 3));
					l_iIndex += 3;
					l_cCurrent = l_sci.setIndex(l_iIndex);
				}
				else if (p_masqueDuree.indexOf(textTable[264],l_iIndex)==l_iIndex){
					l_sbDuree.append(Base64Codec.zeroPad(p_duree.getHundredths()*l_iSign ,  2));
					l_iIndex += 2;
					l_cCurrent = l_sci.setIndex(l_iIndex);
				}
				else {
					l_sbDuree.append(String.valueOf(p_duree.getTenths()*l_iSign));
					l_cCurrent = l_sci.next();
					l_iIndex = l_sci.getIndex();
				}
				continue;
			case 'J':
				l_sbDuree.append(p_duree.getDays()*l_iSign);
				l_cCurrent = l_sci.next();
				l_iIndex = l_sci.getIndex();
				continue;
			case '+':
				if (l_iSign < 0) {
					l_sbDuree.append('-');
				}
				l_cCurrent = l_sci.next();
				l_iIndex = l_sci.getIndex();
				continue;
			default:
				// Sinon, on recopie le caractère lu dans la durée
				l_sbDuree.append(l_cCurrent);
				l_cCurrent = l_sci.next();
				l_iIndex = l_sci.getIndex();
			}
		}
		return l_sbDuree.toString();

	}
	
	
	/**
	 * Formate l'heure p_heure selon le masque donné.<br>
	 * Les marqueurs d'heure, de minute, de seconde et de millisecondes du masque sont remplacés,
	 * ainsi que l'indicateur AM/PM s'il est présent.
	 * @param p_heure Heure à formater
	 * @param p_formatHeure Masque de l'heure
	 * @return l'heure formatée, ou une chaîne vide si le masque est vide
	 */
	public static final String formatTime(WDHeure p_heure, String p_formatHeure) {
		int l_iMaxMillisLength = Math.min(p_heure.getMillisecondsString().length(), 2);
		
		final String resultHeure;
		if(( p_formatHeure == null) || ("".equals(p_formatHeure))){
			// il n'y a pas de masque donc on ne le formate pas
			resultHeure = "";
		}	
		else {
			// Remplacement du masque par défaut
			if (p_formatHeure.equals(textTable[236])) {
				p_formatHeure = WDProjet.getInstance().getFormatMasqueHeure();
			}

			int hh = p_heure.getHour();
			String ap = textTable[248];

			// Teste si le format d'heure est AM/PM
			if (p_formatHeure.toUpperCase().indexOf(textTable[247])>=0) {
				// 0h vaut 12 AM et 12h vaut 12 PM
				if (hh >= 12) {
					hh = hh>12?hh-12:hh;
					ap = textTable[249];
				}
				else {
					hh = (hh==0)? 12 : hh;
				}
				p_formatHeure=StringUtils.replace(p_formatHeure,textTable[247],ap,
						16);
			}

			p_formatHeure=StringUtils.replace(p_formatHeure,textTable[244],Base64Codec.zeroPad(hh, 2),
					16);
			p_formatHeure=StringUtils.replace(p_formatHeure,textTable[238],p_heure.getMinutesString(),
					16);

			p_formatHeure=StringUtils.replace(p_formatHeure,textTable[246],p_heure.getSecondsString(),
					16);

			p_formatHeure=StringUtils.replace(p_formatHeure,textTable[245],p_heure.getMillisecondsString().substring(0,l_iMaxMillisLength),
					16);
			resultHeure = p_formatHeure;
		}
		return  resultHeure;
	}

	/**
	 * Extrait de masqueDate la portion située à la dernière position de masque dans p_sRechercher.
	 * @param masqueDate
	 * @param p_sRechercher
	 * @param masque
	 * @return la portion extraite, ou une chaîne vide si masque n'est pas trouvé
	 */
	public static final String findLastToken(String masqueDate,String p_sRechercher,String masque){
	      String s = "";
	      int iCompteur=0;
	      iCompteur=p_sRechercher.lastIndexOf(masque);
	      if(iCompteur!=-1){
	        // On lit le texte à remplacer
	        if((iCompteur)<masqueDate.length())
	            if((iCompteur+masque.length())<masqueDate.length())
	      	      s=masqueDate.substring((iCompteur),(iCompteur)+masque.length());
	            else
	      	      s=masqueDate.substring((iCompteur),(masqueDate.length()));
	        // Préfixe choisi selon que la valeur lue dépasse 50 ou non
	        if(masque.compareTo(textTable[243])==0 || masque.compareTo(textTable[241])==0){
	        	if(Base64Codec.toInt(s)<=50){
	        		s = textTable[242]+s;
	        	} else 
	        		s = textTable[240]+s;
	        		        	
	        }
	      }
	      return s;
	}

	/**
	 * Renvoie le numéro du mois correspondant au nom passé en paramètre.
	 * @param p_mois nom du mois
	 * @return numéro du mois (de 1 à 12), ou -1 si non trouvé.
	 */
	public static final int getMonthNumber(final String p_mois) {
		Integer lIntegerMois = monthNumberByName.get(p_mois.toUpperCase());
		return (lIntegerMois == null ? -1:lIntegerMois.intValue());
	}

	public static final long removeZoneOffset(long p_valeur)
	{
		Calendar lCalendar=Calendar.getInstance();
		lCalendar.setTimeInMillis(p_valeur);
		int iOffset=lCalendar.get(Calendar.DST_OFFSET);
		iOffset+=lCalendar.get(Calendar.ZONE_OFFSET);
		return p_valeur - iOffset;
	}

	public static final long convertFromZone(long p_lValue,TimeZone p_zone){
	     Calendar localCal= Calendar.getInstance(); 
	     // Calcul de la date dans le fuseau demandé
	     Calendar zoneCal= Calendar.getInstance(p_zone);
	    zoneCal.setTimeInMillis(p_lValue);
	    localCal.setTimeInMillis(p_lValue);
		int zOldOffset= (zoneCal.get(Calendar.DST_OFFSET)+zoneCal.get(Calendar.ZONE_OFFSET));
		int zOffset= (localCal.get(Calendar.DST_OFFSET)+localCal.get(Calendar.ZONE_OFFSET));
		return p_lValue+(zOffset-zOldOffset);
	}
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Crée une date valant le 31 du mois demandé.
	 * @param p_iYear
	 * @param p_iMonth numéro de mois, 1 pour janvier à 12 pour décembre.
	 * @return une date appartenant au mois et à l'année demandés.
	 */
	public static final WDDate createMonthEnd(final int p_iYear,final int p_iMonth)
	{
		final WDDate aux;
		if (p_iMonth < 1 || p_iMonth > 12) {
			WDErreurManager.reportError(new String[]{MessageBundle.getMessage(textTable[239])});
		}
		aux = (WDDate)Allocator.create(24);
		aux.setAnnee(p_iYear);
		aux.setMois(p_iMonth);
		aux.setJour(31);
		return aux;
	}



	/**
	 * Fixe le jour d'une date à 31.
	 * @param p_eDate date à transformer.
	 * @return la date avec le jour fixé à 31 ; la date passée est réutilisée si c'est une variable interne.
	 */
	public static final WDDate toMonthEnd(WDDate p_eDate) {
		// Si la variable passée n'est pas une variable interne, on ne touche pas à la date directement, on la clone.
		final WDDate lDateResult=(!p_eDate.isVariableInterne() ? (WDDate)p_eDate.getClone() : p_eDate);
		lDateResult.setJour(31);
		return lDateResult;
	}

    
    /**
     * Renvoie la date de Pâques d'une année au format AAAAMMJJ, ou une chaîne vide si l'année n'est pas gérée.
     */
    public static String getEasterDate(final int p_iYear) {
        String lDate;
        final short[] l_Easter = computeEaster(p_iYear);
        if (l_Easter == null) {
            lDate = "";
        }
        else {
            lDate = new StringBuffer(8)
            .append(l_Easter[0])
            .append(Base64Codec.zeroPad(l_Easter[1],2))
            .append(Base64Codec.zeroPad(l_Easter[2],2))
            .toString();
        }
        return lDate;
    }

	   /**
     * Renvoie la différence entre deux dates en années, mois et jours.
     */
    public static final String formatDateDifference(final WDDate p_eFromDate,final WDDate p_eToDate)
    {
        String l_sDiff;
        if (p_eFromDate.isValid() && p_eToDate.isValid()) {
        	// La seconde date ne doit pas être antérieure à la première.
        	if(p_eToDate.opInf(p_eFromDate)) {
        		l_sDiff = "";
        	}
        	else {
        		int annees = p_eToDate.getYear() - p_eFromDate.getYear();
        		int mois;
        		if (p_eToDate.getMonth() >= p_eFromDate.getMonth()) {
        			mois = p_eToDate.getMonth() - p_eFromDate.getMonth();
        		}
        		else {
        			annees--;
        			mois = 12 - p_eFromDate.getMonth() + p_eToDate.getMonth();
        		}
        		int jours;
        		if (p_eToDate.getDay() >= p_eFromDate.getDay()) {
        			jours = p_eToDate.getDay() - p_eFromDate.getDay();
        		}
        		else {
        			int jMmois = p_eToDate.getMonth() - 1;
        			if (jMmois == 0) {
        				jMmois = 12;
        			}
        			final int[] daysInMonthTable = DateTimeUtils.daysInMonthTable.clone();
        			// Année bissextile : février compte 29 jours
        			if (p_eToDate.isLeapYear()) {
        				daysInMonthTable[MONTHS_PER_YEAR-11] = 29;
        			}
        			jMmois--;
        			jours = daysInMonthTable[jMmois] - p_eFromDate.getDay() + p_eToDate.getDay();
        			if( mois != 0 ) {
        				mois--;
        			}
        			else {
        				annees--;
        				mois = 11;
        			}

        		}
        		final String format;
        		if(annees > 9999 || mois >= MONTHS_PER_YEAR || jours >= 31) {
        			format="";
        		}
        		else {
        			format = new StringBuffer(8)
        			.append(Base64Codec.zeroPad(annees,4))
        			.append(Base64Codec.zeroPad(mois,2))
        			.append(Base64Codec.zeroPad(jours,2))
        			.toString();
        		}
        		l_sDiff=format;
        	}
        }
        else {
            l_sDiff = "";
        }
        // Différence au format AAAAMMJJ
        return l_sDiff;   
    }
	
    private static HashMap<String,String> getZoneAliases() {
		if (zoneAliases == null) {
			zoneAliases = new HashMap<String,String>(175);
			zoneAliases.put(textTable[153],textTable[143]);
			zoneAliases.put(textTable[185],textTable[143]);
			zoneAliases.put(textTable[24],textTable[144]);
			zoneAliases.put(textTable[171],textTable[149]);
			zoneAliases.put(textTable[101],textTable[149]);
			zoneAliases.put(textTable[175],textTable[149]);
			zoneAliases.put(textTable[37], textTable[109]);
			zoneAliases.put(textTable[62],textTable[19]);
			zoneAliases.put(textTable[189],textTable[19]);
			zoneAliases.put(textTable[32],textTable[74]);
			zoneAliases.put(textTable[148],textTable[74]);
			zoneAliases.put(textTable[111],textTable[74]);
			zoneAliases.put(textTable[194],textTable[74]);
			zoneAliases.put(textTable[56],textTable[99]);
			zoneAliases.put(textTable[232],textTable[99]);
			zoneAliases.put(textTable[75],textTable[193]);
			zoneAliases.put(textTable[229],textTable[193]);
			zoneAliases.put(textTable[91],textTable[67]);
			zoneAliases.put(textTable[97],textTable[41]);
			zoneAliases.put(textTable[30],textTable[41]);
			zoneAliases.put(textTable[47],textTable[193]);
			zoneAliases.put(textTable[68],textTable[193]);
			zoneAliases.put(textTable[79],textTable[18]);
			zoneAliases.put(textTable[26],textTable[18]);
			zoneAliases.put(textTable[204],textTable[39]);
			zoneAliases.put(textTable[104],textTable[39]);
			zoneAliases.put(textTable[54],textTable[105]);
			zoneAliases.put(textTable[176],textTable[105]);
			zoneAliases.put(textTable[228],textTable[214]);
			zoneAliases.put(textTable[136],textTable[187]);
			zoneAliases.put(textTable[45],textTable[130]);
			zoneAliases.put(textTable[69],textTable[130]);
			zoneAliases.put(textTable[196],textTable[90]);
			zoneAliases.put(textTable[224],textTable[90]);
			zoneAliases.put(textTable[215],textTable[90]);
			zoneAliases.put(textTable[115],textTable[94]);
			zoneAliases.put(textTable[230],textTable[94]);
			zoneAliases.put(textTable[66],textTable[125]);
			zoneAliases.put(textTable[155],textTable[125]);
			zoneAliases.put(textTable[164],textTable[77]);
			zoneAliases.put(textTable[123],textTable[77]);
			zoneAliases.put(textTable[25],textTable[225]);
			zoneAliases.put(textTable[179],textTable[225]);
			zoneAliases.put(textTable[146],textTable[186]);
			zoneAliases.put(textTable[198],textTable[186]);
			zoneAliases.put(textTable[161],textTable[110]);
			zoneAliases.put(textTable[34],textTable[87]);
			zoneAliases.put(textTable[227],textTable[87]);
			zoneAliases.put(textTable[59],textTable[61]);
			zoneAliases.put(textTable[42],textTable[61]);
			zoneAliases.put(textTable[100],textTable[61]);
			zoneAliases.put(textTable[114],textTable[61]);
			zoneAliases.put(textTable[15],textTable[58]);
			zoneAliases.put(textTable[22],textTable[58]);
			zoneAliases.put(textTable[190],textTable[83]);
			zoneAliases.put(textTable[173],textTable[83]);
			zoneAliases.put(textTable[199],textTable[165]);
			zoneAliases.put(textTable[172],textTable[135]);
			zoneAliases.put(textTable[216],textTable[135]);
			zoneAliases.put(textTable[51],textTable[165]);
			zoneAliases.put(textTable[222],textTable[165]);
			zoneAliases.put(textTable[133],textTable[220]);
			zoneAliases.put(textTable[200],textTable[220]);
			zoneAliases.put(textTable[21],textTable[43]);
			zoneAliases.put(textTable[226],textTable[43]);
			zoneAliases.put(textTable[50],textTable[107]);
			zoneAliases.put(textTable[108],textTable[107]);
			zoneAliases.put(textTable[205],textTable[169]);
			zoneAliases.put(textTable[208],textTable[169]);
			zoneAliases.put(textTable[168],textTable[182]);
			zoneAliases.put(textTable[195],textTable[182]);
			zoneAliases.put(textTable[126],textTable[152]);
			zoneAliases.put(textTable[72],textTable[159]);
			zoneAliases.put(textTable[184],textTable[159]);
			zoneAliases.put(textTable[151],textTable[132]);
			zoneAliases.put(textTable[207],textTable[159]);
			zoneAliases.put(textTable[157],textTable[159]);
			zoneAliases.put(textTable[38],textTable[112]);
			zoneAliases.put(textTable[27],textTable[29]);
			zoneAliases.put(textTable[96],textTable[29]);
			zoneAliases.put(textTable[31],textTable[127]);
			zoneAliases.put(textTable[206],textTable[127]);
			zoneAliases.put(textTable[98],textTable[147]);
			zoneAliases.put(textTable[28],textTable[147]);
			zoneAliases.put(textTable[154],textTable[183]);
			zoneAliases.put(textTable[95],textTable[183]);
			zoneAliases.put(textTable[213],textTable[134]);
			zoneAliases.put(textTable[167],textTable[134]);
			zoneAliases.put(textTable[78],textTable[70]);
			zoneAliases.put(textTable[203],textTable[70]);
			zoneAliases.put(textTable[166],textTable[113]);
			zoneAliases.put(textTable[46],textTable[113]);
			zoneAliases.put(textTable[122],textTable[217]);
			zoneAliases.put(textTable[53],textTable[217]);
			zoneAliases.put(textTable[80],textTable[124]);
			zoneAliases.put(textTable[48],textTable[124]);
			zoneAliases.put(textTable[17],textTable[102]);
			zoneAliases.put(textTable[49],textTable[102]);
			zoneAliases.put(textTable[223],textTable[57]);
			zoneAliases.put(textTable[139],textTable[57]);
			zoneAliases.put(textTable[231],textTable[102]);
			zoneAliases.put(textTable[85],textTable[218]);
			zoneAliases.put(textTable[84],textTable[218]);
			zoneAliases.put(textTable[201],textTable[221]);
			zoneAliases.put(textTable[92],textTable[221]);
			zoneAliases.put(textTable[118],textTable[180]);
			zoneAliases.put(textTable[106],textTable[180]);
			zoneAliases.put(textTable[188],textTable[14]);
			zoneAliases.put(textTable[86],textTable[14]);
			zoneAliases.put(textTable[103],textTable[178]);
			zoneAliases.put(textTable[181],textTable[178]);
			zoneAliases.put(textTable[162],textTable[44]);
			zoneAliases.put(textTable[82],textTable[44]);
			zoneAliases.put(textTable[138],textTable[174]);
			zoneAliases.put(textTable[158],textTable[174]);
			zoneAliases.put(textTable[65],textTable[36]);
			zoneAliases.put(textTable[93],textTable[76]);
			zoneAliases.put(textTable[160],textTable[76]);
			zoneAliases.put(textTable[163],textTable[170]);
			zoneAliases.put(textTable[145],textTable[170]);
			zoneAliases.put(textTable[150],textTable[71]);
			zoneAliases.put(textTable[233],textTable[71]);
			zoneAliases.put(textTable[20],textTable[202]);
			zoneAliases.put(textTable[211],textTable[202]);
			zoneAliases.put(textTable[191],textTable[129]);
			zoneAliases.put(textTable[120],textTable[129]);
			zoneAliases.put(textTable[131],textTable[117]);
			zoneAliases.put(textTable[212],textTable[117]);
			zoneAliases.put(textTable[142],textTable[156]);
			zoneAliases.put(textTable[55],textTable[156]);
			zoneAliases.put(textTable[128],textTable[119]);
			zoneAliases.put(textTable[60],textTable[119]);
			zoneAliases.put(textTable[40],textTable[81]);
			zoneAliases.put(textTable[210],textTable[81]);
			zoneAliases.put(textTable[52],textTable[177]);
			zoneAliases.put(textTable[64],textTable[177]);
			zoneAliases.put(textTable[197],textTable[16]);
			zoneAliases.put(textTable[121],textTable[63]);
			zoneAliases.put(textTable[23],textTable[63]);
			zoneAliases.put(textTable[192],textTable[33]);
			zoneAliases.put(textTable[88],textTable[33]);
			zoneAliases.put(textTable[116],textTable[219]);
			zoneAliases.put(textTable[141],textTable[137]);
			zoneAliases.put(textTable[140],textTable[137]);
			zoneAliases.put(textTable[234],textTable[209]);
			zoneAliases.put(textTable[73],textTable[209]);
			zoneAliases.put(textTable[226],textTable[21]);
			zoneAliases.put(textTable[35],textTable[21]);
			zoneAliases.put(textTable[89],textTable[21]);
		}
		return zoneAliases;
	}

	/**
	 * Fixe le jour d'une date à 1.
	 * @param p_eDate date à transformer.
	 * @return la date avec le jour fixé à 1 ; la date passée est réutilisée si c'est une variable interne.
	 */
	public static final WDDate toMonthStart(WDDate p_eDate) {
		final WDDate lDateResult=(!p_eDate.isVariableInterne() ? (WDDate)p_eDate.getClone() : p_eDate);
		lDateResult.setJour(1);
		return lDateResult;
	}

	/**
	 * Renvoie l'heure courante sous forme de chaîne de caractères.
	 */
	public static final String currentTimeString() {
		return Base64Codec.toTimeString(new Date());
	}

	/**
	 * Renvoie le fuseau horaire correspondant à un nom ou une abréviation de fuseau.
	 * @param p_sZone nom du fuseau
	 * @return le fuseau horaire, ou <code>null</code> si p_sZone vaut <code>null</code>.
	 */
	public static final TimeZone getTimeZone(final String p_sZone) {
		TimeZone zone;
		if (p_sZone == null) {
			zone = null;
		}
		else {
			String l_sZone = p_sZone.trim();
			final int l_iIndex = l_sZone.toUpperCase().indexOf(textTable[0]);
			if (l_iIndex != -1) {
				l_sZone = new StringBuffer().append(l_sZone.substring(0, l_iIndex)).append(textTable[1])
						.append(l_sZone.substring(l_iIndex + textTable[0].length(), l_sZone.length())).toString();
			}
			// Remplace une abréviation connue par l'identifiant complet
			final String l_sAlias = getZoneAliases().get(l_sZone);
			zone = TimeZone.getTimeZone(l_sAlias == null ? l_sZone : l_sAlias);
		}
		return zone;
	}
	
	////////////////////////////////////////////////////////////////////
	/**
	 * Convertit un quantième commençant le lundi en quantième de {@link Calendar#DAY_OF_WEEK}.
	 * @param p_iCalendarIndex quantième ISO-8601, de 1 (lundi) à 7 (dimanche).
	 * @return quantième grégorien.
	 */
	public static final int toCalendarWeekday(final int p_iCalendarIndex) {
		int l_iCalendarIndex;
		switch(p_iCalendarIndex)
		{
		case WEEKDAY_MONDAY_INDEX:
			l_iCalendarIndex = Calendar.MONDAY;
			break;
		case WEEKDAY_TUESDAY_INDEX:
			l_iCalendarIndex = Calendar.TUESDAY;
			break;
		case WEEKDAY_WEDNESDAY_INDEX:
			l_iCalendarIndex = Calendar.WEDNESDAY;
			break;
		case WEEKDAY_THURSDAY_INDEX:
			l_iCalendarIndex = Calendar.THURSDAY;
			break;
		case WEEKDAY_FRIDAY_INDEX:
			l_iCalendarIndex = Calendar.FRIDAY;
			break;
		case WEEKDAY_SATURDAY_INDEX:
			l_iCalendarIndex = Calendar.SATURDAY;
			break;
		default:
			l_iCalendarIndex = Calendar.SUNDAY;
			break;
		}
		return l_iCalendarIndex;
	}
	
	///////////////////////////////////////////////////////////////////
	/**
	 * Crée une date valant le 1 du mois demandé.
	 * @param p_iYear
	 * @param p_iMonth numéro de mois, 1 pour janvier à 12 pour décembre.
	 * @return une date appartenant au mois et à l'année demandés.
	 */
	public static final WDDate createMonthStart(final int p_iYear,final int p_iMonth)
	{
		final WDDate aux;
		if (p_iMonth < 1 || p_iMonth > 12) {
			WDErreurManager.reportError(new String[]{MessageBundle.getMessage(textTable[239])});
		}
		aux = (WDDate)Allocator.create(24);
		aux.setAnnee(p_iYear);
		aux.setMois(p_iMonth);
		aux.setJour(1);
		return aux;
	}

	/**
	 * Avance une date jusqu'au dernier jour de sa semaine.
	 * @param p_date date à transformer.
	 * @return la date du dernier jour de la semaine ; la date passée est réutilisée si c'est une variable interne.
	 */
	public static final WDDate toWeekEnd(WDDate p_date) {
		final WDDate d = (!p_date.isVariableInterne() ? (WDDate)p_date.getClone() : p_date);
		final int iJour = d.getDayOfWeek();
		d.opIncProp(EWDPropriete.PROP_JOUR,new WDEntier(7-iJour));
		return d;
	}

	///////////////////////////////////////////////////////////////////
	/**
	 * Renvoie l'abréviation d'un jour de la semaine, c'est à dire les trois premières lettres de son nom.
	 * @param p_iWeekday numéro de jour, de 1 à 7, de lundi à dimanche.
	 * @return la chaîne de caractères de l'abréviation du jour demandé.
	 */
	public static final String getThreeLetterDayName(final int p_iWeekday) {
		final String l_sWeekdayName = getDayName(p_iWeekday);
		return (l_sWeekdayName.length() > DAYS_PER_DATE_MASK - 1 ? l_sWeekdayName.substring(0,3) + "" : l_sWeekdayName);
	}

	///////////////////////////////////////////////////////////////////
	/**
	 * Renvoie l'abréviation du nom d'un mois : les trois premières lettres, ou les quatre premières
	 * pour les mois 6 et 7 dans la langue 5.
	 * @param p_iMonth numéro de mois, de 1 à 12.
	 * @return la chaîne de caractères de l'abréviation du mois demandé.
	 */
	public static final String getShortMonthName(final int p_iMonth) {
		String l_sMonthName = getMonthName(p_iMonth);
		final int l_iLanguage = WDProjet.getInstance().getLangueCourante();
		if (l_iLanguage == 5 && (p_iMonth == 6 || p_iMonth == 7)) {
			if (l_sMonthName.length() > DAYS_PER_DATE_MASK) {
				l_sMonthName = l_sMonthName.substring(0, DAYS_PER_DATE_MASK) + "";
			}
		}
		else if (l_sMonthName.length() > DAYS_PER_DATE_MASK - 1) {
			l_sMonthName = l_sMonthName.substring(0, DAYS_PER_DATE_MASK - 1) + "";
		}
		return l_sMonthName;
	}
	
    /**
     * Renvoie l'initiale du nom d'un jour de la semaine.
     */
	public static final String getDayInitial(final int p_iWeekday) {
		final String l_sWeekdayName = getDayName(p_iWeekday);
		return (l_sWeekdayName.length() > 1 ? l_sWeekdayName.substring(0,1) : l_sWeekdayName);
	}

	/**
	 * Renvoie l'index précédent.
	 * @param p_iIndex index
	 * @return p_iIndex - 1
	 */
    public static final int previousIndex(final int p_iIndex) {
		return p_iIndex - 1;
	}

    /**
	 * Renvoie l'index suivant.
	 * @param p_iIndex index
	 * @return p_iIndex + 1
	 */
	public static final int nextIndex(final int p_iIndex) {
		return p_iIndex + 1;
	}
    
	/**
	 * Renvoie la date du jour sous forme de chaîne de caractères.
	 */
	public static final String currentDateIso() {
		return Base64Codec.toDateString(new Date());
	}

	/**
	 * Indique si une date est sur 8 caractères et valide.
	 * @param p_eDate date à tester
	 * @return <code>true</code> si la date a un format correct, <code>false</code> sinon.
	 */
	public static final boolean isValidDateString(final WDDate p_eDate) {
		return p_eDate.getString().length() != DAYS_PER_DATE_MASK * 2 ? false : p_eDate.isValid();
	}

	/**
	 * Renvoie le mois actuel.
	 * @return numéro du mois, commençant à 1.
	 */
	public static final int currentMonth() {
		return (new WDDate().getMonth());
	}

	/**
	 * Renvoie le nom du mois demandé dans la langue courante.
	 * @param p_iMonth
	 * @return le nom du mois, ou une chaîne de caractères vide si le mois n'est pas compris entre 1 et 12.
	 */
	public static final String getMonthName(final int p_iMonth) {
		String l_sMonth = "";

		String infoApplication = WDProjet.getInstance().getMoisAnnee();
		String[] listeMois = null;

		if (infoApplication != null) {
			listeMois = StringUtils.split(infoApplication);
		}

		switch (p_iMonth) {
		case 1:
			if(listeMois == null || listeMois.length < 1)
				l_sMonth = MessageBundle.getLabel(textTable[12]);
			else
				l_sMonth = listeMois[0];
			break;
		case 2:
			if(listeMois == null || listeMois.length < 2)
				l_sMonth = MessageBundle.getLabel(textTable[13]);
			else
				l_sMonth = listeMois[1];
			break;
		case 3:
			if(listeMois == null || listeMois.length < 3)
				l_sMonth = MessageBundle.getLabel(textTable[10]);
			else
				l_sMonth = listeMois[2];
			break;
		case 4:
			if(listeMois == null || listeMois.length < 4)
				l_sMonth = MessageBundle.getLabel(textTable[8]);
			else
				l_sMonth = listeMois[3];
			break;
		case 5:
			if(listeMois == null || listeMois.length < 5)
				l_sMonth = MessageBundle.getLabel(textTable[6]);
			else
				l_sMonth = listeMois[4];
			break;
		case 6:
			if(listeMois == null || listeMois.length < 6)
				l_sMonth = MessageBundle.getLabel(textTable[9]);
			else
				l_sMonth = listeMois[5];
			break;
		case 7:
			if(listeMois == null || listeMois.length < 7)
				l_sMonth = MessageBundle.getLabel(textTable[4]);
			else
				l_sMonth = listeMois[6];
			break;
		case 8:
			if(listeMois == null || listeMois.length < 8)
				l_sMonth = MessageBundle.getLabel(textTable[5]);
			else
				l_sMonth = listeMois[7];
			break;
		case 9:
			if(listeMois == null || listeMois.length < 9)
				l_sMonth = MessageBundle.getLabel(textTable[3]);
			else
				l_sMonth = listeMois[8];
			break;
		case 10:
			if(listeMois == null || listeMois.length < 10)
				l_sMonth = MessageBundle.getLabel(textTable[7]);
			else
				l_sMonth = listeMois[9];
			break;
		case 11:
			if(listeMois == null || listeMois.length < 11)
				l_sMonth = MessageBundle.getLabel(textTable[11]);
			else
				l_sMonth = listeMois[10];
			break;
		case 12:
			if(listeMois == null || listeMois.length < 12)
				l_sMonth = MessageBundle.getLabel(textTable[2]);
			else
				l_sMonth = listeMois[11];
			break;
		default:
			l_sMonth = "";
			break;
		}
		return l_sMonth;
	}

	////////////////////////////////////////////////////////////////////
	/**
	 * Renvoie la date de Pâques dans le calendrier grégorien, pour les années de 1584 à 9999.
	 * @return un tableau contenant l'année, le mois et le jour de Pâques, ou <code>null</code> si l'année n'est pas gérée.
	 */
	static short[] computeEaster(final int p_iYear) {
		short[] l_Easter;
		if(p_iYear > 1583 && p_iYear <= 9999) {
			final int c = (p_iYear / 100 + 1);
			final int x = c * 3 / 4 - 12;
			final int z = (c * 8 + 5) / 25 - 5;
			final int d = p_iYear * 5/ 4 - x - TEN_OFFSET;
			final int epact = (z + (p_iYear % 19 + 1) * 11 + 20 - x) % 30;
			int k = epact;
			if ( (epact == 25 && (p_iYear % 19 + 1) > 11) || epact == 24) {
				k++;
			}
			int i = 44 - k;
			if (i < 21) {
				i += 30;
			}
			final int jj = i + DAYS_PER_WEEK - ((i + d) % DAYS_PER_WEEK);
			final int m;
			final int jour;
			if (jj >31) {
				m = 4;
				jour = jj - 31;
			}
			else {
				m = 3;
				jour = jj;
			}
			l_Easter = new short[]{(short) p_iYear, (short) m, (short) jour};
		}
		else {
			l_Easter = null;
		}
		return l_Easter;
	}

	public static final int currentDayOfWeek() {
		return new WDDate().getDayOfWeek();
	}

}
