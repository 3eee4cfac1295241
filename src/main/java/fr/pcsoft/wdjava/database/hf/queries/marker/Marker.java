/*
 * Declares an empty package-private class with no members.
 */
package fr.pcsoft.wdjava.database.hf.queries.marker;

class Marker
{
}
