package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.model.value.XsdDeclaration;
import fr.pcsoft.wdjava.ws.model.value.XsdSchema;
import fr.pcsoft.wdjava.ws.model.value.XsdTypeDef;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;

/**
 * Cette classe contient un liste hétérogène de noeuds fils.<br>
 * Les noeuds du type {@link XmlCompositeNode} peuvent également être contenus dans d'autres {@link XmlCompositeNode}.
 */

public class XmlCompositeNode extends AbstractXmlNode implements KvmSerializable, Cloneable
{
	private static final String[] messages={
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
	};
	private static final Class ownClass = XmlCompositeNode.class;


	/**
	 * Liste des noeuds fils.
	 */
	protected ArrayList<PropertyValue> children = null;
	/**
	 * Valeur de l'espace de nom utilisée pour sérialiser la propriété.
	 */
	protected String namespace = null;

	/**
	 * Nombre de noeuds fils déclarés à la construction.
	 */
	private int declaredCount = 0;

	/**
	 * Le type Schema associé à cet élément, si il a été parsé
	 */
	public XsdSchema schemaType = null;

	/**
	 * Indicateur de modification du noeud.
	 */
	public boolean modified = false;

	/**
	 * Constructeur d'un noeud.
	 * @param _nbChildren nombre de noeuds fils de ce noeud
	 */
	public XmlCompositeNode( int _nbChildren ) {
		if (_nbChildren == 0) {
			children = new ArrayList<>();
		} else {
			children = new ArrayList<>( _nbChildren );
		}
		declaredCount = _nbChildren;
	}

