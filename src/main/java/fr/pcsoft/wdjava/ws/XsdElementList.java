package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.model.WsContext;
import fr.pcsoft.wdjava.ws.model.value.Value;
import fr.pcsoft.wdjava.ws.soap.PropertyValue;
import fr.pcsoft.wdjava.ws.soap.XmlCompositeNode;

import java.lang.ref.SoftReference;

/**
 * Collection de l'ensemble des occurrences d'un élément dans le document.<br>
 * Cette collection utilise une instance de {@link XmlCompositeNode} pour les manipulations.
 */
class XsdElementList extends XsdCollectionBase {

	private static final String[] messageTemplates= {
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars(""))
	};

	/**
	 * Cache contenant les références souples sur chacun des éléments de la liste.
	 */
	@SuppressWarnings("unchecked")
	private SoftReference<WDWSEntiteXSD>[] cache = null;
	/**
	 * Inmplémentation de la propriété de l'élément.
	 */
	final WDWSEntiteXSD owner;
	/**
	 * Type XSD du noeud représentant l'élément sur lequel on compte.
	 */
	final Value elementType;
	/**
	 * Noeud contenant les propriétés.
	 */
	private XmlCompositeNode nodes;

	/**
	 * Construction de la collection des occurrences d'un élément.
	 * @param _impl implémentation de la propriété de l'élément
	 * @param _context contexte de construction
	 * @param _elementType type de la collection
	 * @param _propertyType Type XSD de l'élément
	 */
	XsdElementList( WDWSEntiteXSD _impl, WsContext _context, Value _elementType, Value _propertyType ) {
		super( _context, _elementType );
		owner = _impl;
		elementType = _propertyType;
		nodes = (XmlCompositeNode)owner.node;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int insertElements( int i, WDObjet[] wdobjets ) {
		WDErreurManager.raiseErrorMessages( new String[]{
				MessageBundle.getMessage( messageTemplates[0] ),
				getNomType()
		} );
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int addElement( WDObjet wdobjet ) {
		WDWSEntiteXSD newItem;
		if( wdobjet==null )
		{
			newItem = new WDWSEntiteXSD( owner.context, elementType );
		}
		else
		{
			newItem = wdobjet.checkType( WDWSEntiteXSD.class );
			if( newItem==null || !newItem.getTypeDef().isCompatibleWith( elementType.getType() ) )
			{
				String xsdName = newItem!=null?newItem.getXsdName():wdobjet.getNomType();
				WDErreurManager.raiseErrorMessages( new String[]{ MessageBundle.formatMessage( messageTemplates[4], xsdName, elementType.getName() ) } );
			}
		}

		// Construction de l'objet à partir du type
		PropertyValue root = newItem.getRoot();
		if(root==null)
		{
			newItem.initRoot();
			root = newItem.getRoot();
		}
		else
		{
			root = root.copyValue();
		}
		root.setName( elementType.getName() );

		if( getElementCount()==0 )
		{
			PropertyValue firstItem = nodes.findNode( elementType.getName(), false );
			if( firstItem!=null )
			{
				DebugLog.assertCondition( firstItem.isNull(), messageTemplates[3] );
				firstItem.parseValue( root );
			}
			else
			{
				nodes.addNode( root );
			}
		}
		else
		{
			nodes.addNode( root );
		}

		return (int)getElementCount();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getElementAt( long index ) {
		return getOrCreateElement( index, false );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getElementByName( String s ) {
		return getElement( s );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IWDParcours createParcours( WDObjet wdobjecttrue, WDObjet wdobjectoffset, WDObjet wdobjecturl, WDObjet wdobjectdesc, boolean bincludingSelf, boolean bIsEnd ) {
		return new ElementParcours( this, this, wdobjecttrue, wdobjectoffset, wdobjecturl, bincludingSelf, bIsEnd );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeAll() {
		cache = null;
		nodes.removeNodes( elementType.getName() );
		final PropertyValue prop = elementType.getType().createValue();
		prop.setName( elementType.getName() );
		nodes.addNode( prop );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertElement( int i, WDObjet wdobjet1 ) {
		WDErreurManager.raiseErrorMessages( new String[]{
				MessageBundle.getMessage( messageTemplates[0] ),
				getNomType()
		} );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void modifyElement( WDObjet wdobjet, WDObjet wdobjectautrecollection ) {
		WDErreurManager.raiseErrorMessages( new String[]{
				MessageBundle.getMessage( messageTemplates[0] ),
				getNomType()
		} );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setItems( IWDCollection collection ) {
		final int nbItem = (int)collection.getElementCount();
		cache = null;
		if( nbItem>0 )
		{
			final String elementName = elementType.getName();
			if( nodes.indexOfName( elementName, 0, false )<0 )
			{
				// Aucun noeud pour l'élément : on en crée un vide
				removeAll();
			}
			final int firstIndex = nodes.indexOfName( elementName, 0, false );
			if( firstIndex>=0 )
			{
				// Les anciennes occurrences sont remplacées, seul le premier noeud est conservé
				final PropertyValue firstNode = nodes.getNode( firstIndex );
				nodes.removeNodes( elementName );
				nodes.insertNode( firstNode, firstIndex );
				firstNode.setFromWDObjet( collection.getElementAt( 0L ) );
				// Les éléments suivants sont insérés à la suite du premier
				for( int currentItem = 1; currentItem<nbItem; currentItem++ )
				{
					final PropertyValue prop = elementType.getType().createValue();
					prop.setFromWDObjet( collection.getElementAt( currentItem ) );
					prop.setName( elementName );
					nodes.insertNode( prop, firstIndex+currentItem );
				}
			}
		}
		else
		{
			removeAll();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int removeElement( WDObjet wdobjet ) {
		WDErreurManager.raiseErrorMessages( new String[]{
				MessageBundle.getMessage( messageTemplates[0] ),
				getNomType()
		} );
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet createElement() {
		final WDWSEntiteXSD element = new WDWSEntiteXSD( owner.context, elementType );
		element.initRoot();
		return element;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTypeCode() {
		return 2009;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTyped() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class getElementClass() {
		return Value.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getElementCount() {
		return nodes.countNodes( elementType.getName(), true );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet get( int pos ) {
		if( pos<0 )
		{
			WDErreurManager.raiseErrorMessages( new String[]{ MessageBundle.getMessage( messageTemplates[2] ) } );
		}
		WDObjet element = getOrCreateElement( pos-1, true );

		if( element==null )
		{
			// L'élément doit exister à cet emplacement, sinon c'est une erreur.
			WDErreurManager.raiseErrorMessages( new String[]{ MessageBundle.formatMessage( messageTemplates[1], String.valueOf( pos ), String.valueOf( getElementCount() ) ) } );
		}
		return element;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDEntier getOccurrence()
	{
		return new WDEntier( getElementCount() );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		super.release();
		nodes = null;
		cache = null;
	}

	// //////////////////////////////////////////////////////////////////////////////
	// Fonctions privées
	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Récupère un élément existant ou le crée au besoin.
	 *
	 * @param index numéro de l'élément en base 0
	 * @param isValidationRequired <code>true</code> pour autoriser la création d'un nouvel élément juste après le dernier<br>
	 * <code>false</code> si seul un élément existant peut être renvoyé
	 * @return element wd ou <b>null</b> en cas d'erreur
	 */
	private WDObjet getOrCreateElement( long index, boolean isValidationRequired ) {
		WDWSEntiteXSD element = null;

		if( cache!=null && index>=0 && index<cache.length ) {
			final SoftReference<WDWSEntiteXSD> refELement = cache[(int)index];
			if( refELement!=null ) {
				element = refELement.get();
				if( element!=null ) {
					return element;
				}
				// On a à faire à une référence morte, on la supprime
				cache[(int)index] = null;
			}
		}

		// On va vérifier que le noeud est bien présent dans la liste
		final String elementName = elementType.getName();
		final int nbItem = (int)getElementCount();
		final long nPosition = index;
		int currentItem;
		if( nPosition>=0 && nPosition<nbItem ) {
			currentItem = 0;
			int pointer = nodes.indexOfName( elementName, 0, false );

			// Recherche de l'élément
			while( pointer>=0 ) {
				if( currentItem==nPosition ) {
					break;
				}
				pointer = nodes.indexOfName( elementName, pointer+1, false );
				currentItem++;
			}

			if( pointer>=0 ) {
				element = new WDWSEntiteXSD( owner.context, elementType );
				element.node = nodes.getNode( pointer );
			}
		} else if( isValidationRequired && nPosition==nbItem ) {
			// Création d'un nouvel élément à la suite du dernier
			element = new WDWSEntiteXSD( owner.context, elementType );
			element.initRoot();
			final PropertyValue prop = element.getRoot();
			prop.setName( elementType.getName() );
			nodes.addNode( prop );
		}

		if( element!=null ) {
			if( cache==null ) {
				cache = new SoftReference[(int)getElementCount()];
			}
			// Il faut redimensionner
			if( cache.length-1<index ) {
				@SuppressWarnings("unchecked")
				SoftReference<WDWSEntiteXSD>[] newRef = new SoftReference[(int)index+1];
				System.arraycopy( cache, 0, newRef, 0, cache.length );
				cache = newRef;
			}
			cache[(int)index] = new SoftReference<>( element );
		}

		return element;
	}

	private static String decodeChars(char[] chars ) {
		int length = chars.length;
		for ( int i = 0; length > i; i++ ) {
			final int modulo = i % 5;
			int xor;
			switch ( modulo ) {
			case 0:
				xor = 84;
				break;
			case 1:
				xor = 10;
				break;
			case 2:
				xor = 51;
				break;
			case 3:
				xor = 5;
				break;
			default:
				xor = 23;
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
			cryptedChars[0] ^= 23;
		}
		return cryptedChars;
	}
}
