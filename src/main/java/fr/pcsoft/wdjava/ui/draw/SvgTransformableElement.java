package fr.pcsoft.wdjava.ui.draw;

import android.graphics.Matrix;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * <p/>
 * Élément transformable (matrice, mode, texte) n'acceptant que des enfants de type SvgTextRun
 */
abstract class SvgTransformableElement extends SvgContainer implements Transformable {

	private static final String[] strings=new String[]{
		decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
	};
		/**
		 * M?thode appel?e pour ajouter un ?l?ment ? cet ?l?ment parent
		 * 
		 * @param child ?l?ment ? ajouter
		 */
		@Override
		public void addChild(ElementHolder child) throws SvgException {
			// si l'?l?ment n'est pas valide
			if (!(child instanceof SvgTextRun))
				throw new SvgException(strings[0]);
			// ajoute l'?l?ment
			super.addChild(child);
		}
		@Override
		public void setTransform(Matrix matrix) {
			this.transform=matrix;
		}
		
		/**
		 * M?thode appel?e pour initialiser la valeur d'un attribut de cet ?l?ment
		 * ayant une valeur de type 'String'
		 * 
		 * @param attribute attribut a initialiser
		 * @param value valeur a affecter
		 * @throws SvgException Dans le cas o? une exception de traitement est lev?e
		 */
		@Override
		public void setStringAttribute(SvgAttribute attribute, String value) throws SvgException{
			switch(SvgAttributeMap.attributeCases[attribute.ordinal()]) {
				case 16:// visible
					if (value.equals(strings[5]))
						this.visible=false;
					else if (value.equals(strings[1]))
						this.visible=true;
					else
						throw new SvgException(strings[2]);
					break;
				case 17:// mode
					try {
						this.mode=SvgMode.valueOf(value);
					} catch (IllegalArgumentException e) {
						throw new SvgException(strings[4]);
					}
					break;
				case 18:// text
					this.text=value;
					break;
				default:
					DebugLog.log(strings[3]+attribute.name());
			}
		}
		
		@Override
		public void clear() {
			super.clear();
			this.transform=null;
			this.mode=null;
			this.text=null;
		}

		// Renvoie la matrice de transformation associ?e ? cet ?l?ment
		@Override
		public Matrix getTransform() {
			return this.transform;
		}

		public final String getText() {
			return this.text;
		}
		
		public Matrix transform;
		
		public boolean visible=false;
		public SvgMode mode;
		public String text;
	private static String decrypt(char[] chars){
	char[] originalChars=chars;
	char[] decodedChars=originalChars;
	for(int i=0,l=originalChars.length;l>i;i++){
	int key;
	switch(i%5){
	case 0:key=50;break;case 1:key=73;break;case 2:key=106;break;case 3:key=34;break;default:key=112;}
	decodedChars[i]=(char)(originalChars[i]^key);}
	return(new String(decodedChars)).intern();}

	private static char[] scrambledChars(String str){char[] chars=str.toCharArray();if(chars.length<2){chars[0]^=112;}return chars;}
}
