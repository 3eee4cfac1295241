/*
 * Validates and transforms text edits in an input field according to one of 64 numbered modes, 0
 * through 63. setMode fills a primary and a secondary regex, a primary and a secondary
 * StringTransform, a maximum length and an error message, taking its pattern strings from a table
 * that is decoded when the class loads. On the normal path, applyEdit runs the inserted text
 * through the primary filter, splices it into the field's displayed text and checks the result
 * against the primary pattern. The alternate path calls transformInput, which only applies the
 * secondary filter and records the original text. Each applyEdit call first clears lastInput and
 * the shared static STATUS pair that getMatchStart and getMatchEnd read.
 */
package fr.pcsoft.wdjava.ui.datemask;

import java.util.regex.Pattern;

import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.ui.champs.InputField;

/**
 * Masque de saisie : selon le mode, un pattern principal et un pattern secondaire de
 * validation, un filtre principal et un filtre secondaire de transformation, une longueur
 * maximale et un message d'erreur.
 */
public class InputMask implements InputValidator {
    /**
     * Mode identifiers. setMode accepts 0 up to but not including MODE_64, so MODE_64 serves as
     * the exclusive upper bound rather than as a usable mode.
     */
    public static final int 
        MODE_17 = 17
      , MODE_20 = 20
      , MODE_56 = 56
      , MODE_37 = 37
      , MODE_6 = 6
      , MODE_9 = 9
      , MODE_36 = 36
      , MODE_35 = 35
      , MODE_14 = 14
      , MODE_52 = 52
      , MODE_49 = 49
      , MODE_18 = 18
      , MODE_30 = 30
      , MODE_44 = 44
      , MODE_0 = 0
      , MODE_34 = 34
      , MODE_29 = 29
      , MODE_21 = 21
      , MODE_33 = 33
      , MODE_50 = 50
      , MODE_58 = 58
      , MODE_10 = 10
      , MODE_13 = 13
      , MODE_23 = 23
      , MODE_28 = 28
      , MODE_5 = 5
      , MODE_60 = 60
      , MODE_7 = 7
      , MODE_27 = 27
      , MODE_41 = 41
      , MODE_63 = 63
      , MODE_12 = 12
      , MODE_31 = 31
      , MODE_24 = 24
      , MODE_1 = 1
      , MODE_53 = 53
      , MODE_48 = 48
      , MODE_42 = 42
      , MODE_59 = 59
      , MODE_2 = 2
      , MODE_54 = 54
      , MODE_15 = 15
      , MODE_46 = 46
      , MODE_22 = 22
      , MODE_19 = 19
      , MODE_32 = 32
      , MODE_57 = 57
      , MODE_11 = 11
      , MODE_47 = 47
      , MODE_16 = 16
      , MODE_40 = 40
      , MODE_8 = 8
      , MODE_61 = 61
      , MODE_3 = 3
      , MODE_39 = 39
      , MODE_45 = 45
      , MODE_38 = 38
      , MODE_4 = 4
      , MODE_64 = 64
      , MODE_43 = 43
      , MODE_25 = 25
      , MODE_26 = 26
      , MODE_62 = 62
      , MODE_51 = 51
      , MODE_55 = 55
    ;
    
    /**
     * applyEdit returns this constant in place of the inserted text when the spliced field text
     * fails the primary pattern.
     */
    public static final String REJECTED_INPUT = decodeChars(toCharArray("")); 
    
    private static final char DOT = '.';
    
    private static final String SPARE_TEXT = decodeChars(toCharArray(""));
    /**
     * setMode compiles this as MODE_30's primary pattern, in place of a PATTERN_TEXTS entry.
     */
    private static final String PATTERN_CONST = decodeChars(toCharArray(""));
    private static final String EXTRA_TEXT = decodeChars(toCharArray(""));
    private static final String ALTERNATE_TEXT = decodeChars(toCharArray(""));
    private static final String RESERVED_TEXT = decodeChars(toCharArray(""));
    private static final String BACKUP_TEXT = decodeChars(toCharArray(""));
    private static final String LEFTOVER_TEXT = decodeChars(toCharArray(""));
    /**
     * Indexed directly by setMode and by buildPattern, which uses entries 0 to 3. Entries are
     * decoded in declaration order when the class initialises, so inserting or moving an entry
     * shifts the text that every later index yields. Several modes share entries: 63/50 serve
     * modes 46, 47, 48 and 59, and 72/99 serve modes 29, 51, 52 and 56.
     */
    private static final String PATTERN_TEXTS[] = {
        decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
      , decodeChars(toCharArray(""))
         ,};
    /**
     * Static, so every InputMask instance shares these two slots and the latest applyEdit on any
     * instance decides what getMatchStart and getMatchEnd report. Within this class both slots are
     * only ever set to -1; being package-private, they can also be written by other classes in the
     * package.
     */
    static int STATUS[] = new int[] { -1, -1 };
        
