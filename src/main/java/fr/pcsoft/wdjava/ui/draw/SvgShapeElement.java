package fr.pcsoft.wdjava.ui.draw;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class SvgShapeElement extends SvgTransformableElement {

	private static final String[] strings=new String[]{
		decrypt(scrambledChars(""))
		,decrypt(scrambledChars(""))
	};
		/**
		 * M?thode appel?e pour initialiser la valeur d'un attribut de cet ?l?ment graphique
		 * ayant une valeur de type 'svgLength'
		 * 
		 * @param attribute attribut a initialiser
		 * @param length valeur a affecter
		 * @throws SvgException Dans le cas o? une exception de traitement est lev?e
		 */
		@Override
		public void setLengthAttribute(SvgAttribute attribute, SvgLength length)
																		throws SvgException
		{
			// Pour chaque cas
			switch(SvgAttributeMap.attributeCases[attribute.ordinal()]) {
				case 9:// cx
					this.x=length;
				break;
				case 10:// cy
					this.y=length;
				break;
				case 11:// r
					// doit avoir des valeurs positives
					if (length.getValue()<0)
						throw new SvgException(strings[1]);
					this.radius=length;
				break;
				case 19:// rx
					this.rx=length;
				break;
				case 20:// ry
					this.ry=length;
				break;

				default:
					DebugLog.log(strings[0]+attribute.name());
			}
		}

		@Override
		public void clear() {
			super.clear();
			if (this.x!=null) {
				this.x.clear();
				this.x=null;
			}
			if (this.y!=null) {
				this.y.clear();
				this.y=null;
			}
			if (this.radius!=null) {
				this.radius.clear();
				this.radius=null;
			}
			if (this.rx!=null) {
				this.rx.clear();
				this.rx=null;
			}
			if (this.ry!=null) {
				this.ry.clear();
				this.ry=null;
			}
		}

		public SvgLength x=null, y=null;
		public SvgLength radius=null;
		public SvgLength rx=null, ry=null;
	private static String decrypt(char[] chars){
	char[] originalChars=chars;
	char[] decodedChars=originalChars;
	for(int i=0,l=originalChars.length;l>i;i++){
	int key;
	switch(i%5){
	case 0:key=11;break;case 1:key=26;break;case 2:key=63;break;case 3:key=65;break;default:key=61;}
	decodedChars[i]=(char)(originalChars[i]^key);}
	return(new String(decodedChars)).intern();}

	private static char[] scrambledChars(String str){char[] chars=str.toCharArray();if(chars.length<2){chars[0]^=61;}return chars;}
}
