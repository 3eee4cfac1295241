/*
 * Describes a font by its name, size and style bits: bold 1, italic 2, underline 4 and strike 8.
 */
package fr.pcsoft.wdjava.ui.font;

public interface FontSpec {
	int FLAG_UNDERLINE	= 1 << 2;
	int FLAG_STRIKE	= 1 << 3;
	int FLAG_NONE	= 0;
	int FLAG_BOLD	= 1 << 0;
	int FLAG_ITALIC	= 1 << 1;

	public boolean isItalic();

	public int getSize();

	public String getName();

	public boolean isStrike();

	public boolean isUnderline();

	public int getStyle();

	public boolean isMutable();

	public boolean isBold();
	
}
