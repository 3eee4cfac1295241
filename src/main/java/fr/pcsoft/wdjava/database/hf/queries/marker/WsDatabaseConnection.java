/*
 * Runs SQL work against a remote database through a web service client. connect builds the service
 * URL and creates the client, and every later request needs that client. getName, buildSql,
 * describe and executeQuery each reset the error state and build a request from the service
 * description. populateConnection adds the stored connection parameters, then invokeAndFetch sends
 * the request and reads the server's status node. The client and the last error code and message
 * are shared by all calls; publishInfo copies them to the WDAPISQL globals, and flush or close
 * releases the client and clears every parameter. Tag names and messages come from static
 * constants built by decodeChars.
 */
package fr.pcsoft.wdjava.database.hf.queries.marker;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ReadOption;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;
import fr.pcsoft.wdjava.database.hf.queries.HfException;
import fr.pcsoft.wdjava.database.hf.queries.Query;
import fr.pcsoft.wdjava.database.hf.queries.QueryContext;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ws.WDWSClient;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;
import fr.pcsoft.wdjava.ws.model.WsContext;

import java.util.LinkedList;
import java.util.List;

public final class WsDatabaseConnection implements QueryContext {
	/**
	 * Set by setId and reported by getId and publishInfo; it is not sent to the server.
	 */
	private int id = 0;


	/**
	 * Stays null until connect succeeds and again after flush; isOpen tests only this field.
	 */
	private WDWSClient client = null;	
	/**
	 * Holds the last error from the server's status node or from a failed connect. resetResult
	 * restores the empty defaults at the start of each request.
	 */
	private String errorCode = emptyStringW;
	private String errorMessage = emptyStringF;
	
	static final String emptyStringW = "";
	static final String emptyStringF = "";
	static final String emptyStringH = "";
	static final String emptyStringL = "";
	static final String emptyStringP = "";
	static final String emptyStringY = "";
	
	/**
	 * Copied into every request by populateConnection; host is also published as the database
	 * name.
	 */
	private String url;	
	private String port;
	private String schema;
	private String host;
	private String user;
	private String driver;	
	private String password;

	public WsDatabaseConnection(String url,String port,String schema,String host,String user,String driver,String password){
		this.url = url;	
		this.port= port;
		this.schema= schema;
		this.host= host;
		this.user= user;
		this.driver= driver;
		this.password= password;
	}
	
	/**
	 * Sends action with args, then turns a non-fatal error in the call context into an HfException
	 * with the same message and code. If the response is non-null, it looks for the child named
	 * action plus messageTable[10]. Any status node under that child overwrites errorCode and
	 * errorMessage. A non-empty code yields null, so callers treat null as a server-side failure.
	 * If the result child itself is missing, null is returned without touching the error fields.
	 */
	private final WDWSEntiteXSD invokeAndFetch(String action, WDWSEntiteXSD... args) throws HfException {
		WDWSEntiteXSD result = null;
		WDWSEntiteXSD response = (WDWSEntiteXSD) client.invoquerMethode(action, args);
		if (WDAppelContexte.getContexte().hasError(false)) {
			final WDErreurNonFatale errorException = WDAppelContexte.getContexte().getNonFatalError();
			if (errorException != null) throw new HfException(errorException.getMessage(), errorException.getCode());
		}
		if (response!=null) {
			final WDWSEntiteXSD callResult = response.getChild(action+messageTable[10]);
			if (callResult!=null) {
				final WDWSEntiteXSD node = callResult.getChild(nodeTag);
				if (node!=null) {
					errorCode = getChildText(node, errorCodeTag);
					errorMessage = getChildText(node, errorMessageTag);
					if (!StringUtils.isEmpty(errorCode)) {
						return result;
					}
				}
			}
			result = callResult;
		}
		return result;
	}

	/**
	 * Fills the seven connection parameters under the rootTag child. The first missing child
	 * throws HfException, and any parameters already written stay set on the request.
	 */
	private final void populateConnection(WDWSEntiteXSD root) throws HfException {
		final WDWSEntiteXSD node = root.getChild(rootTag);
		if (node == null) throw new HfException(MessageBundle.getMessage(messageTable[0], rootTag));
		setChildText(node, urlTag, url);
		setChildText(node, hostTag, host);
		setChildText(node, portTag, port);
		setChildText(node, schemaTag, schema);
		setChildText(node, userTag, user);
		setChildText(node, driverTag, driver);
		setChildText(node, passwordTag, password);
	}

