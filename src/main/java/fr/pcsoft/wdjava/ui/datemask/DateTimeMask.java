/*
 * Validates and formats keystrokes for a date, time or date-time input field that is driven by a
 * pattern string. setMask scans the pattern into a per-position token list and a template, and
 * hands the template to a MaskValue. applyEdit sends each typed character to a per-field check
 * chosen by token type, which accepts or rewrites the character and moves the selection held in
 * selStart and selEnd. After each accepted edit the value text is re-parsed into date and time,
 * packed by buildDateText and pushed into the editor. setText works the other way, parsing a
 * packed string by kind and returning formatDisplay's text, and because tokenize reads hasTime,
 * setKind must run before setMask for time fields to be recognised.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.champs.EditableField;
import fr.pcsoft.wdjava.ui.champs.EditableTextField;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds one field's mask state; most literal strings it compares against come from the LABELS
 * table, which is filled at class initialisation and addressed by fixed index in the methods
 * below.
 */
public class DateTimeMask implements InputValidator
{
  private static final int BASE_YEAR = 1900;

  private static final int MAX_YEAR   = 2089;

  /**
   * Kind codes are the integers kindOf returns and that buildDateText, setText and hasMinLength
   * switch on; setKind turns time handling on only for KIND_DATETIME and KIND_DATETIME_MILLI.
   */
  public static final int  KIND_NONE  = 0;

  public static final int  KIND_DATETIME = 8;

  public static final int  KIND_TIME  = 10;

  public static final int  KIND_WEEK  = 9;

  public static final int  KIND_YEAR_SHORT              = 4;

  public static final int  KIND_YEAR_LONG              = 2;

  public static final int  KIND_WEEKDAY                    = 7;

  public static final int  KIND_HOUR_24                    = 12;

  public static final int  KIND_HOUR_12                   = 13;

  public static final int  TYPE_HOUR_UNPADDED         = 11;

  /**
   * These four patterns are keywords recognised by setMask: the date, time and date-time ones are
   * replaced by the project's formats, and the relative one installs a RelativeDateFormatter
   * instead of a mask.
   */
  public static final String FORMAT_DATETIME = unscramble(toScrambledChars( "" ));

  public static final String FORMAT_TIME = unscramble(toScrambledChars( "" ));

  public static final String FORMAT_DATE = unscramble(toScrambledChars( "" ));

  public static final String FORMAT_RELATIVE = unscramble(toScrambledChars( "" ));

  private static final int  KIND_MILLI = 17;

  private static final int KIND_MINUTE = 13;

  private static final int KIND_DATETIME_MILLI = 14;

  private static final int MODE_TIME_HOUR_24 = 11;

  private static final int MODE_TIME_12H_HOUR = 12;

  private static final int MODE_TIME_MINUTE = 5;

  private static final int MODE_TIME_SECOND_STEP = 1;

  private static final int MODE_TIME_MILLI = 16;

  public static final int MODE_TIME_MERIDIEM = 5;

  public static final int MODE_DATE_DMY = 1;

  public static final int MODE_DATE_MDY = 6;

  public static final int MODE_DATE_YMD_SHORT      = 3;

  public static final int MODE_DATETIME_SECONDS = 14;

  /**
   * Marks an unfilled slot in the value text; parseDate and parseTime read it as a missing digit,
   * and formatDisplay writes it for time parts when no time has been parsed.
   */
  public static final char PLACEHOLDER   = '_';

  private static final int KIND_HOUR_MINUTE = 9;
  private static final int MODE_DAY_PART = 7;
  private static final int MODE_NONE = 0;

  private static final int DIGITS_TINY = 4;

  private static final int DIGITS_SHORT = 3;
  private static final int DIGITS_MEDIUM = 10;
  private static final int MIN_SHORT_LENGTH = 6;
  private static final int MIN_FULL_LENGTH = 15;
  private static final int DEFAULT_MIN_LENGTH = 8;
  private static final int MODE_MONTH_PART = 2;

  /**
   * Entries are looked up by position throughout the class, both as patterns to match in the mask
   * and as default digit strings, so inserting or reordering an entry shifts every later lookup.
   */
  private static final String[] LABELS = {
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" )),
      unscramble(toScrambledChars( "" ))
  };

  // Decodes a scrambled literal with a repeating five-value XOR key.
  private static String unscramble(char[] a)
  {
    final int n = a.length;
    char c;
    // Works on the array in place, with position i using the key value at i % 5, so the array from
    // toScrambledChars is consumed by this call.
    for (int i = 0; n > i; ++i)
    {
      c = a[i];
      switch (i % 5)
      {
        case 0 :
          c ^= 0x36;
          break;
        case 1 :
          c ^= 0x68;
          break;
        case 2 :
          c ^= 0x01;
          break;
        case 3 :
          c ^= 0x36;
          break;
        default :
          c ^= 0x0B;
          break;
      }
      a[i] = c;
    }
    // Interning makes equal decoded strings share one instance; the comparisons in this class use
    // equals or indexOf, so they do not depend on it.
    return new String(a).intern();
  }

  private static char[] toScrambledChars(String str)
  {
    // A one-character input gets its only character XORed with 0x0B here, on top of the position-0
    // key that unscramble applies afterwards; longer inputs pass through unchanged.
    final char[] a = str.toCharArray();
    if (a.length < 2) a[0] ^= 0x0B;
    return a;
  }

  /**
   * The pattern as set by setMask after keyword expansion; tokenize, isAmPmMask, the two format
   * matchers and formatDisplay read it, and toString returns it, which is how formatDisplay reads
   * a partner mask's pattern.
   */
  private String             mask                       = "";

  /**
   * Template text built by addToken while scanning; after tokenize it is cut down to the span from
   * the first field to the last and passed to value.setMask.
   */
  private StringBuffer       maskBuffer                 = new StringBuffer("");

  /**
   * hasDate is fixed by the constructor, while hasTime is set only through setKind; when a date is
   * present without time, tokenize and formatDisplay treat the letters H, C and S as plain text.
   */
  private boolean            hasDate                    = true;
  private boolean            hasTime                    = false;

  /**
   * Constant 0, used as the shared MaskToken argument, as the fallback for the span markers and as
   * getBaseOffset's result.
   */
  private final int          zero       = 0;

  /**
   * Holds one entry per template position: null for a literal character, and the same MaskToken
   * object repeated for each slot a field covers, with that token's start set to its first index.
   * Entries keep their start values from before trimming, so positions are mapped back by
   * subtracting tokenStart.
   */
  private ArrayList          tokens                     = new ArrayList();

  /**
   * tokenStart and textStart are the list and template indices of the first field found while
   * scanning; they stay set after trimming and are subtracted from every token start to get a
   * position in the value text.
   */
  private int                tokenStart                 = -1;

  private int                textStart                  = -1;

  /**
   * tokenEnd and textEnd point just past the last field scanned, because each field overwrites
   * them; a pattern with no fields sets both span ends to 0 and yields an empty template.
   */
  private int                tokenEnd                   = -1;

  private int                textEnd                    = -1;

  /**
   * selStart and selEnd are the selection the field should show after the last edit; the per-field
   * checks and skipTo set them, and getCursorStart and getCursorEnd read them back.
   */
  private int                selStart                   = 0;

  private int                selEnd                     = 0;

  private WDDate             date                       = null;

  private WDHeure            time                       = null;

  /**
   * Kind code that selects how setText parses and buildDateText packs the value; it is 1 for date
   * fields and KIND_TIME for time-only fields until setKind replaces it.
   */
  private int                kind                       = 1;

  /**
   * Set by isAmPmMask after tokenizing; it switches hour checks to the twelve-hour bounds, lets A
   * and P keys into meridiem slots and makes setText split hours into hour and meridiem.
   */
  private boolean            twelveHour                 = false;

  /**
   * True when the whole mask matches the regex in LABELS entry 66 or entry 0; tokenize then turns
   * month-name patterns into zero-length tokens, and formatDisplay leaves them out of the field
   * data.
   */
  private boolean            compactForm                = false;

  /**
   * Highest token type seen in the date range 0-9 and in the time range 10-17. buildDateText
   * compares maxTimeType with fixed thresholds to decide which time parts to default while input
   * is incomplete, and setMask resets both to -1.
   */
  private int                maxDateType                = -1;

  private int                maxTimeType                = -1;

  /**
   * When set by the relative keyword in setMask, display goes through renderRelative and
   * buildDateText stops defaulting unfilled time parts.
   */
  private RelativeDateFormatter relativeFormatter     = null;

  /**
   * Set by the date-only and time-only keywords of setMask and exposed through isFormatOnly;
   * nothing in this class resets it.
   */
  private boolean            formatOnly                 = false;

  private EditableField      editor                     = null;

  /**
   * Holds the edited text with placeholders; it is set to null when the relative keyword is used,
   * which formatDisplay and release check for.
   */
  private MaskValue          value                      = null;

  /**
   * Chooses the starting kind from hasDate. hasTime stays false here, so a date-time field also
   * needs setKind before setMask.
   */
  public DateTimeMask(EditableField editor, boolean hasDate)
  {
    this.hasDate = hasDate;
    this.editor = editor;
    if (this.hasDate)
      kind = 1;
    else
      kind = KIND_TIME;
    value = new MaskValue();
  }

