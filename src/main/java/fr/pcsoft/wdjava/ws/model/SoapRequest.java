/*
 * Describes one SOAP operation call: an endpoint string, an ArrayKind mode, request and response
 * header nodes, and extra header nodes. The mode decides which suffix the two action getters
 * append to the endpoint. getResult and getParameters resolve XML type names lazily and cache the
 * answer. Built-in XSD names become SimpleType instances, and other names are looked up in the
 * descriptor reached through the Operation. setOperation must therefore run before those lookups
 * hit a non-built-in type.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ws.model.value.AnyType;
import fr.pcsoft.wdjava.ws.model.value.SimpleType;
import fr.pcsoft.wdjava.ws.model.value.XsdDeclaration;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class SoapRequest implements WsdlNode
{
    private static final String ASSERT_MESSAGE;
    private static final String SUFFIX_MULTIPLE;
    private static final String SUFFIX_SINGLE;
    private static final String SUFFIX_COLLECTION;
    private static final ParamTable EMPTY_PARAMETERS;
    private Operation operation;
    private String endpoint;
    /**
     * Picks the suffix that getSoapAction and getRequestSoapAction add to the endpoint; it starts
     * as ArrayKind.NONE, which adds nothing unless mapped.
     */
    private ArrayKind mode;
    private FieldNode requestHeader;
    private ElementNode responseHeader;
    private LinkedList<DefaultNode> headers;
    private String soapAction;
    private boolean resolved;
    /**
     * Null means not computed yet; once getParameters fills it, the table is reused.
     */
    private ParamTable parameters;
    /**
     * Null means not computed yet, or that the last descriptor lookup found nothing.
     */
    private Object cachedResult;

    static
    {
        char[] chars = toKeyBytes("");
        ASSERT_MESSAGE = decode(chars);
        chars = toKeyBytes("");
        SUFFIX_MULTIPLE = decode(chars);
        chars = toKeyBytes("");
        SUFFIX_SINGLE = decode(chars);
        chars = toKeyBytes("");
        SUFFIX_COLLECTION = decode(chars);
  
        // A shared zero-length table, returned when there is no request header, no owner list or
        // an empty one, so those cases allocate nothing.
        EMPTY_PARAMETERS = new ParamTable(0);
    }

    public SoapRequest(String paramString)
    {
        this.operation = null;
        this.endpoint = "";
        this.mode = ArrayKind.NONE;
        this.requestHeader = null;
        this.responseHeader = null;
        this.headers = null;
        this.soapAction = null;
        this.resolved = false;
        this.parameters = null;
        this.cachedResult = null;
        // A null endpoint is stored as an empty string, so the suffix concatenations never produce
        // the text "null".
        endpoint = paramString == null ? "" : paramString;
    }

    @Override
    public WsContext getDescriptor()
    {
        WsContext wsContext = null;
        if(operation != null)
            wsContext = operation.getDescriptor();
        return wsContext;
    }

    final void setOperation(Operation operation)
    {
        this.operation = operation;
    }

    final void setRequestHeader(FieldNode paramFieldNode)
    {
        requestHeader = paramFieldNode;
    }

    final void setResponseHeader(ElementNode paramElementNode)
    {
        responseHeader = paramElementNode;
    }

    final void setMode(ArrayKind arrayKind)
    {
        mode = arrayKind;
    }

    final void setSoapAction(String paramString)
    {
        soapAction = paramString;
    }

    final void setHeaders(Collection<DefaultNode> paramCollection)
    {
        // The elements are copied into a new list, so later changes to the caller's collection do
        // not reach this request.
        headers = new LinkedList<DefaultNode>(paramCollection);
    }

    final void setResolved(boolean paramBoolean)
    {
        resolved = paramBoolean;
    }

    // XOR with a rotating five-character key
    private static String decode(char[] paramArrayOfChar)
    {
        for(int i = 0, j = paramArrayOfChar.length; j > i; ++i)
            paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ new char[] {
                'K',
                'm',
                'I',
                'r',
                'P'
            }[i % 5]);

        return new String(paramArrayOfChar).intern();
    }

    private static char[] toKeyBytes(String paramString)
    {
        char ac[] = paramString.toCharArray();
        if(ac.length < 2)
            ac[0] = (char)(ac[0] ^ 'P');
        return ac;
    }

    @Override
    public void clear()
    {
        // Only the links and the owned header nodes are released; mode, soapAction, resolved and
        // the cached parameters and result stay as they were.
        operation = null;
        endpoint = null;
        if(requestHeader != null)
        {
            requestHeader.clear();
            requestHeader = null;
        }
        if(responseHeader != null)
        {
            responseHeader.clear();
            responseHeader = null;
        }
        if(headers != null)
        {
            for(DefaultNode defaultNode : headers)
                defaultNode.clear();
            headers.clear();
            headers = null;
        }
    }

    public final ArrayKind getMode()
    {
        return mode;
    }

    final String getSoapAction()
    {
        String str = endpoint;
        // ArrayKindMap.ordinals turns the mode's ordinal into a case number: 1 appends
        // SUFFIX_SINGLE, 2 appends SUFFIX_MULTIPLE, and any other mode returns the endpoint
        // itself.
        switch(ArrayKindMap.ordinals[mode.ordinal()])
        {
        default:
            break;
        case 1:
            str = endpoint + SUFFIX_SINGLE;
            break;
        case 2:
            str = endpoint + SUFFIX_MULTIPLE;
            break;
        }
        return str;
    }

    public final boolean isResolved()
    {
        return resolved;
    }

    public final String getEndpoint()
    {
        return endpoint;
    }

    final String getRequestSoapAction()
    {
        String str = endpoint;
        // Both mapped cases share SUFFIX_COLLECTION, so single and multiple modes produce the same
        // request action; other modes return the endpoint as is.
        switch(ArrayKindMap.ordinals[mode.ordinal()])
        {
        case 1:
        case 2:
            str = endpoint + SUFFIX_COLLECTION;
            break;
        default:
            break;
        }
        return str;
    }

    // Type of the first response parameter, computed once
    public final Object getResult()
    {
        Object value = null;
        // Once a result is cached, the lookup is skipped; if the descriptor lookup returned null,
        // nothing is cached and the next call searches again.
        if(cachedResult != null)
            value = cachedResult;
        else
        {
            ElementNode elementNode = getResponseHeader();
            if(elementNode != null)
            {
                ParamList paramList = elementNode.getOwner();
                if(paramList != null)
                {
                    // Only the first parameter of the response header's owner list decides the
                    // result type; any further parameters are ignored here.
                    ParamNode paramNode = paramList.getChild(0);
                    if(paramNode != null)
                    {
                        fr.pcsoft.wdjava.xml.XmlName typeName = paramNode.getXmlValue();
                        // A type in one of SimpleType's built-in namespaces maps straight to a
                        // SimpleType by local name; any other type is resolved through the
                        // descriptor.
                        if(SimpleType.isBuiltInType(typeName))
                            cachedResult = SimpleType.forName(typeName.getLocalName());
                        else
                        {
                            // getDescriptor is dereferenced directly, so an operation with a
                            // descriptor must be set by now.
                            cachedResult = getDescriptor().findValue((Object)typeName);
                            DebugLog.assertTrue(cachedResult != null, ASSERT_MESSAGE);
                        }
                        return cachedResult;
                    }
                }
            }
            // Reached when the response header, its owner list or its first parameter is missing;
            // AnyType.INSTANCE is then cached as the result.
            cachedResult = AnyType.INSTANCE;
            value = cachedResult;
        }
        return value;
    }

    public final Operation getOperation()
    {
        return operation;
    }

    public final ElementNode getResponseHeader()
    {
        return responseHeader;
    }

    public final FieldNode getRequestHeader()
    {
        return requestHeader;
    }

    public final ParamTable getParameters()
    {
        ParamTable paramTable;
        if(parameters != null)
            paramTable = parameters;
        else
        {
            FieldNode fieldNode = getRequestHeader();
            if(fieldNode != null)
            {
                ParamList paramList = fieldNode.getOwner();
                if((paramList != null) && (paramList.size() > 0))
                {
                    // The arrays are sized to the list, but i only advances for types that
                    // resolve. For example, with three parameters where the second is not found,
                    // slots 0 and 1 are filled and slot 2 stays null.
                    parameters = new ParamTable(paramList.size());
                    Iterator<ParamNode> iterator = paramList.iterator();
                    int i = 0;
                    while(iterator.hasNext())
                    {
                        ParamNode paramNode = iterator.next();
                        fr.pcsoft.wdjava.xml.XmlName typeName = paramNode.getXmlValue();
                        if(SimpleType.isBuiltInType(typeName))
                        {
                            parameters.names[i] = paramNode.getName();
                            parameters.types[i++] = SimpleType.forName(typeName.getLocalName());
                        }
                        else
                        {
                            fr.pcsoft.wdjava.ws.model.value.Value value = getDescriptor().findValue((Object)typeName);
                            DebugLog.assertTrue(value != null, ASSERT_MESSAGE);
                            if(value != null)
                            {
                                // For an XsdDeclaration, the declaration's own name replaces the
                                // parameter's name; other values keep the parameter's name.
                                if(value instanceof XsdDeclaration)
                                    parameters.names[i] = value.getName();
                                else
                                    parameters.names[i] = paramNode.getName();
                                parameters.types[i++] = value.getType();
                            }
                        }
                    }
                    paramTable = parameters;
                }
                else
                {
                    // The owner list is null or empty.
                    parameters = EMPTY_PARAMETERS;
                    paramTable = parameters;
                }
            }
            else
            {
                parameters = EMPTY_PARAMETERS;
                paramTable = parameters;
            }
        }
        return paramTable;
    }

}
