package fr.pcsoft.wdjava.ui.draw;

import android.graphics.Path;
import android.graphics.RectF;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * <p/>
 * Description d'un ?lement de dessin de base (h?ritable) o?u tout ?l?ment de dessin d?rivant d'un autre
 */
public abstract class SvgElement extends ElementHolder {

	private static final String[] strings=new String[]{
		decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
	};
	
	public final void setBounds(RectF rect) {
		this.bounds=rect;
	}
	/**
	 * M?thode appel?e pour initialiser la valeur d'un attribut de cet ?l?ment ayant une valeur flottante
	 * <p/>
	 * Cette m?thode est surcharg?e par les classes descendantes qui supportent cette valeur d'attribut
	 * 
	 * @param attribute attribut a initialiser
	 * @param value valeur a affecter
	 * @throws SvgException Dans le cas o? une exception de traitement est lev?e 
	 */
	public void setFloatAttribute(SvgAttribute attribute, float value)
																	throws SvgException
	{
		DebugLog.log(strings[0]+attribute.name()+strings[1]+getClass().getName());
	}

	public void setPathAttribute(SvgAttribute attribute, Path path)
			throws SvgException
	{
		DebugLog.log(strings[0]+attribute.name()+strings[1]+getClass().getName());
	}
	
	public void setRectAttribute(SvgAttribute attribute, RectF rect)
																	throws SvgException
	{
		DebugLog.log(strings[0]+attribute.name()+strings[1]+getClass().getName());
	}
	
	public void setLengthAttribute(SvgAttribute attribute, SvgLength length)
			throws SvgException
	{
		DebugLog.log(strings[0]+attribute.name()+strings[1]+getClass().getName());
	}
	
	public void setStringAttribute(SvgAttribute attribute, String value)
			throws SvgException
	{
		DebugLog.log(strings[0]+attribute.name()+strings[1]+getClass().getName());
	}
	
	/**
	 * M?thode appel?e pour initialiser l'identifiant de cet ?l?ment
	 * 
	 * @param id identifiant de l'?l?ment
	 */
	public final void setElementId(String id) {
		this.elementId=id;
	}
	
	/**
	 * M?thode permettant de lib?rer les ressources associ?es ? cet ?l?ment
	 * , ainsi que les ?l?ments enfants (m?thode r?cursive)
	 */
	@Override
	public void clear() {
		super.clear();
		this.elementId=null;
		if (this.style!=null) {
			this.style.clear();
			this.style=null;
		}
	}
	
	
	/**
	 * <p/>
	 * Les diff?rentes m?thodes d'attribut
	 */
	public final String getElementId() {
		return this.elementId;
	}	
	
	/**
	 * M?thode qui retourne le style associ? ? cet ?l?ment (cr?? s'il n'existe pas encore)
	 * 
	 * @return style de l'?l?ment
	 */
	public final SvgStyle getStyle() {
		if (this.style==null)
			this.style=new SvgStyle();
		return this.style;
	}
	
	public final SvgStyle peekStyle() {
		return this.style;
	}
	
	public final RectF getBounds() {
		return this.bounds;
	}
	
	/**
	 * Les variables d'instance de la classe
	 */
	// Identifiant
	private String elementId=null;
	
	// Les caract?ristiques de style associ?es ? l'?l?ment
	private SvgStyle style=null;

	private RectF bounds=null;
	private static String decrypt(char[] chars){
	char[] originalChars=chars;
	char[] decodedChars=originalChars;
	for(int i=0,l=originalChars.length;l>i;i++){
	int key;
	switch(i%5){
	case 0:key=11;break;case 1:key=86;break;case 2:key=32;break;case 3:key=10;break;default:key=85;}
	decodedChars[i]=(char)(originalChars[i]^key);}
	return(new String(decodedChars)).intern();}

	private static char[] scrambledChars(String str){char[] chars=str.toCharArray();if(chars.length<2){chars[0]^=85;}return chars;}
}