  /**
   * Maps one typed character at template index pos to the text to insert. The result is a fixed
   * marker entry for separators, the field check's result for digits and meridiem letters, or an
   * empty string to reject the key. Selection moves happen as a side effect of the call.
   */
  private String textForChar(char token, int pos)
  {
    String text = "";
    if (pos >= 0 && pos < tokens.size())
    {
      MaskToken tok = (MaskToken) tokens.get(pos);
      // Separators never change the value; they only move the selection to the next field, and the
      // LABELS entry 68 result tells applyEdit to skip the replace.
      if (token == '/' || token == ' ' || token == ':')
      {
        skipTo(pos, tok);
        text = LABELS[68];
      }
      else if (Character.isDigit(token) || (twelveHour && (Character.toUpperCase(token) == 'P' || Character.toUpperCase(token) == 'A')))
      {
        if (tok == null)
          return "";

        // Offset within the field: pos indexes the trimmed list while getStart was recorded before
        // trimming, so adding tokenStart back gives the untrimmed index. For a year token starting
        // at untrimmed index 5 with tokenStart 2, pos 4 gives offset 2 + 4 - 5 = 1.
        int offset = tokenStart + pos - tok.getStart();

        // Token types 2, 3, 6 and 7 never reach here because they occupy no list entries; a type
        // not listed leaves the text empty and so rejects the key.
        switch (tok.getType())
        {
          case 0 :
            text = formatYear(token, tok, pos, offset);
            break;

          case 1 :
            text = formatShortYear(token, tok, pos, offset);
            break;

          case 4 :
          case 5 :
            text = formatMonth(token,tok,pos,offset);
            break;

          case 8 :
          case 9 :
            text = formatDay(token,tok,pos,offset);
            break;

          case 10 :
          case 11 :
            text = formatHour(token,tok,pos,offset);
            break;

          case 12 :
          case 13 :
            text = formatZeroPadded(token,tok,pos,offset);
            break;

          case 14 :
            text = formatHundredths(token,tok,pos,offset);
            break;

          case 16 :
            text = formatMeridiem(token,tok,pos,offset);
            break;

          case 17 :
            text = formatMilliseconds(token,tok,pos,offset);
            break;
        }

      }

    }
    return text;
  }

  /**
   * Turns a kind code into a label entry; an unknown code gives LABELS entry 14, which kindOf maps
   * to kind 1. For kinds 2 to 7 and 9 to 13, the entry returned is one that kindOf maps back to
   * the same kind.
   */
  public static String kindLabel(int kind)
  {
    String lib = LABELS[14];

    switch (kind)
    {
      case 0 :
        lib = "";
        break;
      case 2 :
        lib = LABELS[11];
        break;
      case 3 :
        lib = LABELS[16];
        break;
      case 4 :
        lib = LABELS[23];
        break;
      case 5 :
        lib = LABELS[25];
        break;
      case 6 :
        lib = LABELS[18];
        break;
      case 7 :
        lib = LABELS[20];
        break;
      case 8 :
        lib = LABELS[71];
        break;
      case 9 :
        lib = LABELS[26];
        break;
      case 10 :
        lib = LABELS[17];
        break;
      case 12 :
        lib = LABELS[28];
        break;
      case 13 :
        lib = LABELS[9];
        break;
      case 14 :
        lib = LABELS[70];
        break;
      case 11 :
        lib = LABELS[12];
    }
    return lib;
  }

  private final String renderRelative(RelativeDateFormatter fmt)
  {
    // Joins the date string and then the time string, each only when its flag is set and a value
    // exists, and passes the joined text to the formatter's formatRelativeTo.
    final StringBuilder sb = new StringBuilder();
    sb.append(hasDate && null != date ? date.getString() : "");
    sb.append(hasTime && null != time ? time.getString() : "");
    return fmt.formatRelativeTo(sb.toString());
  }

  // Builds the raw internal value for the current kind; when incomplete,
  // time parts beyond the last one in the mask are filled with defaults.
  private String buildDateText(boolean incomplete, final DateTimeMask other)
  {
    int maxtime = maxTimeType;

    // A different partner mask takes precedence. Its relative formatter turns filling off;
    // otherwise its own highest time type replaces this one's when deciding which parts to
    // default.
    if (null != other && other != this)
    {
      if (null != other.relativeFormatter)
        incomplete = false;
      else
        maxtime = other.maxTimeType;
    }
    else if (null != relativeFormatter)
      incomplete = false;

    StringBuffer result = new StringBuffer("");
    // An empty result means there is no value yet: date kinds need a parsed date, and time-only
    // masks need a parsed time.
    if (hasDate && null == date)
      return "";
    if (!hasDate && null == time)
      return "";

    String stime = "";
    // Recomputes the hour for the packed value from the meridiem. With LABELS entry 5, an hour
    // below 12 gains 12, so '03' becomes '15'; with entry 4, an hour of 12 becomes entry 3. A
    // non-numeric hour leaves stime as the raw hour text.
    if (time != null)
    {
      stime = time.getHourText();
      try
      {
        if (time.getMeridiem().equals(LABELS[5]))
        {
          int hour = Integer.parseInt(time.getHourText());
          if (hour < 12)
          {
            hour += 12;
            stime = hour + "";
          }
        }
        else if (time.getMeridiem().equals(LABELS[4]))
        {
          int hour = Integer.parseInt(time.getHourText());
          if (hour == 12) stime = LABELS[3];
        }
      }
      catch (Exception nfe)
      {}
    }

    // Packs fields in a fixed order per kind. Kinds 1, 4 and 6 use the full year text, kinds 2, 5
    // and 7 use its last two characters, and kinds 3 and 13 put '-' between parts.
    switch (kind)
    {
      case 1 :
        result.append(date.getYearText());
        result.append(date.getMonthText());
        result.append(date.getDayText());
        break;

      case 12 :

        result.append(stime);
        result.append(':');
        // While input is incomplete, a part whose token type exceeds the highest time type in the
        // mask is replaced by LABELS entry 3. With maxtime 12, minutes come from the time, but
        // seconds, which need 13, are defaulted.
        if (maxtime < 12 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getMinuteText());

        result.append(':');
        if (maxtime < 13 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getSecondText());

        break;

      case 11 :
        result.append(stime);
        if (maxtime < 12 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getMinuteText());

        if (maxtime < 13 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getSecondText());

        // Only the first two millisecond digits are packed here, matching the two-digit part that
        // setText kind 11 reads and multiplies by 10.
        if (maxtime < 14 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getMillisecondText().substring(0, 2));

        break;

      case 9 :
        result.append(stime);
        if (maxtime < 12 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getMinuteText());

        break;

      case 8 :
      case 14 :
        result.append(date.getYearText());
        result.append(date.getMonthText());
        result.append(date.getDayText());

        // A date-time value with no time yet is completed with LABELS entry 2, and packing stops
        // there.
        if (null == time)
        {
          result.append(LABELS[2]);
          break;
        }
        else
          result.append(stime);

        if (maxtime < 12 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getMinuteText());

        if (maxtime < 13 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getSecondText());

        // Kind 14 alone adds a millisecond part, which is defaulted with LABELS entry 1 unless a
        // type 17 token is in the mask.
        if (kind == 14)
        {
          if (maxtime < 17 && incomplete) result.append(LABELS[1]);
          else
            result.append(time.getMillisecondText());
        }
        break;

      case 10 :
        result.append(stime);
        if (maxtime < 12 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getMinuteText());

        if (maxtime < 13 && incomplete) result.append(LABELS[3]);
        else
          result.append(time.getSecondText());

        break;
      case 13 :
        result.append(date.getDayText());
        result.append('-');
        result.append(date.getMonthText());
        result.append('-');
        result.append(date.getYearText());
        break;

      case 7 :
        result.append(date.getMonthText());
        result.append(date.getDayText());
        result.append(date.getYearText().substring(2, 4));
        break;

      case 2 :
        result.append(date.getYearText().substring(2, 4));
        result.append(date.getMonthText());
        result.append(date.getDayText());
        break;

      case 5 :
        result.append(date.getDayText());
        result.append(date.getMonthText());
        result.append(date.getYearText().substring(2, 4));
        break;

      case 6 :
        result.append(date.getMonthText());
        result.append(date.getDayText());
        result.append(date.getYearText());
        break;

      case 4 :
        result.append(date.getDayText());
        result.append(date.getMonthText());
        result.append(date.getYearText());
        break;

      case 3 :
        result.append(date.getYearText());
        result.append('-');
        result.append(date.getMonthText());
        result.append('-');
        result.append(date.getDayText());
        break;

      // Kind 0 passes the edited text through unchanged, placeholders included.
      case 0 :
        result.append(value.getText());
        break;
    }

    return result.toString();
  }

  /**
   * Moves the selection to the first field at or after pos that is a different token, selecting
   * that field's length from the index where it was reached. When none remains, the cursor
   * collapses just past the current token, measured from pos.
   */
  private void skipTo(int pos, MaskToken tok)
  {
    int i = pos;
    MaskToken next;
    // Literal entries and further slots of the same token are skipped; the first other token found
    // ends the search.
    for (i = pos; i < tokens.size(); i++)
    {
      next = (MaskToken) tokens.get(i);
      if (next != null && next != tok)
      {
        selStart = i;
        selEnd = i + next.getLength();
        break;
      }
    }

    // Reaching the end of the list means no later field exists.
    if (i == tokens.size())
    {
      selStart = pos + tok.getLength();
      selEnd = pos + tok.getLength();
    }
  }

