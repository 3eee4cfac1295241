/*
 * Holds one query result read from an XML node and lets the SQL API walk it row by row. load reads
 * the column description into rawData and columnKinds, then fills the rowCount × columnCount cells
 * matrix, turning binary columns into WDBuffer. The cursor moves (first, last, next, previous,
 * moveTo) change rowIndex and endOfData, then call publishState and fillBoundVariables so the
 * WDAPISQL variables and the variables given to bindColumns show the current row. fetch only
 * advances rowIndex. Until load runs the set acts as empty, and release drops the data and the
 * connection.
 */
package fr.pcsoft.wdjava.database.hf.queries.marker;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;
import fr.pcsoft.wdjava.database.hf.queries.HfException;
import fr.pcsoft.wdjava.database.hf.queries.Query;
import fr.pcsoft.wdjava.database.hf.queries.QueryContext;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;

import java.lang.ref.SoftReference;

public class XmlRecordSet implements Query {
	private static final int KIND_ONE = 1;
	private static final int KIND_BINARY = 3;
	private static final int KIND_TWO = 2;

	/**
	 * Built once at class load by decodeString; each entry is used by index as a message key, a
	 * separator, a child-element name or a decode argument.
	 */
	private static final String[] strings = { decodeString(toScrambledChars("")), decodeString(toScrambledChars("")),
			decodeString(toScrambledChars("")), decodeString(toScrambledChars("")), decodeString(toScrambledChars("")),
			decodeString(toScrambledChars("")),decodeString(toScrambledChars("")) };

	/**
	 * Row-major [rowCount][columnCount]; stays null unless load finds the rows element.
	 */
	private WDObjet[][] cells = null;
	private int columnCount = 0;
	
	/**
	 * Soft references let a bound variable be reclaimed; fillBoundVariables skips any reference
	 * that has been cleared.
	 */
	private SoftReference<WDObjet>[] boundRefs = null;
	/**
	 * One entry per column line; a line with fewer than three fields leaves its entry at 0.
	 */
	private int[] columnKinds = null;
	private String sqlCode;
	private String name;
	private int rowCount = 0;
	/**
	 * -1 means no row has been reached; the cursor moves only ever store values in 0..rowCount-1.
	 */
	private int rowIndex = -1;
	private String rawData = null;
	/**
	 * Starts true so a set that is not loaded, or is empty, reports no current row.
	 */
	private boolean endOfData = true;
	private int id = 0;

	private WsDatabaseConnection source;

	public XmlRecordSet(String name, WsDatabaseConnection sourceConnection, String sqlCode) {
		this.name = name;
		this.source = sourceConnection;
		this.sqlCode = sqlCode;
	}

	// Mirrors the cursor state into the SQL API variables
	private final void publishState() {
		WDAPISQL.EnDehors.setValeur(this.endOfData);
		// A cursor still at -1 publishes 0; any real position goes through toOneBasedIndex.
		WDAPISQL.EnCours.setValeur(this.rowIndex >= 0 ? Base64Codec.toOneBasedIndex(this.rowIndex) : 0);
		WDAPISQL.EnDehors.setValeur(this.endOfData);
		WDAPISQL.NbCol.setValeur(this.columnCount);
		WDAPISQL.NbLig.setValeur(this.rowCount);
		WDAPISQL.Requete.setValeur(getId());
	}

	/**
	 * XORs each character with a key picked by its position modulo 5 and interns the result, so
	 * equal texts share one String.
	 */
	private static String decodeString(char[] str) {
		int len = str.length;
		for (int i = 0; len > i; i++) {
			str[i] ^= (char) (i % 5) == 0 ? 58
					: (char) (i % 5) == 1 ? 108
							: (char) (i % 5) == 2 ? 78
									: (char) (i % 5) == 3 ? 78
											: 39;
		}
		return new String(str).intern();
	}

	/**
	 * A single-character input has that character XORed with a fixed character before decodeString
	 * applies its key.
	 */
	private static char[] toScrambledChars(String s) {
		char c[] = s.toCharArray();
		if (c.length < 2) {
			c[0] ^= '\'';
		}
		return c;
	}

