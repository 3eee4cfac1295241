/*
 * Measures text fragments laid end to end on one baseline. Each appendText advances the pen by the
 * fragment's measured width and, when the style asks for it, grows this rectangle by the
 * fragment's glyph bounds.
 */
package fr.pcsoft.wdjava.ui.draw;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle accumulating the bounds of consecutive text fragments.
 */
class TextBounds extends RectF implements TextConsumer
{
    private float penX; //current offset on text fragment

    final TextRenderer owner;
    private float baselineY;
    private Rect textBounds = new Rect();
    private RectF glyphBounds = new RectF();

    public TextBounds(TextRenderer owner, float penX, float baselineY)
    {
        this.owner = owner;
        this.penX = penX;
        this.baselineY = baselineY;
    }

    public final float getPenX()
    {
        return penX;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void appendText(String text)
    {
        if (owner.context.style.measureBounds)
        {
            // Bounds come relative to the pen at the baseline: with pen 10 and baseline 50, glyph
            // bounds (0,-12,30,3) become (10,38,40,53) before the union.
            owner.context.paint.getTextBounds(text, 0, text.length(), textBounds);
            glyphBounds.set(textBounds);
            glyphBounds.offset(penX, baselineY);
            union(glyphBounds);
        }
        penX += owner.context.paint.measureText(text);
    }
}