  /**
   * Appends one scanned element to the untrimmed token list and template and widens the field
   * span. Field tokens also raise maxDateType or maxTimeType by their type code.
   */
  private void addToken(MaskToken tok, char c)
  {
    if (null != tok)
    {
      switch (tok.getType())
      {
        case 0 :
        case 1 :
        case 2 :
        case 3 :
        case 4 :
        case 5 :
        case 6 :
        case 7 :
        case 8 :
        case 9 :
          maxDateType = Math.max(maxDateType, tok.getType());
          break;

        case 10 :
        case 11 :
        case 12 :
        case 13 :
        case 14 :
        case 17 :
          maxTimeType = Math.max(maxTimeType, tok.getType());
          break;

      }
    }

    int i = 0;
    // A literal character adds a single null entry to the list and the character to the template.
    if (null == tok)
    {
      tokens.add(null);
      if (isWildcard(c)) maskBuffer.append("").append(c);
      else
        maskBuffer.append(c);
    }
    else
    {
      switch (tok.getType())
      {
        // A year token fills four list entries that all refer to it; its start is recorded before
        // they are added, so it equals the index of its first entry.
        case 0 :
          // The first field fixes the span start, and every field moves the span end past itself,
          // so after the scan the span runs from the first field to the last.
          if (tokenStart == -1)
          {
            tokenStart = tokens.size();
            textStart = maskBuffer.length();
          }

          tokenEnd = tokens.size() + tok.getLength();
          textEnd = maskBuffer.length() + tok.getLength();

          tok.setStart(tokens.size());
          tokens.add(tok);
          tokens.add(tok);
          tokens.add(tok);
          tokens.add(tok);
          maskBuffer.append(LABELS[73]);
          break;

        // Types listed here add getLength entries, so their slot count comes from the length
        // passed in tokenize: 3 for type 17 and 2 for the others.
        case 1 :
        case 4 :
        case 8 :
        case 10 :
        case 12 :
        case 13 :
        case 14 :
        case 17 :

          if (tokenStart == -1)
          {
            tokenStart = tokens.size();
            textStart = maskBuffer.length();
          }

          tokenEnd = tokens.size() + tok.getLength();
          textEnd = maskBuffer.length() + tok.getLength();

          tok.setStart(tokens.size());
          for (i = 0; i < tok.getLength(); i++)
          {
            tokens.add(tok);
            maskBuffer.append("");
          }

          break;

        // Single-letter month, day and hour tokens still take two slots, so the value has room for
        // two digits even though the pattern used one letter.
        case 5 :
        case 9 :
        case 11 :

          if (tokenStart == -1)
          {
            tokenStart = tokens.size();
            textStart = maskBuffer.length();
          }

          tokenEnd = tokens.size() + tok.getLength();
          textEnd = maskBuffer.length() + tok.getLength();

          tok.setStart(tokens.size());
          tokens.add(tok);
          tokens.add(tok);
          maskBuffer.append(LABELS[72]);
          break;

        // The meridiem token also takes two slots. Types 2, 3, 6 and 7 have no case here, so they
        // add nothing to the list or the template.
        case 16 :
          if (tokenStart == -1)
          {
            tokenStart = tokens.size();
            textStart = maskBuffer.length();
          }

          tokenEnd = tokens.size() + tok.getLength();
          textEnd = maskBuffer.length() + tok.getLength();

          tok.setStart(tokens.size());
          tokens.add(tok);
          tokens.add(tok);
          maskBuffer.append(LABELS[74]);
          break;
      }
    }
  }

  /**
   * Characters in this set get extra handling when addToken copies them as literals.
   */
  private boolean isWildcard(char c)
  {
    switch (c)
    {
      case 'A' :
      case 'U' :
      case 'H' :
      case 'L' :
      case '#' :
      case '*' :
      case '?' :
      case '\'' :
        return true;

      default :
        return false;
    }
  }

  /**
   * Checks that a packed string is at least as long as the current kind needs: 8 by default, 14
   * for kind 8 (eight date digits plus six time digits), 17 for kind 14, and 0 for kind 0 or
   * unknown kinds.
   */
  private boolean hasMinLength(final String s)
  {
    int minlen = DEFAULT_MIN_LENGTH;
    switch (kind)
    {
      case 0 :
        minlen = 0;
        break;

      case 1 :
      case 4 :
      case 6 :
      case 11 :
      case 12 :
        break;

      case 2 :
        minlen = MIN_SHORT_LENGTH;
        break;

      case 3 :
        minlen = DIGITS_MEDIUM;
        break;

      case 5 :
        minlen = 6;
        break;

      case 7 :
        minlen = 6;
        break;

      case 8 :
        minlen = 14;
        break;

      case 9 :
        minlen = DIGITS_TINY;
        break;

      case 10 :
        minlen = MIN_SHORT_LENGTH;
        break;

      case 13 :
        minlen = DIGITS_MEDIUM;
        break;

      case 14 :
        minlen = 17;
        break;

      default :
        minlen = 0;
        break;
    }

    return s.length() >= minlen;
  }

  /**
   * Scans the pattern left to right, turns the longest pattern starting at the current index into
   * a token, then trims the list and template to the field span. A match advances by its length
   * minus one because the loop's next() adds the last step, so a four-letter pattern calls
   * setIndex(index + 3).
   */
  private String tokenize(String f2)
  {
    StringCharacterIterator scItr = new StringCharacterIterator(f2);

    char item = scItr.first();
    // The loop ends when next() moves past the last character, where getIndex equals getEndIndex.
    while (scItr.getIndex() < scItr.getEndIndex())
    {
      switch (item)
      {
        case 'M' :
        case 'm' :
          if (hasDate)
          {
            // Patterns are tested from longest to shortest, so a shorter month code is not taken
            // as the start of a longer one.
            if (f2.indexOf(LABELS[56], scItr.getIndex()) == scItr.getIndex() ||
                f2.indexOf(LABELS[65], scItr.getIndex()) == scItr.getIndex() ||
                f2.indexOf(LABELS[50], scItr.getIndex()) == scItr.getIndex())
            {
              // Outside compact form, a month name still becomes an ordinary two-digit month slot;
              // in compact form it becomes a zero-length token of type 2 or 3 that takes no slots.
              if (!compactForm) addToken(new MaskToken(this, "", zero, 4, 2), item);
              else
                addToken(new MaskToken(this, "", zero, 2, 0), item);
              scItr.setIndex(scItr.getIndex() + 3);
            }
            else if (f2.indexOf(LABELS[55], scItr.getIndex()) == scItr.getIndex() ||
                     f2.indexOf(LABELS[44], scItr.getIndex()) == scItr.getIndex() ||
                     f2.indexOf(LABELS[62], scItr.getIndex()) == scItr.getIndex())
            {
              if (!compactForm) addToken(new MaskToken(this, "", zero, 4, 2), item);
              else
                addToken(new MaskToken(this, "", zero, 3, 0), item);
              scItr.setIndex(scItr.getIndex() + 2);
            }
            else if (f2.indexOf(LABELS[59], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 4, 2), item);
              scItr.setIndex(scItr.getIndex() + 1);
            }
            else if (f2.indexOf(LABELS[51], scItr.getIndex()) == scItr.getIndex() && hasTime)
            {
              addToken(new MaskToken(this, "", zero, 12, 2), item);
              scItr.setIndex(scItr.getIndex() + 1);
            }
            else if (f2.indexOf("", scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 5, 2), item);
            }
            else
            {
              addToken(null, item);
            }
          }
          else
          {
            // In time-only masks, both two-letter M patterns mean the type 12 field, and any other
            // M letter is literal.
            if (f2.indexOf(LABELS[59], scItr.getIndex()) == scItr.getIndex() ||
                f2.indexOf(LABELS[51], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 12, 2), item);
              scItr.setIndex(scItr.getIndex() + 1);
            }
            else
            {
              addToken(null, item);
            }
          }

          break;

