/*
 * Implements a MySQL dialect that builds only column lists and limited selects. Every other
 * builder returns null, zero or false. isSupported reports false, and getDialectName and
 * getQuoteString return entries of its own six-entry sqlFragments table.
 */
package fr.pcsoft.wdjava.database.jdbc;

import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.TableDefinition;

import java.util.Iterator;

public class MysqlStubDialect extends AbstractSqlDialect implements SqlDialect {
	// Decoding of the obfuscated SQL fragments

	private static char[] encodeToChars(String input) {
		char[] result = input.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 0x55);
		}
		return result;
	}

	/**
	 * XORs each char in place with a key chosen by index mod 5, for example 0x5b at index 0, then
	 * interns the result.
	 */
	private static String unscramble(char[] input) {
		for (int index = 0, length = input.length; length > index; index++) {
			int n = 0;
			switch (index % 5) {
				case 0 :
					n = 0x5b;
					break;
				case 1 :
					n = 0x64;
					break;
				case 2 :
					n = 0x7;
					break;
				case 3 :
					n = 0x20;
					break;
				default :
					n = 0x55;
			}
			input[index] = (char) (input[index] ^ n);
		}
		return new String(input).intern();
	}

	private static final String[] sqlFragments = {
			// 0
			unscramble(encodeToChars("")),
			// 1
			unscramble(encodeToChars("")),
			// 2
			unscramble(encodeToChars("")),
			// 3
			unscramble(encodeToChars("")),
			// 4
			unscramble(encodeToChars("")),
			// 5
			unscramble(encodeToChars(""))};

	@Override
	public String[] buildCreateStatements(TableDefinition tableDescription) {
		// Returns null instead of statements, so any caller using this dialect for DDL receives no
		// array.
		return null;
	}

	@Override
	public String buildColumnDefinition(TableDefinition table, ColumnDefinition column) {
		return null;
	}

	@Override
	public String buildColumnList(TableDefinition table) {
		// The list starts with one space and walks the column map's key set in its iteration
		// order. A separator goes before every name but the first, so a table with no columns
		// yields just the leading space.
		StringBuffer result = new StringBuffer(" ");
		Iterator it = table.getColumns().keySet().iterator();
		int n = 0;
		Object name;
		while (it.hasNext()) {
			if (n > 0) {
				result.append("");
			}
			name = it.next();
			result.append("").append(name).append("");
			n++;
		}
		return result.toString();
	}

	@Override
	public String buildSelect(String text, String fields, String tables, String conditions, int recordLimit) {
		StringBuffer ret = new StringBuffer("");

		// Unlike MysqlDialect, the limit clause (fragment 4, recordLimit, fragment 1) is always
		// appended, even when recordLimit is -1.
		ret.append(sqlFragments[3]).append(text).append(sqlFragments[2]).append(fields).append(tables).append(conditions).append(sqlFragments[4]).append(recordLimit).append(sqlFragments[1]);

		return ret.toString();
	}

	@Override
	public String buildRangeSelect(String text, String fields, String tables, String conditions, long lowValue, long highValue, String sortedFields, boolean isLikeCriteria) {
		// Range selects are not built; null is returned whatever the bounds.
		return null;
	}

	@Override
	public boolean isAutoIncrement(TableDefinition table, ColumnDefinition column) {
		return false;
	}

	@Override
	public String qualifyName(String name) {
		return null;
	}

	@Override
	public long queryLongColumn(TableDefinition table, ColumnDefinition column) {
		// Returns 0 without querying, the same value a real dialect gives for an empty result.
		return 0;
	}

	@Override
	public String getDialectName() {
		return sqlFragments[5];
	}

	@Override
	public int getErrorCode() {
		// No errors are recorded, so this is always 0.
		return 0;
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	public String getQuoteString() {
		return sqlFragments[0];
	}
}