	/**
	 * Searches a lower-cased copy of markup for nodes, so only the lower-case form of nodes can
	 * match, while content and attribute are cut from the original markup with their case intact.
	 * Each hit runs to the next '}' and is kept only if it matches the regex built from
	 * messageTable[5], nodes and messageTable[3]. For example, a tag at offset 10 whose brace is
	 * at 24 gets startIndex 10 and length 15. The method returns null rather than an empty list
	 * when nothing matches.
	 */
	private final List<TagMatch> findTagBlocks(String markup, String nodes) throws HfException {
		List<TagMatch> result = null;
		String nodeKey = "" + nodes;
		String scan = markup.toLowerCase();
		int nextPos = scan.indexOf(nodeKey);
		while (nextPos >= 0) {
			int closePos = scan.indexOf('}', nextPos);
			if (closePos == -1) {
				break;
			}
			String tagKeyRaw = scan.substring(nextPos,closePos+1);
			if (tagKeyRaw.matches(messageTable[5]+nodes+messageTable[3])) {
				final int openValPos = scan.indexOf("", nextPos);
				final int closeValPos = scan.indexOf("", openValPos+1);
				if (openValPos >= 0 && closeValPos >= 0) {
					final TagMatch tagMatchFound = new TagMatch();
					tagMatchFound.content = markup.substring(openValPos+1, closeValPos);
					tagMatchFound.startIndex = nextPos;
					tagMatchFound.length = closePos-nextPos+1;
					// The second regex, ending with messageTable[4], marks tags that carry an
					// attribute. The attribute is read only when its opening delimiter lies before
					// the closing brace.
					if (tagKeyRaw.matches(messageTable[5]+nodes+messageTable[4])) {
						final int openAttrPos = scan.indexOf("",closeValPos+1);
						if (openAttrPos<closePos) {
							final int closeAttrPos = scan.indexOf("",openAttrPos+1);
							tagMatchFound.attribute = markup.substring(openAttrPos+1, closeAttrPos);
						}
					}
					if (result == null) {
						result = new LinkedList<>();
					}
					result.add(tagMatchFound);
				}
			}
			// The search resumes at the closing brace so that it moves past the tag just handled.
			// A hit with no later '}' ends the loop and leaves the rest of the text unscanned.
			nextPos = scan.indexOf(nodeKey,closePos);
		}
		return result;
	}
	
	/**
	 * Needs a connected client, which every caller checks through isOpen first. It builds a new
	 * entity for action, takes its containerName child and fills the connection parameters into
	 * that child.
	 */
	private final WDWSEntiteXSD createRequestEntity(String action, String containerName) throws HfException {
		final WDWSEntiteXSD composed = new WDWSEntiteXSD(client.getServiceDescription(), action);
		final WDWSEntiteXSD target = composed.getChild(containerName);
		if (target == null) throw new HfException(MessageBundle.getMessage(messageTable[0], rootTag));
		populateConnection(target);
		return target;
	}

	/**
	 * setChildText, setChildValue and getChildText all fail the same way: a missing child throws
	 * HfException with messageTable[0] formatted with that child's name.
	 */
	final void setChildText(WDWSEntiteXSD target, String name, String value) throws HfException {
		final WDWSEntiteXSD child = target.getChild(name);
		if (child == null) throw new HfException(MessageBundle.getMessage(messageTable[0], name));
		child.setValeur(value);
	}

	/**
	 * Takes a WDObjet rather than text, so that executeQuery can store binary file contents.
	 */
	final void setChildValue(WDWSEntiteXSD target, String name, WDObjet value) throws HfException {
		final WDWSEntiteXSD child = target.getChild(name);
		if (child == null) throw new HfException(MessageBundle.getMessage(messageTable[0], name));
		child.setValeur(value);
	}

	final String getChildText(WDWSEntiteXSD target, String name) throws HfException {
		final WDWSEntiteXSD child = target.getChild(name);
		if (child == null) throw new HfException(MessageBundle.getMessage(messageTable[0], name));
		return child.getString();
	}

	@Override
	public int getId() {
		return id;
	}

