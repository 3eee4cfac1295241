/*
 * Supplies the SQL text this JDBC dialect needs: type names, column definitions, CREATE TABLE and
 * ALTER statements, a max-value query, identifier quoting and connection setup. All fixed SQL
 * fragments sit in a static keyword table, filled once at class load by XOR-transforming character
 * arrays, and each method joins fixed slots of that table with names taken from TableDefinition
 * and ColumnDefinition. getCreateTableQueries builds on getColumnDefinition and the inherited
 * getIndexCreationQuery. getMaxValue and connect use the inherited connection, and getMaxValue
 * stores failures in the inherited lastErrorCode and lastErrorMessage fields instead of throwing.
 */
package fr.pcsoft.wdjava.database.jdbc;

import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.TableDefinition;
import fr.pcsoft.wdjava.database.hf.requete.parsing.DialectQueryParser;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

public class SqlSyntax
      extends AbstractSqlDialect
      implements SqlDialect {
   /**
    * Format pattern for quoteIdentifier, which passes the identifier with its outer quotes
    * stripped as the first argument and the identifier as given as the second; it is set once in
    * the static block.
    */
   private static final String quotePattern;

   /**
    * SQL fragments indexed by position; every method reads fixed slots, so the order of entries
    * must stay in step with those indices.
    */
   private static final String []keywords = new String[42];

   static {
      final String[] dcrKeywords = new String[] {
                                           "", // 0
                                           "", // 1
                                           "", // 2
                                           "", // 3
                                           "", // 4
                                           "", // 5
                                           "", // 6
                                           "", // 7
                                           "", // 8
                                           "", // 9
                                           "", // 10
                                           "", // 11
                                           "", // 12
                                           "", // 13
                                           "", // 14
                                           "", // 15
                                           "", // 16
                                           "", // 17
                                           "", // 18
                                           "", // 19
                                           "", // 20
                                           "", // 21
                                           "", // 22
                                           "", // 23
                                           "", // 24
                                           "", // 25
                                           "", // 26
                                           "", // 27
                                           "", // 28
                                           "", // 29
                                           "", // 30
                                           "", // 31
                                           "", // 32
                                           "", // 33
                                           "", // 34
                                           "", // 35
                                           "", // 36
                                           "", // 37
                                           "", // 38
                                           "", // 39
                                           "", // 40
                                           ""  // 41
                                         };

      // The loop bound comes from the source array, so that array must not hold more than the 42
      // slots of keywords.
      for (int i = 0; i < dcrKeywords.length; i++) {
         keywords[i] = decrypt(toXorChars(dcrKeywords[i]));
      }

      quotePattern = decrypt(toXorChars(""));
   }

   @Override
   public String getSqlType(final int codeType) {
      final String res;

      // Codes 50/51 and 54/55 get this dialect's own fragments; every other code falls back to the
      // inherited mapping.
      switch (codeType) {
         case 50:
         case 51:
            res = keywords[14];
            break;
         case 54:
         case 55:
            res = keywords[13];
            break;

         default:
            res = super.getSqlType(codeType);
      }
      return res;
   }

   @Override
   protected Object readColumnValue(final ColumnDefinition item,
                                    final ResultSet resultat,
                                    final int iIndiceCourant) throws java.sql.SQLException {

      // Every column is read as a timestamp whatever its declared type; the ColumnDefinition
      // argument is not consulted.
      return resultat.getTimestamp(iIndiceCourant);
   }

   @Override
   public boolean supportsBatchUpdates() {
      return false;
   }

   @Override
   public long getMaxValue(final TableDefinition fichier, final ColumnDefinition champ) {
      // Starts at -1, which is what the caller gets when the query throws; an empty result gives 0
      // and a row gives its first column as a long, so an empty table and a failure can be told
      // apart.
      long value = -1;
      Statement st = null;
      final StringBuffer sRequeteSql = new StringBuffer();
      // Query text is fragment 16, the column name, fragment 15, then the table name, both names
      // requested with true and this dialect.
      sRequeteSql.append(keywords[16]);
      sRequeteSql.append(champ.getColumnName(true, this));
      sRequeteSql.append(keywords[15]);
      sRequeteSql.append(fichier.getTableName(true, this));
      //
      try {
         st = this.connection.createStatement();
         st.executeQuery(sRequeteSql.toString());
         if (st.getResultSet().next()) {
            value = st.getResultSet().getLong(1);
         }
         else {
            value = 0;
         }
      }
      catch (SQLException e) {
         // SQL errors are not rethrown; they are recorded for later inspection and value stays -1.
         this.lastErrorCode = e.getErrorCode();
         this.lastErrorMessage = e.getLocalizedMessage();
      }
      finally {
         // A close failure overwrites any error fields already set by a failed query.
         if (st != null) {
            try {
               st.close();
            }
            catch (SQLException e) {
               //error
               this.lastErrorCode = e.getErrorCode();
               this.lastErrorMessage = e.getLocalizedMessage();
               // a failed close always yields -1
               return -1;
            }
         }
      }
      return value;
   }

   @Override
   public String getColumnDefinition(final TableDefinition table, final ColumnDefinition champ) {
      // Builds the column name and a space, then a type fragment chosen by champ.getType(), then
      // an optional default clause, then an optional nullability clause.
      final StringBuffer requete = new StringBuffer("");
      requete.append(champ.getColumnName(true, this)).append(" ");
      //
      switch (champ.getType()) {
         // Codes 2/39 and 28 append the column size right after their fragment, so a size of 50
         // yields the fragment followed by "50". Several codes share a fragment (3 and 9; 11, 14
         // and 34; 25, 27 and 35; 5 and 26), and any unlisted code appends no type at all, leaving
         // only the name.
         case 2:
         case 39:
            requete.append(keywords[28]);
            requete.append(champ.getSize());
            requete.append("");
            break;
         case 3:
            requete.append(keywords[21]);
            break;
         case 4:
            requete.append(keywords[18]);
            break;
         case 5:
            requete.append(keywords[24]);
            break;
         case 6:
            requete.append(keywords[30]);
            break;
         case 7:
         case 41:
            requete.append(keywords[23]);
            break;
         case 9:
            requete.append(keywords[21]);
            break;
         case 11:
            requete.append(keywords[33]);
            break;
         case 12:
            requete.append(keywords[20]);
            break;
         case 14:
            requete.append(keywords[33]);
            break;
         case 17:
            requete.append(keywords[19]);
            break;
         case 24:
            requete.append(keywords[32]);
            break;
         case 25:
            requete.append(keywords[27]);
            break;
         case 26:
            requete.append(keywords[24]);
            break;
         case 27:
            requete.append(keywords[27]);
            break;
         case 28:
            requete.append(keywords[22]);
            requete.append(champ.getSize());
            requete.append("");
            break;
         case 29:
         case 40:
            requete.append(keywords[17]);
            break;
         case 30:
            requete.append(keywords[31]);
            break;
         case 34:
            requete.append(keywords[33]);
            break;
         case 35:
            requete.append(keywords[27]);
            break;
         case 36:
            requete.append(keywords[35]);
            break;
         case 37:
            requete.append(keywords[26]);
            break;
         case 38:
            requete.append(keywords[25]);
            break;
         default:
            break;
      }
      //Default value
      if (champ.getDefaultValue() != null && !champ.isDefaultValueIgnored()) {
         // Only added when a default exists and is not flagged as ignored; the value goes through
         // the inherited toSqlValue with 0 as the third argument.
         requete.append(keywords[34]);
         requete.append(toSqlValue(champ, champ.getDefaultValue(), 0));
      }
      //
      if (!champ.isNullable() && !champ.isOptional()) {
         // Added only when the column is neither nullable nor optional; either flag alone
         // suppresses it.
         requete.append(keywords[29]);
      }
      //
      return requete.toString();
   }

   @Override
   public String buildColumnQuery(final String table, final String excludeId) {
      // Order is fragment 0, excludeId, fragment 1, table, fragment 3, excludeId, fragment 2, so
      // excludeId appears twice; both arguments are inserted exactly as passed.
      final StringBuffer normal = new StringBuffer(keywords[0]);
      normal.append(excludeId).append(keywords[1]);
      normal.append(table).append(keywords[3]);
      normal.append(excludeId).append(keywords[2]);
      return normal.toString();
   }

   @Override
   public String getDialectName() {
      return keywords[6];
   }

   @Override
   public boolean isCaseSensitive() {
      return false;
   }

   @Override
   public String[] getCreateTableQueries(final TableDefinition table) {
      final ArrayList<String> res = new ArrayList<String>();
      // Statement starts with fragment 41 and the table name; each non-virtual column then adds
      // its definition followed by separator fragment 40.
      final StringBuffer creationTable = new StringBuffer(keywords[41]);
      creationTable.append(table.getTableName(true, this)).append("");
      //
      ColumnDefinition champ;
      String creationIndex;
      //Creation des champs
      for (final Iterator<ColumnDefinition> itBoucle = table.getColumns().values().iterator(); itBoucle.hasNext(); ) {
         champ = itBoucle.next();
         if (!champ.isVirtual()) {
            creationTable.append(getColumnDefinition(table, champ));
            creationTable.append(keywords[40]);
         }
         //
         creationIndex = getIndexCreationQuery(table, champ);
         if (creationIndex != null && !creationIndex.equals("")) {
            res.add(creationIndex);
         }
      }
      //
      String reqCreaTable = creationTable.toString().trim();
      //Suppression de la derniere virgule
      if (reqCreaTable.lastIndexOf(',') == reqCreaTable.length() - 1) {
         reqCreaTable = reqCreaTable.substring(0, reqCreaTable.length() - 1);
      }
      // The table statement is put at index 0 so it comes before every index query; with two
      // indexed columns the result is three statements, the table first.
      res.add(0, reqCreaTable + "");
      res.trimToSize();

      String []listeCreateTable = new String[res.size()];
      int i=0;
      //
      for (final Iterator<String> iterator = res.iterator(); iterator.hasNext(); ) {
         creationIndex = iterator.next();
         listeCreateTable[i++] = creationIndex;

      }
      return listeCreateTable;
   }

   @Override
   public Object getDriverProperties() {
      return null;
   }

   @Override
   public QueryParser createParser() {
      return new DialectQueryParser(this);
   }

   @Override
   public String getModifyColumnQuery(final String tableName,
                                      final String columnName,
                                      final String typeAInserer,
                                      final String tailleAInserer,
                                      final long l,
                                      final long ecartTailleEffective,
                                      final String newNameColumn,
                                      final boolean f) {
      // An ALTER is built only when l is zero; any other value gives an empty string, and
      // newNameColumn and f are never read. The cast keeps only the low 32 bits of values outside
      // the int range.
      if (l == 0) {
         return getAlterColumnQuery(tableName, columnName, typeAInserer, tailleAInserer, (int)ecartTailleEffective);
      }
      return "";
   }

   @Override
   public String getAlterColumnQuery(final String tableName,
                                     final String columnName,
                                     final String typeAInserer,
                                     final String tailleAInserer,
                                     final int ecartTailleEffective) {

      final StringBuffer sRequete = new StringBuffer("");

      // Zero or more selects fragment 39 followed by the number itself, so 0 yields fragment 39
      // then "0"; a negative value selects fragment 37 and the number is left out.
      if (ecartTailleEffective > -1) {
         sRequete.append(keywords[39]);
         sRequete.append(ecartTailleEffective);
      }
      else {
         sRequete.append(keywords[37]);
      }
      // Table, fragment 38, column, type and size are joined with no separator inserted here.
      sRequete.append(tableName);
      sRequete.append(keywords[38]);
      sRequete.append(columnName);
      sRequete.append(typeAInserer);
      sRequete.append(tailleAInserer);

      return sRequete.toString();
   }

   @Override
   public boolean connect(final String nomTable, final String referenceTable, final String nomColonne, final String referenceColonne, final String nomLien) {
      // The parent does the connection work first; read-uncommitted isolation is applied only when
      // it succeeded, a connection exists and the driver metadata reports that level as supported.
      boolean res = super.connect(nomTable, referenceTable, nomColonne, referenceColonne, nomLien);
      if (res && this.connection != null) {
         try {
            if (this.connection.getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
               this.connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            }
         }
         catch (final SQLException e) {
            // A failure to change isolation is reported, but res is still returned exactly as the
            // parent computed it.
            WDErreurManager.reportError(MessageBundle.getMessage(keywords[4], nomTable, referenceColonne) + "\n"
                  + MessageBundle.getMessage(keywords[5],
                                             referenceColonne,
                                             String.valueOf(e.getErrorCode()),
                                             e.getMessage()));
         }
      }
      return res;
   }


   @Override
   public boolean isSpecialColumn(final TableDefinition table, final ColumnDefinition champ) {
      return false;
   }


   @Override
   public boolean execute(final String clePrimaire, final Object[] preparedStatement) {
      return super.execute(clePrimaire, preparedStatement);
   }

   @Override
   public String quoteIdentifier(final String identifiant) {
      final String quote = getQuoteCharacter();
      final String nomChamp;
      // With a one-character quote such as a double quote, an identifier wrapped in it, like
      // "name", is stripped to name; an identifier of length one is never stripped. Stripping
      // removes one character from each end.
      if (quote != null && !quote.equals("") && identifiant.startsWith(quote) && identifiant.endsWith(quote) && identifiant.length() > 1) {
         nomChamp = identifiant.substring(1, identifiant.length() - 1);
      }
      else {
         nomChamp = identifiant;
      }

      // Both the stripped name and the identifier as given are passed, so the pattern can use
      // either.
      return StringUtils.format(quotePattern, new String[] {nomChamp, identifiant});
   }

   @Override
   public int getBatchCommitSize() {
      return 0;
   }

   public String getIdentityKeyword() {
      // Returns fragment 36.
      return keywords[36];
   }

   public static String wrapWithKeyword(final String value, final int keywordId) {
      final StringBuffer resultat = new StringBuffer();
      // Wraps value between a pair of fragments chosen by keywordId: 11 uses 9 and 7, 14 uses 11
      // and 12, 34 uses 8 and 10; any other id returns an empty string and drops value.
      switch (keywordId) {
         case 11:
            resultat.append(keywords[9]).append(value).append(keywords[7]);
            break;
         case 14:
            resultat.append(keywords[11]).append(value).append(keywords[12]);
            break;
         case 34:
            resultat.append(keywords[8]).append(value).append(keywords[10]);
            break;
         default:break;
      }
      //
      return resultat.toString();
   }

   private static String decrypt(final char[] chars) {
      int cle = 0;
      char unChar;
      final int iMax_Key = 5;
      // Each character is XORed in place with a key picked by its position mod 5 from 17, 4, 42, 5
      // and 76; position 7 uses 42 because 7 mod 5 is 2.
      for (int i = 0, taille = chars.length; taille > i; i++) {
         unChar = chars[i];
         switch (i % iMax_Key) {
            case 0:
               cle = 17;
               break;
            case 1:
               cle = 4;
               break;
            case 2:
               cle = 42;
               break;
            case 3:
               cle = 5;
               break;
            default:
               cle = 76;
               break;
         }
         unChar = (char)(unChar ^ cle);
         chars[i] = unChar;
      }
      // The passed array is overwritten in place; the result is interned, so equal results share
      // one instance.
      return new String(chars).intern();
   }

   private static char[] toXorChars(final String init) {
      final char[] res = init.toCharArray();
      // A one-character input gets an extra XOR with 76 here, before decrypt XORs position 0 with
      // 17.
      if (res.length < 2) {
         res[0] ^= 76;
      }
      return res;
   }
}
