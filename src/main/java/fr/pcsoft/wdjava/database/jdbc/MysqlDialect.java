/*
 * Generates MySQL DDL and queries itself from positional entries of sqlFragments instead of
 * delegating. buildCreateStatements calls buildColumnDefinition once per non-composite column and
 * collects key clauses in a separate buffer that is appended after the column list.
 * isAutoIncrement and queryLongColumn run statements on the inherited connection field and store
 * the driver error in lastErrorCode and lastErrorMessage. getErrorCode then translates that stored
 * code into the small code set callers see.
 */
package fr.pcsoft.wdjava.database.jdbc;

import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.TableDefinition;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;

public class MysqlDialect extends AbstractSqlDialect implements SqlDialect {
	// Decoding of the obfuscated SQL fragments

	private static char[] encodeToChars(String input) {
		char[] result = input.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 0x51);
		}
		return result;
	}

	/**
	 * Each char is XORed with a key chosen by index mod 5; for example, index 3 uses 0x58. Results
	 * are interned so equal fragments share one instance.
	 */
	private static String unscramble(char[] input) {
		for (int index = 0, length = input.length; length > index; index++) {
			int n = 0;
			switch (index % 5) {
				case 0 :
					n = 0x23;
					break;
				case 1 :
					n = 0x1c;
					break;
				case 2 :
					n = 0x2f;
					break;
				case 3 :
					n = 0x58;
					break;
				default :
					n = 0x51;
			}
			input[index] = (char) (input[index] ^ n);
		}
		return new String(input).intern();
	}

	/**
	 * Indexes are referenced directly by every builder below, and several are shared (0 as a
	 * separator, 1 and 2 in selects and suffixes), so the order must stay fixed.
	 */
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
			unscramble(encodeToChars("")),
			// 6
			unscramble(encodeToChars("")),
			// 7
			unscramble(encodeToChars("")),
			// 8
			unscramble(encodeToChars("")),
			// 9
			unscramble(encodeToChars("")),
			// 10
			unscramble(encodeToChars("")),
			// 11
			unscramble(encodeToChars("")),
			// 12
			unscramble(encodeToChars("")),
			// 13
			unscramble(encodeToChars("")),
			// 14
			unscramble(encodeToChars("")),
			// 15
			unscramble(encodeToChars("")),
			// 16
			unscramble(encodeToChars("")),
			// 17
			unscramble(encodeToChars("")),
			// 18
			unscramble(encodeToChars("")),
			// 19
			unscramble(encodeToChars("")),
			// 20
			unscramble(encodeToChars("")),
			// 21
			unscramble(encodeToChars("")),
			// 22
			unscramble(encodeToChars("")),
			// 23
			unscramble(encodeToChars("")),
			// 24
			unscramble(encodeToChars("")),
			// 25
			unscramble(encodeToChars("")),
			// 26
			unscramble(encodeToChars("")),
			// 27
			unscramble(encodeToChars("")),
			// 28
			unscramble(encodeToChars("")),
			// 29
			unscramble(encodeToChars("")),
			// 30
			unscramble(encodeToChars("")),
			// 31
			unscramble(encodeToChars("")),
			// 32
			unscramble(encodeToChars("")),
			// 33
			unscramble(encodeToChars("")),
			// 34
			unscramble(encodeToChars("")),
			// 35
			unscramble(encodeToChars("")),
			// 36
			unscramble(encodeToChars("")),
			// 37
			unscramble(encodeToChars("")),
			// 38
			unscramble(encodeToChars(""))};

	@Override
	public String[] buildCreateStatements(TableDefinition tableDescription) {
		// The statement opens with fragment 36 and the qualified table name; column definitions
		// follow, each ended by fragment 0.
		StringBuffer ret = new StringBuffer(sqlFragments[36]);
		ret.append(tableDescription.getQualifiedName(true, this)).append("");

		StringBuffer strconstraint = new StringBuffer();

		// Set once the first primary key constraint has been written, for the whole table
		boolean hasPrimAutonum = false;

		Collection<ColumnDefinition> cols = tableDescription.getColumns().values();
		for (ColumnDefinition column : cols) {
			// Composite key columns add no column definition, only a constraint entry below.
			if (!column.isCompositeKey()) {
				ret.append(buildColumnDefinition(tableDescription, column));
				ret.append(sqlFragments[0]);
			}
			if (column.isPrimaryKey()) {
				if (!hasPrimAutonum) {
					strconstraint.append(sqlFragments[33]);
					hasPrimAutonum = true;
				} else {
					strconstraint.append(sqlFragments[34]);
				}
			} else {
				if (column.isAutoIncrement()) {
					// An auto-increment column gets fragment 33 only when nothing has claimed it
					// yet and the table declares no primary key. For example, in a table with
					// primary key id, an auto-increment seq gets fragment 34.
					if (!hasPrimAutonum && !tableDescription.hasPrimaryKey()) {
						strconstraint.append(sqlFragments[33]);
						hasPrimAutonum = true;
					} else {
						strconstraint.append(sqlFragments[34]);
					}
				} else {
					// Non-primary, non-auto-increment columns choose by key type: 1 gives fragment
					// 34, 2 gives fragment 32, and any other type adds no clause keyword.
					if (column.getKeyType() == 1) {
						strconstraint.append(sqlFragments[34]);
					} else {
						if (column.getKeyType() == 2) {
							strconstraint.append(sqlFragments[32]);
						}
					}
				}
			}
			if (column.isCompositeKey()) {
				strconstraint.append(column.getQualifiedName(true, this)).append("");
				// Key column names are written in the key map's iteration order, with fragment 0
				// placed before every name but the first.
				Iterator it = column.getKeyColumns().keySet().iterator();
				int n = 0;
				while (it.hasNext()) {
					if (n > 0) {
						strconstraint.append(sqlFragments[0]);
					}
					strconstraint.append((String) it.next());
					n++;
				}
				strconstraint.append("");
			} else {
				if (column.isKey() || column.isPrimaryKey()) {
					strconstraint.append("").append(column.getQualifiedName(true, this));
					int coltype = column.getType();
					// Text types 2 and 39 longer than 256 get their size and fragment 35 after the
					// name, matching the over-256 branch of buildColumnDefinition.
					if ((coltype == 2 || coltype == 39) && column.getSize() > 256) {
						strconstraint.append("").append(column.getSize()).append(sqlFragments[35]);
					} else {
						strconstraint.append("");
					}
				}
			}
		}
		// Trimming first makes a trailing comma the last char, so it is dropped before the
		// constraint part is appended.
		String strcreate = ret.toString().trim();
		// Nettoyage de la requete
		if (strcreate.lastIndexOf(',') == strcreate.length() - 1) {
			strcreate = strcreate.substring(0, strcreate.length() - 1);
		}
		// The whole table, columns plus constraints, is returned as one statement in a one-element
		// array.
		return new String[] {strcreate + strconstraint.toString().trim() + ""};
	}

	@Override
	public String buildColumnDefinition(TableDefinition table, ColumnDefinition column) {
		boolean addDefault = true;
		StringBuffer result = new StringBuffer("");
		// The qualified column name is followed by a space and then the type fragment chosen from
		// the internal type code.
		result.append(column.getQualifiedName(true, this)).append(" ");
		// Internal column type codes mapped to SQL type fragments
		switch (column.getType()) {
			case 2 :
			case 39 : {
				int sz = column.getSize();
				// A size over 256 switches to fragment 18 and suppresses any default; for example,
				// size 300 gives fragment 18, while size 40 gives fragment 14 followed by 40. Type
				// 28 always takes the sized form whatever its size.
				if (sz > 256) {
					result.append(sqlFragments[18]);
					addDefault = false;
				} else {
					result.append(sqlFragments[14]).append(sz).append("");
				}
				break;
			}
			case 3 : {
				result.append(sqlFragments[17]);
				break;
			}
			case 4 : {
				result.append(sqlFragments[15]);
				break;
			}
			case 5 : {
				result.append(sqlFragments[28]);
				break;
			}
			case 6 : {
				result.append(sqlFragments[19]);
				break;
			}
			case 7 :
			case 41 : {
				result.append(sqlFragments[29]);
				break;
			}
			case 9 : {
				result.append(sqlFragments[21]);
				break;
			}
			case 11 : {
				result.append(sqlFragments[12]);
				break;
			}
			case 12 : {
				result.append(sqlFragments[7]);
				break;
			}
			case 14 : {
				result.append(sqlFragments[10]);
				break;
			}
			case 17 : {
				result.append(sqlFragments[23]);
				break;
			}
			case 24 : {
				result.append(sqlFragments[8]);
				addDefault = false;
				break;
			}
			case 25 : {
				result.append(sqlFragments[27]);
				break;
			}
			case 26 : {
				result.append(sqlFragments[26]);
				break;
			}
			case 27 : {
				result.append(sqlFragments[24]);
				break;
			}
			case 28 : {
				result.append(sqlFragments[14]).append(column.getSize()).append("");
				break;
			}
			case 29 :
			case 40 : {
				result.append(sqlFragments[22]);
				break;
			}
			case 30 : {
				result.append(sqlFragments[11]);
				break;
			}
			case 34 : {
				result.append(sqlFragments[20]);
				break;
			}
			case 35 : {
				result.append(sqlFragments[28]);
				break;
			}
			case 36 : {
				result.append(sqlFragments[9]);
				break;
			}
			case 37 : {
				result.append(sqlFragments[15]);
				break;
			}
			case 38 : {
				result.append(sqlFragments[16]);
				addDefault = false;
				break;
			}
		}
		// default
		if (column.getDefaultValue() != null && addDefault) {
			result.append(sqlFragments[13]).append(formatValue(column, column.getDefaultValue(), 0));
		} else if (column.isNotNull()) {
			result.append(sqlFragments[25]);
		}

		return result.toString();
	}

	@Override
	public String buildSelect(String text, String fields, String tables, String conditions, int recordLimit) {
		StringBuffer ret = new StringBuffer("");

		// The pieces are fragment 3, text, fragment 1, fields, tables, then conditions,
		// concatenated with no separators added, so callers supply any spacing.
		ret.append(sqlFragments[3]).append(text).append(sqlFragments[1]).append(fields).append(tables).append(conditions);
		// A recordLimit of -1 or below adds no limit clause; 0 still appends fragment 2 followed
		// by 0.
		if (recordLimit > -1) {
			ret.append(sqlFragments[2]).append(recordLimit);
		}

		return ret.toString();
	}

	@Override
	public String buildRangeSelect(String text, String fields, String tables, String conditions, long lowValue, long highValue, String sortedFields, boolean isLikeCriteria) {
		StringBuffer ret = new StringBuffer("");

		// Always appends fragment 2 with lowValue and highValue separated by fragment 0. For
		// example, low 20 and high 10 give fragment 2, then 20, then fragment 0, then 10.
		ret.append(sqlFragments[3]).append(text).append(sqlFragments[1]).append(fields).append(tables).append(conditions).append(sqlFragments[2]).append(lowValue)
				.append(sqlFragments[0]).append(highValue);

		return ret.toString();
	}

	@Override
	public boolean isAutoIncrement(TableDefinition table, ColumnDefinition column) {
		boolean ret = false;
		Statement st = null;
		try {
			StringBuffer sb = new StringBuffer();
			// This is the same probe as the select builders, reusing fragment 1 between column and
			// table; only the first result column's metadata decides the answer.
			sb.append(sqlFragments[6]).append(column.getQualifiedName(true, this)).append(sqlFragments[1]).append(table.getQualifiedName(true, this)).append(sqlFragments[5]);
			st = connection.createStatement();
			st.executeQuery(sb.toString());
			// Any SQLException yields false with code and message kept for getErrorCode; a failed
			// close only replaces the stored error.
			ret = st.getResultSet().getMetaData().isAutoIncrement(1);
		} catch (SQLException se) {
			ret = false;
			lastErrorCode = se.getErrorCode();
			lastErrorMessage = se.getLocalizedMessage();
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException se) {
					lastErrorCode = se.getErrorCode();
					lastErrorMessage = se.getLocalizedMessage();
				}
			}
		}
		return ret;
	}

	@Override
	public String qualifyName(String name) {
		return sqlFragments[38] + name;
	}

	@Override
	public long queryLongColumn(TableDefinition table, ColumnDefinition column) {
		long retour = -1;
		Statement st = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(sqlFragments[31]).append(column.getQualifiedName(true, this)).append(sqlFragments[30]).append(table.getQualifiedName(true, this));
			st = connection.createStatement();
			st.executeQuery(sb.toString());
			// 0 for an empty result, otherwise the first column of the first row; -1 marks a
			// failed query.
			retour = st.getResultSet().next() ? st.getResultSet().getLong(1) : 0;
		} catch (SQLException se) {
			retour = -1;
			lastErrorCode = se.getErrorCode();
			lastErrorMessage = se.getLocalizedMessage();
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException se) {
					lastErrorCode = se.getErrorCode();
					lastErrorMessage = se.getLocalizedMessage();
					// A failed close reports the query as failed
					return -1;
				}
			}
		}
		return retour;
	}

	@Override
	public String getDialectName() {
		return sqlFragments[37];
	}

	@Override
	public int getErrorCode() {
		// Translates the stored driver code: 1062 gives 1, 1054 gives 3, 1146 gives 70018, and
		// anything else, including 0, gives 99.
		switch (lastErrorCode) {
			case 1062 : {
				return 1;
			}
			case 1054 : {
				return 3;
			}
			case 1146 : {
				return 70018;
			}
			default : {
				return 99;
			}
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	public String getQuoteString() {
		return sqlFragments[4];
	}

	@Override
	public boolean qualifyNameWithSuffix(String name, int size) {
		// A positive size is appended to the name after fragment 2 before the inherited check. For
		// example, size 10 gives name plus fragment 2 plus "10"; a size of 0 or below leaves the
		// name unchanged.
		name = size > 0 ? name + sqlFragments[2] + size : name;
		return super.qualifyNameWithSuffix(name, size);
	}
}
