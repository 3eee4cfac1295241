/*
 * Implements the MySQL SQL dialect on top of AbstractSqlDialect. Table, column and select building
 * and name qualification are handed to SqlBuilder static helpers. Connection URLs are rewritten
 * before the inherited openConnection runs. isAutoIncrement and queryLongColumn run statements on
 * the inherited connection field, and on failure they store the driver's code and message in the
 * inherited lastErrorCode and lastErrorMessage fields, which getErrorCode then returns. All
 * dialect-specific SQL text comes from the sqlFragments table, looked up by position.
 */
package fr.pcsoft.wdjava.database.jdbc;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.TableDefinition;
import fr.pcsoft.wdjava.database.hf.sql.SqlBuilder;

import java.sql.SQLException;
import java.sql.Statement;

public class MysqlAppDialect extends AbstractSqlDialect implements SqlDialect {
// Decoding of the obfuscated SQL fragments

private static char[] encodeToChars(String input) {
      // A one-character input has its single char XORed with 0x65 before unscramble runs; longer
      // inputs pass through as plain char arrays.
      char[] result = input.toCharArray();
      if (result.length < 2) {
            result[0] = (char) (result[0] ^ 0x65);
      }
      return result;
}

/**
 * Each char is XORed in place with a key picked by its index mod 5. For example, index 7 gives 7 %
 * 5 = 2, so the key is 0x45, which means positions five apart share a key. Interning makes equal
 * fragments share one String instance.
 */
private static String unscramble(char[] input) {
      for (int index = 0, length = input.length; length > index; index++) {
            int n = 0;
            switch (index % 5) {
                  case 0 :
                        n = 0xf;
                        break;
                  case 1 :
                        n = 0xa;
                        break;
                  case 2 :
                        n = 0x45;
                        break;
                  case 3 :
                        n = 0x77;
                        break;
                  default :
                        n = 0x65;
            }
            input[index] = (char) (input[index] ^ n);
      }
      return new String(input).intern();
}

/**
 * Built once at class initialisation; the methods below address entries only by position, so
 * reordering or inserting entries changes every statement built from a shifted index.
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
      unscramble(encodeToChars(""))};

@Override
protected int mapExceptionCode(SQLException se) {
            // Lowercasing lets the fragment tests match regardless of the driver's capitalisation.
            String str = se.getMessage().toLowerCase();
            int ret;
            // The prefix test runs before the substring test, so a message matching both maps to
            // 70018; anything matching neither maps to 99.
            if (str.startsWith(sqlFragments[2]))
                  ret = 70018;
            else if (str.indexOf(sqlFragments[3]) >= 0) {
                  ret = 1;
            } else {
                  ret = 99;
            }
      return ret;
}

@Override
public Object convertValue(Object value, int toType) {
      return SqlBuilder.castToType(value, toType);
}

@Override
public String getTypeName(int wdtype) {
      String ret;
      // Codes 42 and 44 share fragment 1; every other code falls through to the inherited mapping.
      switch (wdtype) {
            case 42 :
            case 44 :
                  ret = sqlFragments[1];
                  break;

            default :
                  ret = super.getTypeName(wdtype);
      }
      return ret;
}

@Override
public String[] buildCreateStatements(TableDefinition tableDescription) {
      return SqlBuilder.buildCreateScripts(tableDescription);
}

@Override
public String buildColumnDefinition(TableDefinition table, ColumnDefinition column) {
      return SqlBuilder.buildColumnDefinition(table, column);
}

@Override
public String buildSelect(String text, String fields, String tables, String conditions, int recordLimit) {
      return SqlBuilder.buildSelectFragment(text, fields, tables, conditions, recordLimit);
}

@Override
public String buildRangeSelect(String text, String fields, String tables, String conditions, long lowValue, long highValue, String sortedFields, boolean isLikeCriteria) {
      return SqlBuilder.buildRangeFragment(text, fields, tables, conditions, lowValue, highValue, sortedFields, isLikeCriteria);
}

@Override
public boolean isAutoIncrement(TableDefinition table, ColumnDefinition column) {
      boolean ret = false;
      Statement st = null;
      try {
            StringBuffer sb = new StringBuffer();
            // The query is fragment 5, the qualified column, fragment 6, the qualified table, then
            // fragment 4; only result metadata is read, so the probed column has to be the first
            // result column.
            sb.append(sqlFragments[5]).append(column.getQualifiedName(true, this)).append(sqlFragments[6]).append(table.getQualifiedName(true, this)).append(sqlFragments[4]);
            st = connection.createStatement();
            st.executeQuery(sb.toString());
            // On any SQLException the method reports false and stores the code and message for
            // getErrorCode.
            ret = st.getResultSet().getMetaData().isAutoIncrement(1);
      } catch (SQLException se) {
            ret = false;
            lastErrorCode = se.getErrorCode();
            lastErrorMessage = se.getLocalizedMessage();
      } finally {
            if (st != null) {
                  try {
                        // A failed close overwrites the stored error but keeps the value already
                        // computed in ret.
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
public boolean openConnection(String url, String user, String pwd, String schema, String port) {
      // With an empty url the URL is built from the schema. For example, schema "sales" has no
      // '.', so it becomes "sales" plus fragment 11, and url becomes fragment 9 plus that. An
      // empty schema starts from the application name instead.
      if (url.equals("")) {
            if (schema.equals(""))
                  schema = WDProjet.getInstance().getNomApplication() + sqlFragments[11];
            if (schema.indexOf('.') == -1)
                  schema = schema + sqlFragments[11];
            url = sqlFragments[9] + schema;
      } else if (!url.toLowerCase().startsWith(sqlFragments[10])) {
            url = sqlFragments[9] + url;
      }
      // The schema passed on is the possibly extended one, not the caller's original.
      return super.openConnection(url, user, pwd, schema, port);
}

@Override
public String qualifyName(String name) {
      return SqlBuilder.prefixWith(name);
}

@Override
public boolean isSupported() {
      return true;
}

@Override
public long queryLongColumn(TableDefinition table, ColumnDefinition column) {
      // -1 means the query failed, 0 means it returned no row, otherwise it is the first column of
      // the first row as a long.
      long retour = -1;
      Statement st = null;
      try {
            StringBuffer sb = new StringBuffer();
            sb.append(sqlFragments[7]).append(column.getQualifiedName(true, this)).append(sqlFragments[8]).append(table.getQualifiedName(true, this));
            st = connection.createStatement();
            st.executeQuery(sb.toString());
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
      return sqlFragments[0];
}

@Override
public int getErrorCode() {
      // Returns the raw driver code from the last recorded failure, untranslated, unlike the
      // 1/70018/99 scheme of mapExceptionCode.
      return lastErrorCode;
}

@Override
public boolean supportsSavepoints() {
      return false;
}

@Override
public boolean supportsSchemas() {
      return false;
}
}
