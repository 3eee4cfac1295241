/*
 * Declares a final SAXException subtype that adds no fields or methods, so it differs from
 * SAXException only by its type.
 */
package fr.pcsoft.wdjava.ui.draw;

import org.xml.sax.SAXException;

public final class SvgSaxException extends SAXException {
}
