package fr.pcsoft.wdjava.ui.draw;

import android.graphics.Matrix;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * <p/>
 * Élément transformable référençant un autre élément par l'attribut 'href'
 */
final class SvgUseElement extends SvgContainer implements Transformable {

	private static final String[] strings=new String[]{
		decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
	};
	
		@Override
		public void setTransform(Matrix matrix) {
			this.transform=matrix;
		}
		@Override
		public void setLengthAttribute(SvgAttribute attribute, SvgLength length)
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
						throw new SvgException(strings[1]);	
				break;
				default:
					DebugLog.log(strings[0]+attribute.name());
			}
		}
		/**
		 * M?thode appel?e pour initialiser la valeur d'un attribut de cet ?l?ment graphique
		 * ayant une valeur de type 'String'
		 * 
		 * @param attribute
		 *            attribut a initialiser
		 * @param value
		 *            valeur a affecter
		 * @throws SvgException
		 *             Dans le cas o? une exception de traitement est lev?e
		 */
		@Override
		public void setStringAttribute(SvgAttribute attribute, String value)
				throws SvgException
		{
			// si l'attribut est le lien
			if (attribute==SvgAttribute.href)
				// enregistre ce lien
				this.href=value;
			else
				DebugLog.log(strings[0]+attribute.name());
		}

		@Override
		public void clear() {
			super.clear();
			this.transform=null;
			this.href=null;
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

		@Override
		public Matrix getTransform() {
			return this.transform;
		}
		
		public final String getHref() {
			return this.href;
		}
		
		private Matrix transform=null;
		private String href=null;
	private static String decrypt(char[] chars){
	char[] originalChars=chars;
	char[] decodedChars=originalChars;
	for(int i=0,l=originalChars.length;l>i;i++){
	int key;
	switch(i%5){
	case 0:key=113;break;case 1:key=21;break;case 2:key=64;break;case 3:key=126;break;default:key=46;}
	decodedChars[i]=(char)(originalChars[i]^key);}
	return(new String(decodedChars)).intern();}

	private static char[] scrambledChars(String str){char[] chars=str.toCharArray();if(chars.length<2){chars[0]^=46;}return chars;}
		// Les variables d'attribut
		SvgLength x, y;
		SvgLength width, height;
}
