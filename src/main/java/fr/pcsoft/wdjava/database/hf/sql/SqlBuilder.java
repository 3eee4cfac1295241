/*
 * Builds SQL text for creating tables and reading rows by joining fragments from a table decoded
 * at class load. buildCreateScripts writes one create statement from the table name and, for each
 * column that is not excluded, the text from buildColumnDefinition (name, a type fragment picked
 * by type code, then a default or nullable clause). It then strips a trailing comma and returns
 * that statement first, followed by any extra statements DefaultValues gives for columns.
 * buildSelectFragment and buildRangeFragment join the select pieces with an optional count or a
 * low/high pair, and castToType turns values into numbers for three type codes.
 */
package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.DefaultValues;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.TableDefinition;

import java.util.Collection;
import java.util.LinkedList;

public class SqlBuilder implements SqlDialect {
	/**
	 * Decoded once by decodeString; every builder below uses these entries by index.
	 */
	private static final String[] sqlFragments = { decodeString(toScrambledChars("")),
			decodeString(toScrambledChars("")), decodeString(toScrambledChars("")),
			decodeString(toScrambledChars("")), decodeString(toScrambledChars("")),
			decodeString(toScrambledChars("")), decodeString(toScrambledChars("")),
			decodeString(toScrambledChars("")), decodeString(toScrambledChars("")),
			decodeString(toScrambledChars("")), decodeString(toScrambledChars("")),
			decodeString(toScrambledChars("")), decodeString(toScrambledChars("")) };

	/**
	 * Codes 11, 14 and 34 convert value.toString(), so value must not be null for them; every
	 * other code returns value unchanged.
	 */
	public static final Object castToType(Object value, int type) {
		switch (type) {
		case 11:
			return Base64Codec.toInteger(value.toString());
		case 14:
			return Base64Codec.toLong(value.toString());
		case 34:
			return Base64Codec.toNumber(value.toString());
		default:
			return value;
		}
	}

	public static final String buildColumnDefinition(TableDefinition table, ColumnDefinition column) {
		StringBuffer buffer = new StringBuffer("");

		buffer.append(column.getColumnName(true, null)).append(" ");
		// Type codes fall through in groups so each group shares one type fragment.
		switch (column.getType()) {
		case 2:
		case 11:

		case 12:

		case 14:

		case 17:

		case 29:

		case 34:

		case 35:

		case 39:

		case 40:
			buffer.append(sqlFragments[9]);
			break;

		case 3:

		case 4:

		case 5:

		case 9:

		case 25:

		case 26:

		case 27:

		case 36:

		case 37:
			buffer.append(sqlFragments[7]);
			break;
		case 6:
		case 7:

		case 41:
			buffer.append(sqlFragments[8]);
			break;
		case 24:
		case 38:
			buffer.append(sqlFragments[11]);
			break;
		case 28:
		case 30:
			buffer.append(sqlFragments[6]);
			break;

		// An unknown code adds no type fragment, leaving only the name and a space.
		default:

			break;

		}

		// A usable default wins over nullability: a nullable column with a default gets only the
		// default clause.
		if (column.getDefaultValue() != null && !column.isDefaultDisabled()) {
			buffer.append(sqlFragments[12]).append(table.getFormatter().format(column, column.getDefaultValue(), 0));
		} else if (column.isNullable()) {
			buffer.append(sqlFragments[10]);
		}

		return buffer.toString();
	}

	public static final String prefixWith(String value) {
		return sqlFragments[4] + value;
	}

	public static final String buildSelectFragment(String text, String fields, String tables, String conditions, int recordLimit) {
		StringBuffer buffer = new StringBuffer("");
		buffer.append(sqlFragments[3]).append(text).append(sqlFragments[1]).append(fields).append(tables).append(conditions);
		// -1 or below means no count is added.
		if (recordLimit > -1) {
			buffer.append(sqlFragments[2]).append(recordLimit);
		}

		return buffer.toString();
	}

	public static final String buildRangeFragment(String text, String fields, String tables, String conditions, long lowValue, long highValue,
			String sortedFields, boolean isLikeCriteria) {
		StringBuffer buffer = new StringBuffer("");
		// Unlike buildSelectFragment, the low and high values are always added, whatever their
		// sign.
		buffer.append(sqlFragments[3]).append(text).append(sqlFragments[1]).append(fields).append(tables).append(conditions)
				.append(sqlFragments[2]).append(lowValue).append(sqlFragments[0]).append(highValue);
		return buffer.toString();
	}

	@SuppressWarnings("unchecked")
	public static final String[] buildCreateScripts(TableDefinition table) {
		LinkedList<String> list = new LinkedList<>();
		StringBuffer buffer = new StringBuffer(sqlFragments[5]);
		buffer.append(table.getTableName(true, null)).append("");
		// Columns are written in the order values() returns them.
		for (ColumnDefinition column : (Collection<ColumnDefinition>) table.getColumns().values()) {
			if (!column.isExcluded()) {
				buffer.append(buildColumnDefinition(table, column));
				buffer.append(sqlFragments[0]);
			}

			// Excluded columns still get their extra statement, which goes after the create
			// statement in the list.
			if (column.hasAdditionalStatement()) {
				String defaultValue = DefaultValues.buildStatement(table, column);
				if (defaultValue != null && !defaultValue.equals("")) {
					list.add(defaultValue);
				}
			}
		}
		// Trimming first lets the comma check see the last real character.
		String sqlCreateTable = buffer.toString().trim();
		// Drop the trailing separator left by the last column
		list.add(0, (sqlCreateTable.lastIndexOf(',') == sqlCreateTable.length() - 1
				? sqlCreateTable.substring(0, sqlCreateTable.length() - 1)
				: sqlCreateTable) + "");
		return list.toArray(new String[list.size()]);
	}

	/**
	 * XORs each character with a key picked by its position modulo 5 and interns the result.
	 */
	private static String decodeString(char[] str) {
		int len = str.length;
		for (int i = 0; len > i; i++) {
			str[i] ^= (char) (i % 5) == 0 ? 89
					: (char) (i % 5) == 1 ? 34
							: (char) (i % 5) == 2 ? 53
									: (char) (i % 5) == 3 ? 89
											: 35;
		}
		return new String(str).intern();
	}

	/**
	 * A single-character input has that character XORed with a fixed character before decodeString
	 * runs.
	 */
	private static char[] toScrambledChars(String s) {
		char c[] = s.toCharArray();
		if (c.length < 2) {
			c[0] ^= '#';
		}
		return c;
	}
}