    /**
     * After any setMode call this holds a value from 0 to 63; reset leaves it unchanged.
     */
    private int mode = MODE_0;
    /**
     * Null means no constraint: applyEdit skips the splice and check, and matchesPrimary accepts
     * anything.
     */
    private Pattern primaryPattern = null;
    /**
     * Applied by applyFilter on the normal applyEdit path; some modes assign the same instance to
     * secondaryFilter.
     */
    private StringTransform primaryFilter = null;
    /**
     * Null makes matchesSecondary return true. applyEdit never consults this pattern.
     */
    private Pattern secondaryPattern = null;
    /**
     * Used only by transformInput; when it is null that method leaves lastInput untouched.
     */
    private StringTransform secondaryFilter = null;
    
    /**
     * Only a positive value truncates the spliced text in applyEdit, so the default -1 means no
     * limit.
     */
    private int maxLength = -1;
    /**
     * setMode leaves this empty for modes without a message, but reset sets it to null, so
     * getErrorMessage can return either.
     */
    private String errorMessage = "";
    /**
     * Holds the text as it was before the secondary filter ran. transformInput sets it and every
     * applyEdit clears it.
     */
    private String lastInput = null;
    
    /**
     * Starts in MODE_0, which has no pattern, no filter and no length limit, so every edit passes
     * unchanged.
     */
    public InputMask() {
        this( MODE_0 );
    }

    /**
     * Goes through setMode, so an out-of-range value ends up as MODE_0 instead of being stored.
     */
    public InputMask( int mode ) {
        setMode( mode );
    }
    
    // Part du texte 2 ou 1 selon le premier drapeau ; si le second est vrai, le repete
    // entre les textes 0 et 3.
    private static final String buildPattern( boolean firstNumber, boolean secondNumber ) {
        // Worked example: with (true, true) the result is T2 + T0 + T2 + T3, with (false, true) it
        // is T1 + T0 + T1 + T3, and with either flag pair ending in false it is just T2 or T1,
        // where Tn is PATTERN_TEXTS[n]. MODE_27 and MODE_63 pass true for the primary pattern and
        // false for the secondary one.
        String patternDay = null;
        if( firstNumber ) {
            patternDay = PATTERN_TEXTS[2];
            if( secondNumber ) {
                // Java evaluates the right-hand side with the value patternDay had before +=, so
                // the base text appears exactly twice and is not doubled further.
                patternDay += PATTERN_TEXTS[0] + patternDay + PATTERN_TEXTS[3];
            }
        } else {
            patternDay = PATTERN_TEXTS[1];
            if( secondNumber ) {
                patternDay += PATTERN_TEXTS[0] + patternDay + PATTERN_TEXTS[3];
            }
        }
        return patternDay;
    }

    /**
     * Called only for MODE_5, before the primary filter runs. When the first character is one of
     * the ten listed, the whole inserted string becomes empty, not just its first character, so
     * "(12" yields "". An empty input, or one starting with any other character, comes back
     * unchanged.
     */
    private String stripLeadingChar( String content ) {
        String result = content;
        if( content.length() > 0 ) {
            switch( content.charAt(0) ) {
                case '&' :
                    result = "";
                    break;
                case '(' :
                    result = "";
                    break;
                case '_' :
                    result = "";
                    break;
                case '-' :
                    result = "";
                    break;
                case '\'' :
                    result = "";
                    break;
                case '"' :
                    result = "";
                    break;
                case 'è' :
                    result = "";
                    break;
                case 'é' :
                    result = "";
                    break;
                case 'à' :
                    result = "";
                    break;
                case 'ç' :
                    result = "";
                    break;
            }   
        }
        return result;
    }