        case 'Y' :
          if (hasDate)
          {
            if (f2.indexOf(LABELS[36], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 0, 4), item);
              scItr.setIndex(scItr.getIndex() + 3);
            }
            else if (f2.indexOf(LABELS[61], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 1, 2), item);
              scItr.setIndex(scItr.getIndex() + 1);
            }
            else
            {
              addToken(null, 'Y');
            }
          }
          else
          {
            addToken(null, 'Y');
          }
          break;

        case 'D' :
        case 'd' :
          if (hasDate)
          {
            if (f2.indexOf(LABELS[52], scItr.getIndex()) == scItr.getIndex() ||
                f2.indexOf(LABELS[39], scItr.getIndex()) == scItr.getIndex() ||
                f2.indexOf(LABELS[60], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 6, 0), item);
              scItr.setIndex(scItr.getIndex() + 3);
            }
            else if (f2.indexOf(LABELS[46], scItr.getIndex()) == scItr.getIndex() ||
                     f2.indexOf(LABELS[42], scItr.getIndex()) == scItr.getIndex() ||
                     f2.indexOf(LABELS[45], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 7, 0), item);
              scItr.setIndex(scItr.getIndex() + 2);
            }
            else if (f2.indexOf(LABELS[49], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 8, 2), item);
              scItr.setIndex(scItr.getIndex() + 1);
            }
            else if (f2.indexOf("", scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 9, 2), item);
            }
            else
              addToken(null, item);
          }
          else
            addToken(null, item);

          break;

        case 'J' :
        case 'j' :
          if (hasDate)
          {
            if (f2.indexOf(LABELS[57], scItr.getIndex()) == scItr.getIndex() ||
                f2.indexOf(LABELS[54], scItr.getIndex()) == scItr.getIndex() ||
                f2.indexOf(LABELS[48], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 6, 0), item);
              scItr.setIndex(scItr.getIndex() + 3);
            }
            else if (f2.indexOf(LABELS[58], scItr.getIndex()) == scItr.getIndex() ||
                     f2.indexOf(LABELS[40], scItr.getIndex()) == scItr.getIndex() ||
                     f2.indexOf(LABELS[64], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 7, 0), item);
              scItr.setIndex(scItr.getIndex() + 2);
            }
            else if (f2.indexOf(LABELS[53], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 8, 2), item);
              scItr.setIndex(scItr.getIndex() + 1);
            }
            else if (f2.indexOf("", scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 9, 2), item);
            }
            else
              addToken(null, item);
          }
          else
            addToken(null, item);

          break;

        case 'H' :
          // Date-only masks keep H, C and S as literal text. Otherwise H starts a two-slot hour
          // token: type 10 for the two-letter pattern and type 11 for a single letter.
          if (hasDate && !hasTime) addToken(null, 'H');
          else if (f2.indexOf(LABELS[38], scItr.getIndex()) == scItr.getIndex())
          {
            addToken(new MaskToken(this, "", zero, 10, 2), item);
            scItr.setIndex(scItr.getIndex() + 1);
          }
          else
            addToken(new MaskToken(this, "", zero, 11, 2), item);
          break;

        // C becomes a three-slot type 17 field or a two-slot type 14 field; a lone C is literal.
        case 'C' :
          if (hasDate && !hasTime) addToken(null, item);
          else if (f2.indexOf(LABELS[43], scItr.getIndex()) == scItr.getIndex())
          {
            addToken(new MaskToken(this, "", zero, 17, 3), item);
            scItr.setIndex(scItr.getIndex() + 2);
          }
          else if (f2.indexOf(LABELS[63], scItr.getIndex()) == scItr.getIndex())
          {
            addToken(new MaskToken(this, "", zero, 14, 2), item);
            scItr.setIndex(scItr.getIndex() + 1);
          }
          else
            addToken(null, item);
          break;

        case 'A' :
          if (hasDate)
          {
            // A gives year fields just as Y does. In date masks it gives a meridiem field only
            // when hasTime is set, while time-only masks accept the meridiem pattern without that
            // flag.
            if (f2.indexOf(LABELS[41], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 0, 4), item);
              scItr.setIndex(scItr.getIndex() + 3);
            }
            else if (f2.indexOf(LABELS[47], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 1, 2), item);
              scItr.setIndex(scItr.getIndex() + 1);
            }
            else if (hasTime && f2.indexOf(LABELS[4], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 16, 2), item);
              scItr.setIndex(scItr.getIndex() + 1);
            }
            else
              addToken(null, 'A');
          }
          else
          {
            if (f2.indexOf(LABELS[4], scItr.getIndex()) == scItr.getIndex())
            {
              addToken(new MaskToken(this, "", zero, 16, 2), item);
              scItr.setIndex(scItr.getIndex() + 1);
            }
            else
              addToken(null, 'A');
          }
          break;

        case 'S' :
          if (hasDate && !hasTime) addToken(null, item);
          else if (f2.indexOf(LABELS[37], scItr.getIndex()) == scItr.getIndex())
          {
            addToken(new MaskToken(this, "", zero, 13, 2), item);
            scItr.setIndex(scItr.getIndex() + 1);
          }
          else
            addToken(null, item);
          break;

        default :
          addToken(null, item);
      }

      item = scItr.next();
    }

    // With no field in the pattern, both span ends fall back to 0, giving an empty list and
    // template.
    if (tokenStart == -1)
    {
      tokenStart = zero;
      textStart = zero;
    }
    if (tokenEnd == -1)
    {
      tokenEnd = zero;
      textEnd = zero;
    }

    // Copies the span so the list no longer shares storage with the untrimmed one; token starts
    // still hold untrimmed indices.
    tokens = new ArrayList(tokens.subList(tokenStart, tokenEnd));
    maskBuffer = new StringBuffer(maskBuffer.toString().substring(this.textStart, this.textEnd));
    return maskBuffer.toString();
  }

  /**
   * Detects a twelve-hour mask from LABELS entry 4 in the pattern. It is true when that entry
   * starts two characters before the end, or when the character two places after it is not 'M'.
   */
  private boolean isAmPmMask()
  {

    final int pos = mask.indexOf(LABELS[4]);
    if (pos != -1) if (pos == mask.length() - 2 || mask.charAt(pos + 2) != 'M') return true;
    return false;
  }

  /**
   * Maps a kind name, compared in upper case, to its code, with most kinds accepting either of two
   * entries.
   */
  public static int kindOf(final String sKind)
  {
    final String s = sKind.toUpperCase();
    // This initial value is replaced on every path below.
    int r = KIND_HOUR_MINUTE;
    if (s.equals("")) r = KIND_NONE;
    else if (s.equals(LABELS[14]) || s.equals(LABELS[31])) r = 1;
    else if (s.equals(LABELS[11]) || s.equals(LABELS[22])) r = 2;
    else if (s.equals(LABELS[16]) || s.equals(LABELS[30])) r = 3;
    else if (s.equals(LABELS[23]) || s.equals(LABELS[21])) r = 4;
    else if (s.equals(LABELS[9]) || s.equals(LABELS[19])) r = 13;
    else if (s.equals(LABELS[25]) || s.equals(LABELS[10])) r = 5;
    else if (s.equals(LABELS[18]) || s.equals(LABELS[27])) r = 6;
    else if (s.equals(LABELS[20]) || s.equals(LABELS[13])) r = 7;
    else if (s.equals(LABELS[29]) || s.equals(LABELS[8])) r = 8;
    else if (s.equals(LABELS[24]) || s.equals(LABELS[15])) r = 14;
    else if (s.equals(LABELS[26])) r = 9;
    else if (s.equals(LABELS[17])) r = 10;
    else if (s.equals(LABELS[12])) r = 11;
    else if (s.equals(LABELS[28])) r = 12;
    else
    {
      // An unrecognised name is logged with LABELS entry 32 and treated as kind 1 instead of
      // failing.
      DebugLog.log(LABELS[32]);
      r = 1;
    }
    return r;
  }

  /**
   * Year text of a newly constructed WDDate, which parseDate uses when no year has been typed.
   */
  private String currentYear()
  {
    return new WDDate().getYearText();
  }

  /**
   * Only kinds 8 and 14 carry a time part alongside the date, and setKind copies this result into
   * hasTime.
   */
  private boolean isDateTimeKind()
  {
    return KIND_DATETIME == kind || KIND_DATETIME_MILLI == kind;
  }

  /**
   * Month text of a newly constructed WDDate, which parseDate uses when no month has been typed.
   */
  private String currentMonth()
  {
    return new WDDate().getMonthText();
  }

  /**
   * Start of the selection chosen by the last edit.
   */
  @Override
  public int getCursorStart()
  {
    return selStart;
  }

  /**
   * Checks one digit typed into a four-slot year. As the first digit, '1' or '2' is kept and the
   * cursor moves one slot. Any other digit is prefixed with a LABELS entry and the cursor jumps to
   * the fourth slot at pos + 3, so one key fills the year.
   */
  public String formatYear(char token, MaskToken tok, int pos, int offset)
  {
    if (offset == 0) switch (token)
    {
      case '1' :
      case '2' :
        selStart = pos+1;
        selEnd = pos+2;
        return token + "";

      case '3' :
      case '4' :
      case '5' :
      case '6' :
      case '7' :
      case '8' :
      case '9' :
        selStart = pos+3;
        selEnd = pos+4;
        return LABELS[33] + token;

      case '0' :
        selStart = pos+3;
        selEnd = pos+4;
        return LABELS[7] + token;

    }

    // Offsets 1 and 2 step one slot; offset 3 is the last slot, so the next field is selected.
    if (offset < 3)
    {
      selStart = pos + 1;
      selEnd = pos + 2;
    }
    else
      skipTo(pos, tok);

    return token + "";
  }

  /**
   * Shared check for digit fields bounded by min and max strings of the token's length. To
   * illustrate with min "10" and max "39": a first digit 2 is kept and the cursor steps on, while
   * a first digit 7 lies outside '1'..'3', so a two-slot field becomes "17" and focus moves on. A
   * later digit joins the digits already in the field and is rejected if the number exceeds max.
   * Any exception gives the empty result.
   */
  public String formatBounded(char token, MaskToken tok, int pos, int offset, String min, String max)
  {
    String ret = "";
    try
    {
      final int len = tok.getLength();
      final char minchar = min.charAt(offset);
      final char maxchar = max.charAt(offset);


      // The first digit is compared only with the first characters of min and max.
      if (offset == 0)
      {
        if (token >= minchar && token <= maxchar)
        {
          selStart = pos + 1;
          selEnd = pos + 2;
          ret = token + "";
        }
        else if (len == 1)
          ret = "";
        else
        {
          // Fields longer than two slots land on the third slot after the prefix and the digit; a
          // two-slot field is complete at this point.
          if (len > 2)
          {
            selStart = pos + 2;
            selEnd = pos + 3;
          }
          else
            skipTo(pos, tok);
          ret = min.charAt(0) + "" +token;
        }
      }
      else
      {
        // Reads the field's earlier characters from the value text, from the field's first slot up
        // to pos, so the comparison covers every digit typed so far; the result is padded to the
        // token length by StringUtils.pad.
        final String typed = StringUtils.pad(value.getText().substring(pos - offset, pos) + token, len, "");
        if (Integer.parseInt(typed) > Integer.parseInt(max)) return ret;
        else
        {
          // The cursor steps on while slots remain; on the last slot the next field is selected.
          if (offset + 1 < len)
          {
            selStart = pos + 1;
            selEnd = pos + 2;
          }
          else
            skipTo(pos, tok);
          ret = token + "";
        }
      }
    }
    catch (Exception ignored)
    {}

    return ret;
  }

  /**
   * Applies one edit at template index pos over offset characters and returns the new value text.
   * It returns an empty string if anything throws, including when the partner is not a
   * DateTimeMask. For a non-empty input only the first character is checked, and an empty input
   * deletes. Accepted changes refresh date and time and push the packed form to this mask's
   * editor, not to c.
   */
  @Override
  public String applyEdit(EditableField c,
                          String input,
                          int pos,
                          int offset,
                          InputValidator other)
  {
    try
    {
      if (!input.equals(""))
      {
        selStart = pos;
        selEnd = pos;

        final String newText = textForChar(input.charAt(0), pos);
        // A rejected key leaves the value alone and restores the selection the field reported.
        if (newText.equals(""))
        {
          selStart = c.getDebutSelection();
          selEnd = c.getFinSelection();
        }
        else
        {
          // The separator marker only moved the cursor; any other text replaces the range in the
          // value.
          if (!newText.equals(LABELS[68]))
          {
            value.replace(pos, offset, newText);
            if (hasDate)
            {
              // Date and time are re-read from the whole value text, not just the edited field; on
              // date masks, hasTime decides whether time is parsed too.
              date = parseDate(value.getText());
              if (hasTime) time = parseTime(value.getText());
            }
            else
              time = parseTime(value.getText());

            editor.modifValeurInterne(buildDateText(true, (DateTimeMask) other));
          }
        }
      }
      else
      {
        // Deletion replaces the range with the empty input and places the cursor where the
        // MaskValue reports.
        value.replace(pos, offset, input);
        if (hasDate)
        {
          date = parseDate(value.getText());
          if (hasTime) time = parseTime(value.getText());
        }
        else
          time = parseTime(value.getText());
        editor.modifValeurInterne(buildDateText(true, (DateTimeMask) other));

        selStart = value.getCursorPosition();
        selEnd = value.getCursorPosition();
      }
    }
    catch (Exception e)
    {
      // Callers get an empty string on failure, and the selection may already have been changed.
      return "";
    }

    return value.getText();
  }

  @Override
  public String applyEditDefault(final EditableField field,
                                 final String input,
                                 final int debutSelection,
                                 final int finSelection,
                                 final boolean isBackSpace,
                                 final boolean isDeleteKey,
                                 final InputValidator other)
  {
    return null;
  }

  /**
   * Builds the display text for the current date and time by walking a pattern, and also rebuilds
   * the digit-only field data stored in a MaskValue. With a partner mask, this mask is first
   * refreshed against its own pattern; the partner's pattern then drives the walk, and the field
   * data goes into the partner's value.
   */
  public String formatDisplay(final DateTimeMask other)
  {
    if (null != other)
    {
      if (null != other.relativeFormatter)
      {
        // Refreshes this mask's own value before rendering the partner's relative text.
        formatDisplay((DateTimeMask) null);
        return renderRelative(other.relativeFormatter);
      }
      formatDisplay((DateTimeMask) null);
    }

    // Without a value, both the display and the field data are emptied. Past this point a
    // time-only mask has a non-null time, so its branches read time without checks; date-time
    // masks still test for a missing time.
    if (null != relativeFormatter) return renderRelative(relativeFormatter);
    else if (hasDate && null == date)
    {
      if (null != value) value.setText("");
      return "";
    }
    else if (!hasDate && null == time)
    {
      if (null != value) value.setText("");
      return "";
    }
    else
    {
      String format = null;
      final StringBuffer buffy = new StringBuffer();
      StringBuffer fieldData = new StringBuffer();

      // A partner's pattern, read through its toString, replaces this mask's own.
      if (other != null) format = other.toString();
      else
        format = mask;

      // The upper-cased copy lets the plain name tests match in any case, while the tests on
      // format itself are tried first to pick the capitalised variant.
      final String upperFormat = format.toUpperCase();
      final StringCharacterIterator scItr = new StringCharacterIterator(format);
      char token = scItr.first();
      // Mirrors tokenize's pattern tests, so fieldData receives digits in the order of the
      // template's slots; day names have no slots and appear only in the display text.
      while (scItr.getIndex() < scItr.getEndIndex())
      {
        switch (token)
        {
          case 'H' :

            // Date-only masks show H as literal text, as tokenize does.
            if (hasDate && !hasTime)
            {
              buffy.append('H');
              break;
            }

            // The two-letter hour prints the padded hour, or two placeholders when a date-time
            // mask has no time yet.
            if (format.indexOf(LABELS[38], scItr.getIndex()) == scItr.getIndex())
            {
              if (hasTime && null == time)
                buffy.append('_').append(PLACEHOLDER);
              else
              {
                buffy.append(time.getHourText());
                fieldData.append(time.getHourText());
              }
              scItr.setIndex(scItr.getIndex() + 1);
              break;
            }
            if (hasTime && null == time)
            {
              buffy.append(PLACEHOLDER);
              break;
            }

            // A single-letter hour drops the leading zero on screen but keeps two digits in the
            // field data: hour text '07' shows as '7' and is stored as '07'.
            if (Integer.parseInt(time.getHourText()) < 10)
              buffy.append(time.getHourText().charAt(1));
            else
              buffy.append(time.getHourText());

            fieldData.append(time.getHourText());
            break;

          case 'C' :

            if (hasDate && !hasTime)
            {
              buffy.append('C');
              break;
            }

            // Three-letter C shows the full milliseconds; two-letter C shows their first two
            // digits, matching the two-slot type 14 field.
            if (format.indexOf(LABELS[43], scItr.getIndex()) == scItr.getIndex())
            {
              if (hasTime && null == time) buffy.append(PLACEHOLDER).append(PLACEHOLDER).append(PLACEHOLDER);
              else
              {
                buffy.append(time.getMillisecondText());
                fieldData.append(time.getMillisecondText());
              }
              scItr.setIndex(scItr.getIndex() + 2);
              break;
            }
            if (format.indexOf(LABELS[63], scItr.getIndex()) == scItr.getIndex())
            {
              if (hasTime && null == time) buffy.append(PLACEHOLDER).append(PLACEHOLDER);
              else
              {
                buffy.append(time.getMillisecondText().substring(0, 2));
                fieldData.append(time.getMillisecondText().substring(0, 2));
              }
              scItr.setIndex(scItr.getIndex() + 1);
              break;
            }
            buffy.append('C');
            break;

          case 'S' :

            if (hasDate && !hasTime)
            {
              buffy.append('S');
              break;
            }

            if (format.indexOf(LABELS[37], scItr.getIndex()) == scItr.getIndex())
            {
              if (hasTime && null == time)
                buffy.append(PLACEHOLDER).append(PLACEHOLDER);
              else
              {
                buffy.append(time.getSecondText());
                fieldData.append(time.getSecondText());
              }
              scItr.setIndex(scItr.getIndex() + 1);
              break;
            }
            buffy.append('S');
            break;

          case 'M' :
          case 'm' :
            if (hasDate)
            {
              // Capitalised and plain month names both come from the date. Outside compact form
              // the month digits still go into the field data, because tokenize gave the name a
              // two-digit slot.
              if (format.indexOf(LABELS[65], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(StringUtils.capitalize(date.getMonthName()));
                if (!compactForm) fieldData.append(date.getMonthText());
                scItr.setIndex(scItr.getIndex() + 3);
              }
              else if (upperFormat.indexOf(LABELS[56], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(date.getMonthName());
                if (!compactForm) fieldData.append(date.getMonthText());
                scItr.setIndex(scItr.getIndex() + 3);
              }
              else if (format.indexOf(LABELS[44], scItr.getIndex()) == scItr.getIndex())
              {
                String part = StringUtils.capitalize(date.getShortMonthName());
                // A trailing dot on the short name is removed.
                if (part.indexOf('.') == part.length() - 1) part = part.substring(0, part.length() - 1);
                buffy.append(part);
                if (!compactForm) fieldData.append(date.getMonthText());
                scItr.setIndex(scItr.getIndex() + 2);
              }
              else if (upperFormat.indexOf(LABELS[55], scItr.getIndex()) == scItr.getIndex())
              {
                String part = date.getShortMonthName();
                if (part.indexOf('.') == part.length() - 1) part = part.substring(0, part.length() - 1);
                buffy.append(part);
                if (!compactForm) fieldData.append(date.getMonthText());
                scItr.setIndex(scItr.getIndex() + 2);
              }
              else if (format.indexOf(LABELS[59], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(date.getMonthText());
                fieldData.append(date.getMonthText());
                scItr.setIndex(scItr.getIndex() + 1);
              }
              else if (format.indexOf(LABELS[51], scItr.getIndex()) == scItr.getIndex() && hasTime)
              {
                if (time == null)
                {
                  buffy.append(PLACEHOLDER).append(PLACEHOLDER);
                }
                else
                {
                  buffy.append(time.getMinuteText());
                  fieldData.append(time.getMinuteText());
                }
                scItr.setIndex(scItr.getIndex() + 1);
              }
              else if (format.indexOf("", scItr.getIndex()) == scItr.getIndex())
              {
                if (Integer.parseInt(date.getMonthText()) < 10)
                  buffy.append(date.getMonthText().charAt(1));
                else
                  buffy.append(date.getMonthText());

                fieldData.append(date.getMonthText());
              }
              else
              {
                buffy.append(token);
              }
            }
            else
            {
              // Time-only masks treat this M pattern as minutes, tested against the upper-cased
              // pattern.
              if (upperFormat.indexOf(LABELS[59], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(time.getMinuteText());
                fieldData.append(time.getMinuteText());
                scItr.setIndex(scItr.getIndex() + 1);
                break;
              }
              buffy.append(token);
            }
            break;

          case 'D' :
          case 'd' :
            if (hasDate)
            {
              // Day names go only into the display text, matching the zero-length tokens tokenize
              // creates for them; numeric days follow the same padding rules as months.
              if (format.indexOf(LABELS[39], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(StringUtils.capitalize(date.getDayName()));
                scItr.setIndex(scItr.getIndex() + 3);
              }
              else if (upperFormat.indexOf(LABELS[52], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(date.getDayName());
                scItr.setIndex(scItr.getIndex() + 3);
              }
              else if (format.indexOf(LABELS[42], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(StringUtils.capitalize(date.getShortDayName()));
                scItr.setIndex(scItr.getIndex() + 2);
              }
              else if (upperFormat.indexOf(LABELS[46], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(date.getShortDayName());
                scItr.setIndex(scItr.getIndex() + 2);
              }
              else if (format.indexOf(LABELS[49], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(date.getDayText());
                fieldData.append(date.getDayText());
                scItr.setIndex(scItr.getIndex() + 1);
              }
              else if (format.indexOf("", scItr.getIndex()) == scItr.getIndex())
              {
                if (Integer.parseInt(date.getDayText()) < 10)
                  buffy.append(date.getDayText().charAt(1));
                else
                  buffy.append(date.getDayText());

                fieldData.append(date.getDayText());
              }
              else
              {
                buffy.append(token);
              }
            }
            else
            {
              buffy.append(token);
            }
            break;

          case 'A' :
            // A is a year field when the mask has no time or the meridiem pattern does not start
            // here; otherwise it prints the meridiem. A meridiem other than LABELS entries 4 and 5
            // is shown as entry 5.
            if (hasDate && !hasTime || format.indexOf(LABELS[4], scItr.getIndex()) != scItr.getIndex())
            {
              if (hasDate)
              {
                if (format.indexOf(LABELS[41], scItr.getIndex()) == scItr.getIndex())
                {
                  buffy.append(date.getYearText());
                  fieldData.append(date.getYearText());
                  scItr.setIndex(scItr.getIndex() + 3);
                }
                else if (format.indexOf(LABELS[47], scItr.getIndex()) == scItr.getIndex())
                {
                  buffy.append(date.getYearText().substring(2, 4));
                  fieldData.append(date.getYearText().substring(2,4));
                  scItr.setIndex(scItr.getIndex() + 1);
                }
                else
                {
                  buffy.append('A');
                }
              }
              else
              {
                buffy.append('A');
                fieldData.append(LABELS[4]);
              }
            }
            else
            {
              if (null == time)
              {
                buffy.append(PLACEHOLDER).append(PLACEHOLDER);
              }
              else if (time.getMeridiem().equals(LABELS[4]))
              {
                buffy.append(LABELS[4]);
                fieldData.append(LABELS[4]);
              }
              else if (time.getMeridiem().equals(LABELS[5]))
              {
                buffy.append(LABELS[5]);
                fieldData.append(LABELS[5]);
              }
              else
              {
                buffy.append(LABELS[5]);
                fieldData.append(LABELS[5]);
              }
              scItr.setIndex(scItr.getIndex() + 1);
            }
            break;

          case 'Y' :
            if (hasDate)
            {
              if (format.indexOf(LABELS[36], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(date.getYearText());
                fieldData.append(date.getYearText());
                scItr.setIndex(scItr.getIndex() + 3);
              }
              else if (format.indexOf(LABELS[61], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(date.getYearText().substring(2, 4));
                fieldData.append(date.getYearText().substring(2,4));
                scItr.setIndex(scItr.getIndex() + 1);
              }
              else
              {
                buffy.append('Y');
              }
            }
            else
            {
              buffy.append('Y');
            }
            break;

          case 'J' :
          case 'j' :
            if (hasDate)
            {
              if (format.indexOf(LABELS[54], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(StringUtils.capitalize(date.getDayName()));
                scItr.setIndex(scItr.getIndex() + 3);
              }
              else if (upperFormat.indexOf(LABELS[57], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(date.getDayName());
                scItr.setIndex(scItr.getIndex() + 3);
              }
              else if (format.indexOf(LABELS[40], scItr.getIndex()) == scItr.getIndex())
              {
                String part = StringUtils.capitalize(date.getShortDayName());
                if (part.indexOf('.') == part.length() - 1)
                  part = part.substring(0, part.length() - 1);
                buffy.append(part);
                scItr.setIndex(scItr.getIndex() + 2);
              }
              else if (upperFormat.indexOf(LABELS[58], scItr.getIndex()) == scItr.getIndex())
              {
                String part = date.getShortDayName();
                if (part.indexOf('.') == part.length() - 1)
                  part = part.substring(0, part.length() - 1);
                buffy.append(part);
                scItr.setIndex(scItr.getIndex() + 2);
              }
              else if (format.indexOf(LABELS[53], scItr.getIndex()) == scItr.getIndex())
              {
                buffy.append(date.getDayText());
                fieldData.append(date.getDayText());
                scItr.setIndex(scItr.getIndex() + 1);
              }
              else if (format.indexOf("", scItr.getIndex()) == scItr.getIndex())
              {
                if (Integer.parseInt(date.getDayText()) < 10)
                  buffy.append(date.getDayText().charAt(1));
                else
                  buffy.append(date.getDayText());

                fieldData.append(date.getDayText());
              }
              else
              {
                buffy.append(token);
              }
            }
            else
            {
              buffy.append(token);
            }
            break;

          default :
            buffy.append(token);
        }
        token = scItr.next();
      }

      // Field data goes to whichever mask's pattern was walked, so the partner's value matches the
      // partner's template.
      if (other != null && null != other.value)
        other.value.setText(fieldData.toString());
      else
      {
        if (null != value) value.setText(fieldData.toString());
      }

      return buffy.toString();
    }
  }

  /**
   * Sets the value without a partner and returns the editor's text; the editor must be an
   * EditableTextField.
   */
  public String setTextAndGet(String string, boolean fill)
  {
    setText(string,fill,null);
    return ((EditableTextField)editor).getString();
  }

  /**
   * Parses a packed string by kind into date and time, pushes the packed form back to the editor
   * and returns the display text. Most kinds read only the leading digits, so parseInt sees digits
   * only; kinds 3, 12 and 13 read fixed positions that skip one separator character between parts.
   */
  public String setText(String string, boolean fill, DateTimeMask other)
  {
    // Both are cleared first, so a short or failed parse keeps no value from before.
    time = null;
    date = null;
    String digits;
    switch (kind)
    {
      // Kind 0 stores the raw string as the value text and parses it through the token list.
      case 0 :
        if (hasDate)
        {
          value.setText(string);
          date = parseDate(value.getText());
        }
        else
        {
          value.setText(string);
          time = parseTime(value.getText());
        }

        break;

      case 1 :
        // Eight leading digits are needed: digits 0-3 give the year, 4-5 the month and 6-7 the
        // day; fewer digits give no date.
        digits = leadingDigits(string);
        if (digits.length() < DEFAULT_MIN_LENGTH)
          date = null;
        else
        {
          date = new WDDate();
          date.setYear((Integer.parseInt(digits.substring(0, 4))));
          date.setMonth((Integer.parseInt(digits.substring(4, 6))));
          date.setDay((Integer.parseInt(digits.substring(6, 8))));
        }
        break;

      case 2 :
        digits = leadingDigits(string);
        if (digits.length() < MIN_SHORT_LENGTH)
          date = null;
        else
        {
          date = new WDDate();
          // Two-digit years are placed from 2000 on, so leading digits 45 become the year 2045.
          date.setYear(Integer.parseInt(digits.substring(0, 2)) + 2000);
          date.setMonth((Integer.parseInt(digits.substring(2, 4))));
          date.setDay((Integer.parseInt(digits.substring(4, 6))));
        }
        break;

      // Reads positions 0-3, 5-6 and 8-9, skipping one separator after the year and the month; a
      // non-numeric part drops the date.
      case 3 :
        if (string.length() < 10)
          date = null;
        else
        {
          date = new WDDate();
          try
          {
            date.setYear((Integer.parseInt(string.substring(0, 4))));
            date.setMonth((Integer.parseInt(string.substring(5, 7))));
            date.setDay((Integer.parseInt(string.substring(8, 10))));
          }
          catch (Exception ex)
          {
            date = null;
          }
        }
        break;

      case 4 :
        digits = leadingDigits(string);
        if (digits.length() < 2)
          date = null;
        else
        {
          date = new WDDate();
          date.setDay(Integer.parseInt(digits.substring(0, 2)));
          // Partial input is accepted: two digits give the day alone, four add the month, and
          // eight add the year. Parts not read keep whatever new WDDate() holds.
          if (digits.length() >= 4)
          {
            date.setMonth(Integer.parseInt(digits.substring(2, 4)));
            if (digits.length() >= 8)
              date.setYear((Integer.parseInt(digits.substring(4, 8))));
          }
        }

        break;

      case 5 :
        digits = leadingDigits(string);
        if (digits.length() < 2)
          date = null;
        else
        {
          date = new WDDate();
          date.setDay(Integer.parseInt(digits.substring(0, 2)));
          if (digits.length() >= 4)
          {
            date.setMonth(Integer.parseInt(digits.substring(2, 4)));
            if (digits.length() >= 6)
              date.setYear(Integer.parseInt(digits.substring(4, 6)) + 2000);
          }
        }

        break;

      case 6 :
        digits = leadingDigits(string);
        if (digits.length() < 4)
          date = null;
        else
        {
          date = new WDDate();
          date.setMonth((Integer.parseInt(digits.substring(0, 2))));
          date.setDay((Integer.parseInt(digits.substring(2, 4))));
          if (digits.length() >= 8) date.setYear((Integer.parseInt(digits.substring(4, 8))));
        }
        break;

      case 7 :
        digits = leadingDigits(string);
        if (digits.length() < 4)
          date = null;
        else
        {
          date = new WDDate();
          date.setMonth(Integer.parseInt(digits.substring(0, 2)));
          date.setDay(Integer.parseInt(digits.substring(2, 4)));
          if (digits.length() >= 6)
            date.setYear(Integer.parseInt(digits.substring(4, 6)) + 2000);
        }

        break;

      case 8 :
      case 14 :
        digits = leadingDigits(string);
        // The date needs eight digits, but the time is parsed whenever ten digits exist, starting
        // at index 8.
        if (digits.length() < 8)
          date = null;
        else
        {
          date = new WDDate();
          date.setYear((Integer.parseInt(digits.substring(0, 4))));
          date.setMonth((Integer.parseInt(digits.substring(4, 6))));
          date.setDay((Integer.parseInt(digits.substring(6, 8))));
        }

        if (digits.length() < 10) {
          time = null;
          break;
        }

        time = new WDHeure();
        // Twelve-hour split: 0 becomes 12 with LABELS entry 4; 12 stays 12 with entry 5; hours
        // above 12 lose 12 and take entry 5, so 15 gives 3; hours 1 to 11 keep entry 4.
        if (twelveHour) {
          int hh = Integer.parseInt(digits.substring(8, 10));
          if (hh == 0) {
            time.setHour(12);
            time.setMeridiem(LABELS[4]);
          }
          else
            if (hh == 12) {
              time.setHour(12);
              time.setMeridiem(LABELS[5]);
            }
            else
              if (hh > 12) {
                time.setHour(hh - 12);
                time.setMeridiem(LABELS[5]);
              }
              else {
                time.setHour(hh);
                time.setMeridiem(LABELS[4]);
              }
        }
        else
          time.setHour(Integer.parseInt(digits.substring(8, 10)));

        // Missing minutes and seconds are set to zero, and each early break skips the remaining
        // parts.
        if (digits.length() < 12) {
          time.setMinute(0);
          time.setSecond(0);
          break;
        }
        time.setMinute(Integer.parseInt(digits.substring(10, 12)));
        if (digits.length() < 14) {
          time.setSecond(0);
          break;
        }
        time.setSecond(Integer.parseInt(digits.substring(12, 14)));
        // Kind 14 reads three millisecond digits from index 14 and sets them to zero when fewer
        // than 17 digits exist.
        if (kind == 14) {
          if (digits.length() < 17) {
            time.setMillisecond(0);
            break;
          }
          time.setMillisecond(Integer.parseInt(digits.substring(14, 17)));
        }
        break;

      case 9 :
        digits = leadingDigits(string);
        if (digits.length() < 2) {
          time = null;
        }
        else {
          time = new WDHeure();
          if (twelveHour) {
            int hh = Integer.parseInt(digits.substring(0, 2));
            if (hh == 0) {
              time.setHour(12);
              time.setMeridiem(LABELS[4]);
            }
            else
              if (hh == 12) {
                time.setHour(12);
                time.setMeridiem(LABELS[5]);
              }
              else
                if (hh > 12) {
                  time.setHour(hh - 12);
                  time.setMeridiem(LABELS[5]);
                }
                else {
                  time.setHour(hh);
                  time.setMeridiem(LABELS[4]);
                }
          }
          else
            time.setHour(Integer.parseInt(digits.substring(0, 2)));

          // Kind 9 stops at minutes; seconds and milliseconds are set to zero.
          if (digits.length() >= 4)
            time.setMinute(Integer.parseInt(digits.substring(2, 4)));
          else
            time.setMinute(0);
          time.setSecond(0);
          time.setMillisecond(0);
        }
        break;

      case 10 :
        digits = leadingDigits(string);
        if (digits.length() < 2) {
          time = null;
        }
        else {
          time = new WDHeure();
          if (twelveHour) {
            int hh = Integer.parseInt(digits.substring(0, 2));
            if (hh == 0) {
              time.setHour(12);
              time.setMeridiem(LABELS[4]);
            }
            else
              if (hh == 12) {
                time.setHour(12);
                time.setMeridiem(LABELS[5]);
              }
              else
                if (hh > 12) {
                  time.setHour(hh - 12);
                  time.setMeridiem(LABELS[5]);
                }
                else {
                  time.setHour(hh);
                  time.setMeridiem(LABELS[4]);
                }
          }
          else
            time.setHour(Integer.parseInt(digits.substring(0, 2)));

          if (digits.length() >= 4) {
            time.setMinute(Integer.parseInt(digits.substring(2, 4)));
            if (digits.length() >= 6) {
              time.setSecond(Integer.parseInt(digits.substring(4, 6)));
            }
            else {
              time.setSecond(0);
            }
          }
          else {
          time.setMinute(0);
          time.setSecond(0);
          }
          time.setMillisecond(0);
        }
        break;

      case 11 :
        digits = leadingDigits(string);
        if (digits.length() < 2) {
          time = null;
        }
        else {
        time = new WDHeure();

        if (twelveHour) {
          final int hh = Integer.parseInt(digits.substring(0, 2));
          if (hh == 0) {
            time.setHour(12);
            time.setMeridiem(LABELS[4]);
          }
          else
            if (hh == 12) {
              time.setHour(12);
              time.setMeridiem(LABELS[5]);
            }
            else
              if (hh > 12) {
                time.setHour(hh - 12);
                time.setMeridiem(LABELS[5]);
              }
              else {
                time.setHour(hh);
                time.setMeridiem(LABELS[4]);
              }
        }
        else
          time.setHour(Integer.parseInt(digits.substring(0, 2)));

        if (digits.length() >= 4) {
        time.setMinute(Integer.parseInt(digits.substring(2, 4)));
        if (digits.length() >= MIN_SHORT_LENGTH) {
          time.setSecond(Integer.parseInt(digits.substring(4, 6)));
          // Two hundredths digits become milliseconds when multiplied by 10, so 45 gives 450.
          if (digits.length() >= DEFAULT_MIN_LENGTH) time.setMillisecond(Integer.parseInt(digits.substring(6, 8) + "")*10);
          else
            time.setMillisecond(0);
        } else {
          time.setSecond(0);
          time.setMillisecond(0);
        }
        } else {
          time.setMinute(0);
          time.setSecond(0);
          time.setMillisecond(0);
        }
        }
        break;

      case 12 :
        // Kind 12 reads hour, minute and second at positions 0-1, 3-4 and 6-7, with separators
        // between them; a parse failure drops the time.
        if (string.length() < 2) {
          time = null;
        }
        else {
          try {
          time = new WDHeure();

          if (twelveHour) {
            int hh = Integer.parseInt(string.substring(0, 2));
           if (hh == 0) {
             time.setHour(12);
             time.setMeridiem(LABELS[4]);
           }
           else
            if (hh == 12) {
              time.setHour(12);
              time.setMeridiem(LABELS[5]);
            }
            else
              if (hh > 12) {
                time.setHour(hh - 12);
                time.setMeridiem(LABELS[5]);
              }
              else {
                time.setHour(hh);
                time.setMeridiem(LABELS[4]);
              }
          }
          else
            time.setHour(Integer.parseInt(string.substring(0, 2)));

            if (string.length() >= 5) {
              time.setMinute(Integer.parseInt(string.substring(3, 5)));
              if (string.length() >= 8) {
                time.setSecond(Integer.parseInt(string.substring(6, 8)));
              }
              else {
                time.setSecond(0);
              }
            } else {
              time.setMinute(0);
              time.setSecond(0);
            }
            time.setMillisecond(0);
          } catch (Exception ex) {
          time = null;
        }
        }
        break;

      case 13 :
        // Day, month and year come from positions 0-1, 3-4 and 6-9, each read only if the string
        // reaches that far.
        if (string.length() < 2)
          date = null;
        else
        {
          date = new WDDate();
          date.setDay(Integer.parseInt(string.substring(0, 2)));
          if (string.length() >= 5)
          {
            date.setMonth((Integer.parseInt(string.substring(3, 5))));
            if (string.length() >= 10)
              date.setYear((Integer.parseInt(string.substring(6, 10))));
          }
        }
        break;
    }

    // fill is passed as buildDateText's incomplete flag, so the caller decides whether time parts
    // missing from the mask are defaulted.
    editor.modifValeurInterne(buildDateText(fill, other));
    return formatDisplay(other);
  }

  /**
   * Installs a new pattern: it expands keywords, records the pattern, decides compact form,
   * tokenizes, gives the trimmed template to the value and decides the twelve-hour mode. The
   * relative keyword returns early without tokenizing and drops the value.
   */
  @Override
  public void setMask(String format)
  {
    // Discards the previous token list, template and span markers so tokenize starts from empty
    // state.
    if (!maskBuffer.equals(""))
    {
      maskBuffer = new StringBuffer();
      tokens.clear();
      tokenStart = textStart = tokenEnd = textEnd = -1;
    }

    // Type maxima restart for the new pattern, and addToken raises them again while tokenizing.
    maxDateType = -1;
    maxTimeType = -1;
    // LABELS entry 67 selects the project's default formats, joined with a space for date-time
    // masks.
    if (format.equals(LABELS[67]))
    {
      if (hasTime)
        format = WDProjet.getInstance().getFormatMasqueDate() + " " + WDProjet.getInstance().getFormatMasqueHeure();
      else if (hasDate)
        format = WDProjet.getInstance().getFormatMasqueDate();
      else
        format = WDProjet.getInstance().getFormatMasqueHeure();
    }
    else if (format.equals(FORMAT_DATE))
    {
      format = WDProjet.getInstance().getFormatMasqueDate();
      // The date-only and time-only keywords also mark the mask as format-only.
      formatOnly = true;
    }
    else if (format.equals(FORMAT_TIME))
    {
      format = WDProjet.getInstance().getFormatMasqueHeure();
      formatOnly = true;
    }
    else if (format.equals(FORMAT_DATETIME))
      format = WDProjet.getInstance().getFormatMasqueDate() + " " + StringUtils.replace(WDProjet.getInstance().getFormatMasqueHeure(), LABELS[59], LABELS[51]);

    else if (format.equals(FORMAT_RELATIVE))
    {
      // The relative keyword replaces editing with a formatter and drops value; later calls that
      // read value must allow for null.
      value = null;
      relativeFormatter = new RelativeDateFormatter();
      return;
    }

    // Order matters here: matchesDateFormat and matchesTimeFormat read mask, tokenize reads
    // compactForm, and isAmPmMask reads mask after tokenizing.
    mask = format;
    compactForm = matchesDateFormat() || matchesTimeFormat();
    // tokenize returns the trimmed template, which becomes the value's mask.
    format = tokenize(format);
    value.setMask(format);
    twelveHour = isAmPmMask();
    return;
  }

  /**
   * Two-digit field bounded by LABELS entries 3 and 69, used for type 12 and 13 tokens.
   */
  public String formatZeroPadded(char token, MaskToken tok, int pos,
                                     int offset)
  {
   return formatBounded(token, tok, pos, offset, LABELS[3],LABELS[69] );
  }

  /**
   * Reports that the field does not accept an empty value.
   */
  @Override
  public boolean isEmptyAllowed()
  {
    return false;
  }

  @Override
  public int getCursorEnd()
  {
    return selEnd;
  }

  /**
   * Checks a month digit; it is also used for single-letter hours in twelve-hour masks. A first
   * digit 0 or 1 waits for a second, and any other first digit fills the field alone and moves on.
   * A second digit is combined with the first from the value text and accepted only for 1 to 12,
   * so 1 then 5 gives 15 and is rejected.
   */
  public String formatMonth(char token, MaskToken tok, int pos,
      int offset)
  {
    try
    {
      if (offset == 0)
      {
        if (token == '1' || token == '0')
        {
          selStart = pos + 1;
          selEnd = pos + 2;
          return "" + token;
        }
        else
        {
          skipTo(pos, tok);
          return token+"";
        }
      }

      // The first slot is read at the token's start minus tokenStart, its position in the value
      // text; a placeholder there means no first digit was typed, so the key is refused and the
      // cursor stays at pos.
      final char cfirst = value.getText().charAt(tok.getStart() - tokenStart);
      if (cfirst != PLACEHOLDER)
      {
        final int v = Integer.parseInt(cfirst + "" + token);
        if (v <= 0 || v > 12) return "";
        skipTo(pos, tok);
        return token+"";
      }
      else
      {
        selStart = pos;
        selEnd = pos;
        return "";
      }
    }
    catch (final Exception ignored)
    {
      selStart = pos;
      selEnd = pos;
      return "";
    }
  }

  /**
   * Two-digit year field bounded by LABELS entries 3 and 75.
   */
  public String formatShortYear(char token,
                                MaskToken tok,
                                int pos,
                                int offset)
  {
    return formatBounded(token, tok, pos, offset, LABELS[3], LABELS[75]);
  }

  /**
   * Collects characters up to the first non-digit, so "0930x12" gives "0930"; a leading non-digit
   * gives an empty string.
   */
  public String leadingDigits(String string) {
    final StringBuffer ret = new StringBuffer("");
    char car;
    for (int i = 0; i < string.length(); i++) {
      car = string.charAt(i);
      if (!Character.isDigit(car))
        break;

      ret.append(car);
    }
    return ret.toString();
  }

  /**
   * Drops every reference and releases the value; methods that read tokens, value or editor cannot
   * be used afterwards.
   */
  @Override
  public void release()
  {
    mask = null;
    maskBuffer = null;
    if (tokens != null)
    {
      tokens.clear();
      tokens = null;
    }
    date = null;
    time = null;
    editor = null;
    if (null != value)
    {
      value.release();
      value = null;
    }
  }

  /**
   * Builds a date from the value text by reading each field's slice through the token list;
   * missing month and year come from currentMonth and currentYear, and any exception gives null.
   */
  public WDDate parseDate(String string)
  {
    WDDate result = null;

    try {
      String year = "";
      String day = "";
      String month = "";

      String x;
      // Each field token fills several consecutive entries, so after reading a field's slice the
      // loop calls next() for its remaining slots: three for a year and one for two-slot fields.
      Iterator iter = tokens.iterator();
      MaskToken tok;
      while (iter.hasNext())
      {
        tok = (MaskToken) iter.next();
        if (null != tok)
        {
          // The slice is located by the token's start, not by the iterator's position, so it is
          // always the field's whole text.
          x = string.substring(tok.getStart() - tokenStart, tok.getStart() - tokenStart + tok.getLength());

          switch (tok.getType())
          {
            case 0 :
              // A full year is used as typed; when the first placeholder is in the fourth slot,
              // the first three characters are used; otherwise the earlier year value stays.
              year = (x.indexOf(PLACEHOLDER) == -1) ? x : ((x.indexOf(PLACEHOLDER) == 3) ? x.substring(0, 3) + "" : year);
              iter.next();
              iter.next();
              iter.next();
              break;

            case 1 :
              // A complete two-digit year gets LABELS entry 7 in front; an incomplete one is
              // ignored.
              year = (x.indexOf(PLACEHOLDER) == -1) ? LABELS[7] + x : year;
              iter.next();
              break;

            case 4 :
            case 5 :
              // A month or day with only its first digit typed uses that digit alone.
              month = (x.indexOf(PLACEHOLDER) == -1) ? x : ((x.charAt(0) != PLACEHOLDER) ? x.charAt(0) + "" : month);
              iter.next();
              break;

            case 8 :
            case 9 :
              day = (x.indexOf(PLACEHOLDER) == -1) ? x : ((x.charAt(0) != PLACEHOLDER) ? x.charAt(0) + "" : day);
              iter.next();
              break;
          }
        }
      }

      // An empty day either makes the result null, depending on a check of the mask, or is set to
      // LABELS entry 6.
      if (day.equals(""))
      {
        if (mask.indexOf("") != -1) return null;
        else
          day = LABELS[6];
      }
      if (month.equals("")) month = currentMonth();
      if (year.equals("")) year = currentYear();

      // The three parts are concatenated and passed to the WDDate string constructor; any
      // exception it throws gives null.
      result = new WDDate(year + month + day);
    }
    catch (final Exception t)
    {}

    return result;
  }

  /**
   * Twelve-hour masks bound two-letter hours by LABELS entries 6 and 35 and send single-letter
   * hours through formatMonth's 1 to 12 rule; 24-hour masks use entries 3 and 76.
   */
  public String formatHour(char token, MaskToken tok, int pos, int offset)
  {
    if (twelveHour)
      if (tok.getType() == TYPE_HOUR_UNPADDED) return formatMonth(token, tok, pos, offset);
      else
        return formatBounded(token, tok, pos, offset, LABELS[6], LABELS[35]);
    else return formatBounded(token, tok, pos, offset, LABELS[3], LABELS[76]);
  }

  public WDHeure getTime()
  {
    return time;
  }

  /**
   * Works like formatMonth for days: a first digit from 0 to 3 waits for a second, other digits
   * fill the field alone, and a two-digit value must be 1 to 31. A first slot that is still a
   * placeholder, or an exception, rejects the key without moving the selection.
   */
  public String formatDay(char token, MaskToken tok, int pos,
                                 int offset)
  {
    String ret = "";
    try
    {
      if (offset == 0)
      {
        if (token == '1' || token == '2' || token == '3' || token == '0')
        {
          selStart = pos + 1;
          selEnd = pos + 2;
          ret = token + "";
        }
        else
        {
          skipTo(pos, tok);
          ret = token + "";
        }
      }
      else
      {
        final char cfirst = value.getText().charAt(tok.getStart() - tokenStart);
        if (cfirst != PLACEHOLDER)
        {
          final int v = Integer.parseInt(cfirst + "" + token);
          if (v <= 0 || v > 31) ret =  "";
          else
          {
            skipTo(pos, tok);
            ret = token + "";
          }
        }
        else
        {
          ret = "";
        }
      }
    }
    catch (final Exception ignored)
    {}

    return ret;
  }

  /**
   * Sets the kind from its name and derives hasTime, which tokenize and formatDisplay read, so
   * call this before setMask.
   */
  public void setKind(final String option) {
    kind = kindOf(option);
    hasTime = isDateTimeKind();
  }

  /**
   * Two-slot hundredths field with the same bounds as the short year.
   */
  public String formatHundredths(final char token, final MaskToken tok,
                                   final int pos, final int offset) {
    return formatBounded(token, tok, pos, offset, LABELS[3], LABELS[75]);
  }

  /**
   * Returns the constant 0.
   */
  public int getBaseOffset()
  {
    return zero;
  }

  /**
   * Builds a time from the value text field by field, converting hours to twelve-hour form when
   * needed and combining hundredths or milliseconds; a missing hour or any exception gives null.
   */
  public WDHeure parseTime(String string)
  {
    WDHeure time = null;

    try {
      String hour = "";
      String minute = "";
      String second = "";
      String hundredths = "";
      String millis = "";
      String x = "";
      String meridiem = "";

      // The text must cover every template position, or the slices would run past its end.
      if (string.length() < tokens.size())
        return null;

      // Unlike parseDate, no slots are skipped; each slot re-reads the same slice from its token's
      // start, so visiting a field twice sets the same value again.
      Iterator iter = tokens.iterator();
      MaskToken tok;
      while (iter.hasNext()) {
        tok = (MaskToken) iter.next();
        if (null != tok) {
          x = string.substring(tok.getStart() - tokenStart, tok.getStart()
              - tokenStart + tok.getLength());

          switch (tok.getType()) {
          case 10 :
          case 11 :
            hour = (x.indexOf(PLACEHOLDER) == -1) ? x : ((x.charAt(0) != PLACEHOLDER) ? x.charAt(0) + "" : hour);
            // Typed hours are converted to twelve-hour form: 0 becomes LABELS entry 35 and 15
            // becomes 3.
            if (twelveHour && !hour.equals("")) {
              try {
              final int hh = Integer.parseInt(hour);
              if (hh == 0) hour = LABELS[35];
              else
                if (hh > 12) {
                  hour = hh - 12 + "";
                }
              } catch (final Exception e) {
                hour = "";
              }
            }

            break;

          case 12 :
            minute = (x.indexOf(PLACEHOLDER) == -1) ? x : ((x.charAt(0) != PLACEHOLDER) ? x.charAt(0) + "" : minute);
            break;

          // A complete millisecond field is used as typed; a partly typed one is built from its
          // leading characters.
          case 17 :
            if (x.indexOf(PLACEHOLDER) == -1) millis = x; else {
              if (x.charAt(0) != PLACEHOLDER) millis = LABELS[3] + x.charAt(0); else
                if (x.charAt(1) != PLACEHOLDER) millis = x.charAt(0) + "" + x.charAt(1);
              }
            break;

          case 14 :
            hundredths = (x.indexOf(PLACEHOLDER) == -1) ? x : ((x.charAt(0) != PLACEHOLDER) ? x.charAt(0) + "" : hundredths);
            break;

          case 16 :
            meridiem = x.equals(LABELS[4]) ? LABELS[4] : (x.equals(LABELS[5]) ? LABELS[5] : "");
            break;

          case 13 :
            second = (x.indexOf(PLACEHOLDER) == -1) ? x : ((x.charAt(0) != PLACEHOLDER) ? x.charAt(0) + "" : second);

            break;

          }
        }
      }

      // Minutes, seconds and hundredths default to LABELS entry 3, but a missing hour means no
      // time at all.
      if (hour.equals("") ) return null;

      if (minute.equals("")) minute = LABELS[3];
      if (second.equals("")) second = LABELS[3];
      if (hundredths.equals("")) hundredths = LABELS[3];

      time = new WDHeure(hour + minute + second);
      time.setMeridiem(meridiem);
      // Milliseconds take precedence over hundredths, which are scaled by 10, so hundredths 45
      // give 450.
      time.setMillisecond(millis.equals("") ? Integer.parseInt(hundredths)*10 : Integer.parseInt(millis));
    }
    catch (final Exception t)
    {
      time = null;
    }

    return time;
  }

  /**
   * Three-slot millisecond field bounded by LABELS entries 1 and 34.
   */
  public String formatMilliseconds(final char token, final MaskToken tok,
                                   final int pos, final int offset) {
    return formatBounded(token, tok, pos, offset, LABELS[1], LABELS[34]);
  }

  public WDDate getDate()
  {
    return date;
  }

  /**
   * Accepts A or P in either case, only as the first meridiem character, writing the whole marker
   * and moving to the next field; anything else is rejected.
   */
  public String formatMeridiem(char token, MaskToken tok, int pos,
                                       int offset)
  {
    if (offset == 0)
    {
      if (Character.toUpperCase(token) == 'A')
      {
        skipTo(pos, tok);
        return LABELS[4];
      }
      else if (Character.toUpperCase(token) == 'P')
      {
        skipTo(pos, tok);
        return LABELS[5];
      }
    }
    return "";
  }

  /**
   * Whole-pattern regex match, since String.matches anchors both ends; together with
   * matchesTimeFormat it sets compactForm.
   */
  public boolean matchesDateFormat()
  {
    return this.mask.matches(LABELS[66]);
  }

  public final boolean isFormatOnly()
  {
    return formatOnly;
  }

  /**
   * Whole-pattern regex match against LABELS entry 0; the other half of the compactForm test.
   */
  public boolean matchesTimeFormat()
  {
    return this.mask.matches(LABELS[0]);
  }

  /**
   * Returns the edited text with placeholders; value is null after the relative keyword or after
   * release.
   */
  public String getValue()
  {
    return value.getText();
  }

  /**
   * Returns the pattern after keyword expansion; formatDisplay relies on this to read a partner
   * mask's pattern.
   */
  @Override
  public String toString()
  {
    return mask;
  }
}
