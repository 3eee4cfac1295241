package stubs.sql;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the back end's SQL web service (https://appserver.example/WDSOAPDB_WEB/) and its SQL Server
 * database: an HTTPS server handing the SQL to H2 (in memory, MSSQLServer mode) with the back end's seven tables
 * and a small seed. It speaks the wire format of fr.pcsoft.wdjava.api.WDAPISQLWS (GET: connect; POST: SQL in,
 * "code TAB message" then rows out). It adapts only what H2 lacks: batches, CONVERT(VARCHAR(n), x, 121) and
 * OPENROWSET(BULK 'c:\appimages\...', SINGLE_BLOB), which reads the file under the FTP stand-in's root.
 */
public class SqlServiceStub
{
	private static final String SCHEMA =
		"CREATE TABLE asset (id VARCHAR, name VARCHAR, description VARCHAR, location VARCHAR, guid VARCHAR, owner_name VARCHAR, client_guid VARCHAR, ym_new VARCHAR);"
		+ "CREATE TABLE Inventory (guid VARCHAR, barcode VARCHAR, description VARCHAR, price_list VARCHAR);"
		+ "CREATE TABLE Event (guid VARCHAR, client_guid VARCHAR, asset_guid VARCHAR, device_id VARCHAR, asset_id VARCHAR, asset_name VARCHAR, start_time VARCHAR, end_time VARCHAR,"
		+ " latitude VARCHAR, longitude VARCHAR, field_note VARCHAR, issue_note VARCHAR, is_synced INT, status VARCHAR DEFAULT 'Open');"
		+ "CREATE TABLE Action (event_guid VARCHAR, guid VARCHAR, action VARCHAR, device_id VARCHAR, start_time VARCHAR, end_time VARCHAR, status VARCHAR, is_synced INT);"
		+ "CREATE TABLE Item (guid VARCHAR, event_guid VARCHAR, id VARCHAR, description VARCHAR, is_deleted INT, is_synced INT);"
		+ "CREATE TABLE Client (guid VARCHAR, id VARCHAR, type VARCHAR, name VARCHAR, address VARCHAR, city VARCHAR, state VARCHAR, postal_code VARCHAR, country VARCHAR, notes VARCHAR, agent VARCHAR, phone VARCHAR);"
		+ "CREATE TABLE binfile (asset_id VARCHAR, bin_type VARCHAR, time_stamp VARCHAR, table_name VARCHAR, event_guid VARCHAR, asset_guid VARCHAR, bin_data BLOB);"
		+ "INSERT INTO Client (guid, id, type, name, city, state, country) VALUES ('C1A0000000000000000000000000000A', 'CL-100', 'C', 'Harbor Leasing', 'Portland', 'OR', 'USA'),"
		+ " ('C2B0000000000000000000000000000B', 'CL-200', 'C', 'Summit Rentals', 'Boise', 'ID', 'USA');"
		+ "INSERT INTO asset VALUES ('A1001', 'Forklift 3T', 'Electric forklift, 3 t', 'Yard 2', 'A1B0000000000000000000000000001F', 'Harbor Leasing', 'C1A0000000000000000000000000000A', '2019'),"
		+ " ('A1002', 'Generator 20kVA', 'Diesel generator', 'Shed 1', 'A2B0000000000000000000000000002F', 'Harbor Leasing', 'C1A0000000000000000000000000000A', '2021'),"
		+ " ('A2001', 'Scissor lift', 'Scissor lift, 8 m', 'Bay 4', 'A3B0000000000000000000000000003F', 'Summit Rentals', 'C2B0000000000000000000000000000B', '2020');"
		+ "INSERT INTO Inventory VALUES ('I1C0000000000000000000000000001E', '4006381333931', 'Hydraulic hose 1 m', '24.50'),"
		+ " ('I2C0000000000000000000000000002E', '5012345678900', 'Air filter', '12.00'),"
		+ " ('I3C0000000000000000000000000003E', '9780201379624', 'Service kit', '89.90')";

	private static final Pattern CONVERT = Pattern.compile("CONVERT\\s*\\(\\s*VARCHAR\\s*\\(\\s*(\\d+)\\s*\\)\\s*,\\s*(.+?)\\s*,\\s*121\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern BULK = Pattern.compile("OPENROWSET\\s*\\(\\s*BULK\\s*'c:\\\\appimages\\\\([^']*)'\\s*,\\s*SINGLE_BLOB\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern DEBUT = Pattern.compile("\\s*(INSERT|UPDATE|DELETE)\\s", Pattern.CASE_INSENSITIVE);