    /**
     * Passes the caret and editor through so the filter can take the insertion context into
     * account. With no primary filter the candidate is returned as is.
     */
    private String applyFilter( String candidate, int caret, InputField editor ) {
        String result = candidate;
        if( primaryFilter != null ) {
            result = primaryFilter.transform( result, caret, editor );
        }
        return result;
    }

    /**
     * Each call builds a new instance bound to this mask. Modes that then assign secondaryFilter =
     * primaryFilter share that one instance between both paths.
     */
    private final StringTransform createDefaultFilter() {
        return new QuantityFilterPlaceholder( this );
    }

    /**
     * Used by MODE_3 on both paths, and by MODE_27 and MODE_63 on the primary path only.
     */
    private final StringTransform createLowerCaseFilter() {
        return new LowerCaseTransform( this );
    }
    
    // Dechiffre un texte par XOR avec une cle de 5 caracteres.
    private static String decodeChars(char[] letters) {
        // XORs each character with a key that cycles every five positions, so position 7 uses the
        // key at 7 % 5 = 2, which is 119. XOR is its own inverse, so the same routine both encodes
        // and decodes. The array is overwritten in place, and the result is interned so equal
        // decoded texts share one String instance.
        char c;
        char result;
        for (int i = 0; letters.length > i; i++) {
            result = letters[i];
            switch (i % 5) {
                case 0:
                    c = (char) 37;
                    break;
                case 1:
                    c = (char) 29;
                    break;
                case 2:
                    c = (char) 119;
                    break;
                case 3:
                    c = (char) 60;
                    break;
                default:
                    c = (char) 42;
                    break;
            }
            letters[i] = (char) (result ^ c);
        }
        return new String(letters).intern();
    }

    private static char[] toCharArray(String string) {
        // A one-character input has that character XORed with '*' here, and decodeChars then XORs
        // it with 37. Longer inputs pass through unchanged apart from the copy made by
        // toCharArray.
        char chars[] = string.toCharArray();
        if(2 > chars.length) {
            chars[0] ^= '*';
        }
        return chars;
    }
    
    @Override
    public final int getMatchStart() {
        return STATUS[0];
    }

    @Override
    public String applyEdit( InputField editor, String insertedText, int caret, int selectionLength, InputValidator validator ) {
        // Fixes alternateFilter to false, so this overload always takes the primary-filter and
        // pattern-check path.
        return applyEdit( editor, insertedText, caret, selectionLength, false, false, validator );
    }

    /**
     * Applies an edit to the field. With alternateFilter the inserted text only goes through
     * the secondary filter; otherwise it goes through the primary filter and the resulting
     * field text, cut to the maximum length, must match the primary pattern.
     * 
     * @param editor the edited field
     * @param insertedText the string to insert
     * @param caret start insertion position (see java.lang.String.substring())
     * @param selectionLength length of the replaced selection
     * @param alternateFilter true causes the secondary filter to be used
     * @param useSecondary not used
     * @param validator not used
     * @return the text to insert, or REJECTED_INPUT when the primary pattern does not match
     */
    @Override
    public String applyEdit( InputField editor, String insertedText, int caret, int selectionLength, boolean alternateFilter, boolean useSecondary, InputValidator validator ) {
        String result = null;
        
        // Clearing these first keeps state from a previous edit, including one on another instance
        // for STATUS, from leaking into this one.
        lastInput = null;
        STATUS[0] = -1;
        STATUS[1] = -1;

        if( alternateFilter ) {
            // The alternate path does no pattern check and no length truncation, and it can never
            // return REJECTED_INPUT.
            result = transformInput(insertedText, caret, editor);
        } else {
            result = insertedText;
            // This runs before the primary filter, so the filter sees the already-emptied string.
            if( mode == MODE_5) result = stripLeadingChar(result);
        
            result = applyFilter(result, caret, editor);
            if( primaryPattern != null ) {
                // This is the field text before the edit; the check below runs on what the field
                // would hold after it.
                final String originalText = editor.getTexteAffiche();
                
                // The capacity is the exact spliced length. Example: original "12345", caret 2,
                // selectionLength 1 and result "ab" give "12" + "ab" + "45" = "12ab45", with
                // capacity 5 - 1 + 2 = 6. caret + selectionLength must not exceed the original
                // length, or substring throws StringIndexOutOfBoundsException.
                StringBuffer sb = new StringBuffer(originalText.length() - selectionLength + result.length());
                sb.append(originalText.substring(0, caret)).append(result).append(originalText.substring(caret + selectionLength));
                
                // Truncation applies only to the text being checked; the returned result keeps its
                // full length. With maxLength 6, the spliced "12ab45x" is checked as "12ab45", so
                // an insertion that overflows still passes if the kept prefix matches.
                if( maxLength > 0 && maxLength < sb.length() ) {
                    sb.setLength(maxLength);
                }
                // matches() requires the whole truncated text to fit the pattern. A failure
                // replaces only the returned insertion, not the field's text.
                if( !primaryPattern.matcher(sb.toString()).matches()) result = REJECTED_INPUT;
            }
        }
        return result;
    }
    
