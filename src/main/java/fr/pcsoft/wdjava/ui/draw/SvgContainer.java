package fr.pcsoft.wdjava.ui.draw;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * <p/>
 * Classe utilitaire qui fournit une impl?mentation de l'interface "SvgNodeContainer"
 */
abstract class SvgContainer extends SvgElement implements SvgNodeContainer {
	
	private static final String assertMessage=decrypt(scrambledChars(""))
		;
	
	@Override
	public void addChild(ElementHolder child) throws SvgException {
		// Si la liste des enfants n'a pas encore ?t? instanci?
		if (this.children==null)
			this.children=new LinkedList<ElementHolder>();// instancie
		
		// ajoute
		this.children.add(child);// ajoute cet enfant
	}
	
	public final void setChildren(List<ElementHolder> list) {
		// DEBUG
		DebugLog.check((this.children==null)||(this.children.size()==0),assertMessage);
		// -----
		if (!(list instanceof LinkedList))
			list=new LinkedList<ElementHolder>(list);
		this.children=(LinkedList<ElementHolder>)list;
	}
	
	@Override
	public void clear() {
		super.clear();
		if (this.children!=null) {
			for(ElementHolder item:this.children)
				item.clear();
			this.children.clear();
			this.children=null;
		}
	}
	
	/**
	 * @return renvoie une liste ("LinkedList") de tous les ?l?ments enfants de cet ?l?ment
	 */
	@Override
	public List<ElementHolder> getChildren() {
		return this.children!=null?this.children:Collections.<ElementHolder>emptyList();
	}
	
	/**
	 * @return retourne le nombre d'?l?ments enfants associ?s ? cet ?l?ment
	 */
	public final int getChildCount() {
		return this.children!=null?this.children.size():0;
	}
	
	/**
	 * @return L'?l?ment enfant associ? ? cet ?l?ment ayant la plus grande position
	 */
	public final ElementHolder getLastChild() {
		return this.children!=null?this.children.peekLast():null;
	}
	
	/**
	 * Liste (doublement chain?e) des ?l?ments enfants de cet ?l?ment parent
	 */
	private LinkedList<ElementHolder> children=null;
	private static String decrypt(char[] chars){
	char[] originalChars=chars;
	char[] decodedChars=originalChars;
	for(int i=0,l=originalChars.length;l>i;i++){
	int key;
	switch(i%5){
	case 0:key=117;break;case 1:key=86;break;case 2:key=36;break;case 3:key=43;break;default:key=36;}
	decodedChars[i]=(char)(originalChars[i]^key);}
	return(new String(decodedChars)).intern();}

	private static char[] scrambledChars(String str){char[] chars=str.toCharArray();if(chars.length<2){chars[0]^=36;}return chars;}
}
