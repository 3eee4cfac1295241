/*
 * Turns a date-time string into a phrase relative to the current moment. formatRelativeTo parses
 * the target, refreshes the current time and fills the difference fields in years, months, weeks,
 * days, hours, minutes and seconds. selectFormat then picks a numbered mask by size and direction
 * of the gap, and replaceTokens swaps unit tokens for message keys while rebuilding the counts to
 * match the units shown. The final counts are substituted as positional parameters. Every method
 * reads and overwrites the same instance fields on each call, with no synchronization.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.collection.DateTimeUtils;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;

import java.util.Date;

public class RelativeDateFormatter {
	
	/**
	 * These values are mask indices passed to getFormat; the past and future forms of a unit
	 * differ only in index, for example past days 6 and future days 16.
	 */
	private static final int FORMAT_FUTURE_MINUTES = 13;
	private static final int FORMAT_PAST_YEAR_ONE = 1;
	private static final int FORMAT_NOW = 11;
	private static final int FORMAT_PAST_HOURS = 8;
	private static final int FORMAT_PAST_DAYS = 6;
	private static final int FORMAT_FUTURE_SECONDS = 12;
	private static final int FORMAT_PAST_DAY_ONE = 7;
	private static final int FORMAT_FUTURE_HOURS = 14;
	private static final int FORMAT_PAST_SECONDS = 10;
	private static final int FORMAT_FUTURE_WEEK_ONE = 17;
	private static final int FORMAT_TODAY = 23;
	private static final int FORMAT_FUTURE_DAY_ONE = 15;
	private static final int FORMAT_FUTURE_DAYS = 16;
	private static final int FORMAT_FUTURE_MONTH_ONE = 19;
	private static final int FORMAT_FUTURE_MONTHS = 20;
	private static final int FORMAT_PAST_MINUTES = 9;
	private static final int FORMAT_PAST_WEEKS = 4;
	private static final int FORMAT_PAST_MONTH_ONE = 3;
	private static final int FORMAT_PAST_WEEK_ONE = 5;
	private static final int FORMAT_PAST_MONTHS = 2;
	private static final int FORMAT_FUTURE_WEEKS = 18;
	private static final int FORMAT_FUTURE_YEAR_ONE = 21;
	private static final int FORMAT_PAST_YEARS = 0;
	private static final int FORMAT_FUTURE_YEARS = 22;
	
	/**
	 * Unit tokens searched for in a mask, built once in the static block; replaceTokens replaces
	 * each one it finds with a message key.
	 */
	private static final String HOUR_TOKEN;
	private static final String DAY_ALT_TOKEN;
	private static final String DAY_TOKEN;
	private static final String WEEK_TOKEN;
	private static final String YEAR_TOKEN;
	private static final String MONTH_TOKEN;
	private static final String YEAR_ALT_TOKEN;
	private static final String MINUTE_TOKEN;
	private static final String SECOND_TOKEN;

	static {
		HOUR_TOKEN=xorDecode(toPaddedChars(""));
		DAY_ALT_TOKEN=xorDecode(toPaddedChars(""));
		DAY_TOKEN=xorDecode(toPaddedChars(""));
		WEEK_TOKEN=xorDecode(toPaddedChars(""));
		YEAR_TOKEN=xorDecode(toPaddedChars(""));
		MONTH_TOKEN=xorDecode(toPaddedChars(""));
		YEAR_ALT_TOKEN=xorDecode(toPaddedChars(""));
		MINUTE_TOKEN=xorDecode(toPaddedChars(""));
		SECOND_TOKEN=xorDecode(toPaddedChars(""));
	}	

	/**
	 * Tests units from the smallest upward, but a one-day gap is checked first, so crossing
	 * midnight within 24 hours gives the one-day form rather than hours. The initial index is
	 * always overwritten. Example: past, 90 seconds, daysDiff 0: 90 is not below 60, minutesDiff
	 * is 1, so FORMAT_PAST_MINUTES (9) is used.
	 */
	private final String selectFormat() {
		int iFormatToUse=FORMAT_PAST_YEAR_ONE;
		if (daysDiff==1) {
			iFormatToUse=isPast?FORMAT_PAST_DAY_ONE:FORMAT_FUTURE_DAY_ONE;
		} else {
			if (secondsDiff==0) {
				iFormatToUse=FORMAT_NOW;
			} else if (secondsDiff<60) {
				iFormatToUse=isPast?FORMAT_PAST_SECONDS:FORMAT_FUTURE_SECONDS;
			} else if (minutesDiff<60) {
				iFormatToUse=isPast?FORMAT_PAST_MINUTES:FORMAT_FUTURE_MINUTES;
			} else if (hoursDiff<24) {
				iFormatToUse=isPast?FORMAT_PAST_HOURS:FORMAT_FUTURE_HOURS;
			} else if (daysDiff>1 && weeksDiff==0) {
				iFormatToUse=isPast?FORMAT_PAST_DAYS:FORMAT_FUTURE_DAYS;
			} else if (weeksDiff==1) {
				iFormatToUse=isPast?FORMAT_PAST_WEEK_ONE:FORMAT_FUTURE_WEEK_ONE;
			} else if (weeksDiff>1 && monthsDiff==0) {
				iFormatToUse=isPast?FORMAT_PAST_WEEKS:FORMAT_FUTURE_WEEKS;
			} else if (monthsDiff==1) {
				iFormatToUse=isPast?FORMAT_PAST_MONTH_ONE:FORMAT_FUTURE_MONTH_ONE;
			} else if (monthsDiff>1 && yearsDiff==0) {
				iFormatToUse=isPast?FORMAT_PAST_MONTHS:FORMAT_FUTURE_MONTHS;
			} else if (yearsDiff==1) {
				iFormatToUse=isPast?FORMAT_PAST_YEAR_ONE:FORMAT_FUTURE_YEAR_ONE;
			} else {
				iFormatToUse=isPast?FORMAT_PAST_YEARS:FORMAT_FUTURE_YEARS;
			}
		}
		return getFormat(iFormatToUse);
	}
	
	/**
	 * Checks units from the largest down; the first unit found decides which helper rebuilds the
	 * counts and which count sets isPlural, so the numbers substituted later agree with the units
	 * in the mask.
	 */
	private final String replaceTokens(String masqueConverti) {
		if (masqueConverti.indexOf(YEAR_TOKEN)>=0 || masqueConverti.indexOf(YEAR_ALT_TOKEN)>=0) {
			masqueConverti=StringUtils.replace(masqueConverti, YEAR_TOKEN, MESSAGE_KEYS[4]);
			masqueConverti=StringUtils.replace(masqueConverti, YEAR_ALT_TOKEN, MESSAGE_KEYS[4]);
			if (masqueConverti.indexOf(MONTH_TOKEN)>=0) {
				masqueConverti=StringUtils.replace(masqueConverti, MONTH_TOKEN, MESSAGE_KEYS[6]);
				// Years and months are recomputed; weeks and days are filled only when the year
				// count drops to zero.
				setDaysFromMonthSpan();
			} 
			// Plural follows the recomputed leading count: 0 or 1 is singular.
			isPlural=yearsDiff<2?false:true;
		} else {
			if (masqueConverti.indexOf(MONTH_TOKEN)>=0) {
				masqueConverti=StringUtils.replace(masqueConverti, MONTH_TOKEN, MESSAGE_KEYS[6]);
				if (masqueConverti.indexOf(WEEK_TOKEN)>=0) {
					masqueConverti=StringUtils.replace(masqueConverti, WEEK_TOKEN, MESSAGE_KEYS[0]);
					// Days left after whole months are split into weeks and days.
					setDaysFromLeftover();
				}
				isPlural=monthsDiff<2?false:true;
			} else {
				if (masqueConverti.indexOf(WEEK_TOKEN)>=0) {
					masqueConverti=StringUtils.replace(masqueConverti, WEEK_TOKEN, MESSAGE_KEYS[0]);
					if (masqueConverti.indexOf(DAY_TOKEN)>=0 || masqueConverti.indexOf(DAY_ALT_TOKEN)>=0) {
						masqueConverti=StringUtils.replace(masqueConverti, DAY_TOKEN, MESSAGE_KEYS[2]);
						masqueConverti=StringUtils.replace(masqueConverti, DAY_ALT_TOKEN, MESSAGE_KEYS[2]);
						// Only reached when a day token follows a week token, so days are
						// regrouped into whole weeks plus a remainder.
						setWeekDiffFromDays();
					}
					isPlural=weeksDiff<2?false:true;
				} else if (masqueConverti.indexOf(DAY_TOKEN)>=0 || masqueConverti.indexOf(DAY_ALT_TOKEN)>=0) {
					masqueConverti=StringUtils.replace(masqueConverti, DAY_TOKEN, MESSAGE_KEYS[2]);
					// -- Replace aussi DAY_ALT_TOKEN avec la même clef que DAY_TOKEN
					masqueConverti=StringUtils.replace(masqueConverti, DAY_ALT_TOKEN, MESSAGE_KEYS[2]);
					if (masqueConverti.indexOf(HOUR_TOKEN)>=0) {
						masqueConverti=StringUtils.replace(masqueConverti, HOUR_TOKEN, MESSAGE_KEYS[5]);
					}
					// Keeps the calendar day count and adds the hours component of the duration.
					setDaysOnly();
					isPlural=daysDiff<2?false:true;
				} else {
					if (masqueConverti.indexOf(HOUR_TOKEN)>=0) {
						masqueConverti=StringUtils.replace(masqueConverti, HOUR_TOKEN, MESSAGE_KEYS[5]);
						if (masqueConverti.indexOf(MINUTE_TOKEN)>=0) {
							masqueConverti=StringUtils.replace(masqueConverti, MINUTE_TOKEN, MESSAGE_KEYS[1]);
						}
						// Hours absorb whole days of the duration, so 1 day 3 hours gives
						// hoursDiff 27.
						setFromDurationHms();
						isPlural=hoursDiff<2?false:true;
					} else if (masqueConverti.indexOf(MINUTE_TOKEN)>=0) {
						masqueConverti=StringUtils.replace(masqueConverti, MINUTE_TOKEN, MESSAGE_KEYS[1]);
						if (masqueConverti.indexOf(SECOND_TOKEN)>=0) {
							masqueConverti=StringUtils.replace(masqueConverti, SECOND_TOKEN, MESSAGE_KEYS[3]);
						}
						setFromMinutes();
						isPlural=minutesDiff<2?false:true;
					} else {
						if (masqueConverti.indexOf(SECOND_TOKEN)>=0) {
							masqueConverti=StringUtils.replace(masqueConverti, SECOND_TOKEN, MESSAGE_KEYS[3]);
						}
						// Runs even when no seconds token is present, giving the same minutes and
						// seconds as the minute branch.
						setFromMinutes();
						isPlural=secondsDiff<2?false:true;
					}
				}
			}	
		}
		return masqueConverti;
	}
	
	// Les chaînes d'un seul caractère reçoivent un XOR supplémentaire avec 34
	private static char[] toPaddedChars(String chToDecode) {
		char[] tabRet=chToDecode.toCharArray();
		if (tabRet.length<2) {
			tabRet[0]=(char)(tabRet[0]^(char)34);
		}
		return tabRet;
	}
	/**
	 * XORs each character in place with a key that cycles through five values by index modulo 5,
	 * then interns the result so equal strings share one instance.
	 */
	private static String xorDecode(char[] chToDecode) {
		for (int k = 0, length = chToDecode.length; length > k; k++) {
			chToDecode[k] = (char) (chToDecode[k] ^ (k%5==0?17:k%5==1?119:k%5==2?20:k%5==3?8:34));
		}
		return new String(chToDecode).intern();
	}
	
	// Masque défini dans le projet, sinon le message par défaut
	public String getFormat(int i) {
		// A mask set in the project for index i takes priority; otherwise the key is
		// MESSAGE_KEYS[9] followed by the index, for example the prefix then "23" for
		// FORMAT_TODAY.
		String s = WDProjet.getInstance().getFormatMasqueDureeRelative(i);
		if (s == null) {
			s = MessageBundle.getString(MESSAGE_KEYS[9]+i);
		}
		return s;
	}
	/**
	 * Indexed by usage: 0 week, 1 minute, 2 day, 3 second, 4 year, 5 hour and 6 month keys for
	 * token replacement, 7 the plural marker, 8 the duration format passed to toDuration, and 9
	 * the prefix for default masks.
	 */
	private static final String[] MESSAGE_KEYS=new String[]{
		RelativeDateFormatter.xorDecode(toPaddedChars("")),
		RelativeDateFormatter.xorDecode(toPaddedChars("")), 
		RelativeDateFormatter.xorDecode(toPaddedChars("")),
		RelativeDateFormatter.xorDecode(toPaddedChars("")),
		RelativeDateFormatter.xorDecode(toPaddedChars("")),
		RelativeDateFormatter.xorDecode(toPaddedChars("")),
		RelativeDateFormatter.xorDecode(toPaddedChars("")),
		RelativeDateFormatter.xorDecode(toPaddedChars("")),
		RelativeDateFormatter.xorDecode(toPaddedChars("")),
		RelativeDateFormatter.xorDecode(toPaddedChars(""))};

	/**
	 * Zeroes only the seven counts; isPast, isPlural and the dates are kept. Callers that still
	 * need daysDiff or yearsDiff copy it to a local first.
	 */
	private final void resetFields() {
		yearsDiff=0;
		monthsDiff=0;
		weeksDiff=0;
		daysDiff=0;
		hoursDiff=0;
		minutesDiff=0;
		secondsDiff=0;
	}
	/**
	 * Example: daysDiff 17 gives weeksDiff 2 and daysDiff 3, with all other counts zero.
	 */
	private final void setWeekDiffFromDays() {
		// On compte les semaines et les restants de jours
		int diff=daysDiff;
		resetFields();
		weeksDiff=diff/7;
		daysDiff=diff-(weeksDiff*7);
	}
	
	/**
	 * Heures = jours de la durée X 24 + heures de la durée
	 */
	private final void setFromDurationHms() {
		// The reset matters because only hours and minutes are set here; every other parameter
		// must read 0.
		resetFields();
		hoursDiff=Math.abs(duration.getHours())+(Math.abs(duration.getDays())*24);
		minutesDiff=Math.abs(duration.getMinutes());
	}
	/**
	 * Total minutes are days*1440 + hours*60 + minutes, so 0 days 2 hours 5 minutes gives 125;
	 * seconds keep only their component.
	 */
	private final void setFromMinutes() {
		resetFields();
		minutesDiff=Math.abs(duration.getMinutes())+(Math.abs(duration.getDays())*24+Math.abs(duration.getHours()))*60;
		secondsDiff=Math.abs(duration.getSeconds());
	}

	/**
	 * Keeps the day gap computed in formatRelativeTo and takes hours from the duration component.
	 */
	private final void setDaysOnly() {
		int diff=daysDiff;
		resetFields();
		daysDiff=diff;
		hoursDiff=Math.abs(duration.getHours());
	}
	
	/**
	 * The returned day count is non-zero only when the year count ends at zero, and only then is
	 * it split into weeks and days.
	 */
	private final void setDaysFromMonthSpan() {
		int diff=computeYearSpanDays();
		
		if (yearsDiff==0) {
			weeksDiff=diff/7;
			daysDiff=diff-(weeksDiff*7);
		}
	}
	/**
	 * computeLeftoverDays sets monthsDiff itself; the days it returns are split, so 10 days become
	 * 1 week and 3 days.
	 */
	private final void setDaysFromLeftover() {
		resetFields();
		int diff=computeLeftoverDays();
		weeksDiff=diff/7;
		daysDiff=diff-(weeksDiff*7);
	}
	/**
	 * Compares months as year*12+month. Within the same month it returns the day-of-month gap;
	 * otherwise one month is held back and is counted again only if the later date has reached the
	 * earlier date's day of month.
	 */
	private final int computeLeftoverDays() {
		int ret=0;
		{
			// On prend les mois de la soustraction
			int monthsLeft=Math.abs((now.getMonth()+(now.getYear()*12))-(targetDate.getMonth()+(targetDate.getYear()*12)));
			if (monthsLeft==0) {
				monthsDiff=monthsLeft;
				ret=Math.abs(now.getDay()-targetDate.getDay());
			} else {
				monthsLeft--;
				if (isPast) {
					// Example: now 5 March, target 20 January: gap 2, monthsLeft 1; 5 < 20 so
					// monthsDiff 1 and the result is |20 - 31| + 5 = 16 days.
					if (now.getDay()<targetDate.getDay()) {
						monthsDiff=monthsLeft;
						// Jours restants du mois de la date cible + jours du mois en cours
						ret=(Math.abs(targetDate.getDay()-DateTimeUtils.createMonthEnd(targetDate.getYear(), targetDate.getMonth()).getDayOfMonth()))+now.getDay();
					} else if (targetDate.getDay()==now.getDay()){
						monthsDiff=monthsLeft+1;
						ret=0;
					} else {
						monthsDiff=monthsLeft+1;
						ret=Math.abs(targetDate.getDay()-now.getDay());
					}
				} else {
					if (now.getDay()>targetDate.getDay()) {
						monthsDiff=monthsLeft;
						// Jours restants du mois en cours + jours du mois de la date cible
						ret=Math.abs(now.getDay()-DateTimeUtils.createMonthEnd(now.getYear(), now.getMonth()).getDayOfMonth())+targetDate.getDay();
					} else if (now.getDay()==targetDate.getDay()){
						monthsDiff=monthsLeft+1;
						ret=0;
					} else {
						monthsDiff=monthsLeft+1;
						ret=Math.abs(targetDate.getDay()-now.getDay());
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * @return nbr jours restants
	 */
	private final int computeYearSpanDays() {
		int ret=0;
		// On stocke l'ancien nombre d'années
		int nbrYears=yearsDiff;
		resetFields();
		if (nbrYears==0) {
			yearsDiff=0;
			// Aucune différence d'année 
			ret=computeLeftoverDays();
		} else {
			if (isPast) {
				// Example: now 10 March 2024, target 20 May 2022: yearsDiff 2, May is after March
				// so one year is taken off, and monthsDiff = 12 - 5 + 1 + |1 - 3| = 10.
				if ((targetDate.getMonth()==now.getMonth() && targetDate.getDay()<=now.getDay()) || targetDate.getMonth()<now.getMonth()) {
					yearsDiff=nbrYears;
					monthsDiff=Math.abs(targetDate.getMonth()-now.getMonth());
				} else {
					nbrYears--;
					yearsDiff=nbrYears;
					if (yearsDiff==0) {
						ret=computeLeftoverDays();
					} else {
						monthsDiff=12-(targetDate.getMonth())+1+(Math.abs(1-now.getMonth()));
					}
				}
			} else {
				// In the future case the anniversary is missed when the target month is earlier,
				// or when it is the same month with an earlier day.
				if ((targetDate.getMonth()==now.getMonth() && targetDate.getDay()<now.getDay()) || targetDate.getMonth()<now.getMonth()) {
					nbrYears--;
					yearsDiff=nbrYears;
					if (yearsDiff==0) {
						ret=computeLeftoverDays();
					} else {
						monthsDiff=targetDate.getMonth()+(Math.abs(now.getMonth()-12));
					}
				} else {
					yearsDiff=nbrYears;
					// On prend la difference de mois
					monthsDiff=Math.abs(targetDate.getMonth()-now.getMonth());
				}
			}	
		}
		return ret;
	}
	/**
	 * Working counts shared by all helpers; their final values become parameters in the order
	 * years, months, weeks, days, hours, minutes, seconds.
	 */
	private int monthsDiff=0;
	private int yearsDiff=0;
	private int weeksDiff=0;
	private int daysDiff=0;
	private long hoursDiff=0;
	private long minutesDiff=0;
	private long secondsDiff=0;
	/**
	 * isPlural picks the plural-marker replacement; isPast holds when now compares after the
	 * target.
	 */
	private boolean isPlural=true;
	private boolean isPast=false;
	/**
	 * Created on the first call and reused afterwards through setValeur.
	 */
	private WDDateHeure now=null;
	private WDDateHeure targetDate=null;
	private WDDuree duration=null;

	
	/**
	 * Returns the input unchanged when it does not parse as a valid date-time or when the chosen
	 * mask is empty.
	 */
	public final String formatRelativeTo(String timeStamp){
		String ret=timeStamp;
		if (targetDate==null){
			targetDate=new WDDateHeure(timeStamp);
		} else {
			targetDate.setValeur(timeStamp);
		}
		if (targetDate.isValid()) {
			if (now==null) {
				now=new WDDateHeure();
			} else {
				// Later calls refresh now from the system clock through a string conversion.
				now.setValeur(Base64Codec.dateToString(new Date()));
			}
			// On a une destination valide
			// On détermine si le calcul est dans le passé ou le futur
			isPast=now.compare(targetDate)>0;
			// On compte les années
			yearsDiff=Math.abs(now.getYear()-targetDate.getYear());
			// The target day is placed on now's year scale, so daysDiff is the absolute
			// calendar-day gap from daysBetween, even across years.
			int nowDaysOfYear=now.getDayOfYear();
			// Jour de la cible compté depuis le début de l'année en cours
			int targetDaysOfYear=nowDaysOfYear+DateTimeUtils.daysBetween(now,targetDate);
			daysDiff=(Math.abs(targetDaysOfYear-nowDaysOfYear));
			// A timestamp of 8 characters or fewer on the same day returns the FORMAT_TODAY mask
			// with no parameter substitution.
			if (daysDiff==0 && (timeStamp.length()<=8)){
				// Même jour et pas d'heure
				ret=getFormat(FORMAT_TODAY);
			} else {
				monthsDiff=Math.abs((now.getMonth()+(now.getYear()*12))-(targetDate.getMonth()+(targetDate.getYear()*12)));
				int targetWeek=targetDate.getDayOfWeek();
				int nowWeek=now.getDayOfWeek();
				// Jour de l'année ramené au début de la semaine
				if (targetWeek!=1) {
					targetWeek=targetDaysOfYear-targetWeek+1;
				} else {
					targetWeek=targetDaysOfYear;
				}
				if (nowWeek!=1) {
					nowWeek=nowDaysOfYear-nowWeek+1;
				} else {
					nowWeek=nowDaysOfYear;
				}
				weeksDiff=Math.abs(targetWeek-nowWeek)/7;
				
				// The duration's absolute length is treated as milliseconds: 5,400,000 gives 5400
				// seconds, 90 minutes and 1 hour.
				duration=Base64Codec.toDuration(DateTimeUtils.daysBetween(targetDate,now), MESSAGE_KEYS[8]);
				secondsDiff = Math.abs(duration.getDuree()) / 1000;
				minutesDiff = secondsDiff / 60;
				hoursDiff = minutesDiff / 60;
				
				// On selectionne son format
				String formatSelected=selectFormat();
				if (!StringUtils.isEmpty(formatSelected)) {
					formatSelected=replaceTokens(formatSelected);
					// Gestion des pluriels
					if (formatSelected.indexOf(MESSAGE_KEYS[7])>0) {
						formatSelected=StringUtils.replace(formatSelected, MESSAGE_KEYS[7], isPlural? "" : "");
					}
					// Placeholders in the mask are filled by position from this array, so its
					// order must match the masks.
					ret=StringUtils.replaceParameters(formatSelected, new String[]{Integer.toString(yearsDiff),Integer.toString(monthsDiff),Integer.toString(weeksDiff),Integer.toString(daysDiff),Long.toString(hoursDiff),Long.toString(minutesDiff),Long.toString(secondsDiff)});
				}
			}
		}
		return ret;
	}

}
