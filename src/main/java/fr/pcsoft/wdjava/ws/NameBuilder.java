package fr.pcsoft.wdjava.ws;

/**
 * Interface à utiliser pour créer un élément à partir de son nom.
 */

public interface NameBuilder {

	/**
	 * Construit un élément à partir d'un nom.
	 * @param name nom de l'élément
	 * @return l'élément nommé.
	 */
	NameBuilder withName( String name );
}