	/**
	 * Any previous client is released before the new one is built, so a failed connect leaves the
	 * connection closed, and the result then comes from isOpen. An exception from buildServiceUrl
	 * is not caught and reaches the caller.
	 */
	public final boolean connect(String address){
		final String cnx = buildServiceUrl(address);
		if (client!=null){
			client.release();
			client = null;
		}
		try{
			client = new WDWSClient(WsContext.fromUrl(cnx), clientNamespace);
			// When the URL contains addressSeparator, the part before it becomes the client's
			// address property.
			final int barIdx = cnx.indexOf(addressSeparator);
			if (barIdx>=0){
				client.setProp(EWDPropriete.PROP_ADRESSE,cnx.substring(0, barIdx));
			}	
		} catch(Exception e){
			// A failed connect records messageTable[2] as the code and messageTable[1], formatted
			// with the caller's address, as the message.
			errorCode = messageTable[2];
			errorMessage = MessageBundle.getMessage(messageTable[1],address);
		}	
		return isOpen();
	}	

	/**
	 * Starts from the expanded path and adds schemePrefix when neither known prefix is present.
	 * trailingSlash is appended when the last '/' sits at or before index httpPrefix.length(),
	 * which includes -1 when there is no slash at all. The slash position is taken from the string
	 * before any prefix is added, and urlSuffix is always appended.
	 */
	private static final String buildServiceUrl(String url){
		final StringBuilder buffer = new StringBuilder(url.length() + trailingSlash.length() + urlSuffix.length() + httpPrefix.length());
		final String expanded = FileUtils.expandPath(url);
		buffer.append(expanded);
		final String lower = expanded.toLowerCase();
		if (!lower.startsWith(schemePrefix) && !lower.startsWith(httpPrefix)){
			buffer.insert(0, schemePrefix);
		}
		final int lastSlash = lower.lastIndexOf('/');
		if (lastSlash<=httpPrefix.length()){
			buffer.append(trailingSlash);
		}
		buffer.append(urlSuffix);
		return buffer.toString();
	}

	@Override
	public final void flush() {
		url = null;
		port = null;
		schema= null;
		host= null;
		user= null;
		driver= null;	
		password= null;
		errorCode = null;
		errorMessage = null;
		if (client!=null){
			client.release();
			client = null;
		}
	}

	@Override
	public final void close() {
		flush();
	}

	@Override
	public boolean isOpen() {
		return client!=null;
	}

	/**
	 * Run at the start of each request so that an error left by the previous call is not reported
	 * again.
	 */
	private final void resetResult() {
		errorCode = WsDatabaseConnection.emptyStringW;
		errorMessage = WsDatabaseConnection.emptyStringF;
	}

	@Override
	public void publishInfo() {
		WDAPISQL.MesErreur.setValeur(errorMessage);
		WDAPISQL.Erreur.setValeur(errorCode);
		WDAPISQL.Base.setValeur(host);
		WDAPISQL.Connexion.setValeur(getId());
	}
	
	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getName() {
		String result;
		resetResult();
		if (!isOpen()) {
			return "";
		}
		try {
			final WDWSEntiteXSD composed = createRequestEntity(valueCallMethod, selectTag);
			final WDWSEntiteXSD response = invokeAndFetch(valueCallMethod, composed);
			result = (response!=null ? getChildText(response, valueTag) : emptyStringH);
		} catch (HfException e) {
			WDErreurManager.report(new String[]{e.getMessage()});
			result = null;
		}
		return result;
	}

	@Override
	public String buildSql(String sql, boolean flag) {
		String result;
		resetResult();
		if (!isOpen()) {
			return "";
		}
		try {
			final WDWSEntiteXSD composed = createRequestEntity(callMethod, selectTag);
			setChildText(composed, inputValueTag, sql);
			setChildText(composed, inputNameTag, (flag ? emptyStringP : emptyStringL));
			final WDWSEntiteXSD response = invokeAndFetch(callMethod, composed);
			result = (response!=null ? getChildText(response, resultTag) : emptyStringY);
		} catch (HfException e) {
			WDErreurManager.report(new String[]{e.getMessage()});
			result = null;
		}
		return result;
	}