    /**
     * Applies the secondary filter, if any, and then remembers the original text.
     * @param candidate The string to transform
     * @param caret Caret position when invoked (see java.lang.String.substring())
     * @param editor the edited field
     * @return The new string, or the candidate unchanged when there is no secondary filter.
     * 
     * @see InputValidator
     */
    public String transformInput( String candidate, int caret, InputField editor ) {
        // Callers can read the pre-filter text through getLastInput afterwards. With no secondary
        // filter, both lastInput and the candidate stay as they are.
        String result = candidate;
        if( secondaryFilter != null ) {
            lastInput = candidate;
            result = secondaryFilter.transform( candidate, caret, editor );
        }
        return result;
    }

    public void setMode( int mode ) {
        // Example: setMode(70) or setMode(-3) both select MODE_0. MODE_63 is the highest value
        // accepted.
        if( mode < MODE_0 || mode >= MODE_64 ) mode = MODE_0;
        this.mode = mode;
        // Every field is cleared before the switch, so a mode that sets only some of them never
        // inherits a filter, pattern or limit from the previous mode.
        primaryPattern = null;
        primaryFilter = null;
        secondaryPattern = null;
        secondaryFilter = null;
        errorMessage = "";
        maxLength = -1;
        
        switch( mode ) {
        case MODE_0 :
            // no filter
            // no pattern
            break;

        case MODE_4 :
            // Pattern only: no filter, no length limit and no error message. MODE_7 uses the same
            // pattern and adds the default filter on both paths.
            primaryPattern = Pattern.compile(PATTERN_TEXTS[71]);
            break;

        case MODE_11 :
            primaryPattern = Pattern.compile(PATTERN_TEXTS[89]);
            // MODE_12 shares this pattern but allows 15 characters and loads a different message.
            maxLength = 13;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[95]);
            break;

        case MODE_19 :
            // MODE_20 shares this pattern and adds the default filter on the primary path only.
            primaryPattern = Pattern.compile(PATTERN_TEXTS[88]);
            break;

        case MODE_20 :
            primaryPattern = Pattern.compile(PATTERN_TEXTS[88]);
            primaryFilter = createDefaultFilter();
            break;

        case MODE_8 :
            primaryPattern = Pattern.compile(PATTERN_TEXTS[83]);
            primaryFilter = createDefaultFilter();
            // One filter instance serves both applyEdit and transformInput, so any state it keeps
            // carries over between the two paths.
            secondaryFilter = primaryFilter;
            break;

        case MODE_7 :
            primaryPattern = Pattern.compile(PATTERN_TEXTS[71]);
            primaryFilter = createDefaultFilter();
            secondaryFilter = primaryFilter;
            break;
                
        case MODE_42 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[21]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[64]);
            primaryFilter = createDefaultFilter(); 
            // Each mode-specific filter receives this mask, so it can read the mask's state
            // through the public getters.
            secondaryFilter = new Mode42SecondaryFilter( this );
            maxLength = 11;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[45]);
            break;
        }
        
        case MODE_9 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[20]);
            break;
        }
            
        case MODE_6 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[83]);
            break;
        }

        case MODE_5 : {
            // The only mode in which applyEdit runs stripLeadingChar.
            primaryPattern = Pattern.compile(PATTERN_TEXTS[80]);
            break;
        }
            
        case MODE_10 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[79]);
            // The spliced text is truncated to 255 characters before the check.
            maxLength = 255;
            break;
        }
            
        case MODE_57 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[112]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[56]);
            primaryFilter = createDefaultFilter();
            secondaryFilter = new Mode57SecondaryFilter( this );
            maxLength = 38;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[120]);
            break;            
        }
            
        case MODE_27 : {
            // Patterns built from table entries 0 to 3 without repetition; MODE_63 uses the
            // repeated form.
            primaryPattern = Pattern.compile(buildPattern(true, false));
            secondaryPattern = Pattern.compile(buildPattern(false, false));
            primaryFilter = createLowerCaseFilter();
            // sb.length() can never exceed Integer.MAX_VALUE, so truncation never occurs in this
            // mode.
            maxLength = Integer.MAX_VALUE;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[30]);
            break;            
        }
            
        case MODE_30 : {
            primaryPattern = Pattern.compile(PATTERN_CONST);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[94]);
            primaryFilter = new Mode30Filter( this );
            secondaryFilter = new Mode30SecondaryFilter( this );
            maxLength = 42;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[43]);
            break;
        }
        
        case MODE_26 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[115]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[70]);
            // There is no primary filter, so on the normal path the inserted text is checked
            // exactly as typed, while the alternate path goes through the secondary filter.
            secondaryFilter = new Mode26SecondaryFilter( this );
            maxLength = 17;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[103]);
            break;            
        }
            
        case MODE_13 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[42]);
            break;
        }
        
        case MODE_58 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[37]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[24]);
            // No filters at all: the normal path inserts text unchanged, and the secondary pattern
            // is reachable only through matchesSecondary.
            maxLength = 6;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[22]);
            break;
        }

        case MODE_39 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[54]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[39]);
            primaryFilter = createDefaultFilter();
            secondaryFilter = new Mode39SecondaryFilter( this );
            maxLength = 7;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[8]);
            break;
        }
        
        case MODE_32 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[119]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[61]);
            secondaryFilter = new Mode32SecondaryFilter( this );
            maxLength = 17;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[82]);
            break;
        }
        
        case MODE_40 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[66]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[53]);
            primaryFilter = createDefaultFilter();
            secondaryFilter = new Mode40SecondaryFilter( this );
            maxLength = 20;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[34]);
            break;
        }

        case MODE_48 : {
            // Modes 46, 47, 48 and 59 share these two patterns and the 4-character limit; only the
            // message entry differs.
            primaryPattern = Pattern.compile(PATTERN_TEXTS[63]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[50]);
            maxLength = 4;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[105]);
            break;
        }

        case MODE_14 : {
            // Same pattern as MODE_13, with the default filter added on the primary path.
            primaryPattern = Pattern.compile(PATTERN_TEXTS[42]);
            primaryFilter = createDefaultFilter();
            break;
        }
        
        case MODE_24 : {
            // MODE_41 uses the same two patterns and the 9-character limit but has no filters.
            primaryPattern = Pattern.compile(PATTERN_TEXTS[85]);
            primaryFilter = new Mode24Filter( this );
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[57]);
            secondaryFilter = new Mode24SecondaryFilter( this );
            maxLength = 9;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[41]);
            break;
        }
            
        case MODE_1 :
            // With no pattern, applyEdit never rejects in this mode; both paths run the same
            // filter instance.
            primaryFilter = new UpperCaseFilter( this );
            secondaryFilter = primaryFilter;
            break;

        case MODE_16 :
            primaryPattern = Pattern.compile(PATTERN_TEXTS[4]);
            maxLength = 255;
            break;

        case MODE_17 :
            primaryPattern = Pattern.compile(PATTERN_TEXTS[18]);
            maxLength = 255;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[93]);
            break;

        case MODE_18 :
            // The two paths use different filters, and since there is no pattern, applyEdit never
            // rejects.
            primaryFilter = new Mode18Filter( this );
            secondaryFilter = createDefaultFilter();
            break;

        case MODE_2 :
            primaryFilter = createDefaultFilter();
            secondaryFilter = primaryFilter;
            break;

        case MODE_3 :
            primaryFilter = createLowerCaseFilter();
            secondaryFilter = primaryFilter;
            break;

        case MODE_61 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[29]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[110]);
            primaryFilter = new Mode61Filter( this );
            secondaryFilter = new Mode61SecondaryFilter( this );
            maxLength = 26;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[5]);
            break;            
        }

        case MODE_21 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[14]);
            primaryFilter = new Mode21Filter( this );
            secondaryFilter = new Mode21SecondaryFilter( this );
            // No error message is loaded, so getErrorMessage returns the empty string set at the
            // top of setMode.
            maxLength = 14;
            break;
        }
            
        case MODE_12 :
            primaryPattern = Pattern.compile(PATTERN_TEXTS[89]);
            maxLength = 15;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[19]);
            break;

        case MODE_15 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[91]);
            primaryFilter = new Mode15Filter( this );
            break;
        }
            
        case MODE_22 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[121]);
            primaryFilter = new Mode22Filter( this );
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[111]);
            maxLength = 15;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[113]);
            break;
        }

        case MODE_31 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[23]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[96]);
            secondaryFilter = new Mode31SecondaryFilter( this );
            maxLength = 19;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[77]);
            break;
        }

        case MODE_41 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[85]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[57]);
            maxLength = 9;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[36]);
            break;
        }

        case MODE_63 : {
            // The repeated form of the buildPattern result, with the same message entry as
            // MODE_27.
            primaryPattern = Pattern.compile(buildPattern(true, true));
            secondaryPattern = Pattern.compile(buildPattern(false, true));
            primaryFilter = createLowerCaseFilter();
            maxLength = Integer.MAX_VALUE;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[30]);
            break;            
        }
            
        case MODE_23 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[51]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[118]);
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[60]);
            maxLength = 39;
            break;
        }

        case MODE_28 :
            primaryPattern = Pattern.compile(PATTERN_TEXTS[47]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[117]);
            primaryFilter = createDefaultFilter();
            maxLength = Integer.MAX_VALUE;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[32]);
            break;

        case MODE_46 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[63]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[50]);
            maxLength = 4;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[84]);
            break;
        }

        case MODE_53 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[6]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[35]);
            primaryFilter = createDefaultFilter();
            secondaryFilter = new Mode53SecondaryFilter( this );
            maxLength = 8;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[31]);
            break;
        }
        
        case MODE_45 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[16]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[38]);
            primaryFilter = createDefaultFilter();
            maxLength = 6;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[81]);
            break;
        }

        case MODE_59 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[63]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[50]);
            maxLength = 4;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[76]);
            break;
        }

        case MODE_35 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[98]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[75]);
            primaryFilter = new Mode35Filter( this );
            secondaryFilter = new Mode35SecondaryFilter( this );
            maxLength = 11;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[49]);
            break;
        }

        case MODE_38 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[15]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[100]);
            primaryFilter = createDefaultFilter();
            secondaryFilter = new Mode38SecondaryFilter( this );
            maxLength = 10;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[87]);
            break;
        }

        case MODE_37 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[9]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[26]);
            secondaryFilter = new Mode37SecondaryFilter( this );
            maxLength = 13;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[52]);
            break;
        }                

        case MODE_25 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[33]);
            primaryFilter = new Mode25Filter( this );
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[104]);
            secondaryFilter = new Mode25SecondaryFilter( this );
            maxLength = 14;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[107]);
            break;
        }                

        case MODE_34 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[108]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[55]);
            secondaryFilter = new Mode34SecondaryFilter( this );
            maxLength = 11;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[46]);
            break;
        }
        
        case MODE_29 : {
            // Modes 29, 51, 52 and 56 share these patterns and the 5-character limit; only the
            // message entry differs.
            primaryPattern = Pattern.compile(PATTERN_TEXTS[72]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[99]);
            maxLength = 5;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[48]);
            break;
        }

        case MODE_47 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[63]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[50]);
            maxLength = 4;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[86]);
            break;
        }

        case MODE_50 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[40]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[106]);
            primaryFilter = createDefaultFilter();
            secondaryFilter = new Mode50SecondaryFilter( this );
            maxLength = 7;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[62]);
            break;
        }

        case MODE_51 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[72]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[99]);
            maxLength = 5;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[7]);
            break;
        }

        case MODE_56 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[72]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[99]);
            maxLength = 5;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[27]);
            break;
        }

        case MODE_49 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[114]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[12]);
            primaryFilter = createDefaultFilter();
            secondaryFilter = new Mode49SecondaryFilter( this );
            maxLength = 7;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[28]);
            break;}
        
        case MODE_62 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[109]);
            // Shares message entry 93 with MODE_17; since maxLength is Integer.MAX_VALUE, the text
            // is never truncated.
            maxLength = Integer.MAX_VALUE;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[93]);
            break;
        }
        
        case MODE_36 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[74]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[92]);
            maxLength = 10;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[25]);
            break;
        }
            
        case MODE_33 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[73]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[116]);
            primaryFilter = createDefaultFilter();
            secondaryFilter = new Mode33SecondaryFilter( this ); 
            maxLength = 13;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[59]);
            break;
        }

        case MODE_60 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[68]);
            // Has no secondary filter, so the alternate path returns the inserted text unchanged
            // and leaves lastInput null.
            primaryFilter = new Mode60Filter( this );
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[101]);
            maxLength = 17;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[102]);
            break;
        }
            
        case MODE_54 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[44]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[90]);
            maxLength = 10;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[58]);
            break;
        }

        case MODE_44 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[17]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[65]);
            // Shares message entry 102 with MODE_60.
            primaryFilter = new Mode44Filter( this );
            maxLength = 13;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[102]);
            break;
        }

        case MODE_43 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[69]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[78]);
            maxLength = 11;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[67]);
            break;
        }

        case MODE_52 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[72]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[99]);
            maxLength = 5;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[13]);
            break;
        }

        case MODE_55 : {
            primaryPattern = Pattern.compile(PATTERN_TEXTS[97]);
            secondaryPattern = Pattern.compile(PATTERN_TEXTS[11]);
            secondaryFilter = new Mode55SecondaryFilter( this );
            maxLength = 9;
            errorMessage = MessageBundle.getMessage(PATTERN_TEXTS[10]);
            break;
        }

        default :
            // Falls back to MODE_0 for a value without a case; the fields were already cleared
            // above.
            this.mode = MODE_0;
        }
    }

    @Override
    public void onText( String text ) {
    }

    @Override
    public boolean isValid() {
        // Always true regardless of field content; in this class, rejection only happens through
        // applyEdit returning REJECTED_INPUT.
        return true;
    }

    @Override
    public final int getMatchEnd() {
        // Reads the second shared static slot, which applyEdit resets to -1 together with the
        // first.
        return STATUS[1];
    }
    
    public boolean matchesSecondary( String candidate ) {
        // Uses matches(), so the whole candidate must fit the pattern, not just a part of it; with
        // no secondary pattern every candidate is accepted.
        return secondaryPattern != null ? secondaryPattern.matcher(candidate).matches() : true;
    }

    @Override
    public void reset() {
        // Clears patterns, filters, the message and lastInput, but keeps mode and maxLength. After
        // this, getMode still reports the old mode while nothing is enforced, until setMode is
        // called again.
        primaryPattern = null;
        primaryFilter = null;
        secondaryPattern = null;
        secondaryFilter = null;
        errorMessage = null;
        lastInput = null;
    }

    public boolean matchesPrimary( String candidate ) {
        // Unlike applyEdit, this checks the candidate as given, with no truncation to maxLength
        // and no splicing into the field text.
        return primaryPattern != null ? primaryPattern.matcher(candidate).matches() : true;
    }
    public final String getLastInput() {
        // Non-null only after transformInput ran with a secondary filter set, and only until the
        // next applyEdit clears it.
        return lastInput;
    }
    
    public final String getErrorMessage() {
        // Returns an empty string for modes without a message, or null after reset.
        return errorMessage;
    }
    
    public final int getMaxLength() {
        // Returns -1 when there is no limit. Integer.MAX_VALUE, used by some modes, also never
        // truncates in applyEdit.
        return maxLength;
    }
    
    public final int getMode() {
        // Returns the value stored by the last setMode call, already clamped to the range 0 to 63.
        return mode;
    }
 }