	@Override
	public final String describe(boolean full) {
		// A null rawData is treated as empty; full mode returns it unchanged.
		String info = this.rawData != null ? this.rawData : "";
		if (!full) {
			StringBuilder buffer = new StringBuilder();
			String[] lines = StringUtils.splitLines(info);
			int lineCount = 0;
			for (String line : lines) {
				// The separator goes only between lines, so lines "A\tx" and "B" give A,
				// separator, B.
				if (lineCount > 0) {
					buffer.append(strings[1]);
				}
				int tabPos = line.indexOf("\t");
				if (tabPos >= 0) {
					line = line.substring(0, tabPos);
				}
				buffer.append(line);
				lineCount++;
			}
			return buffer.toString();
		}
		return info;
	}

	@Override
	public void setRow(int row, String csvValues) {
		// Only rows 0..rowCount-1 are written; this check also keeps a set with no loaded cells
		// from being touched, since rowCount is then 0.
		if (row >= 0 && row < this.rowCount) {
			String[] values = StringUtils.splitFields(csvValues);
			// Extra values are ignored and missing ones leave earlier cells as they were: with 3
			// columns and values "a,b" only columns 0 and 1 change.
			int limit = Math.min(this.columnCount, values.length);
			for (int i = 0; i < limit; i++) {
				// Empty cells get a new WDChaineA; filled cells are updated in place, so objects
				// already handed out by getValue see the change.
				if (this.cells[row][i] == null) {
					this.cells[row][i] = new WDChaineA(values[i]);
				} else {
					this.cells[row][i].setValeur(values[i]);
				}
			}
			return;
		}
		// The message is given the row, the set name and rowCount.
		WDErreurManager.raiseError(new String[] {
				MessageBundle.getMessage(strings[0], String.valueOf(row), this.name, "", String.valueOf(this.rowCount)) });
	}

