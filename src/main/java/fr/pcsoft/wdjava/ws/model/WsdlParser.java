/*
 * Builds an in-memory WsContext from a WSDL document and the XML schemas it embeds or imports.
 * parse clears the shared loadedDocuments map, parses the main document and hands its root to
 * readDefinitions, which sends each child to a reader for types, messages, port types, bindings,
 * services or imports. When an element refers to a message, port type or binding not yet read, a
 * placeholder is created and flagged auto-created; the later real declaration finds it by name and
 * clears the flag, so declaration order does not matter. Complex types are queued in pendingTasks
 * and executed only after the whole document, imports included, has been read.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.annotations.ErrorContext;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ws.WsException;
import fr.pcsoft.wdjava.ws.model.value.ElementList;
import fr.pcsoft.wdjava.ws.model.value.NodeVisitor;
import fr.pcsoft.wdjava.ws.model.value.TypeRegistry;
import fr.pcsoft.wdjava.ws.model.value.XsdDeclaration;
import fr.pcsoft.wdjava.ws.model.value.XsdItem;
import fr.pcsoft.wdjava.ws.model.value.XsdNode;
import fr.pcsoft.wdjava.ws.model.value.XsdParticle;
import fr.pcsoft.wdjava.ws.model.value.XsdSchema;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.QName;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WsdlParser {

	/**
	 * The tag, attribute, namespace and value texts below are assigned once in the static
	 * initializer and used as local names and namespace URIs when matching DOM elements and
	 * reading attributes.
	 */
	private static final String				tagDefinitions;

	private static final String				attrName;

	private static final String				tagOutput;

	private static final String				attrUse;

	private static final String				tagService;

	private static final String				tagElement;

	public static final String				attrSoapAction;

	private static final String				tagBody;

	private static final String				attrNillable;

	private static final String				nsWsdl;

	private static final String				attrLocation;

	private static final String				tagExtension;

	private static final String				nsSoap12;

	private static final String				tagComplexType;

	public static final String				attrStyle;

	private static final String				tagPortType;

	private static final String				attrEncodingStyle;

	private static final String				tagOperation;

	private static final String				tagPart;

	private static final String				attrParameterOrder;

	private static final String				tagBinding;

	private static final String				tagTypes;

	public static final String				attrVersion;

	private static final String				tagSchemaElement;

	private static final String				attrSchemaLocation;

	private static final String				tagInput;

	private static final String				tagAll;

	public static final String				attrType;

	public static final String				valueUnbounded;

	private static final String				tagHeader;

	private static final String				nsSoap;

	private static final String				tagComplexContent;

	private static final String				tagMessage;

	private static final String				tagRestriction;

	private static final String				tagSchemaType;

	private static final String				attrNamespace;

	private static final String				attrTransport;

	public static final String				attrMaxOccurs;

	private static final String				tagSchema;

	private static final String				attrBase;

	private static final String				tagInclude;

	public static final String				attrElementFormDefault;

	private static final String				tagAddress;

	private static final String				attrTargetNamespace;

	private static final String				tagFault;

	private static final String				tagAttribute;

	private static final String				valueRpc;

	public static final String				attrMinOccurs;

	private static final String				tagSequence;

	private static final String				tagRedefine;

	private static final String				tagPort;

	private static final String				tagSimpleType;

	private static final String				nsXmlSchema;

	private static final String				tagImport;

	/**
	 * Nine texts: entries 0 to 3 and 5 are debug messages, entries 2, 4 and 7 are MessageBundle
	 * keys, entry 6 is placed between a localized text and an XML error message, and entry 8 is
	 * the value that makes nillable true.
	 */
	private static final String[]			messages;

	/**
	 * Each qualified name pairs one namespace text with one tag text, so a child element matches
	 * only under that exact namespace.
	 */
	private static final QName				definitionsQName;

	private static final QName				typesQName;

	private static final QName				messageQName;

	private static final QName				portTypeQName;

	private static final QName				bindingQName;

	private static final QName				serviceQName;

	private static final QName				importQName;

	private static final QName				partQName;

	private static final QName				operationQName;

	private static final QName				inputQName;

	private static final QName				outputQName;

	private static final QName				faultQName;

	private static final QName				portQName;

	/**
	 * Three schema names share one local tag but differ in namespace; isSchemaNode accepts any of
	 * the three.
	 */
	private static final QName				schemaQName1;

	private static final QName				schemaQName2;

	private static final QName				schemaQName3;

	public static final QName				schemaElementQName;

	/**
	 * These come in SOAP 1.1 and SOAP 1.2 pairs, so binding, operation and header elements are
	 * recognised under either namespace.
	 */
	private static final QName				soapBindingQName;

	private static final QName				soap12BindingQName;

	private static final QName				soapOperationQName;

	private static final QName				soap12OperationQName;

	private static final QName				soapHeaderQName;

	private static final QName				soap12HeaderQName;

	private static final QName				soapBodyQName;

	private static final QName				soap12BodyQName;

	public static final QName				xsdTypeQName;

	public static final QName				xsdElementQName;

	/**
	 * Static, so every parser instance shares it; maps a schema location to the TypeRegistry read
	 * from it and is cleared at the start of each parse.
	 */
	private static Map<String, TypeRegistry>	loadedDocuments;

	/**
	 * Created on first use by readComplexType and drained by parse, which runs each entry's
	 * execute after the whole document has been read.
	 */
	private LinkedList<PendingTask>			pendingTasks	= null;

	static {
		// The nine texts are filled into a local array and only then published as messages.
		String[] strings = new String[9];
		tagDefinitions = decodeText(toCharArray(""));
		attrName = decodeText(toCharArray(""));
		tagOutput = decodeText(toCharArray(""));
		attrUse = decodeText(toCharArray(""));
		tagService = decodeText(toCharArray(""));
		tagElement = decodeText(toCharArray(""));
		attrSoapAction = decodeText(toCharArray(""));
		tagBody = decodeText(toCharArray(""));
		attrNillable = decodeText(toCharArray(""));
		nsWsdl = decodeText(toCharArray(""));
		attrLocation = decodeText(toCharArray(""));
		tagExtension = decodeText(toCharArray(""));
		nsSoap12 = decodeText(toCharArray(""));
		tagComplexType = decodeText(toCharArray(""));
		attrStyle = decodeText(toCharArray(""));
		tagPortType = decodeText(toCharArray(""));
		attrEncodingStyle = decodeText(toCharArray(""));
		tagOperation = decodeText(toCharArray(""));
		tagPart = decodeText(toCharArray(""));
		attrParameterOrder = decodeText(toCharArray(""));
		tagBinding = decodeText(toCharArray(""));
		tagTypes = decodeText(toCharArray(""));
		attrVersion = decodeText(toCharArray(""));
		tagSchemaElement = decodeText(toCharArray(""));
		attrSchemaLocation = decodeText(toCharArray(""));
		tagInput = decodeText(toCharArray(""));
		tagAll = decodeText(toCharArray(""));
		attrType = decodeText(toCharArray(""));
		valueUnbounded = decodeText(toCharArray(""));
		tagHeader = decodeText(toCharArray(""));
		nsSoap = decodeText(toCharArray(""));
		tagComplexContent = decodeText(toCharArray(""));
		tagMessage = decodeText(toCharArray(""));
		tagRestriction = decodeText(toCharArray(""));
		tagSchemaType = decodeText(toCharArray(""));
		attrNamespace = decodeText(toCharArray(""));
		attrTransport = decodeText(toCharArray(""));
		attrMaxOccurs = decodeText(toCharArray(""));
		tagSchema = decodeText(toCharArray(""));
		attrBase = decodeText(toCharArray(""));
		tagInclude = decodeText(toCharArray(""));
		attrElementFormDefault = decodeText(toCharArray(""));
		tagAddress = decodeText(toCharArray(""));
		attrTargetNamespace = decodeText(toCharArray(""));
		tagFault = decodeText(toCharArray(""));
		tagAttribute = decodeText(toCharArray(""));
		valueRpc = decodeText(toCharArray(""));
		attrMinOccurs = decodeText(toCharArray(""));
		tagSequence = decodeText(toCharArray(""));
		tagRedefine = decodeText(toCharArray(""));
		tagPort = decodeText(toCharArray(""));
		tagSimpleType = decodeText(toCharArray(""));
		nsXmlSchema = decodeText(toCharArray(""));
		tagImport = decodeText(toCharArray(""));
		strings[0] = decodeText(toCharArray(""));
		strings[1] = decodeText(toCharArray(""));
		strings[2] = decodeText(toCharArray(""));
		strings[3] = decodeText(toCharArray(""));
		strings[4] = decodeText(toCharArray(""));
		strings[5] = decodeText(toCharArray(""));
		strings[6] = decodeText(toCharArray(""));
		strings[7] = decodeText(toCharArray(""));
		strings[8] = decodeText(toCharArray(""));
		messages = strings;
		// The qualified names are built after the texts they combine, because each one reads
		// namespace and tag fields assigned above.
		definitionsQName = new QName(nsWsdl, tagDefinitions);
		typesQName = new QName(nsWsdl, tagTypes);
		messageQName = new QName(nsWsdl, tagMessage);
		portTypeQName = new QName(nsWsdl, tagPortType);
		bindingQName = new QName(nsWsdl, tagBinding);
		serviceQName = new QName(nsWsdl, tagService);
		importQName = new QName(nsWsdl, tagImport);
		partQName = new QName(nsWsdl, tagPart);
		operationQName = new QName(nsWsdl, tagOperation);
		inputQName = new QName(nsWsdl, tagInput);
		outputQName = new QName(nsWsdl, tagOutput);
		faultQName = new QName(nsWsdl, tagFault);
		portQName = new QName(nsWsdl, tagPort);
		schemaQName1 = new QName(decodeText(toCharArray("")),
				tagSchema);
		schemaQName2 = new QName(decodeText(toCharArray("")),
				tagSchema);
		schemaQName3 = new QName(decodeText(toCharArray("")),
				tagSchema);
		schemaElementQName = new QName(nsWsdl, tagSchemaElement);
		soapBindingQName = new QName(nsSoap, tagBinding);
		soap12BindingQName = new QName(nsSoap12, tagBinding);
		soapOperationQName = new QName(nsSoap, tagOperation);
		soap12OperationQName = new QName(nsSoap12, tagOperation);
		soapHeaderQName = new QName(nsSoap, tagHeader);
		soap12HeaderQName = new QName(nsSoap12, tagHeader);
		soapBodyQName = new QName(nsSoap, tagBody);
		soap12BodyQName = new QName(nsSoap12, tagBody);
		xsdTypeQName = new QName(nsXmlSchema, tagSchemaType);
		xsdElementQName = new QName(nsXmlSchema, tagSchemaElement);
		// Filled by readSchema and read when a schema import, include or redefine is processed.
		loadedDocuments = new HashMap<>();
	}

	/**
	 * Reads a complexContent element into the schema's element list: each extension child becomes
	 * a new simple item and each restriction child a new complex item, and readDerivation fills
	 * both. Child names are matched in the complexContent element's own namespace, and any other
	 * child is ignored. The returned list is the same one the items were added to.
	 */
	private final ElementList readComplexContent(XsdSchema xsdschema, Element element)
		throws WsException {
		ElementList elementlist = xsdschema.getElements();
		QName extensionName = new QName(element.getNamespaceURI(), tagExtension);
		QName restrictionName = new QName(element.getNamespaceURI(), tagRestriction);
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (childName.equals(extensionName)) {
				readDerivation(xsdschema.getRegistry(), elementlist.addSimpleItem(), child);
			}
			else if (childName.equals(restrictionName)) {
				readDerivation(xsdschema.getRegistry(), elementlist.addComplexItem(), child);
			}
		}
		return elementlist;
	}

	/**
	 * Registers a complex type under its name, which is null for an inline type, and reads its
	 * body. A complexContent child goes to readComplexContent, and a sequence or all child goes to
	 * readSequence with the schema itself as visitor, so the declarations found are handed to it
	 * in document order. The schema is then queued so parse can complete it once every type it may
	 * refer to has been read.
	 */
	private final XsdSchema readComplexType(TypeRegistry typeregistry, Element element, boolean anonymous)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		XsdSchema xsdschema = typeregistry.createElement(name, anonymous);
		QName complexContentName = new QName(element.getNamespaceURI(), tagComplexContent);
		QName sequenceName = new QName(element.getNamespaceURI(), tagSequence);
		QName allName = new QName(element.getNamespaceURI(), tagAll);
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (childName.equals(complexContentName)) {
				readComplexContent(xsdschema, child);
			}
			else if (childName.equals(sequenceName) || childName.equals(allName)) {
				readSequence(typeregistry, xsdschema, child);
			}
		}
		// completed once the whole document has been read
		if (pendingTasks == null) {
			// Created lazily; if no complex type is read, parse skips the completion loop.
			pendingTasks = new LinkedList<>();
		}
		pendingTasks.add(xsdschema);
		return xsdschema;
	}

	/**
	 * Creates a binding input, output or fault through its no-argument constructor; if that fails,
	 * the error is logged and null is returned, and the caller stores that null. Only SOAP 1.1 or
	 * 1.2 header children are inspected. For each header carrying a message attribute, the message
	 * is looked up in the context, or a placeholder is created and flagged auto-created, and it is
	 * set as owner, so the last such header wins.
	 */
	private final <T extends BindingParam> T readBindingParam(BindingOperation bindingoperation, Element element,
		Class<T> paramClass) throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		T bindingparam;
		try {
			bindingparam = paramClass.newInstance();
		}
		catch (Exception exception) {
			DebugLog.error(messages[3], exception);
			return null;
		}
		bindingparam.setName(name);
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if ((!soapHeaderQName.equals(childName)) && (!soap12HeaderQName.equals(childName))) {
				continue;
			}
			QName messageName = XmlUtils.getAttributeQName(child, tagMessage, null, null);
			if (messageName != null) {
				Definitions definitions = bindingoperation.getBinding().getDefinitions();
				Message message = definitions.getContext().findMessage(messageName);
				if (message == null) {
					message = definitions.createReferencedMessage(messageName);
					message.setAutoCreated(true);
				}
				bindingparam.setOwner(message);
			}
		}
		return bindingparam;
	}

	/**
	 * Same construction as readBindingParam, but for a port type input, output or fault: the
	 * message attribute sits on the element itself. An unknown message name yields an auto-created
	 * placeholder that readMessage later completes.
	 */
	private final <T extends BaseNode> T readOperationParam(Definitions definitions, Element element, Class<T> paramClass)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		T basenode;
		try {
			basenode = paramClass.newInstance();
		}
		catch (Exception exception) {
			DebugLog.error(messages[3], exception);
			return null;
		}
		basenode.setName(name);
		QName messageName = XmlUtils.getAttributeQName(element, tagMessage, null, null);
		if (messageName != null) {
			Message message = definitions.getContext().findMessage(messageName);
			if (message == null) {
				message = definitions.createReferencedMessage(messageName);
				message.setAutoCreated(true);
			}
			basenode.setOwner(message);
		}
		return basenode;
	}

	/**
	 * Maps each XML attribute of the element to its value read back as a qualified name through
	 * XmlUtils, with the registry's target namespace passed in. The map is sized to the attribute
	 * count, so an element with three attributes gives a map of three entries. Null is returned
	 * when the node has no attribute map.
	 */
	protected static final Map<QName, QName> readAttributes(Element element, TypeRegistry typeregistry) {
		NamedNodeMap namednodemap = element.getAttributes();
		Map<QName, QName> attributes;
		if (namednodemap != null) {
			int i = namednodemap.getLength();
			attributes = new HashMap<>(i);
			for (int j = 0; j < i; j++) {
				Node node = namednodemap.item(j);
				QName attributeName = XmlUtils.getQName(node);
				attributes.put(attributeName,
						XmlUtils.getAttributeQName(element, node.getLocalName(), typeregistry.getNamespace(),
								node.getNamespaceURI()));
			}
		}
		else {
			attributes = null;
		}
		return attributes;
	}

	/**
	 * Parses with a fresh builder on each call. An XmlException becomes a WsException whose text
	 * is the localized message, then the separator, then the parser's own message, and the
	 * original error code is kept.
	 */
	private static final Document parseDocument(String location)
		throws WsException {
		try {
			return XmlUtils.parse(XmlUtils.createBuilder(), location);
		}
		catch (XmlException xmlexception) {
			throw new WsException(MessageBundle.getString(messages[7]) + messages[6]
					+ xmlexception.getMessage(), xmlexception.getCode());
		}
	}

	/**
	 * Reads only the children named element in the sequence's namespace, each as a local
	 * declaration rather than a top-level one, and passes them to the visitor in document order;
	 * any other child is skipped.
	 */
	private final void readSequence(TypeRegistry typeregistry, NodeVisitor nodevisitor, Element element)
		throws WsException {
		QName elementName = new QName(element.getNamespaceURI(), tagElement);
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (childName.equals(elementName)) {
				XsdDeclaration xsddeclaration = readElement(typeregistry, child, false);
				nodevisitor.visit(xsddeclaration);
			}
		}
	}

	/**
	 * Stores on the item the attribute map of the attribute element itself, as built by
	 * readAttributes, not anything from its children.
	 */
	private final void readAttribute(TypeRegistry typeregistry, XsdItem xsditem, Element element)
		throws WsException {
		xsditem.getElements().setAttributes(readAttributes(element, typeregistry));
	}

	/**
	 * Requires the root to be a WSDL definitions element and throws otherwise. The target
	 * namespace is taken only from the main document, so an imported WSDL read through readImport
	 * cannot overwrite it. Children are handled in document order and unknown ones are ignored;
	 * because references create placeholders, a binding may appear before the port type it names.
	 */
	private final void readDefinitions(WsContext wscontext, Element element, boolean isMainDocument)
		throws WsException {
		if (!definitionsQName.equals(XmlUtils.getQName(element))) {
			throw new WsException(MessageBundle.getString(messages[2]));
		}
		Definitions definitions = wscontext.getDefinitions();
		if (isMainDocument) {
			definitions.setTargetNamespace(XmlUtils.getAttributeValue(attrTargetNamespace, null, element));
		}
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (typesQName.equals(childName)) {
				readTypes(definitions, child);
			}
			else if (messageQName.equals(childName)) {
				readMessage(definitions, child);
			}
			else if (portTypeQName.equals(childName)) {
				readPortType(definitions, child);
			}
			else if (bindingQName.equals(childName)) {
				readBinding(definitions, child);
			}
			else if (serviceQName.equals(childName)) {
				readService(definitions, child);
			}
			else if (importQName.equals(childName)) {
				readImport(definitions, child);
			}
		}
	}

	/**
	 * A message already created as a placeholder by a reference is reused and its auto-created
	 * flag cleared, so it keeps the identity that referring nodes already hold. A message without
	 * a name is neither looked up nor shared and gets an empty name. Each part child then adds one
	 * parameter.
	 */
	private final void readMessage(Definitions definitions, Element element)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		Message message;
		if (name != null) {
			message = definitions.getContext().findMessageByName(name);
			if (message == null) {
				message = definitions.createMessage(name);
			}
			else {
				message.setAutoCreated(false);
			}
		}
		else {
			message = definitions.createMessage("");
		}
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (partQName.equals(childName)) {
				readMessagePart(message, child);
			}
		}
	}

	/**
	 * The part's descriptor comes from its type attribute, or failing that from its element
	 * attribute. For example, a part with only an element attribute gets that element's qualified
	 * name. A part with neither makes the whole parse fail with the same message used for a bad
	 * root element.
	 */
	private final void readMessagePart(Message message, Element element)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		ParamNode paramnode = message.createParam(name);
		QName descriptor = XmlUtils.getAttributeQName(element, attrType, null, null);
		if (descriptor == null) {
			descriptor = XmlUtils.getAttributeQName(element, tagElement, null, null);
			if (descriptor == null) {
				throw new WsException(MessageBundle.getString(messages[2]));
			}
		}
		paramnode.setDescriptor(descriptor);
	}

	/**
	 * Collects the operation's input, output, faults and SOAP action and style, then links the
	 * operation to the matching operation of the binding's port type. A second input or output
	 * fails the debug assertion and then replaces the first. The fault list is set only when it
	 * holds at least one entry, and an entry may be null if its construction failed.
	 */
	private final void readBindingOperation(Binding binding, Element element)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		BindingOperation bindingoperation = binding.createOperation(name);
		LinkedList faults = null;
		BindingOutput bindingoutput = null;
		BindingInput bindinginput = null;
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (inputQName.equals(childName)) {
				DebugLog.assertTrue(bindinginput == null, messages[0]);
				bindinginput = readBindingParam(bindingoperation, child, BindingInput.class);
			}
			else if (outputQName.equals(childName)) {
				DebugLog.assertTrue(bindingoutput == null, messages[1]);
				bindingoutput = readBindingParam(bindingoperation, child, BindingOutput.class);
			}
			else if (faultQName.equals(childName)) {
				if (faults == null) {
					faults = new LinkedList<>();
				}
				faults.add(readBindingParam(bindingoperation, child, BindingFault.class));
			}
			else if ((soapOperationQName.equals(childName)) || (soap12OperationQName.equals(childName))) {
				bindingoperation.setSoapAction(XmlUtils.getAttributeValue(attrSoapAction, null, child));
				bindingoperation.setStyle(XmlUtils.getAttributeValue(attrStyle, null, child));
			}
		}
		bindingoperation.setInput(bindinginput);
		bindingoperation.setOutput(bindingoutput);
		if ((faults != null) && (faults.size() > 0)) {
			bindingoperation.setFaults(faults);
		}
		PortType porttype = binding.getPortType();
		if (porttype != null) {
			// Operations can share a name, so the lookup first matches by name together with the
			// input and output.
			SoapRequest soaprequest = porttype.findOperation(name, bindinginput, bindingoutput);
			if (soaprequest == null) {
				// unnamed input/output: retry the lookup ignoring them
				if ((bindinginput != null) && (bindinginput.getName().equals("")) && (bindingoutput != null)
						&& (bindingoutput.getName().equals(""))) {
					// Example: operation "Get" whose input and output both have an empty name is
					// looked up by name alone; if only the input is unnamed, the output still
					// takes part in the match, and the reverse holds in the next branch.
					soaprequest = porttype.findOperation(name, null, null);
				}
				else if ((bindinginput != null) && (bindinginput.getName().equals(""))) {
					soaprequest = porttype.findOperation(name, null, bindingoutput);
				}
				else if ((bindingoutput != null) && (bindingoutput.getName().equals(""))) {
					soaprequest = porttype.findOperation(name, bindinginput, null);
				}
			}
			// No port type operation matched, so one is made from the binding's input and output
			// names. The port type, not the operation, is flagged auto-created.
			if (soaprequest == null) {
				soaprequest = porttype.createOperation(name);
				FieldNode fieldnode = bindinginput != null ? new FieldNode(bindinginput.getName()) : null;
				soaprequest.setInput(fieldnode);
				ElementNode elementnode = bindingoutput != null ? new ElementNode(bindingoutput.getName()) : null;
				soaprequest.setOutput(elementnode);
				porttype.setAutoCreated(true);
			}
			bindingoperation.setRequest(soaprequest);
		}
	}

	/**
	 * Creates the port and resolves its binding attribute in the context, creating a flagged
	 * placeholder when the binding has not been read yet. Address children are matched by local
	 * name only, ignoring namespace, so the SOAP 1.1 and 1.2 forms both match; if there are
	 * several, the last location is kept.
	 */
	private final void readServicePort(Service service, Element element)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		ServicePort serviceport = service.createPort(name);
		QName bindingName = XmlUtils.getAttributeQName(element, tagBinding, null, null);
		if (bindingName != null) {
			Binding binding = service.getContext().findBinding((Object) bindingName);
			if (binding == null) {
				binding = service.getDefinitions().createReferencedBinding(bindingName);
				binding.setAutoCreated(true);
			}
			serviceport.setBinding(binding);
		}
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			if (child.getLocalName().equals(tagAddress)) {
				serviceport.setAddress(XmlUtils.getAttributeValue(attrLocation, null, child));
			}
		}
	}

	/**
	 * The exchange pattern follows the order of input and output children. Input then output gives
	 * NONE, then ONE_WAY, then REQUEST_RESPONSE. Output then input gives NONE, then NOTIFICATION,
	 * then SOLICIT_RESPONSE. Only an input gives ONE_WAY, only an output gives NOTIFICATION, and
	 * neither leaves NONE.
	 */
	private final void readPortTypeOperation(PortType porttype, Element element)
		throws WsException {
		MessageExchangePattern messageexchangepattern = MessageExchangePattern.NONE;
		LinkedList faults = null;
		ElementNode elementnode = null;
		FieldNode fieldnode = null;
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (inputQName.equals(childName)) {
				DebugLog.assertTrue(fieldnode == null, messages[0]);
				fieldnode = readOperationParam(porttype.getDefinitions(), child, FieldNode.class);
				if (messageexchangepattern == MessageExchangePattern.NOTIFICATION) {
					messageexchangepattern = MessageExchangePattern.SOLICIT_RESPONSE;
				}
				else {
					messageexchangepattern = MessageExchangePattern.ONE_WAY;
				}
			}
			else if (outputQName.equals(childName)) {
				DebugLog.assertTrue(elementnode == null, messages[1]);
				elementnode = readOperationParam(porttype.getDefinitions(), child, ElementNode.class);
				if (messageexchangepattern == MessageExchangePattern.ONE_WAY) {
					messageexchangepattern = MessageExchangePattern.REQUEST_RESPONSE;
				}
				else {
					messageexchangepattern = MessageExchangePattern.NOTIFICATION;
				}
			}
			else if (faultQName.equals(childName)) {
				if (faults == null) {
					faults = new LinkedList<>();
				}
				faults.add(readOperationParam(porttype.getDefinitions(), child, DefaultNode.class));
			}
		}
		// The name is read after the children because the lookup also matches on the input and
		// output just read. An operation created earlier by readBindingOperation is reused, its
		// flag cleared, and its input and output replaced with these.
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		SoapRequest soaprequest;
		if (name != null) {
			soaprequest = porttype.findOperation(name, fieldnode, elementnode);
			if (soaprequest == null) {
				soaprequest = porttype.createOperation(name);
			}
			else {
				soaprequest.setAutoCreated(false);
			}
		}
		else {
			soaprequest = porttype.createOperation("");
		}
		soaprequest.setMessageExchangePattern(messageexchangepattern);
		soaprequest.setParameterOrder(XmlUtils.getAttributeValue(attrParameterOrder, null, element));
		soaprequest.setInput(fieldnode);
		soaprequest.setOutput(elementnode);
		if ((faults != null) && (faults.size() > 0)) {
			soaprequest.setFaults(faults);
		}
	}

	/**
	 * Registers a simple type and sets its type name from the type attribute, with the simpleType
	 * element's namespace passed to XmlUtils. No child element is read here.
	 */
	private final XsdNode readSimpleType(TypeRegistry typeregistry, Element element, boolean anonymous)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		XsdNode xsdnode = typeregistry.createNode(name, anonymous);
		QName typeName = XmlUtils.getAttributeQName(element, attrType, element.getNamespaceURI(), null);
		xsdnode.setTypeName(typeName);
		return xsdnode;
	}

	/**
	 * Sets the base type name, then reads attribute children and sequence children in the
	 * derivation element's namespace. The sequence branch casts the item to NodeVisitor, so the
	 * item must also implement that interface or the cast fails.
	 */
	private final void readDerivation(TypeRegistry typeregistry, XsdItem xsditem, Element element)
		throws WsException {
		xsditem.setBase(XmlUtils.getAttributeQName(element, attrBase, null, null));
		QName attributeName = new QName(element.getNamespaceURI(), tagAttribute);
		QName sequenceName = new QName(element.getNamespaceURI(), tagSequence);
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (childName.equals(attributeName)) {
				readAttribute(typeregistry, xsditem, child);
			}
			else if (childName.equals(sequenceName)) {
				readSequence(typeregistry, (NodeVisitor) xsditem, child);
			}
		}
	}

	/**
	 * Creates the service under its name, which may be null, and adds one port for each port child
	 * in document order.
	 */
	private final void readService(Definitions definitions, Element element)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		Service service = definitions.createService(name);
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (portQName.equals(childName)) {
				readServicePort(service, child);
			}
		}
	}

	/**
	 * Reads one element declaration. Absent nillable means false; otherwise only the text in
	 * messages[8], compared ignoring case, gives true. Absent maxOccurs or minOccurs gives 1, the
	 * unbounded text gives -1, and any other value is parsed by Base64Codec.parseInt. For example,
	 * maxOccurs="5" with no minOccurs gives max 5 and min 1.
	 */
	private final XsdDeclaration readElement(TypeRegistry typeregistry, Element element, boolean topLevel)
		throws WsException {
		int minOccurs = -1;
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		XsdDeclaration xsddeclaration = typeregistry.createType(name, topLevel);
		QName typeName = XmlUtils.getAttributeQName(element, attrType, element.getNamespaceURI(), null);
		xsddeclaration.setTypeName(typeName);
		String nillableValue = XmlUtils.getAttributeValue(attrNillable, null, element);
		boolean nillable;
		if (nillableValue != null) {
			nillable = nillableValue.equalsIgnoreCase(messages[8]);
		}
		else {
			nillable = false;
		}
		xsddeclaration.setNillable(nillable);
		String maxOccursValue = XmlUtils.getAttributeValue(attrMaxOccurs, null, element);
		int maxOccurs;
		if (maxOccursValue != null) {
			maxOccurs = maxOccursValue.equals(valueUnbounded) ? -1 : Base64Codec.parseInt(maxOccursValue);
		}
		else {
			maxOccurs = 1;
		}
		xsddeclaration.setMaxOccurs(maxOccurs);
		String minOccursValue = XmlUtils.getAttributeValue(attrMinOccurs, null, element);
		if (minOccursValue != null) {
			// For minOccurs the unbounded text is not parsed and leaves the initial -1.
			if (!minOccursValue.equals(valueUnbounded)) {
				minOccurs = Base64Codec.parseInt(minOccursValue);
			}
		}
		else {
			minOccurs = 1;
		}
		xsddeclaration.setMinOccurs(minOccurs);
		// anonymous type: take the first inline complex or simple type
		if (xsddeclaration.getContent() == null) {
			QName complexTypeName = new QName(element.getNamespaceURI(), tagComplexType);
			QName simpleTypeName = new QName(element.getNamespaceURI(), tagSimpleType);
			for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
					.getNextSibling(child, Element.class)) {
				QName childName = XmlUtils.getQName(child);
				XsdParticle xsdparticle;
				if (childName.equals(complexTypeName)) {
					xsdparticle = readComplexType(typeregistry, child, true);
				}
				else if (childName.equals(simpleTypeName)) {
					xsdparticle = readSimpleType(typeregistry, child, true);
				}
				else {
					xsdparticle = null;
				}
				if (xsdparticle != null) {
					xsddeclaration.setContent(xsdparticle);
					break;
				}
			}
		}
		// The element's own XML attributes are stored as well, keyed by qualified name.
		xsddeclaration.setAttributes(readAttributes(element, typeregistry));
		return xsddeclaration;
	}

	/**
	 * Reuses or creates the binding the same way readMessage does for messages. The port type is
	 * resolved before the children are read, because readBindingOperation looks up operations
	 * through binding.getPortType(). A SOAP binding child picks version 1.2 when its namespace
	 * matches the SOAP 1.2 text ignoring case, and 1.1 otherwise.
	 */
	private final void readBinding(Definitions definitions, Element element)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		Binding binding;
		if (name != null) {
			binding = definitions.getContext().findBinding((Object) name);
			if (binding == null) {
				binding = definitions.createBinding(name);
			}
			else {
				binding.setAutoCreated(false);
			}
		}
		else {
			binding = definitions.createBinding("");
		}
		QName portTypeName = XmlUtils.getAttributeQName(element, attrType, null, null);
		if (portTypeName != null) {
			PortType porttype = definitions.getContext().findPortType(portTypeName);
			if (porttype == null) {
				porttype = definitions.createReferencedPortType(portTypeName);
				porttype.setAutoCreated(true);
			}
			binding.setPortType(porttype);
		}
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (operationQName.equals(childName)) {
				readBindingOperation(binding, child);
			}
			else if ((soap12BindingQName.equals(childName)) || (soapBindingQName.equals(childName))) {
				SoapVersion soapversion;
				if (childName.getNamespaceURI().equalsIgnoreCase(nsSoap12)) {
					soapversion = SoapVersion.VERSION_12;
				}
				else {
					soapversion = SoapVersion.VERSION_11;
				}
				binding.setSoapVersion(soapversion);
				binding.setStyle(XmlUtils.getAttributeValue(attrStyle, null, child));
			}
		}
	}

	/**
	 * Does nothing when the location attribute is missing or empty. The target is parsed: a WSDL
	 * root is read into the same context as a non-main document, and a schema root goes into the
	 * main definitions' schema registry under its location. Any other root is ignored, and a null
	 * context triggers the debug assertion and skips the import.
	 */
	private final void readImport(Definitions definitions, Element element)
		throws WsException {
		String location = XmlUtils.getAttributeValue(attrLocation, null, element);
		if ((location != null) && (!location.equals(""))) {
			WsContext wscontext = definitions.getContext();
			DebugLog.assertTrue(wscontext != null, messages[5]);
			if (wscontext != null) {
				Element root = parseDocument(location).getDocumentElement();
				if (definitionsQName.equals(XmlUtils.getQName(root))) {
					readDefinitions(wscontext, root, false);
					return;
				}
				if (isSchemaNode(root)) {
					readSchema(wscontext.getDefinitions().getSchemas(), root, location);
				}
			}
		}
	}

	/**
	 * Each recognised schema child is registered under the main document's location. If several
	 * inline schemas are read, loadedDocuments keeps for that key only the registry read last.
	 */
	private final void readTypes(Definitions definitions, Element element)
		throws WsException {
		SchemaRegistry schemaregistry = definitions.getSchemas();
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			if (isSchemaNode(child)) {
				readSchema(schemaregistry, child, definitions.getContext().getLocation());
			}
		}
	}

	/**
	 * Reuses a port type created as a placeholder by readBinding and clears its flag, or creates a
	 * new one; an unnamed port type gets an empty name and is not shared. Each operation child is
	 * read in order.
	 */
	private final void readPortType(Definitions definitions, Element element)
		throws WsException {
		String name = XmlUtils.getAttributeValue(attrName, null, element);
		PortType porttype;
		if (name != null) {
			porttype = definitions.getContext().findPortType((Object) name);
			if (porttype == null) {
				porttype = definitions.createPortType(name);
			}
			else {
				porttype.setAutoCreated(false);
			}
		}
		else {
			porttype = definitions.createPortType("");
		}
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if (operationQName.equals(childName)) {
				readPortTypeOperation(porttype, child);
			}
		}
	}

	/**
	 * True when the node's qualified name equals any of the three accepted schema names.
	 */
	private final boolean isSchemaNode(Node node) {
		QName name = XmlUtils.getQName(node);
		return (name.equals(schemaQName1)) || (name.equals(schemaQName2)) || (name.equals(schemaQName3));
	}

	/**
	 * Creates a registry for the location and records it in loadedDocuments before any child is
	 * read. Example: if A imports B and B imports A, B's import finds A already recorded and does
	 * not parse it again. Top-level complex types, simple types and elements are then read in
	 * document order.
	 */
	private final void readSchema(SchemaRegistry schemaregistry, Element element, String location)
		throws WsException {
		TypeRegistry typeregistry = schemaregistry.createRegistry(location);
		typeregistry.setNamespace(XmlUtils.getAttributeValue(attrTargetNamespace, null, element));
		typeregistry.setStrict(XmlUtils.getAttributeValue(attrElementFormDefault, null, element));
		loadedDocuments.put(location, typeregistry);
		QName importName = new QName(element.getNamespaceURI(), tagImport);
		QName includeName = new QName(element.getNamespaceURI(), tagInclude);
		QName redefineName = new QName(element.getNamespaceURI(), tagRedefine);
		QName complexTypeName = new QName(element.getNamespaceURI(), tagComplexType);
		QName simpleTypeName = new QName(element.getNamespaceURI(), tagSimpleType);
		QName elementName = new QName(element.getNamespaceURI(), tagElement);
		for (Element child = XmlUtils.getFirstChild(element, Element.class); child != null; child = XmlUtils
				.getNextSibling(child, Element.class)) {
			QName childName = XmlUtils.getQName(child);
			if ((childName.equals(importName)) || (childName.equals(includeName)) || (childName.equals(redefineName))) {
				String schemaLocation = XmlUtils.getAttributeValue(attrSchemaLocation, null, child);
				if (schemaLocation != null) {
					// a bare file name is resolved against the location of the main document
					if ((schemaLocation.indexOf('/') == -1) && (schemaLocation.indexOf('\\') == -1)) {
						schemaLocation = FileUtils.resolvePath(schemaregistry.getContext().getLocation(), 3) + schemaLocation;
					}
					// The check uses the final location string, so the same file reached through
					// two different spellings is parsed twice.
					if (loadedDocuments.get(schemaLocation) == null) {
						Document document = parseDocument(schemaLocation);
						if (isSchemaNode(document.getDocumentElement())) {
							// The imported schema goes into the main definitions' schema registry
							// and is recorded under its own location by the recursive call.
							readSchema(schemaregistry.getContext().getDefinitions().getSchemas(),
									document.getDocumentElement(), schemaLocation);
						}
					}
				}
			}
			else if (childName.equals(complexTypeName)) {
				readComplexType(typeregistry, child, false);
			}
			else if (childName.equals(simpleTypeName)) {
				readSimpleType(typeregistry, child, false);
			}
			else if (childName.equals(elementName)) {
				readElement(typeregistry, child, true);
			}
		}
	}

	/**
	 * Transforms the array in place: each character is XORed with one of five key characters
	 * chosen by its index modulo 5, so indexes 0, 5 and 10 share the first key. The result is
	 * interned, so equal texts share one String instance.
	 */
	private static String decodeText(char[] ac) {
		int i = ac.length;
		for (int j = 0; i > j; j++) {
			char c = ac[j];
			char c1 = ' ';
			switch (j % 5) {
				case 0:
					c1 = 'p';
					break;
				case 1:
					c1 = 'y';
					break;
				case 2:
					c1 = '(';
					break;
				case 3:
					c1 = ')';
					break;
				default:
					c1 = 'W';
			}
			ac[j] = (char) (c ^ c1);
		}
		return new String(ac).intern();
	}

	/**
	 * For a single-character input, that character is first XORed with 0x57, before decodeText
	 * applies its own cycle.
	 */
	private static char[] toCharArray(String s) {
		char[] ac = s.toCharArray();
		if (ac.length < 2) {
			ac[0] = (char) (ac[0] ^ 0x57);
		}
		return ac;
	}

	/**
	 * An incompatible project version only reports an error; parsing still continues.
	 */
	public final WsContext parse(String location)
		throws WsException {
		if (!WDProjet.getInstance().isVersionCompatible(ErrorContext.FROYO.getNumero())) {
			WDErreurManager.reportError(new String[] { MessageBundle.getString(messages[4]) });
		}
		// Each call builds a new context. The shared loadedDocuments map is cleared so schemas
		// recorded by an earlier parse do not block re-reading them.
		WsContext wscontext = new WsContext();
		loadedDocuments.clear();
		wscontext.setLocation(location);
		readDefinitions(wscontext, parseDocument(location).getDocumentElement(), true);
		// Queued complex types run in the order they were read. This happens only after the main
		// document and all its imports are loaded, and the queue is then emptied for the next call
		// on this instance.
		if (pendingTasks != null) {
			for (PendingTask pendingtask : pendingTasks) {
				pendingtask.execute();
			}
			pendingTasks.clear();
		}
		return wscontext;
	}
}
