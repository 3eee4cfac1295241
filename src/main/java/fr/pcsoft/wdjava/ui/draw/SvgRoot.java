package fr.pcsoft.wdjava.ui.draw;

import android.graphics.RectF;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * <p/>
 * Classe du nœud racine du modèle graphique
 */
public final class SvgRoot extends SvgContainer {

	private static final String[] strings=new String[]{
		decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
	};
	
	/**
	 * M?thode appel?e pour initialiser la valeur d'un attribut de cet ?l?ment (racine du model)
	 * ayant une valeur rectangulaire
	 * 
	 * @param attribute attribut a initialiser
	 * @param rect valeur a affecter
	 * @throws SvgException Dans le cas o? une exception de traitement est lev?e
	 */
	@Override
	public void setRectAttribute(SvgAttribute attribute, RectF rect)
			throws SvgException
	{
		if (attribute==SvgAttribute.viewBox)
			this.viewBox=rect;
		else
			DebugLog.log(strings[1]+attribute.name());
	}
	
	
	/**
	 * M?thode appel?e pour initialiser la valeur d'un attribut de cet ?l?ment (racine du model)
	 * ayant une valeur de type 'SvgLength'
	 * 
	 * @param attribute attribut a initialiser
	 * @param length valeur a affecter
	 * @throws SvgException Dans le cas o? une exception de traitement est lev?e
	 */
	@Override
	public void setLengthAttribute(SvgAttribute attribute,SvgLength length)
																	throws SvgException
	{
		// Pour chaque cas
		switch(SvgAttributeMap.attributeCases[attribute.ordinal()]) {
			case 1:// x
				this.x=length;
			break;
			case 2:// y
				this.y=length;
			break;
			case 5:// width
				this.width=length;
				// doit avoir une valeur positive
				if (length.getValue()<0)
					throw new SvgException(strings[2]);	
			break;
			case 6:// height
				this.height=length;
				// doit avoir une valeur positive
				if (length.getValue()<0)
					throw new SvgException(strings[0]);
			break;
			default:
				DebugLog.log(strings[1]+attribute.name());
		}
	}
	
	
	/**
	 * M?thode appel?e pour initialiser la valeur d'un attribut de cet ?l?ment
	 * ayant une valeur de type 'String'
	 * 
	 * @param attribute attribut a initialiser
	 * @param valueRef valeur a affecter
	 * @throws SvgException Dans le cas o? une exception de traitement est lev?e
	 */
	@Override
	public void setStringAttribute(SvgAttribute attribute, String valueRef)
			throws SvgException
	{
		if (attribute==SvgAttribute.version) {
			SvgModel model=getModel();
			if (model!=null) {
				if (model.getRoot()==this)
					model.setVersion(valueRef);
				else
					DebugLog.log(strings[3]);
			}
			else
				DebugLog.log(strings[4]);
		}
		else
			DebugLog.log(strings[1]+attribute.name());
	}

	/**
	 * M?thode permettant de lib?rer les ressources associ?es ? cet ?l?ment
	 * , ainsi que les ?l?ments enfants (m?thode r?cursive)
	 */
	@Override
	public void clear() {
		super.clear();
		this.viewBox=null;
		if (this.x!=null) {
			this.x.clear();
			this.x=null;
		}
		if (this.y!=null) {
			this.y.clear();
			this.y=null;
		}
		if (this.width!=null) {
			this.width.clear();
			this.width=null;
		}
		if (this.height!=null) {
			this.height.clear();
			this.height=null;
		}
	}

	/**
	 * <p/>
	 * Les diff?rentes m?thodes d'attribut
	 */
	public final RectF getViewBox() {
		return this.viewBox;
	}
	
	/**
	 * Les variables d'instances de la classe
	 */
	// "ViewBox" (syst?me de coordonn?es utilis?)
	private RectF viewBox;

	SvgLength x=null, y=null;
	SvgLength width=null, height=null;
	private static String decrypt(char[] chars){
	char[] originalChars=chars;
	char[] decodedChars=originalChars;
	for(int i=0,l=originalChars.length;l>i;i++){
	int key;
	switch(i%5){
	case 0:key=61;break;case 1:key=13;break;case 2:key=100;break;case 3:key=42;break;default:key=59;}
	decodedChars[i]=(char)(originalChars[i]^key);}
	return(new String(decodedChars)).intern();}

	private static char[] scrambledChars(String str){char[] chars=str.toCharArray();if(chars.length<2){chars[0]^=59;}return chars;}
}
