package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.EventHandler;
import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.FileException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Classe implémentant les fonctionnalités d'un client FTP standard
 */
public class FtpClient {
  /**
   * valeur indiquant la selection du mode de transfert ASCII
   */
  public final static byte               TYPE_ASCII                         = 1;

  private final static int               EXPECTED_PASSIVE                   = 10;

  private static final int               SYSTEM_CODE_LENGTH                 = 7;

  public final static byte               TYPE_IMAGE                         = 3;

  /**
   * Tampon par défaut utilisé lors des transferts de données
   */
  private final static int               BUFFER_SIZE                        = 64000;

  private final static int               EXPECTED_DELETE                    = 7;

  /**
   * Premier chiffre d'une réponse positive intermédiaire (3xx).
   */
  private final static int               REPLY_POSITIVE_INTERMEDIATE        = 3;

  private final static int               EXPECTED_NOOP                      = 3;

  private final static int               EXPECTED_SYSTEM_TYPE               = 13;

  private final static int               EXPECTED_USER                      = 0;

  private final static int               EXPECTED_CURRENT_DIRECTORY         = 5;

  private final static int               EXPECTED_TRANSFER_TYPE             = 14;

  private final static int               EXPECTED_RENAME_FROM               = 8;

  public final static byte               STATE_IDLE                         = 0;

  public final static int                STATE_READY                        = 1;

  public static final int                STATE_NONE                         = 0;

  /**
   * Identifiant de réponse non attendu.
   */
  public static final int                NO_REPLY                           = -1;

  private final static int               MAX_ENTRY_PARTS                    = 16;

  private final static int               MAX_ADDRESS_PARTS                  = 4;

  public final static int                EXPECTED_MAKE_DIRECTORY            = 4;

  private final static int               EXPECTED_RETRIEVE                  = 15;

  public final static byte               TYPE_BINARY                        = 2;

  /**
   * Chaine vide.
   */
  private final static String            EMPTY_STRING                       = "";

  public final static int                REPLY_CODE_RENAME                  = 3;

  public final static int                STATE_CONNECTED                    = 2;

  /**
   * Octet de fin de ligne (LF)
   */
  private final static byte              LF                                 = 10;

  /**
   * Premier chiffre d'une réponse positive finale (2xx).
   */
  private final static int               REPLY_POSITIVE_COMPLETION          = 2;

  private final static int               EXPECTED_GREETING                  = 2;

  private final static String            EMPTY_PATH                         = EMPTY_STRING;

  private final static int               EXPECTED_CHANGE_DIRECTORY          = 6;

  private final static int               EXPECTED_LIST                      = 12;

  private final static int               EXPECTED_PASSWORD                  = 1;

  public final static int                STATE_LOGGED_IN                    = 5;

  /**
   * Octet de retour charriot (CR)
   */
  private final static byte              CR                                 = 13;

  private final static int               EXPECTED_ACTIVE                    = 11;

  private final static int               EXPECTED_RENAME_TO                 = 9;