	private static String decodeChars(char[] chars ) {
		int length = chars.length;
		for ( int i = 0; length > i; i++ ) {
			final int modulo = i % 5;
			int xor;
			switch ( modulo ) {
			case 0:
				xor = 28;
				break;
			case 1:
				xor = 121;
				break;
			case 2:
				xor = 74;
				break;
			case 3:
				xor = 57;
				break;
			default:
				xor = 104;
				break;
			}
			final char cCrypt = chars[i];
			chars[i] = (char)(cCrypt ^ xor);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String in) {
		char[] cryptedChars = in.toCharArray();
		if (cryptedChars.length < 2) {
			cryptedChars[0] ^= 104;
		}
		return cryptedChars;
	}

	/**
	 * Retrouve l'indice du premier noeud ayant le nom indiqué.
	 *
	 * @param _nodeName nom du noeud à rechercher
	 * @param _startIndex position de départ pour la recherche en 0-n
	 * @param _ignoreNodeNull indique si l'on doit ignorer des noeuds sans valeur
	 * @return indice de l'élément dans la liste ou <b>-1</b> si non trouvé
	 */
	public int indexOfName( String _nodeName, int _startIndex, boolean _ignoreNodeNull )
	{
		final int nbChildren = children.size();
		int childIndex;
		PropertyValue child;
		for( childIndex = _startIndex; childIndex<nbChildren; childIndex++ ) {
			child = children.get( childIndex );
			if( child.getName().equals( _nodeName ) && ( !_ignoreNodeNull || !child.isNull() ) ) {
				return childIndex;
			}
		}
		return -1;
	}

	/**
	 * Récupère l'objet qui correspond à la propriété situé à la position indiquée.
	 *
	 * @param _index position de la propriété dans la liste
	 * @return element ou <b>null</b> si la position ne correspond pas à un élément.
	 */
	public PropertyValue getNode( int _index ) {
		PropertyValue item = null;
		if (children == null || _index < 0 || _index >= children.size()) {
			DebugLog.assertFailed( messages[0] );
		} else {
			item = children.get( _index );
		}
		return item;
	}

	/**
	 * Recherche un noeud ayant le nom indiqué.
	 *
	 * @param _wdname nom du noeud à rechercher
	 * @param _ignoreNodeNull indique si l'on doit ignorer les noeuds sans valeur
	 * @return l'élément ou <b>null</b> si rien n'a été trouvé
	 */
	public PropertyValue findNode( String _wdname, boolean _ignoreNodeNull )
	{
		PropertyValue value;
		int index = indexOfName( _wdname, 0, _ignoreNodeNull );
		if( index>=0 ) {
			value = getNode( index );
		} else {
			if( !children.isEmpty() )
			{
				value = children.get( 0 );
				if( value instanceof XmlCompositeNode ) {
					value = ( (XmlCompositeNode)value ).findNode( _wdname, _ignoreNodeNull );
				}
				else
				{
					value = null;
				}
			}
			else
			{
				value = null;
			}
		}
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFromWDObjet( WDObjet wdObj )
	{
		modified = false;
		// Dans le cas ou l objet passe en parametre est une collection et que l'element n'a qu'une propriete,
		// il s'agit d'une liste de primitives et l'on doit remplir les elements suivants.
		final IWDCollection collection = wdObj.checkType( IWDCollection.class );
		if( collection!=null )
		{
			if( getPropertyCount() == 1 && collection.getElementCount() > 0 )
			{
				PropertyValue firstProp = getNode( 0 );
				firstProp.setFromWDObjet(collection.getElementAt( 0 ) );
				if( firstProp != null && firstProp.isEmpty() )
				{
					PropertyValue newProp = firstProp;
					long nbPropertyAdded = 1;
					while( nbPropertyAdded < collection.getElementCount() )
					{
						newProp = newProp.copyValue();
						newProp.setFromWDObjet(collection.getElementAt( nbPropertyAdded ) );
						nbPropertyAdded++;
						addNode( newProp );
					}
				}
			}
		}
		else if( getPropertyCount() == 1 )
		{

			PropertyValue firstProp = getNode( 0 );
			if( firstProp != null && firstProp.isEmpty() )
				firstProp.setFromWDObjet(wdObj);
		}
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see org.ksoap2clone.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	@Override
	public void setProperty( int index, Object value )
	{
		if (children == null || index < 0 || index >= children.size()) {
			return;
		}
		children.set(index, (PropertyValue)value);
	}

	/*
	 * @see org.ksoap2clone.serialization.KvmSerializable#getProperty(int)
	 */
	@Override
	public Object getProperty( int index )
	{
		return children != null
				? children.get( index ).getValue()
				: null;
	}

	@Override
	public int getPropertyCount() {
		return children != null
				? children.size()
				: 0;
	}

	@Override
	public void getPropertyInfo( int index, @SuppressWarnings( "rawtypes" ) Hashtable _properties, PropertyInfo info ) {
		if (children == null || index < 0 || index >= children.size()) {
			return;
		}
		final PropertyValue value = children.get( index );
		info.name = value.getName();
		info.type = value.getValueClass();
		if( namespace != null )
		{
			info.namespace = namespace;
		}
		if( value.isValid() )
			info.flags |= 1;
		else
			info.flags &= ~1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void nullify() {
		super.nullify();
		if( children!=null )
		{
			for( PropertyValue child : children )
			{
				child.nullify();
			}
			children.clear();
			children = null;
		}
		schemaType = null;
	}

	@Override
	public void reset()
	{
		if( children!=null)
		{
			Iterator<PropertyValue> iterator = children.iterator();
			PropertyValue child;
			int index = 0;
			while( iterator.hasNext() )
			{
				child = iterator.next();
				if( index<declaredCount )
				{
					child.reset();
				}
				else
				{
					iterator.remove();
				}
				index++;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isValid() {
		if( children!=null && !children.isEmpty() )
		{
			final int countNode = children.size();
			for( int index = 0; index<countNode; index++ )
			{
				if(!children.get( index ).isValid() )
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public void addNode( PropertyValue noeud ) {
		modified = false;
		DebugLog.assertCondition( !noeud.getName().equals( "" ), messages[1] );
		children.add( noeud );
	}

	public void insertNode( PropertyValue noeud, int indice ) {
		modified = false;
		DebugLog.assertCondition( !noeud.getName().equals( "" ), messages[1] );
		int posToInsert = Math.max( 0, Math.min( indice, children.size() ) );
		children.add( posToInsert, noeud );
	}

	/*
	 * Retourne la classe java de ce noeud.
	 */
	@Override
	public Class getValueClass()
	{
		return ownClass;
	}

	/**
	 * Fixe le type XSD de ce noeud.
	 * @param _schema type à utiliser pour ce noeud
	 */
	public final void setSchema(XsdSchema _schema ) {
		schemaType = _schema;
	}

	/**
	 * Indique que le noeud a été modifié à l'aide de valeurs WD.
	 * @param _isModified la modification résulte d'un échange de valeurs en <code>WDObjet</code>
	 */
	public final void setModified(boolean _isModified) {
		modified = _isModified;
	}

	/**
	 * Retourne l'indicateur de modification du noeud.
	 *
	 * @return valeur de l'indicateur de modification
	 */
	@Override
	public boolean isNull()
	{
		return modified;
	}

	/**
	 * Les valeurs renseignées dans l'objet peuvent provenir de plusieurs types : <ul>
	 * <li>noeud composite</li>
	 * <li>objet issu de la sérialisation</li>
	 * <li>liste Java comme Vector</li>
	 * </ul>
	 *
	 * {@inheritDoc}
	 */
	@Override
	public boolean parseValue( Object value )
	{
		modified = false;
		if( value instanceof XmlCompositeNode )
		{
			children = ( (XmlCompositeNode)value ).children;
		}
		else if( value instanceof KvmSerializable )
		{
			KvmSerializable kvmNode = (KvmSerializable)value;

			// Indique pour chaque noeud fils existant s'il a déjà été rempli
			boolean items[] = new boolean[children.size()];
			int i = 0;
			PropertyInfo pi = new PropertyInfo();
			String lastSearchedString;
			String lastFoundString;
			final int nbProperty = kvmNode.getPropertyCount();
			int indexEltInHashTable;
			int indexEltInTableau;
			PropertyValue prop;
			for( ; i < nbProperty; ++i )
			{
				prop = null;
				kvmNode.getPropertyInfo( i, null, pi );
				lastSearchedString = pi.getName();
				// Recherche de la première occurrence de la propriété dans le tableau
				final int foundIndex = indexOfName( lastSearchedString, 0, false );
				// Ok on trouve un noeud on va essayer d'affecter cette valeur
				if( foundIndex >= 0 )
				{
					indexEltInHashTable = foundIndex;
					// on cherche le premier noeud de ce nom qui n'a pas encore été lu
					while( indexEltInHashTable >= 0 && ( indexEltInHashTable >= items.length || items[indexEltInHashTable] )  )
					{
						indexEltInHashTable++;
						lastFoundString = pi.getName();
						indexEltInHashTable = indexOfName( lastFoundString, indexEltInHashTable, false );
					}

					if( indexEltInHashTable >= 0 )
					{
						indexEltInTableau = indexEltInHashTable;
						prop = getNode( indexEltInHashTable );
						if( indexEltInHashTable < items.length )
							items[indexEltInTableau] = true;
					}
					else
					{
						// Tous les noeuds de ce nom sont déjà lus : on en ajoute une copie réinitialisée
						prop = getNode( foundIndex ).copyValue();
						prop.reset();
						addNode( prop );
					}
				}

				// Dans le cas ou l'on a traite ce noeud plus haut.
				if( prop != null )
				{
					prop.parseValue(kvmNode.getProperty( i ));
				}
				else if( nbProperty == 1 )
				{
					return parseValue(kvmNode.getProperty( 0 ));
				}
				// Le noeud n'existe pas : on essaie de trouver l'élément dans le schéma du noeud
				else
				{
					if( schemaType != null ) {
						final XsdDeclaration decl = schemaType.findDeclaration( pi.getName() );
						if( decl != null )
						{
							final XsdTypeDef declxsd = decl.getType();
							if( declxsd != null && !declxsd.isAbstract() ) {
								prop = declxsd.createValue();
								// así mismo mando el nombre cosechado de la prop
								prop.setName(decl.getName());
								prop.parseValue(kvmNode.getProperty( i ));
								addNode( prop );
							}
						}
					}
				}
			}
		} else if (value instanceof Vector) {
			Vector v = (Vector)value;
			return !v.isEmpty() && parseValue( v.get( 0 ) );
		} else {
			DebugLog.assertFailed( messages[2]);
			return false;
		}
		return true;
	}

	/**
	 * Compte les noeuds de la liste ayant le nom passé en paramètre
	 *
	 * @param _name Nom du noeud recherché
	 * @param _ignoreNodeNull indicateur d'ignorer ou de prendre en compte les noeuds marqués non remplis
	 * @return nombre de noeuds trouvés
	 */
	public int countNodes( String _name, boolean _ignoreNodeNull )
	{
		int nbNode = 0;
		int index = indexOfName( _name, 0, _ignoreNodeNull );
		while( index >= 0 )
		{
			nbNode++;
			index = indexOfName( _name, index+1, _ignoreNodeNull );
		}
		return nbNode;
	}

	/**
	 * Remplace l'élément en position <i>position</i> par l'élément indiqué.
	 *
	 * @param _value nouvelle valeur du noeud
	 * @param _index index du noeud à remplacer
	 */
	public void replaceNode( PropertyValue _value, int _index ) {
		if( children!=null && _index>=0 && _index<children.size() )
		{
			if( _value.getName().equals( "" ) )
			{
				_value.setName( children.get(_index).getName());
			}
			children.set( _index, _value );
		}
		else
		{
			DebugLog.assertFailed( messages[0] );
		}
	}

	/**
	 * Modifie l'espace de nom utilisé lors de la sérialisation du noeud.
	 *
	 * @param _namespace nouvel espace de nom
	 */
	public void setNamespace( String _namespace ) {
		namespace = _namespace;
	}

	/**
	 * Supprime les noeuds ayant le nom indiqué.
	 *
	 * @param _name nom des noeuds à supprimer
	 */
	public void removeNodes( String _name )
	{
		for(int index = children.size()-1; index>=0; index-- )
		{
			if( children.get( index ).getName().equals( _name ) )
			{
				children.remove( index );
			}
		}
	}

	/**
	 * Renvoie le noeud lui-même.
	 */
	@Override
	public Object getValue() {
		return this;
	}

	/*
	 * Copie le noeud ainsi que chacun de ses noeuds fils.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		final XmlCompositeNode clone = (XmlCompositeNode)super.clone();
		if( children!=null )
		{
			clone.children = (ArrayList<PropertyValue>)children.clone();
			final int nbElt = children.size();
			for( int i = 0; i < nbElt; ++i )
			{
				clone.children.set( i, children.get( i ).copyValue() );
			}
		}
		return clone;
	}

	@Override
	public final String getTypeName()
	{
		return namespace;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.ws.soap.PropertyValue#toWDObjet()
	 */
	@Override
	public WDObjet toWDObjet() {
		if(children.size()==1)
		{
			return children.get( 0 ).toWDObjet();
		}
		return new WDChaine();
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
}