	void load(WDWSEntiteXSD xmlNode) throws HfException {
		// Each line of this text describes one column, so the line count becomes columnCount.
		this.rawData = this.source.getChildText(xmlNode, strings[4]);
		if (!StringUtils.isEmpty(this.rawData)) {
			int colIndex;
			String[] cols = StringUtils.splitLines(this.rawData);
			this.columnCount = cols.length;
			this.columnKinds = new int[this.columnCount];
			colIndex = 0;
			for (String col : cols) {
				String[] parts = StringUtils.splitFields(col);
				if (parts.length >= 3) {
					// The third field is a source type code: 4, 5 and 6 mark binary columns, and
					// any other code gives KIND_TWO when the second field is empty or KIND_ONE
					// when it is not.
					switch (Base64Codec.parseInt(parts[2])) {
					case 4:
					case 5:
					case 6:
						this.columnKinds[colIndex] = KIND_BINARY;
						break;
					default:
						this.columnKinds[colIndex] = parts[1].equals("") ? KIND_TWO : KIND_ONE;
						break;
					}
				}
				colIndex++;
			}
		}
		WDWSEntiteXSD rowsNode = xmlNode.getChild(strings[6]);
		if (rowsNode != null) {
			// The matrix is sized from this declared count, not from the collection below; the
			// debug check only reports a mismatch.
			this.rowCount = Base64Codec.parseInt(this.source.getChildText(rowsNode, ""));
			this.cells = new WDObjet[this.rowCount][this.columnCount];
			WDWSEntiteXSD rowCollection = rowsNode.getChild("");
			if (rowCollection != null && (rowCollection instanceof IndexedCollection)) {
				IndexedCollection collection = (IndexedCollection) rowCollection;
				DebugLog.check(this.rowCount == collection.size(), strings[5]);
				for (int rowIndex = 0; rowIndex < this.rowCount; rowIndex++) {
					WDWSEntiteXSD rowNode = (WDWSEntiteXSD) collection.get(rowIndex);
					if (rowNode != null) {
						WDWSEntiteXSD colCollection = rowNode.getChild("");
						if (colCollection != null && (colCollection instanceof IndexedCollection)) {
							IndexedCollection cols2 = (IndexedCollection) colCollection;
							DebugLog.check(this.columnCount == cols2.size(), strings[2]);
							for (int colIndex = 0; colIndex < this.columnCount; colIndex++) {
								WDObjet cell = cols2.get(colIndex);
								if (cell == null) {
									this.cells[rowIndex][colIndex] = null;
								} else if (this.columnKinds[colIndex] == KIND_BINARY) {
									this.cells[rowIndex][colIndex] = new WDBuffer(
											StringUtils.toBytes(Base64Codec.decode(cell.getString(), strings[3])));
								} else {
									// Other cells keep the value from getValeur; a missing cell
									// stays null, and getValue then returns null.
									this.cells[rowIndex][colIndex] = cell.getValeur();
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindColumns(WDObjet... bindings) {
		if (bindings == null) {
			this.boundRefs = null;
			return;
		}
		// Bindings past columnCount are dropped: 5 bindings on 3 columns keep 3; null removes all
		// bindings.
		int limit = Math.min(bindings.length, this.columnCount);
		this.boundRefs = new SoftReference[limit];
		for (int i = 0; i < limit; i++) {
			this.boundRefs[i] = new SoftReference(bindings[i]);
		}
	}

	@Override
	public boolean previous() {
		// At row 0 or before, rowIndex stays where it is and only endOfData changes; the method
		// returns true in every case, so callers read endOfData.
		if (this.rowIndex > 0) {
			this.rowIndex--;
			this.endOfData = false;
		} else {
			this.endOfData = true;
		}
		publishState();
		fillBoundVariables();
		return true;
	}

	@Override
	public boolean moveTo(int row) {
		// An out-of-range row leaves the cursor where it was: with rowCount 3, moveTo(3) sets
		// endOfData and the bound variables are refilled from the unchanged row.
		if (row >= 0 && row <= this.rowCount - 1) {
			this.rowIndex = row;
			this.endOfData = false;
		} else {
			this.endOfData = true;
		}
		publishState();
		fillBoundVariables();
		return true;
	}

	@Override
	public WDObjet getValue(int colIndex) {
		// Gives null for a bad column or when no row is current, such as before the first move.
		if (colIndex >= 0 && colIndex < this.columnCount && this.rowIndex >= 0 && this.rowIndex < this.rowCount) {
			return this.cells[this.rowIndex][colIndex];
		}
		return null;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public final void setId(int id) {
		this.id = id;
	}

	@Override
	public boolean last() {
		if (this.rowCount > 0) {
			this.rowIndex = this.rowCount - 1;
			this.endOfData = false;
		} else {
			this.endOfData = true;
		}
		publishState();
		fillBoundVariables();
		return true;
	}

	@Override
	public final String getCodeSql() {
		return this.sqlCode;
	}

	@Override
	public boolean fetch() {
		// Leaves endOfData and the WDAPISQL variables alone; with rowCount 3 and rowIndex -1,
		// calls give true three times (rows 0, 1, 2) and then false.
		if (this.rowCount <= 0 || this.rowIndex >= this.rowCount - 1) {
			return false;
		}
		this.rowIndex++;
		return true;
	}

	@Override
	public final void publishInfo() {
		publishState();
		// Titles are rebuilt from scratch, numbered from 1, each taken from the column line up to
		// its first tab.
		WDAPISQL.TitreCol.clear();
		int column = 1;
		for (String line : StringUtils.splitLines(this.rawData)) {
			int separator = line.indexOf("\t");
			WDObjet label = WDAPISQL.TitreCol.get(column);
			if (separator >= 0) {
				line = line.substring(0, separator);
			}
			label.setValeur(line);
			column++;
		}
		// Runs after the set's own values so the connection publishes its information last.
		this.source.publishInfo();
	}

	@Override
	public void fillBoundVariables() {
		// Nothing is copied while no row is current or no bindings exist.
		if (this.rowIndex >= 0 && this.rowIndex < this.rowCount && this.boundRefs != null) {
			int limit = this.boundRefs.length;
			for (int i = 0; i < limit; i++) {
				WDObjet ref = this.boundRefs[i].get();
				if (ref != null) {
					ref.setValeur(getValue(i));
				}
			}
		}
	}

	@Override
	public boolean next() {
		// Past the last row, rowIndex stays on it and endOfData becomes true.
		if (this.rowIndex < this.rowCount - 1) {
			this.rowIndex++;
			this.endOfData = false;
		} else {
			this.endOfData = true;
		}
		publishState();
		fillBoundVariables();
		return true;
	}

	@Override
	public boolean first() {
		if (this.rowCount > 0) {
			this.rowIndex = 0;
			this.endOfData = false;
		} else {
			this.endOfData = true;
		}
		publishState();
		fillBoundVariables();
		return true;
	}

	@Override
	public void release() {
		// id, the counts and rowIndex are kept; only the references are dropped.
		this.name = null;
		this.source = null;
		this.sqlCode = null;
		this.rawData = null;
		this.columnKinds = null;
		this.cells = null;
		this.boundRefs = null;
	}

	@Override
	public QueryContext getContext() {
		return this.source;
	}

	@Override
	public final int getId() {
		return this.id;
	}
}
