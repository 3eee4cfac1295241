package fr.pcsoft.wdjava.ui.draw;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class SvgPaintElement extends SvgTransformableElement {

	private static final String logPrefix=decrypt(scrambledChars(""))
		;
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
				case 12:// fill
					this.fill=length;
				break;
				case 13:// stroke
					this.stroke=length;
				break;
				case 14:// fill-opacity
					this.fillOpacity=length;
				break;
				case 15:// stroke-opacity
					this.strokeOpacity=length;
				break;
				default:
					DebugLog.log(logPrefix+attribute.name());
			}
		}


		@Override
		public void clear() {
			super.clear();
			// lib?re la caract?ristique de style
			if (this.fill!=null) {
				this.fill.clear();
				this.fill=null;
			}
			// lib?re la caract?ristique de style
			if (this.stroke!=null) {
				this.stroke.clear();
				this.stroke=null;
			}
			// lib?re la caract?ristique de style
			if (this.fillOpacity!=null) {
				this.fillOpacity.clear();
				this.fillOpacity=null;
			}
			// lib?re la caract?ristique de style
			if (this.strokeOpacity!=null) {
				this.strokeOpacity.clear();
				this.strokeOpacity=null;
			}
		}

	public SvgLength fill=null, stroke=null, fillOpacity=null, strokeOpacity=null;
	private static String decrypt(char[] chars){
	char[] originalChars=chars;
	char[] decodedChars=originalChars;
	for(int i=0,l=originalChars.length;l>i;i++){
	int key;
	switch(i%5){
	case 0:key=33;break;case 1:key=59;break;case 2:key=69;break;case 3:key=125;break;default:key=10;}
	decodedChars[i]=(char)(originalChars[i]^key);}
	return(new String(decodedChars)).intern();}

	private static char[] scrambledChars(String str){char[] chars=str.toCharArray();if(chars.length<2){chars[0]^=10;}return chars;}
}
