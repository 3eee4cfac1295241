package fr.pcsoft.wdjava.database.hf.requete.parsing;

/** Options of a query expression (cast type, the LIKE modes). */
public enum EWDOptionRequete
{
	/**
	 * Options live in an EnumMap, so this order is their iteration order.
	 */
	TYPE_CAST,
	LIKE_CASE_SENSITIVE,
	LIKE_COMMENCE_PAR,
	LIKE_CONTIENT,
	LIKE_FINI_PAR,
	NOT_LIKE,
	LIKE_CARACT_ECHAP
}