	/** Starts the service on the port, with the key pair of the PKCS12 key store (password changeit). */
	public static AutoCloseable start(int port, File keystore, File ftpRoot) throws Exception
	{
		// An unnamed H2 in-memory database is discarded when this connection closes, so each close
		// and restart loses every change and starts from the seed again, unlike SQL Server, which
		// keeps its data.
		Connection base = new org.h2.Driver().connect("jdbc:h2:mem:;MODE=MSSQLServer;IGNORECASE=TRUE", new java.util.Properties());
		base.createStatement().execute(SCHEMA);
		char[] motDePasse = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore))
		{
			ks.load(in, motDePasse);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, motDePasse);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// builds the TLS tables now, before a Robolectric test puts its own provider first
		ssl.createSSLEngine();
		HttpsServer serveur = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serveur.setHttpsConfigurator(new HttpsConfigurator(ssl));
		serveur.createContext("/", echange -> repondre(echange, base, ftpRoot));
		serveur.start();
		return () ->
		{
			serveur.stop(0);
			base.close();
		};
	}

	public static void main(String[] args) throws Exception
	{
		start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
		System.out.println("SQL service stand-in on port " + args[0]);
	}

	private static synchronized void repondre(HttpExchange echange, Connection base, File ftpRoot) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		if (echange.getRequestMethod().equals("POST"))
		{
			String sql = new String(echange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			try
			{
				List<String[]> lignes = executer(base, sql, ftpRoot);
				sb.append("0\t\n");
				for (String[] ligne : lignes)
				{
					sb.append(String.join("\t", ligne)).append('\n');
				}
			}
			catch (SQLException e)
			{
				sb.setLength(0);
				// The codes here are H2's own error codes, not SQL Server's numbers, except 4860,
				// which executer raises itself for a missing bulk file.
				sb.append(e.getErrorCode()).append('\t').append(encode(e.getMessage())).append('\n');
			}
		}
		else
		{
			sb.append("0\tOK\n");
		}
		byte[] corps = sb.toString().getBytes(StandardCharsets.UTF_8);
		echange.sendResponseHeaders(200, corps.length);
		try (OutputStream os = echange.getResponseBody())
		{
			os.write(corps);
		}
	}

	/** Runs each statement of the batch; the rows of the last one that gives rows, encoded. */
	private static List<String[]> executer(Connection base, String sql, File ftpRoot) throws SQLException
	{
		List<String[]> lignes = new ArrayList<>();
		for (String instruction : decouper(sql))
		{
			List<byte[]> fichiers = new ArrayList<>();
			Matcher m = BULK.matcher(CONVERT.matcher(instruction).replaceAll("LEFT(FORMATDATETIME($2, 'yyyy-MM-dd HH:mm:ss.SSS'), $1)"));
			StringBuilder sb = new StringBuilder();
			while (m.find())
			{
				File fichier = new File(ftpRoot, m.group(1).replace('\\', '/'));
				try
				{
					fichiers.add(Files.readAllBytes(fichier.toPath()));
				}
				catch (IOException e)
				{
					throw new SQLException("Cannot bulk load. The file \"" + fichier + "\" does not exist.", "42000", 4860);
				}
				m.appendReplacement(sb, "(SELECT CAST(? AS BLOB) AS BulkColumn)");
			}
			m.appendTail(sb);
			try (PreparedStatement ps = base.prepareStatement(sb.toString()))
			{
				for (int i = 0; i < fichiers.size(); i++)
				{
					ps.setBytes(i + 1, fichiers.get(i));
				}
				if (ps.execute())
				{
					lignes.clear();
					ResultSet rs = ps.getResultSet();
					int nCols = rs.getMetaData().getColumnCount();
					while (rs.next())
					{
						String[] ligne = new String[nCols];
						for (int i = 0; i < nCols; i++)
						{
							ligne[i] = encode(rs.getString(i + 1));
						}
						lignes.add(ligne);
					}
				}
			}
		}
		return lignes;
	}

	/** Splits a batch at ';' and at line breaks before INSERT, UPDATE or DELETE, outside quotes. */
	private static List<String> decouper(String sql)
	{
		List<String> instructions = new ArrayList<>();
		boolean bCite = false;
		int debut = 0;
		for (int i = 0; i < sql.length(); i++)
		{
			char c = sql.charAt(i);
			bCite ^= c == '\'';
			if (!bCite && (c == ';' || ((c == '\n' || c == '\r') && DEBUT.matcher(sql).region(i, sql.length()).lookingAt())))
			{
				instructions.add(sql.substring(debut, i));
				debut = i + 1;
			}
		}
		instructions.add(sql.substring(debut));
		instructions.removeIf(s -> s.isBlank());
		return instructions;
	}

	private static String encode(String s)
	{
		return s == null ? "" : s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}
}
