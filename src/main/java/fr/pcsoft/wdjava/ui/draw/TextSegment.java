package fr.pcsoft.wdjava.ui.draw;

/**
 * <p/>
 * Représentation d'un élément de texte (texte associé à une position sur l'écran)
 */
class TextSegment implements TextRunListener {
		@Override
		public void drawText(String text) {
			// si les opérations de dessin de texte sont activées
			if (owner.state.settings.enabled) {
				if (owner.state.fillEnabled)
					owner.canvas.drawText(text,this.x,this.y,owner.state.fillPaint);
				if (owner.state.strokeEnabled)
					owner.canvas.drawText(text, this.x, this.y, owner.state.strokePaint);	
			}
			// mise à jour la position horizontale suivante (même traité que s'il y a vraiment eu un traitement de dessin)
			this.x+=owner.state.fillPaint.measureText(text);
		}

		/**
		 * Constructeur
		 */
		public TextSegment(TextRenderer owner,float x,float y) {
			this.owner=owner;
			this.x=x;
			this.y=y;
		}
		
		final TextRenderer owner;
	/**
	 * <p/>
	 * Les différentes méthodes d'attribut
	 */
	public final float getX() {
		return this.x;
	}
	public final void setPosition(float px,float py) {
		this.x=px;
		this.y=py;
	}
	
	/**
	 * <p/>
	 * Les variables d'attributs
	 */
	// attributs de positionnement
	private float x,y;

	public final float getY() {
		return this.y;
	}
}