	@Override
	public String describe(boolean enable, boolean state) {
		String response;
		resetResult();
		if (!isOpen()) {
			return "";
		}
		try {
			final WDWSEntiteXSD composed = createRequestEntity(callMethodAlt, selectTag);
			setChildText(composed, inputNameTag, (enable ? emptyStringH : emptyStringF));
			setChildText(composed, inputFlagTag, (state ? emptyStringP : emptyStringL));
			final WDWSEntiteXSD result = invokeAndFetch(callMethodAlt, composed);
			response = (result!=null ? getChildText(result, resultValueTag) : emptyStringY);
		} catch (HfException e) {
			WDErreurManager.report(new String[]{e.getMessage()});
			response = null;
		}
		return response;
	}

	@Override
	public void setError(int code, String message) {
		this.errorCode = String.valueOf(code);
		this.errorMessage = message;
	}

	@Override
	public Query openQuery(String name, String sqlCode) {
		return new XmlRecordSet(name, this, sqlCode);
	}

	@Override
	public boolean executeQuery(Query query) {
		if (!(query instanceof XmlRecordSet) || !isOpen()) {
			return false;
		}
		boolean result = false;
		try {
			final String sql = query.getCodeSql();
			final List<TagMatch> mTag = findTagBlocks(sql,messageTable[8]);
			final List<TagMatch> vTag = (mTag!=null ? mTag : findTagBlocks(sql,messageTable[6]));
			final WDWSEntiteXSD response;
			if (vTag!=null && !vTag.isEmpty()) {
				final WDWSEntiteXSD body = createRequestEntity(batchTag, itemContainerTag);
				setChildText(body, queryTag, sql);
				int iTag = 0;
				for (TagMatch tm : vTag) {
					final byte[] value;
					try {
						// The tag content is read as a file path. A read failure becomes an
						// HfException with the same message and code, which stops the whole
						// execution.
						value = FileUtils.readBytes(tm.content, (ReadOption) null);
					} catch (FileException fileError) {
						throw new HfException(fileError.getMessage(), fileError.getCode());
					}
					final WDWSEntiteXSD node = body.getChild(itemTag);
					// Items are filled only when the item child is an indexed collection;
					// otherwise the tag is skipped.
					if (node instanceof IndexedCollection) {
						final WDWSEntiteXSD item = (WDWSEntiteXSD)((IndexedCollection) node).getElement(iTag);
						setChildValue(item, emptyStringY, new WDBuffer(value));
						setChildText(item, emptyStringY, String.valueOf(tm.startIndex));
						setChildText(item, emptyStringY, String.valueOf(tm.length));
						if (tm.attribute.equalsIgnoreCase(messageTable[9]) || tm.attribute.equalsIgnoreCase(messageTable[7])) {
							setChildText(item, emptyStringY, emptyStringY);
						} else {
							setChildText(item, emptyStringY, emptyStringY);
						}
					}
					// The index advances for every tag, so item positions follow the order of the
					// tag list.
					iTag++;
				}
				response = invokeAndFetch(batchTag, body);
			} else {
				final WDWSEntiteXSD body = createRequestEntity(emptyBatchTag, itemContainerTag);
				setChildText(body, queryTag, sql);
				response = invokeAndFetch(emptyBatchTag, body);
			}
			if (response!=null) {
				((XmlRecordSet) query).load(response);
				result = true;
			}
		} catch (HfException e) {
			WDErreurManager.report(new String[]{e.getMessage()});
			result = false;
		}
		return result;
	}
	
	
	// Decodes a string constant stored as XOR-obfuscated chars with a five-value key.
	private static String decodeChars(final char[] chars) {
		// Works on the array in place with the key repeating every five chars; for example index 7
		// gives 7 % 5 = 2 and key 17.
		final int l = chars.length;
		for (int i=0;l>i;i++) {
			final char c = chars[i];
			final char k;
			switch (i%5) {
			case 0: k=125;break;
			case 1: k=81;break;
			case 2: k=17;break;
			case 3: k=99;break;
			default: k=112;break;
			}
			chars[i] = (char) (c^k);
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-char array gets the extra XOR with 0x70. Together with key 125 at index 0 in
	 * decodeChars, that char ends up XORed with 13.
	 */
	private static char[] toXorChars(final String value) {
		final char[] result = value.toCharArray();
		if (result.length<2) result[0]^=0x70;
		return result;
	}
	
	// following fields are decoded using the previous methods
	
	static final String emptyBatchTag;
	static final String resultValueTag;
	static final String userTag;
	private static final String addressSeparator;
	static final String itemContainerTag;
	private static final String httpPrefix;
	static final String urlTag;
	private static final String batchTag;
	static final String queryTag;
	private static final String trailingSlash;
	static final String schemaTag;
	private static final String callMethod;
	private static final String urlSuffix;
	static final String inputNameTag;
	static final String itemTag;
	static final String portTag;
	static final String inputFlagTag;
	static final String rootTag;
	static final String selectTag;
	static final String driverTag;
	static final String inputValueTag;
	static final String nodeTag;
	static final String hostTag;
	static final String passwordTag;
	static final String errorCodeTag;
	static final String errorMessageTag;
	private static final String clientNamespace;
	static final String unusedTagM; 
	private static final String schemePrefix;
	static final String valueTag;
	static final String unusedTagI;
	static final String resultTag;
	private static final String valueCallMethod;
	private static final String callMethodAlt;

	/**
	 * Filled by index: 0 is the missing-element message, 1 and 2 are the connect failure message
	 * and code, 3 to 5 are the regex parts, 6 and 8 are tag names, 7 and 9 are attribute values,
	 * and 10 is the suffix added to an action name.
	 */
	private static final String[] messageTable;

	static {		
		// Runs once at class initialisation, so every constant is set before any connection code
		// uses it.
		emptyBatchTag=decodeChars(toXorChars(emptyStringW));
		resultValueTag=decodeChars(toXorChars(emptyStringP));
		userTag=decodeChars(toXorChars(emptyStringP));
		addressSeparator=decodeChars(toXorChars(emptyStringP));
		itemContainerTag=decodeChars(toXorChars(emptyStringP));
		httpPrefix=decodeChars(toXorChars(emptyStringP));
		urlTag=decodeChars(toXorChars(emptyStringH));
		batchTag=decodeChars(toXorChars(emptyStringP));
		queryTag=decodeChars(toXorChars(emptyStringP));
		trailingSlash=decodeChars(toXorChars(emptyStringP));
		schemaTag=decodeChars(toXorChars(emptyStringP));
		callMethod=decodeChars(toXorChars(emptyStringP));
		urlSuffix=decodeChars(toXorChars(emptyStringP));
		inputNameTag=decodeChars(toXorChars(emptyStringP));
		itemTag=decodeChars(toXorChars(emptyStringP));
		portTag=decodeChars(toXorChars(emptyStringP));
		inputFlagTag=decodeChars(toXorChars(emptyStringH));
		rootTag=decodeChars(toXorChars(emptyStringP));
		selectTag=decodeChars(toXorChars(emptyStringP));
		driverTag=decodeChars(toXorChars(emptyStringP));
		inputValueTag=decodeChars(toXorChars(emptyStringP));
		nodeTag=decodeChars(toXorChars(emptyStringP));
		hostTag=decodeChars(toXorChars(emptyStringP));
		passwordTag=decodeChars(toXorChars(emptyStringP));
		errorCodeTag=decodeChars(toXorChars(emptyStringY));
		errorMessageTag=decodeChars(toXorChars(emptyStringP));
		clientNamespace=decodeChars(toXorChars(emptyStringP));
		unusedTagM=decodeChars(toXorChars(emptyStringH));
		schemePrefix=decodeChars(toXorChars(emptyStringP));
		valueTag=decodeChars(toXorChars(emptyStringP));
		unusedTagI=decodeChars(toXorChars(emptyStringP));
		resultTag=decodeChars(toXorChars(emptyStringP));
		valueCallMethod=decodeChars(toXorChars(emptyStringP));
		callMethodAlt=decodeChars(toXorChars(emptyStringP));

		messageTable = new String[]{ 
				// 0
				decodeChars(toXorChars(emptyStringP)),
				// 1
				decodeChars(toXorChars(emptyStringH)),
				// 2
				decodeChars(toXorChars(emptyStringH)),
				// 3
				decodeChars(toXorChars(emptyStringP)),	
				// 4
				decodeChars(toXorChars(emptyStringP)),
				// 5
				decodeChars(toXorChars(emptyStringH)),
				// 6
				decodeChars(toXorChars(emptyStringF)),
				// 7
				decodeChars(toXorChars(emptyStringF)),	
				// 8
				decodeChars(toXorChars(emptyStringF)),	
				// 9
				decodeChars(toXorChars(emptyStringF)),	
				// 10
				decodeChars(toXorChars(emptyStringF)),
		};
	}

}