  private final static String[]          MESSAGES                           = new String[] {
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare(""))};

  /**
   * Effectue un appel vers une callback avec un contexte correspondant à une entrée.
   */
  private WDObjet invokeCallback(EventHandler callback, FtpEntry entry, WDObjet context) {
    final int count = Math.min(callback.getParameterCount(), 6);
    final WDObjet[] params = new WDObjet[count];
    if (count > 0) {
      for (int i = 1; i <= count; i++) {
        switch (i) {
          case 1:
            params[i - 1] = EventHandler.toWDObjet(entry.getName());
            break;
          case 2:
            params[i - 1] = EventHandler.toWDObjet(entry.getSize());
            break;
          case 3:
            params[i - 1] = EventHandler.toWDObjet(entry.getAttributes());
            break;
          case 4:
            params[i - 1] = EventHandler.toWDObjet(entry.getDate());
            break;
          case 5:
            params[i - 1] = EventHandler.toWDObjet(entry.getTime());
            break;
          case 6:
            if (context != null)
              params[i - 1] = context;
            else
              params[i - 1] = EventHandler.toWDObjet(0);
            break;
        }
      }
    }

    WDObjet result = null;
    try {
      result = callback.call(params, 0);
      if (result == null) {
        result = new WDBooleen(true);
      }
    } catch (final Exception e) {
      WDErreurManager.reportError(e.getMessage());
      result = new WDBooleen(false);
    }
    return result;
  }

  /**
   * Sets the transfert mode in passive mode.
   *
   * @throws IOException
   *           in case of error
   * @throws FtpException
   */
  private Socket openPassive() throws IOException, FtpException {
    sendCommand(EXPECTED_PASSIVE, MESSAGES[20], null);
    String token;
    String[] parts = new String[6];

    replyText = replyText.substring(replyText.indexOf(40) + 1, replyText.indexOf(41));

    StringTokenizer tokenizer = new StringTokenizer(replyText, EMPTY_STRING);

    int i = 0;

    while (i < 6) {
      token = tokenizer.nextToken();
      parts[i] = token;
      i++;
    }

    return connect(parts[0] + EMPTY_STRING + parts[1] + EMPTY_STRING + parts[2] + EMPTY_STRING + parts[3], (Integer.parseInt(parts[4]) << 8) + Integer.parseInt(parts[5]));
  }

  /**
   * Attempts to create a new <code>java.net.Socket</code> instance connected to the location
   * established by the host and the port arguments. The connection attempt is run in a separate
   * thread which is waited for at most <code>timeout</code> seconds.
   *
   * @param host
   *          the host name that this instance points to
   * @param port
   *          the port that this instance connects to
   * @return the connected Socket instance, or null if no socket was obtained within the timeout
   */
  private Socket connect(String host, int port) {
    Socket[] socketHolder = new Socket[1];
    Thread connectThread = new ConnectThread(this, socketHolder, host, port);
    connectThread.setDaemon(true);
    connectThread.start();
    try {
      connectThread.join(timeout * 1000);
    } catch (final InterruptedException e) {
    }

    return socketHolder[0];
  }

  /**
   * Receive the given file
   *
   * @param fos
   *          file destination output stream
   * @param socket
   *          le socket a utiliser pour recuperer le fichier
   * @param entry
   *          informations sur le fichier a recevoir
   * @param callback
   *          l'évènement à déclencher à la reception de chaque block
   *
   * @return true si le transfert s'est bien effectué et false en cas d'annulation
   * @exception IOException
   *              if an I/O error occurs.
   */
  private boolean receiveFile(FileOutputStream fos, Socket socket, FtpEntry entry,
      EventHandler callback) throws IOException {

    BufferedOutputStream outputStream = new BufferedOutputStream(fos);
    BufferedInputStream inputStream = null;
    boolean cancel = false;
    try {
      inputStream = new BufferedInputStream(new DataInputStream(socket.getInputStream()));

      int got;
      boolean wasCr = false;
      // le tampon a utiliser pour le transfert des données
      byte[] buffer = new byte[BUFFER_SIZE];
      // Read files in chunks
      while ((got = inputStream.read(buffer, 0, BUFFER_SIZE)) >= 0 && cancel == false) {
        int total = got;
        while (got >= 0 && total < BUFFER_SIZE) {
          // on complete le buffer
          got = inputStream.read(buffer, total, BUFFER_SIZE - total);
          total += Math.max(0, got);
        }
        // on incremente le compteur de caracteres transferes
        byteCount += total;
        // on remplace les sequences CRLF (ou LF seul) par le separateur de ligne local
        byte currentByte;
        if (this.transferType == TYPE_ASCII) {
          for (int i = 0; i < total; i++) {
            currentByte = buffer[i];
            boolean isLF = currentByte == LF;
            if (wasCr == true || isLF == true) {
              if (isLF == true) {
                outputStream.write(LINE_SEPARATOR_BYTES, 0, LINE_SEPARATOR_BYTES.length);
              } else {
                outputStream.write(CR);
              }
            }
            currentByte = buffer[i];
            wasCr = currentByte == CR;
            if (wasCr == false && isLF == false) {
              outputStream.write(buffer[i]);
            }
          }
        } else {
          outputStream.write(buffer, 0, total);
        }
        if (callback != null) {
          /* composition de la liste des parametres */

          final int count = Math.min(callback.getParameterCount(), 2);
          final WDObjet[] params = new WDObjet[count];
          switch (count) {
            case 1:
              params[0] = EventHandler.toWDObjet(transferOffset);
              break;
            case 2:
              params[0] = EventHandler.toWDObjet(transferOffset);
              params[1] = EventHandler.toWDObjet(byteCount);
              break;
            case 0:

              break;
          }

          /* appel de l'evenement distant */
          try {
            WDObjet wdObjet = callback.call(params, 0);
            cancel = wdObjet != null && !wdObjet.getBoolean();
          } catch (final Exception e) {
            WDErreurManager.reportError(e.getMessage());
          }
        }
      }
      // on rajoute le dernier CR, si le fichier transferer n'etait pas
      // terminer par un LF
      if (this.transferType == TYPE_ASCII && wasCr == true) {
        outputStream.write(CR);
      }
    } finally {
      if (inputStream != null) {
        inputStream.close();
      }
      if (outputStream != null) {
        outputStream.flush();
        outputStream.close();
      }
    }
    return (cancel == false);
  }

  /**
   * Checks if the entry specified by entry matches the specified pattern.
   *
   * @param pattern
   *          le patron des noms de fichier, null si on considere que tout est valide
   * @param filter
   *          le filtre utilisé pour la liste
   * @param entry
   *          l'entree FTP à valider
   * @param type
   *          le type de liste (2 pour les répertoires, 1 pour les fichiers)
   *
   * @return true si l'entree repond au filtre de listage
   */
  private boolean matchesFilter(Pattern pattern, String filter, FtpEntry entry, int type) {
    boolean valid = true;

    for (int i = 1; valid && i <= 3; i++) {
      switch (i) {
        // le nom de l'entree ne doit etre ni vide ni egal au nom exclu
        case 1:
          if (entry.getName().compareTo(EMPTY_STRING) == 0 || entry.getName().compareTo(MESSAGES[3]) == 0) {
            valid = false;
          }
          break;
        // l'entree doit correspondre au filtre de recherche passee en
        // parametre
        case 2:
          valid = (pattern != null ? pattern.matcher(entry.getName()).matches() : true);
          break;
        // le fichier doit etre valide par rapport au type de liste
        // demandee
        case 3:
          valid = ((type & 2) == 2 && entry.isDirectory())
              || ((type & 1) == 1 && entry.isDirectory() == false);
          break;
      }
    }

    return valid;
  }

  /**
   * Returns the numeric digit from the given string <code>line</code>. The method always returns
   * zero when either the specified string is null or when the first character of the string is not
   * a digit.
   *
   * @param line
   *          a string expected to represent reply code
   * @return the first digit of <code>line</code> or zero in the case <code>line</code> is
   *         null or when the first character of <code>line</code> is not a digit.
   */
  private int parseReplyDigit(String line) {
    int result = 0;
    if ((line != null) && (line.length() > 0)) {
      char c = line.charAt(0);
      if (Character.isDigit(c)) {
        result = Integer.parseInt(String.valueOf(c));
        // a leading zero is not a valid reply code
        result = (result >= 1 || result < 0) ? result : 0;
      }
    }
    return result;
  }

  /**
   * Open Active FTP.
   *
   * @return the server socket
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  private ServerSocket openActive() throws IOException, FtpException {
    int[] parts = new int[6];
    String token;
    int port;

    String host = socket.getLocalAddress().getHostAddress();

    StringTokenizer tokenizer = new StringTokenizer(host, EMPTY_STRING);

    int i = 0;
    while (i < MAX_ADDRESS_PARTS) {
      token = tokenizer.nextToken();
      parts[i] = Integer.parseInt(token);
      i++;
    }

    ServerSocket serverSocket = new ServerSocket(0);
    port = serverSocket.getLocalPort();
    parts[4] = (port & 65280) >> 8;
    parts[5] = port & 255;

    StringBuffer command = new StringBuffer();

    i = 0;
    for (; (i < parts.length); i++) {
      command.append(parts[i]);
      if (i < (parts.length - 1))
        command.append(EMPTY_STRING);
    }

    sendCommand(EXPECTED_ACTIVE, MESSAGES[16], command.toString());

    return serverSocket;
  }

  /**
   * open a connection to the given ftp host.
   *
   * @param login
   *          the login used to connected to the host
   * @param password
   *          the password used to connected to the host
   * @throws FtpException
   * @throws IOException
   */
  private void login(String login, String password) throws FtpException, IOException {
    sendCommand(EXPECTED_USER, MESSAGES[1], login);

    if (replyCode != REPLY_POSITIVE_INTERMEDIATE && replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException(replyText);
    }

    sendCommand(EXPECTED_PASSWORD, MESSAGES[2], password);

    if (replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException(replyText);
    }
  }

  /**
   * Sends the command preceding the closing of the connection.
   *
   * @throws IOException
   * @throws FtpException
   */
  private void noop() throws IOException, FtpException {
    sendCommand(EXPECTED_NOOP, MESSAGES[9], null);

    if (replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException(replyText);
    }
  }

  /**
   * Is the last line the final line of reply from the FTP server. A final line in a reply string
   * begins with a three digit reply code followed by the character <code>Space</code>, followed by
   * the reply text.
   *
   * @param line
   *          the last line to be examined whether it is the final line of a reply
   * @return true only if the last line is the final line of the reply otherwise, false.
   */
  private boolean isFinalReplyLine(String line) {
    boolean result = true;
    if ((line != null) && (line.length() >= 4)) {
      if ((line.charAt(3) != ' ') || (Character.isDigit(line.charAt(0)) == false)
          || (Character.isDigit(line.charAt(1)) == false) || (Character.isDigit(line.charAt(2)) == false)) {
        result = false;
      }
    } else {
      result = false;
    }
    return result;
  }

  /**
   * search for the specified pathname.
   *
   * @param pathname
   *          Le fichier à recherche sur le ftp
   * @return <code>null</code> if not found or in case of error and the file information otherwise
   */
  private FtpEntry findEntry(String pathname) {
    try {
      // on extrait le nom du fichier a rechercher et son chemin parent
      String path = "";
      int separator = pathname.lastIndexOf(path);
      if (separator >= 0) {
        path = pathname.substring(0, separator + 1);
        pathname = pathname.substring(separator + 1, pathname.length());
      }

      FtpEntry[] entries = listEntries(path, 3, null, null);
      if (entries != null) {
        for (int i = 0; i < entries.length; i++) {
          FtpEntry entry = entries[i];
          if (entry.getName().equalsIgnoreCase(pathname)) {
            return entry;
          }
        }
      }
    } catch (final Exception e) {
    }
    return null;
  }

  /**
   * Retrieve the system type of the host ftp server.
   *
   * @return the system type
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  private String getSystemType() throws IOException, FtpException {
    if (systemType == null) {
      sendCommand(EXPECTED_SYSTEM_TYPE, MESSAGES[4], null);

      if (replyCode != REPLY_POSITIVE_COMPLETION) {
        throw new FtpException(replyText);
      }

      systemType = replyText.substring(4);
    }

    return systemType;
  }

  /**
   * Detect the parser to use for the current ftp server connection.
   *
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  private void detectParser(String line) throws IOException, FtpException {
    FtpParser parser = getParser();
    if (!parser.isSystemDetected()) {
      // on peut determiner le systeme distant avec ce qui a ete reçu
      if (UnixParser.isValidEntry(line)) {
        this.parser = new UnixParser();
      }
    }
  }

  /**
   * Reset reply.
   */
  private void resetReply() {
    this.replyCode = -1;
    this.replyText = EMPTY_STRING;
  }

  /**
   * Checks whether the host system is a Unix one.
   *
   * @return true if using UNIX as host system's OS otherwise, false.
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  private boolean isUnixSystem() throws IOException, FtpException {
    return getSystemType().toUpperCase().startsWith(MESSAGES[19]);
  }

  /**
   * Dechiffre une chaine masquee par un XOR avec une cle tournante de 5 valeurs.
   */
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5) {
        case 0:
          key = 90;
          break;
        case 1:
          key = 63;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 79;
          break;
        default:
          key = 50;
          break;
      }
      chars[i] = (char)(key ^ c);
    }
    return new String(chars).intern();
  }

  /**
   * Indique si le nom recu du serveur designe un element unique du repertoire local.
   */
  private static boolean isPlainName(String name) {
    return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
        && name.indexOf('/') < 0 && name.indexOf('\\') < 0
        && name.indexOf(File.separatorChar) < 0;
  }

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x32;
    }
    return chars;
  }

  private final static byte[] LINE_SEPARATOR_BYTES = Base64Codec
      .toBytes(System.getProperty(decode(prepare(""))));

  private long                  byteCount            = 0;
  private long                  transferOffset       = 0;

  private String                host                 = EMPTY_PATH;

  private int                   timeout              = 20;

  private boolean               passive              = true;

  /**
   * The <tt>Socket</tt> instance used to established the connection between this client and
   * the FTP server.
   */
  private Socket                socket               = null;

  /**
   * The <tt>PrintWriter</tt> instance used to send commands to the FTP server.
   */
  private PrintWriter           writer               = null;

  /**
   * the <tt>BufferedReader</tt> instance used to get replies from the FTP server.
   */
  private BufferedReader        reader               = null;

  /**
   * the reply code
   */
  private int                   replyCode            = -1;

  /**
   * String holding the command execution reply text.
   */
  private String                replyText            = EMPTY_PATH;

  /**
   * String holding the host system type.
   */
  private String                systemType           = null;

  /**
   * the parser to be used with the connected server
   */
  private FtpParser             parser               = null;

  /**
   * le type de transfert en cours
   */
  private int                   transferType         = -1;

  /**
   * <p>
   * Table giving the allowed reply codes of a given command, indexed by the EXPECTED_ constants.
   * </p>
   */
  private final static int[][]  EXPECTED_CODES       = new int[][] {};

  /**
   * Constructor.
   *
   * @param passive
   *          true pour utiliser le mode passif
   * @param timeout
   *          le timeout en secondes
   */
  public FtpClient(boolean passive, int timeout) {
    super();
    this.passive = passive;
    this.timeout = timeout;
  }

  /**
   * Retrieve the given file from the FTP server.
   *
   * @param entry
   *          les informations sur le fichier à recevoir
   * @param pathname
   *          le chemin du fichier de destination
   * @param callback
   *          l'évènement à déclencher à la reception de chaque block
   * @return 2 si le fichier de destination ne peut etre ouvert, 1 en cas d'annulation par
   *         l'utilisateur et 0 sinon
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  public int retrieveFile(FtpEntry entry, String pathname, EventHandler callback)
      throws IOException, FtpException {
    File file = new File(pathname);
    Socket socket = null;
    try {
      FileOutputStream fos;
      try {
        if (file.exists() && file.canWrite() == false) {
          throw new IOException(MESSAGES[22] + pathname + MESSAGES[21]);
        }
        // on si le "fichier" de destination est un répertoire, on
        // estime que le nom de fichier doit etre extrait de l'entree ftp.
        if (file.isDirectory()) {
          if (!isPlainName(entry.getName())) {
            throw new IOException(entry.getName());
          }
          file = new File(file, entry.getName());
        }
        fos = new FileOutputStream(file);
      } catch (final IOException e) {
        return 2;
      }
      try {
        // on ouvre un connexion de transfert de fichier
        socket = openDataConnection(EXPECTED_RETRIEVE, MESSAGES[23], entry.getPath());
        FtpTransfer.validateEntry(entry);
        // on recoit le fichier
        if (receiveFile(fos, socket, entry, callback) == false) {
          return 1;
        }
      } finally {
        fos.close();
        if (socket != null) {
          readReply(EXPECTED_RETRIEVE);
        }
      }
    } catch (final Exception e) {
      file.delete();
      throw e;
    } finally {
      if (socket != null) {
        socket.close();
      }
    }
    return 0;
  }

  /**
   * Store a single file on the FTP server
   *
   * @param file
   *          The local file
   * @param filename
   *          the file name tu use on the server
   * @param callback
   *          retour de fonction a utiliser pour l'information de la progression du dell'envoi
   *
   * @return 1 en cas d'annulation, 0 si ok et 2 si le fichier local ne peut etre ouvert
   *
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  public int storeFile(File file, String filename, EventHandler callback)
      throws IOException, FtpException {
    Socket socket = null;
    boolean keep = false;
    FileInputStream inputStream = null;
    int status = 2;

    filename = normalizePath(filename);
    // Create a stream for the file being retrieved
    try {
      inputStream = new FileInputStream(file);
    } catch (final IOException e) {
      return status;
    }
    try {
      // get the data connexion
      socket = openDataConnection(16, MESSAGES[18], filename);
      // Get Stream and Local Stream and send the file
      keep = sendStream(inputStream, socket, callback);
    } finally {
      inputStream.close();
      if (socket != null) {
        socket.close();
        readReply(16);
      }
    }

    if (keep == false) {
      status = 1;
    } else {
      status = 0;
    }
    return status;
  }

  /**
   * D&eacute;charge plusieurs fichiers sur le FTP.
   *
   * @param entries
   *          Les informations pour les fichiers a décharger
   * @param basePath
   *          le chemin de base a utiliser pour l'importation des fichiers
   * @param callback
   *          retour de fonction a utiliser pour l'information de la progression du transfert
   *
   * @return le premier code non nul renvoye par le transfert d'un fichier, 0 sinon
   *
   * @exception IOException
   *              if an I/O error occurs.
   */
  public int retrieveFiles(FtpEntry[] entries, String basePath, EventHandler callback)
      throws IOException, FtpException {
    boolean stop = false;
    String path = null;
    FtpEntry entry = null;
    int result = 0;
    for (int i = 0; i < entries.length && stop == false; i++) {
      entry = entries[i];
      if (!isPlainName(entry.getName())) {
        continue;
      }
      if (entry.isDirectory()) {
        path = FileUtils.addSeparator(basePath) + entry.getName();
        try {
          FileUtils.createDirectory(path);
        } catch (final FileException e) {
          DebugLog.error(MESSAGES[17], e);
        }
        result = retrieveFiles(listEntries(entry.getPath(), 3, null, null), path,
            callback);
      } else {
        result = retrieveFile(entry, FileUtils.addSeparator(basePath) + entry.getName(), callback);
      }
      // on arete le traitement en cas d'annulation ou d'erreur
      stop = (result != 0);
    }
    return result;
  }

  /**
   * Store specified local file to the given FTP server.
   *
   * @param files
   *          the local files to upload
   * @param parent
   *          the server parent folder to where files will be copied
   * @param callback
   *          retour de fonction a utiliser pour l'information de la progression du dell'envoi
   *
   * @return le premier code non nul renvoye par l'envoi d'un fichier, 0 sinon
   *
   * @exception IOException
   *              if an I/O error occurs.
   */
  public int storeFiles(File[] files, String parent, EventHandler callback)
      throws IOException, FtpException {
    String path;
    File file;
    boolean stop = false;
    int result = 0;
    for (int i = 0; i < files.length && stop == false; i++) {
      file = files[i];
      if (file.isDirectory()) {
        path = normalizePath(parent) + EMPTY_STRING + file.getName();
        // on essaie de créer le reportoire
        try {
          makeDirectory(path);
        } catch (final Exception e) {

        }
        result = storeFiles(file.listFiles(), path, callback);
      } else {
        result = storeFile(files[i], normalizePath(parent) + EMPTY_STRING + files[i].getName(),
            callback);
      }
      // on arete le traitement en cas d'annulation ou d'erreur
      stop = (result != 0);
    }
    return result;
  }

  /**
   * Recherche la taille en octets d'un répertoire sur le serveur ftp.
   *
   * @param entry
   *          l'entree servant a designer l'element a rechercher
   *
   * @return la taille en octets de l'element designe
   *
   * @exception IOException
   *              if an I/O error occurs.
   */
  public long computeSize(FtpEntry entry) throws IOException, FtpException {
    DebugLog.assertTrue(entry.isDirectory(), MESSAGES[27]);
    long size = 0;
    FtpEntry[] entries = listEntries(entry.getPath(), 3, null, null);
    for (int i = 0, l = (entries != null ? entries.length : 0); i < l; i++) {
      entry = entries[i];
      if (entry.isDirectory()) {
        size += computeSize(entry);
      } else {
        size += entry.getSize();
      }
    }
    return size;
  }

  /**
   * Normalize passed path string.
   *
   * @param path
   *          the path string to normalize
   * @return the normalized path string
   */
  public final String normalizePath(String path) {
    if (path != null) {
      path = StringUtils.replace(path, EMPTY_STRING, EMPTY_STRING);
      path = StringUtils.replace(path.trim(), EMPTY_STRING, EMPTY_STRING);
      // on retire le separateur qui eventuellement se trouve en queue
      if (path.endsWith(EMPTY_STRING) && path.length() > 1) {
        path = path.substring(0, path.length() - 1);
      }
    } else {
      path = EMPTY_PATH;
    }
    return path;
  }

  /**
   * Sets the transfer mode specified by <code>mode</code> for this instance.
   *
   * @param mode
   *          the transfer type, either binary or ascii
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void setTransferType(int mode) throws IOException, FtpException {
    if (mode != this.transferType) {
      if (mode == TYPE_ASCII) {
        sendCommand(EXPECTED_TRANSFER_TYPE, MESSAGES[11], EMPTY_PATH);
        this.transferType = TYPE_ASCII;
      } else {
        sendCommand(EXPECTED_TRANSFER_TYPE, MESSAGES[11], EMPTY_PATH);
        this.transferType = 0;
      }
    }
  }

  /**
   * Prepare le transfert des données en initialisant quelques variables internes.
   *
   * @param transferType
   *          le type de transfert
   * @param offset
   *          la position a utiliser dans le flux de donnees
   */
  public void prepareTransfer(int transferType, long offset) throws IOException, FtpException {
    byteCount = 0;
    transferOffset = offset;

    setTransferType(transferType);
  }

  /**
   * Sends a command to the connected client and waits for the reply. The argument is sent via the
   * command port.
   *
   * @param expectedReply
   *          The index of the reply codes expected for the command
   * @param command
   *          The command name
   * @param argument
   *          The argument to the command
   */
  public void sendCommand(int expectedReply, String command, String argument)
      throws FtpException, IOException {
    resetReply();
    if (writer != null) {
      try {
        if (argument != null) {
          writer.print(command + " " + argument + MESSAGES[0]);
        } else {
          writer.print(command + MESSAGES[0]);
        }
        writer.flush();
      } finally {
        readReply(expectedReply);
      }
    }
  }

  /**
   * Rename the <code>FileFrom</code> file to the given <code>fileTo</code> name.
   *
   * @param fileFrom
   *          the name of the file to be renamed
   * @param fileTo
   *          the new file name
   * @throws FtpException
   * @throws IOException
   */
  public void rename(String fileFrom, String fileTo) throws IOException, FtpException {
    fileFrom = normalizePath(fileFrom);
    fileTo = normalizePath(fileTo);

    sendCommand(EXPECTED_RENAME_FROM, MESSAGES[12], fileFrom);

    if (replyCode != REPLY_POSITIVE_INTERMEDIATE) {
      throw new FtpException(replyText);
    }

    sendCommand(EXPECTED_RENAME_TO, MESSAGES[13], fileTo);

    if (replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException(replyText);
    }

  }

  /**
   * Send the localFile to the dataSocket.
   *
   * @param inputStream
   *          stream to be sent
   * @param socket
   *          socket to be used for sending the stream
   * @param callback
   *          les informations a transmettre lors de l'appel du callback
   * @return true si le transfert s'est bien effectué et false en cas d'annulation
   * @exception IOException
   *              if an I/O error occurs.
   */
  public boolean sendStream(FileInputStream inputStream, Socket socket, EventHandler callback)
      throws IOException, FtpException {
    BufferedInputStream bufferedInputStream = null;
    BufferedOutputStream bufferedOutputStream = null;
    boolean cancel = false;
    try {
      bufferedInputStream = new BufferedInputStream(inputStream);
      bufferedOutputStream = new BufferedOutputStream(new DataOutputStream(socket.getOutputStream()));

      final byte[] buffer = new byte[BUFFER_SIZE];
      int readCount;
      // le tampon de retour pour retaurer les caracteres convertis
      byte[] ab = null;
      int unread = 0;
      while ((readCount = bufferedInputStream.read(buffer)) > 0 && cancel == false) {
        if (this.transferType == TYPE_ASCII) {
          for (int i = 0; i < readCount; i++) {
            boolean isLineSeparator = true;
            int same = 0;
            while (unread < LINE_SEPARATOR_BYTES.length && i + unread < readCount) {
              if (buffer[i + unread] != LINE_SEPARATOR_BYTES[unread]) {
                isLineSeparator = false;
                break;
              }
              same++;
              unread++;
            }
            if (isLineSeparator == true && unread == LINE_SEPARATOR_BYTES.length) {
              bufferedOutputStream.write(CR);
              bufferedOutputStream.write(LF);
              unread = 0;
              // on positionne l'index de travail a la fin du separateur,
              // -1 etant donne qu'on va ajouter 1 a la fin de la boucle
              i += (same - 1);
              ab = null;
            } else if (isLineSeparator == false && unread < LINE_SEPARATOR_BYTES.length) {
              if (ab != null) {
                // si un tampon de retour existe on restaure le
                // contenu dans le flux d'entree
                bufferedOutputStream.write(ab);
                ab = null;
              }
              bufferedOutputStream.write(buffer[i]);
              unread = 0;
            } else if (unread < LINE_SEPARATOR_BYTES.length) {
              // cas ou la chaine est trop courte pour etre
              // proprement analysee => on va la restaurer bientot
              // (au tour prochain) dans le flux d'entree
              ab = new byte[same];
              for (int i2 = 0; i2 < same; i2++) {
                ab[i2] = buffer[i + i2];
              }
            }
          }
        } else {
          bufferedOutputStream.write(buffer, 0, readCount);
        }
        // restauration du contenu du buffer de retour si necessaire
        if (ab != null) {
          bufferedOutputStream.write(ab);
        }
        // incrementation du compteur d'octets tranferes
        byteCount += readCount;
        if (callback != null) {
          /* composition de la liste des parametres */
          final int count = Math.min(callback.getParameterCount(), 2);
          final WDObjet[] params = new WDObjet[count];
          switch (count) {
            case 1:
              params[0] = EventHandler.toWDObjet(transferOffset);
              break;
            case 2:
              params[0] = EventHandler.toWDObjet(transferOffset);
              params[1] = EventHandler.toWDObjet(byteCount);
              break;
          }
          /* appel de l'evenement distant */
          try {
            WDObjet wdObjet = callback.call(params, 0);
            cancel = wdObjet != null && !wdObjet.getBoolean();
          } catch (final Exception e) {
            WDErreurManager.reportError(e.getMessage());
          }
        }
      }

    } finally {
      if (bufferedInputStream != null) {
        bufferedInputStream.close();
      }

      if (bufferedOutputStream != null) {
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
      }
    }
    return cancel == false;
  }

  /**
   * connect and proceed to the login to the given host
   *
   * @param hostName
   *          the host to connect to
   * @param userName
   *          the connexion user name
   * @param pass
   *          the connexion password
   * @param port
   *          the port to connect to
   * @return true if the connection succeed otherwise, false.
   * @throws FtpException
   * @throws IOException
   */
  public boolean connectAndLogin(String hostName, String userName, String pass, int port)
      throws FtpException, IOException {
    boolean succeed = true;
    host = hostName;
    if ((userName == null) || (userName.equals(EMPTY_STRING))) {
      userName = MESSAGES[25];
    }

    socket = connect(hostName, port);
    if (socket != null) { // Connection was a success
      socket.setSoTimeout(timeout * 1000);

      reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()), true);

      readReply(EXPECTED_GREETING);

      login(userName, pass);
    } else {
      succeed = false;
    }

    return succeed;
  }

  /**
   * Retourne un tableau des entrees correspondant au filtre de recherche specifie par findPath et
   * type.
   *
   * <pre>
   *               3 = find all
   *               1 = only find files
   *               2 = only find directories
   * </pre>
   *
   *
   * @param findPath
   *          the path to list remote entries from
   * @param type
   *          the filter type
   * @param onInfo
   *          the callback to call for each find listed entry
   * @param context
   *          the context provided to <code>onInfo</code> function as parameter &agrave; the
   *          callback function if ever needed
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  public FtpEntry[] listEntries(String findPath, int type, EventHandler onInfo, WDObjet context)
      throws IOException, FtpException {
    String name = null;
    String path = null;
    Socket socket = null;
    BufferedReader reader = null;
    Pattern expr = null;
    ArrayList<FtpEntry> entries = new ArrayList<FtpEntry>(500);

    path = normalizePath(findPath);
    name = FileUtils.extractPart(path, 12);
    // si on a recu un motif de fichier patron on compile le patron
    if (name.indexOf('*') != -1 || name.indexOf('?') != -1) {
      expr = Pattern.compile(StringUtils.wildcardToRegex(name, true), Pattern.CASE_INSENSITIVE);
      path = normalizePath(FileUtils.extractPart(path, 2));
    }
    // on determine le parser a utiliser pour les donnees a recevoir
    parser = getParser();
    try {
      // on ouvre le canal de donnees
      socket = openDataConnection(EXPECTED_LIST, MESSAGES[6], path);
      // on recoit la liste des fichiers
      reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      String line = reader.readLine();
      String idPath;

      if (line == null) {
        return new FtpEntry[0];
      }

      if (line.length() > 0) {
        detectParser(line);

        idPath = null;

        do {
          FtpEntry entry = parser.parseEntry(null, line);
          if (entry != null) {
            // on determine une seule fois le chemin parent des entrees
            if (idPath == null) {
              if (entry.getName().equals(EMPTY_STRING) == false && expr == null) {
                if (entry.getName().equalsIgnoreCase(name) == false) {
                  idPath = path;
                } else {
                  // we have to set it to the parent
                  // directory to
                  // force the fixing of the filename with
                  // full-path
                  idPath = normalizePath(FileUtils.extractPart(path, 2));
                }
              } else {
                idPath = path;
              }

              if (idPath.equals(EMPTY_STRING) == false && idPath.endsWith(EMPTY_STRING) == false) {
                idPath += EMPTY_STRING;
              }
            }

            if (matchesFilter(expr, name, entry, type)) {
              entry.setPath(idPath + entry.getName());
              entries.add(entry);
              if (onInfo != null) {
                // on verifie si l'appelant veut continuer a
                // nous rechercher la suite
                if (invokeCallback(onInfo, entry, context).getBoolean() == false) {
                  break;
                }

                // on verifie si on doit continuer le transfert
                if (!isConnected()) {
                  throw new FtpException(MessageBundle.getString(MESSAGES[5]));
                }
              }
            }
          } else {
            DebugLog.log(MESSAGES[7] + line);
          }
          line = reader.readLine();

        } while (line != null);
      } else {
        throw new FtpException("");
      }

    } finally {
      if (reader != null) {
        reader.close();
      }
      if (socket != null) {
        socket.close();
        if (isConnected()) {
          readReply(EXPECTED_LIST);
        }
      }
    }

    return entries.toArray(new FtpEntry[entries.size()]);
  }

  /**
   * Open data connection.
   *
   *
   * @param expectedReply
   *          the index of the reply codes expected for the command
   * @param command
   *          the command to send to the server
   * @param arg
   *          the arg to send with the command
   * @return the datasocket to use the send/retrieve data
   * @throws IOException
   * @throws FtpException
   * @exception IOException
   *              if an I/O error occurs.
   */
  public Socket openDataConnection(int expectedReply, String command, String arg)
      throws IOException, FtpException {
    ServerSocket serverSocket = null;
    Socket dataSocket = null;

    try {
      if (passive) {
        dataSocket = openPassive();
      } else {
        serverSocket = openActive();
        // on change le timeout en lecture sur socket
        serverSocket.setSoTimeout(timeout * 1000);
      }

      sendCommand(expectedReply, command, arg);
      // si le client server utilise le mode actif on accepte la
      // connexion
      if (passive == false) {
        dataSocket = serverSocket.accept();
      }
    } catch (final Exception e) {
      if (dataSocket != null) {
        dataSocket.close();
      }
      throw e;
    } finally {
      if (serverSocket != null) {
        serverSocket.close();
      }
    }

    return dataSocket;
  }

  /**
   * Get the reply code & text associated with the invoked command.
   * <p>
   * The method reads lines until a final reply line (three digits followed by the character
   * <code>Space</code>) is received or the end of the stream is encountered.
   * </p>
   *
   * @param expectedReply
   *          the index of the reply codes expected, -1 for no check
   * @throws IOException
   *           if an I/O error occurs.
   * @throws FtpException
   *           should the end of the stream be reached or the reply code mismatch the expected ones
   */
  public void readReply(int expectedReply) throws FtpException, IOException {
    boolean matching = false;
    StringBuffer sb = new StringBuffer();
    // on parcours les réponses de la commande FTP au serveur
    // et on concatene les reponses en les separant par un retour charriot
    String line = reader.readLine();
    while (line != null) {
      // les lignes vides sont ignorees
      if (line.length() != 0) {
        sb.append(line).append("\n");
        if (isFinalReplyLine(line)) {
          break;
        }
      }
      line = reader.readLine();
    }
    if (line != null) {
      replyText = sb.toString();
      replyCode = parseReplyDigit(line);
    } else {
      throw new FtpException("");
    }
    // on verifie que le code recu fait partie des codes attendus pour la commande
    if (expectedReply != NO_REPLY) {
      // sans ligne pour la commande dans la table, seule une reponse positive (1 a 3) est admise
      int expectedCodes[] = expectedReply < EXPECTED_CODES.length ? EXPECTED_CODES[expectedReply] : new int[] {1, 2, 3};
      for (int i = 0; i < expectedCodes.length; i++) {
        if (replyCode == expectedCodes[i]) {
          matching = true;
          break;
        }
      }
      if (matching == false) {
        throw new FtpException(replyText);
      }
    }

  }

  /**
   * Reset the ftp connection.
   */
  public void reset() {
    this.host = null;
    this.socket = null;
    this.writer = null;
    this.reader = null;
    this.replyText = null;
    this.systemType = null;
    if (parser != null) {
      parser.release();
      parser = null;
    }
  }

  /**
   * Supprime un repertoire du ftp
   *
   * @param fdname
   *          le nom du repertoire a supprimer
   * @throws FtpException
   * @throws IOException
   */
  public void removeDirectory(String fdname) throws IOException, FtpException {
    FtpEntry[] entries = listEntries(fdname, 3, null, null);
    if (entries != null && entries.length > 0) {
      for (FtpEntry entry : entries) {
        String name = entry.getName();
        if (name.equals(EMPTY_STRING) == false
            && name.equals(MESSAGES[3]) == false) {
          if (entry.isDirectory()) {
            removeDirectory(entry.getPath());
          } else {
            deleteFile(entry.getPath());
          }
        }
      }
    }
    sendCommand(EXPECTED_DELETE, MESSAGES[10], normalizePath(fdname));
    if (replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException(replyText);
    }
  }

  /**
   * Create a new directory on the FTP server.
   *
   * @param dirname
   *          The directory name to create
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void makeDirectory(String dirname) throws IOException, FtpException {
    dirname = normalizePath(dirname);
    sendCommand(EXPECTED_MAKE_DIRECTORY, MESSAGES[24], dirname);

    if (replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException(replyText);
    }
  }

  /**
   * Disconnect from the server.
   *
   * @return true once the connection has been closed
   * @throws IOException
   * @throws FtpException
   */
  public boolean disconnect() throws IOException, FtpException {
    boolean success = true;

    try {
      noop();
    }
    // s'il y a une erreur de type IO ou FTP, elle sera relancée, ici on
    // s'occupe juste de fermer la chaine des I/O des differents canaux
    finally {
      try {
        if (reader != null) {
          reader.close();
          reader = null;
        }
        if (writer != null) {
          writer.close();
          writer = null;
        }
      } finally {
        if (socket != null) {
          socket.close();
          socket = null;
        }
      }
    }
    return success;
  }

  /**
   * Change working directory to the given folder.
   *
   * @param directory
   *          The name of the destination directory.
   * @throws FtpException
   * @throws IOException
   */
  public synchronized void changeDirectory(String directory) throws IOException, FtpException {
    directory = normalizePath(directory);

    if (directory.equals(EMPTY_PATH)) {
      directory = EMPTY_PATH;
    }

    sendCommand(EXPECTED_CHANGE_DIRECTORY, MESSAGES[15], directory);

    if (replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException(replyText);
    }
  }

  /**
   * Detect and return the connection status of this <tt>FtpClient</tt>
   *
   * @return true if connected otherwise, false.
   */
  public boolean isConnected() {
    return (socket != null && socket.isConnected());
  }

  /**
   * Return the reply text given by the last invocation of <code>sendCommand</code>.
   *
   * @return reply text
   */
  public String getReplyText() {
    return this.replyText;
  }

  /**
   * Delete a file on the FTP server
   *
   * @param filename
   *          The pathname name of the file
   *
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  public void deleteFile(String filename) throws IOException, FtpException {
    filename = normalizePath(filename);
    sendCommand(EXPECTED_DELETE, MESSAGES[8], filename);

    if (replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException(replyText);
    }
  }

  /**
   * Returns the <code>Parser</code> instance to be used to parse listing response provided by the
   * peer connected to. When the server is a unix system the parser returned is
   * <code>UnixParser</code> otherwise, the parser returned is <code>DosParser</code>.
   *
   * @return the current used parser instance.
   */
  public FtpParser getParser() throws IOException, FtpException {
    if (parser == null) {
      if (isUnixSystem()) {
        this.parser = new UnixParser();
      } else {
        this.parser = new DosParser();
      }
    }
    return this.parser;
  }

  /**
   * Return a ftp entry information for the specified <code>pathname</code> if any.
   *
   * @param pathname
   *          The file name to search on the server
   * @return Information on the file or <code>null</code> if the file was not found
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  public FtpEntry getFileInfo(String pathname) throws IOException, FtpException {
    String line = null;
    BufferedReader reader = null;
    FtpEntry entry = null;
    Socket socket = null;

    pathname = normalizePath(pathname);
    try {
      // on ouvre le canal de donnees
      socket = openDataConnection(EXPECTED_LIST, MESSAGES[6], pathname);
      // on recoit la liste des fichiers
      reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      line = reader.readLine();

      if (line != null && line.toLowerCase().startsWith(MESSAGES[26])) {
        line = reader.readLine();
      }
    } finally {
      if (reader != null) {
        reader.close();
      }
      if (socket != null) {
        socket.close();
        readReply(EXPECTED_LIST);
      }
    }
    if (line != null && line.length() > 0) {
      detectParser(line);

      entry = parser.parseEntry(null, line);
      String name = FileUtils.extractPart(pathname, 12);

      if (entry == null) {
        return findEntry(pathname);
      } else if (entry.getName().equals(EMPTY_STRING)) {
        entry.setName(name);
      } else if (entry.getName().equalsIgnoreCase(name) == false) {
        FtpEntry found = findEntry(pathname);
        if (found != null) {
          return found;
        }
      }

      // a ce stade c'est le nom complet qui est attendu
      entry.setPath(pathname);

      return entry;
    }
    if (replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException("");
    }
    else {
      return findEntry(pathname);
    }
  }

  /**
   * Returns the current working directory.
   *
   * @return The current working directory as a string
   * @exception IOException
   *              if an I/O error occurs.
   * @throws FtpException
   */
  public synchronized String getCurrentDirectory() throws IOException, FtpException {
    sendCommand(EXPECTED_CURRENT_DIRECTORY, MESSAGES[14], null);

    if (replyCode != REPLY_POSITIVE_COMPLETION) {
      throw new FtpException(replyText);
    }

    int beginIndex = replyText.indexOf("");
    int endIndex = replyText.lastIndexOf("");
    return (replyText.substring(beginIndex + 1, endIndex));
  }

  /**
   * Returns the host.
   *
   * @return the host
   */
  public String getHost() {
    return host;
  }

  /**
   * Returns the reply code of the last command.
   *
   * @return the replyCode
   */
  public final int getReplyCode() {
    return replyCode;
  }
}
